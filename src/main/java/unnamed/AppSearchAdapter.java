/*
 * Shows a list owned by the caller as rows of AppItem icon and name, and reuses the row views that
 * Android passes back.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.android.viafly.news.R;

import java.util.List;

/**
 * 应用列表 Adapter：每行为应用图标与名称（行布局须含 sa_item_icon 与 sa_item_name）。
 * 列表由调用方持有并在原处刷新。
 */
public class AppSearchAdapter extends BaseAdapter
{
	/**
	 * A raw list whose elements must all be AppItem, because getView casts them.
	 */
	private final List items;
	private final int layoutId;
	private final LayoutInflater inflater;

	public AppSearchAdapter(Context context, List items, int layoutId)
	{
		this.items = items;
		this.layoutId = layoutId;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		// A null list reads as zero rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		if (view == null)
		{
			view = inflater.inflate(layoutId, parent, false);
		}
		AppItem app = (AppItem) getItem(position);
		ImageView icon = (ImageView) view.findViewById(R.id.sa_item_icon);
		if (app.getIcon() != null)
		{
			icon.setImageDrawable(app.getIcon());
		}
		else
		{
			// An app without an icon gets the default app icon, and setting it also replaces an
			// icon left from a recycled row.
			icon.setImageResource(R.drawable.ico_home_app);
		}
		((TextView) view.findViewById(R.id.sa_item_name)).setText(app.getAppName());
		return view;
	}
}
