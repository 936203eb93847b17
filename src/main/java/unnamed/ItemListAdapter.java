/*
 * Shows a list of Preference objects, and each row is the view that preference built when it was
 * constructed.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class ItemListAdapter extends BaseAdapter
{

    private ArrayList items;

    public ItemListAdapter(ArrayList items)
    {
        this.items = items;
    }

    @Override
    public int getCount()
    {
        // A null list acts as empty: the count is 0, and the other methods return null or -1.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return items != null ? (Preference)items.get(position) : null;
    }

    @Override
    public long getItemId(int id)
    {
        return items != null ? id : -1L;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup)
    {
        // The same prebuilt view is returned every time and convertView is ignored, so each
        // preference keeps its own row view.
        return items != null ? ((Preference)items.get(position)).getView() : null;
    }

}
