/*
 * Fills grid cells from LauncherItem entries using the view holder pattern. A new cell is inflated
 * and its icon, title and summary views are cached in a GridViewHolder stored as the view's tag,
 * while a recycled cell reuses that holder. Each call then copies the item's icon, title and
 * summary into the cell.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.skin.customView.XImageView;

import java.util.List;

public class GridAdapter extends BaseListAdapter{

    
    public GridAdapter(Context context, List items, int layoutRes) {
        super(context, items, layoutRes);   
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem casts to ListItem and this line casts to LauncherItem, so the list must hold
        // LauncherItem objects.
        LauncherItem item = (LauncherItem) getItem(position);
        GridViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, null);
            holder = new GridViewHolder(this);
            holder.icon = (XImageView) convertView.findViewById(R.id.main_gridview_item_icon);
            holder.title = (TextView) convertView.findViewById(R.id.main_gridview_item_title);         
            holder.summary = (TextView) convertView.findViewById(R.id.main_gridview_item_summary);           
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        if (item.getIcon() != null) {
            holder.icon.setCustomBackgound(item.getIcon(), 0);
        }
        if (item.getTitle() != null) {
            holder.title.setText(item.getTitle());
            holder.title.setVisibility(View.VISIBLE);
        } else {
            // A hidden title is shown again when the view is reused for an item that
            // has a title.
            holder.title.setVisibility(View.GONE);
        }
        if (item.getSummary() != null) {
            holder.summary.setText(item.getSummary());
            holder.summary.setVisibility(View.VISIBLE);
        } else {
            // Without a summary the view is set to GONE, so it also gives up its space in the
            // layout.
            holder.summary.setVisibility(View.GONE);
        }
        
        return convertView;
    }
    

}
