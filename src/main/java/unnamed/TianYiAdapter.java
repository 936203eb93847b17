/*
 * Builds the rows of the TianYi help list from TianYiItem entries, each with an icon and a line of
 * text, in the same way as the help adapter.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.settings.help.HelpTianYiActivity;

import java.util.List;

public class TianYiAdapter extends BaseListAdapter
{

    final HelpTianYiActivity activity;

    public TianYiAdapter(HelpTianYiActivity activity, Context context, List list, int layoutId)
    {
        super(context, list, layoutId);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The list must contain TianYiItem objects, or this cast fails.
        TianYiItem item = (TianYiItem)getItem(position);
        // Each call inflates a fresh row, and convertView is not reused.
        convertView = inflater.inflate(layoutRes, null);
        ImageView iv = (ImageView)convertView.findViewById(R.id.help_icon);
        // A null icon or null text leaves the layout's defaults in place.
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
