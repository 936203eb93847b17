/*
 * A section header row: it inflates the category layout, binds only the title view and makes the
 * view non-clickable. It has no summary view, so summary setters do nothing, and the
 * three-argument Preference constructor would fail on it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.skin.customView.XTextView;

public class CategoryPreference extends Preference
{

    public CategoryPreference(Context context)
    {
        super(context);
    }

    public CategoryPreference(Context context, int titleRedId)
    {
        super(context, titleRedId);
    }

    @Override
    protected View createView(LayoutInflater inflater)
    {
        View view = inflater.inflate(R.layout.xpreference_category, null);
        titleView = (XTextView)view.findViewById(R.id.preference_category_title);
        view.setClickable(false);
        return view;
    }

}
