/*
 * The base for one settings row, which builds its own view once and offers setters for title,
 * summary, colours, styles and background. The constructor calls the abstract createView, so each
 * subclass's createView runs before that subclass's constructor body and field initializers.
 * createView must assign titleView and summaryView when its layout has them. Every text setter
 * checks its view for null, so rows that lack a title or a summary ignore those calls.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.viafly.skin.customView.XTextView;

public abstract class Preference
{

    private View view;

    protected XTextView titleView;

    protected XTextView summaryView;

    protected Context context;

    /**
     * Stored only here. The checkbox and radio rows override setEnabled to push the flag to their
     * widget as well.
     */
    protected boolean enabled = true;

    public Preference(Context context)
    {
        this.context = context;
        inflateView(context);
    }

    public Preference(Context context, int titleRedId)
    {
        this(context);
        setTitleRes(titleRedId);
    }

    public Preference(Context context, int titleRedId, int summaryRedId)
    {
        this(context, titleRedId);
        setSummaryRes(summaryRedId);
        // Requires a summary view: a subclass whose createView leaves summaryView null throws
        // here.
        summaryView.setVisibility(View.VISIBLE);
    }

    private void inflateView(Context context)
    {
        // The created view is kept for the object's life and returned by getView.
        view = createView(getInflater(context));
    }

    private LayoutInflater getInflater(Context context)
    {
        return LayoutInflater.from(context);
    }

    public View getView()
    {
        return view;
    }

    protected abstract View createView(LayoutInflater inflater);

    public void setBackground(Drawable drawable)
    {
        if (view != null)
        {
            // Ignored when createView returned null.
            view.setBackgroundDrawable(drawable);
        }
    }

    public void setTitle(String title)
    {
        if (titleView != null)
        {
            titleView.setText(title);
        }
    }

    /**
     * 设置引导项标题样式.
     * 
     * @param styleName 样式名称
     * @param newValue 样式值
     */
    public void setTitleStyle(String styleName, int newValue)
    {
        if (titleView != null)
        {
            titleView.setCustomStyle(styleName, newValue);
        }
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public String getTitle()
    {
        // Null when the layout has no title view.
        return titleView == null ? null : titleView.getText().toString();
    }

    public void setTitleRes(int titleResId)
    {
        if (titleView != null)
        {
            titleView.setText(titleResId);
        }
    }

    public void setSummary(String summary)
    {
        if (summaryView != null)
        {
            summaryView.setText(summary);
            // Setting a summary also makes it visible, as setSummaryRes does.
            summaryView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置引导项描述的样式.
     * 
     * @param styleName 样式名称
     * @param newValue 样式值
     */
    public void setSummaryStyle(String styleName, int newValue)
    {
        if (summaryView != null)
        {
            summaryView.setCustomStyle(styleName, newValue);
        }
    }

    /**
     * 设置引导项标题的颜色.
     * 
     * @param color 标题颜色
     */
    public void setTitleColor(int color)
    {
        if (titleView != null)
        {
            titleView.setTextColor(color);
        }
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * 设置引导项描述的颜色.
     * 
     * @param color 引导项描述的颜色
     */
    public void setSummaryColor(int color)
    {
        if (summaryView != null)
        {
            summaryView.setTextColor(color);
        }
    }

    public void setSummaryRes(int summaryResId)
    {
        if (summaryView != null)
        {
            summaryView.setText(summaryResId);
            summaryView.setVisibility(View.VISIBLE);
        }
    }

}
