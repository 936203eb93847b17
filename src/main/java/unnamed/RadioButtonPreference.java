/*
 * A setting row with a radio button in the widget container, built like the checkbox row. The
 * button starts shown checked, and setChecked stores the flag and pushes it to the widget.
 * setEnabled mirrors the enabled flag onto the button.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.skin.customView.XRadioButton;

public final class RadioButtonPreference extends BasePreference
{

    protected XRadioButton radioButton;

    private boolean checked;

    public RadioButtonPreference(Context context)
    {
        super(context);
    }

    @Override
    protected View createView(LayoutInflater inflater)
    {
        View view = (View)super.createView(inflater);
        // Inflating into widgetContainer returns the container, so the button is looked up inside
        // it.
        radioButton = (XRadioButton)inflater.inflate(R.layout.xpreference_radiobutton,
                widgetContainer).findViewById(R.id.xpreference_radiobutton_radiobutton);
        radioButton.setChecked(true);
        return view;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        radioButton.setEnabled(this.enabled);
    }

    public void setChecked(boolean checked)
    {
        if (this.checked != checked)
        {
            this.checked = checked;
        }
        radioButton.setChecked(this.checked);
    }

}
