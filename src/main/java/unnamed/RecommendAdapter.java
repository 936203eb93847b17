/*
 * The adapter for the app-recommendation list, where each row shows a RecommendItem's title and
 * summary. Rows are recycled through a ViewHolder stored as the view's tag, so inflation and view
 * lookups happen only for new rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.operation.entity.RecommendItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用推荐列表Adapter
 */
public class RecommendAdapter extends BaseAdapter
{

    private Context context;

    private ArrayList items;

    private LayoutInflater inflater;

    public RecommendAdapter(Context context, List list)
    {
        this.context = context;
        // The list must be an ArrayList of RecommendItem, since another List type fails this cast.
        // A null list makes getCount throw.
        items = (ArrayList)list;
        inflater = LayoutInflater.from(this.context);
    }

    public RecommendItem getRecommendItem(int position)
    {
        return (RecommendItem)items.get(position);
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getRecommendItem(position);
    }

    @Override
    public long getItemId(int id)
    {
        // The position doubles as the row id.
        return id;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup)
    {
        ViewHolder holder;
        if (view == null)
        {
            holder = new ViewHolder(this);
            view = inflater.inflate(R.layout.app_recommend_item, null);
            holder.titleView = (TextView)view.findViewById(R.id.app_name);
            holder.summaryView = (TextView)view.findViewById(R.id.app_summary);
            view.setTag(holder);
        }
        else
        {
            // A recycled row already carries the holder it was given when it was created.
            holder = (ViewHolder)view.getTag();
        }

        // The text is set on every call, because a recycled row still shows its previous item.
        holder.titleView.setText(((RecommendItem)items.get(position)).getTitle());
        holder.summaryView.setText(((RecommendItem)items.get(position)).getSummary());
        return view;
    }
}
