/*
 * Builds the rows of the help list from HelpItem entries, each showing an icon and a line of text.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.settings.help.HelpActivity;

import java.util.List;

public class HelpAdapter extends BaseListAdapter
{

    final HelpActivity activity;

    public HelpAdapter(HelpActivity activity, Context context, List list, int layoutId)
    {
        super(context, list, layoutId);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The list given to the constructor must hold HelpItem objects, or this cast fails.
        HelpItem item = (HelpItem)getItem(position);
        // A new row is inflated on every call, and convertView is not reused.
        convertView = inflater.inflate(layoutRes, null);
        ImageView iv = (ImageView)convertView.findViewById(R.id.help_icon);
        // A null icon or null content leaves that view as the layout defines it.
        if (item.getIcon() != null)
        {
            iv.setBackgroundDrawable(item.getIcon());
        }
        TextView tv = (TextView)convertView.findViewById(R.id.help_content);
        if (item.getContent() != null)
        {
            tv.setText(item.getContent());
        }
        return convertView;
    }
}
