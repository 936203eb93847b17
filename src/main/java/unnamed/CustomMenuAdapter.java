/*
 * List adapter for a custom menu: each row is inflated from the menu's inflater and filled with
 * the icon and label of the CustomMenuItem at that position in the item list.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.android.viafly.news.R;

import java.util.List;

class CustomMenuAdapter extends BaseListAdapter
{

    final CustomMenu menu;

    protected CustomMenuAdapter(CustomMenu menu, Context context, List items,
            int s)
    {
        super(context, items, s);
        this.menu = menu;
    }

    public View getView(int pos, View convertView, ViewGroup p)
    {

        // The cast assumes every element of items is a CustomMenuItem; any other type throws
        // ClassCastException before the try block is reached.
        final CustomMenuItem i = (CustomMenuItem) items.get(pos);
        if (convertView == null)
        {
            // Recycled views are reused as they are, so the icon and text below are set again for
            // every position.
            convertView = menu.inflater
                    .inflate(R.layout.custom_menu_item, null);

        }
        ImageView mMenuItemIcon = (ImageView) convertView
                .findViewById(R.id.custom_menu_item_icon);
        TextView mMenuItemText = (TextView) convertView
                .findViewById(R.id.custom_menu_item_text);
        // A failure while binding, such as a label that is not a valid string resource id, is only
        // printed, and the row is returned partly filled.
        try
        {
            //设置菜单项的图标和文字
            mMenuItemIcon.setBackgroundDrawable(i.getIcon());
            mMenuItemText.setText(i.getLabel());

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return convertView;
    }
}
