/*
 * A guide-style row with its own layout of an icon, a summary line and a status button, in place
 * of the base title layout. It binds no title view, so Preference's title setters have no effect
 * here. Each button and icon setter checks for null, and the style calls forward a style name and
 * value to the skin-aware widgets.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.skin.customView.XButton;
import com.iflytek.viafly.skin.customView.XImageView;
import com.iflytek.viafly.skin.customView.XTextView;

public class PatternPreference extends Preference
{

    private XImageView icon;
    private XButton button;

    public PatternPreference(Context context)
    {
        super(context);
    }

    @Override
    protected View createView(LayoutInflater inflater)
    {
        View view = inflater.inflate(R.layout.view_pattern, null);
        icon = (XImageView)view.findViewById(R.id.view_pattern_icon);
        summaryView = (XTextView)view.findViewById(R.id.view_pattern_summary);
        button = (XButton)view.findViewById(R.id.view_pattern_status);
        return view;
    }

    public void setButtonText(int resId)
    {
        if (button != null)
        {
            // The string is resolved through the context given at construction.
            button.setText(context.getString(resId));
        }
    }

    public void setButtonClickListener(View.OnClickListener listener)
    {
        if (button != null)
        {
            button.setOnClickListener(listener);
        }
    }

    public void setIcon(Drawable icon)
    {
        if (this.icon != null)
        {
            this.icon.setImageDrawable(icon);
        }
    }

    public void setButtonEnabled(boolean enabled)
    {
        if (button != null)
        {
            button.setEnabled(enabled);
        }
    }

    /**
     * 设置引导项按钮样式.
     * 
     * @param styleName 样式名称
     * @param newValue 样式值
     */
    public void setButtonStyle(String styleName, int newValue)
    {
        if (button != null)
        {
            // Passes through to XButton.setCustomStyle, which defines the style names it accepts.
            button.setCustomStyle(styleName, newValue);
        }
    }

    /**
     * 获取引导项中按钮.
     * 
     * @return XButton 引导项中按钮
     */
    public XButton getButton()
    {
        // Non-null once the object is constructed, since createView runs in the Preference
        // constructor.
        return button;
    }
}
