/*
 * Base for list adapters that keeps the item list, an inflater, a row layout id and a
 * ChangeNotifier for subclasses. Count, item and id all treat a null list as empty, so subclasses
 * only have to supply getView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类，{@link android.widget.BaseAdapter}的扩展
 * 
 */
public abstract class BaseListAdapter extends BaseAdapter{
    protected List items;
    protected Context context;
    protected LayoutInflater inflater;
    protected int layoutRes;
    protected ChangeNotifier listener;

    protected BaseListAdapter(Context context, List items, int layoutRes) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
        this.items = items;
    }

    public void setListener(ChangeNotifier listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list gives null; otherwise the element is cast to ListItem, so the list must hold
        // ListItem objects or this throws ClassCastException.
        return items == null ? null : (ListItem) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so position 3 gives id 3; with no list the id is -1.
        return items == null ? -1 : (long) position;
    }
}
