/*
 * Updates the news source screen on the handler's thread. Message 1 shows the list, adds the
 * channel category, resets the source items and initialises the source view, in that order.
 * Message 0 shows the list and rebuilds the preferences, and other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.viafly.settings.ui.SubSettingActivityNewsSource;

public class NewsSourceHandler extends Handler
{

    final SubSettingActivityNewsSource source;

    public NewsSourceHandler(SubSettingActivityNewsSource source)
    {
        this.source = source;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 1:
                source.showList();
                SubSettingActivityNewsSource.addChannelCategoryFor(source);
                // The activity's own source items are passed straight back to setSourceItems.
                SubSettingActivityNewsSource.setSourceItems(source, SubSettingActivityNewsSource.getSourceItems(source));
                SubSettingActivityNewsSource.initSourceViewFor(source);
                break;
            // Posted after a failed or empty reply; the screen is rebuilt from the preferences
            // alone.
            case 0:
                source.showList();
                SubSettingActivityNewsSource.rebuildPreferences(source);
                break;
            default:
                break;
        }
    }

}
