/*
 * A plain data holder for one TianYi help row: an icon and a text line read by TianYiAdapter, plus
 * the owning activity. Both fields start null until they are set.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.iflytek.viafly.settings.help.HelpTianYiActivity;

public class TianYiItem implements ListItem
{

    final HelpTianYiActivity activity;

    /**
     * May stay null, and the adapter then leaves the layout's image in place.
     */
    private Drawable icon;

    private String content;

    private TianYiItem(HelpTianYiActivity activity)
    {
        this.activity = activity;
    }

    public TianYiItem(HelpTianYiActivity activity, TianYiClickListener listener)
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
