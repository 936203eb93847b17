/*
 * Updates the news category screen on the handler's thread after a fetch. Message 1 shows the list
 * and the channel view and fills the entries from attachChannels. Message 0 shows the same views
 * with the default channels, and any other code does nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.viafly.settings.ui.SubSettingActivityNewsCategory;

public class NewsCategoryHandler extends Handler
{

    final SubSettingActivityNewsCategory category;

    public NewsCategoryHandler(SubSettingActivityNewsCategory category)
    {
        this.category = category;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            // Code 1 is what NewsCategoryResultListener posts after it has stored a reply.
            case 1:
                category.showList();
                SubSettingActivityNewsCategory.showChannelView(category);
                SubSettingActivityNewsCategory.setChannelEntries(category, SubSettingActivityNewsCategory.attachChannels(category));
                break;
            // Code 0 is posted when the request fails; the screen then falls back to the default
            // channels.
            case 0:
                category.showList();
                SubSettingActivityNewsCategory.showChannelView(category);
                SubSettingActivityNewsCategory.showDefaultChannels(category);
                break;
            default:
                break;
        }
    }

}
