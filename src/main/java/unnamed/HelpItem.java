/*
 * A plain data holder for one help-list row: an icon and a text line that HelpAdapter reads, plus
 * the owning help activity. Both fields start null until they are set.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.iflytek.viafly.settings.help.HelpActivity;

public class HelpItem implements ListItem
{

    final HelpActivity activity;

    /**
     * May stay null, and HelpAdapter then keeps the layout's own image.
     */
    private Drawable icon;

    private String content;

    private HelpItem(HelpActivity activity)
    {
        this.activity = activity;
    }

    public HelpItem(HelpActivity activity, HelpClickListener listener)
    {
        this(activity);
    }

    public Drawable getIcon()
    {
        return icon;
    }

    public void setIcon(Drawable icon)
    {
        this.icon = icon;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getContent()
    {
        return content;
    }

}
