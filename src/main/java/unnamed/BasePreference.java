/*
 * Base for setting rows laid out as a title, a summary and a widget container on the right.
 * createView fills the inherited title and summary views and keeps the container. Subclasses call
 * super and then inflate their own widget into that container.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.skin.customView.XTextView;

public abstract class BasePreference extends Preference
{

    protected LinearLayout widgetContainer;

    public BasePreference(Context context)
    {
        super(context);
    }

    public BasePreference(Context context, int titleRedId, int summaryResId)
    {
        super(context, titleRedId, summaryResId);
    }

    public BasePreference(Context context, int titleRedId)
    {
        super(context, titleRedId);
    }

    @Override
    protected View createView(LayoutInflater inflater)
    {
        View view = inflater.inflate(R.layout.xpreference_base, null);
        titleView = (XTextView)view.findViewById(R.id.xpreference_base_title);
        summaryView = (XTextView)view.findViewById(R.id.xpreference_base_summary);
        widgetContainer = (LinearLayout)view.findViewById(R.id.xpreference_base_widget_container);
        return view;
    }

    public void setContainerVisibility(int visibility)
    {
        // widgetContainer is set by createView, which the Preference constructor runs, so it is
        // present once the object is built.
        widgetContainer.setVisibility(visibility);
    }
}
