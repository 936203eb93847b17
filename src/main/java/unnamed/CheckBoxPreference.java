/*
 * A setting row with a checkbox in the widget container. The checked flag is this object's own
 * state: setChecked stores it and pushes it to the widget, and isChecked returns it without
 * reading the widget. setEnabled mirrors the enabled flag onto the checkbox.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.skin.customView.XCheckBox;

public final class CheckBoxPreference extends BasePreference
{

    protected XCheckBox checkBox;

    private boolean checked;

    public CheckBoxPreference(Context context)
    {
        super(context);
    }

    public CheckBoxPreference(Context context, int titleRedId)
    {
        super(context, titleRedId);
    }

    public CheckBoxPreference(Context context, int titleRedId, int summaryResId)
    {
        super(context, titleRedId, summaryResId);
    }

    @Override
    protected View createView(LayoutInflater inflater)
    {
        View view = (View)super.createView(inflater);
        // Inflating with a root attaches the layout to widgetContainer and returns the container,
        // so findViewById searches the container. This runs inside the superclass constructor,
        // before this class's field initializers, so checkBox must keep having none.
        checkBox = (XCheckBox)inflater
                .inflate(R.layout.xpreference_checkbox, widgetContainer)
                .findViewById(R.id.preference_checkbox_checkbox);
        checkBox.setChecked(true);
        return view;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        checkBox.setEnabled(this.enabled);
    }

    public void setChecked(boolean checked)
    {
        if (this.checked != checked)
        {
            this.checked = checked;
        }
        // The widget is updated even when the flag did not change.
        checkBox.setChecked(this.checked);
    }

    public boolean isChecked()
    {
        return checked;
    }
}
