/*
 * Forwards messages with what 0 to the owner's handleResult, passing arg1 and obj; other codes are
 * dropped. Because dispatchMessage itself is overridden, posted Runnables and handleMessage never
 * run.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.viafly.settings.ui.SubSettingActivitySuggestion;

public class SuggestionHandler extends Handler
{

    public SuggestionHandler(SubSettingActivitySuggestion subsettingactivitysuggestion)
    {
        owner = subsettingactivitysuggestion;
    }
    
    public void dispatchMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return;

        case 0:
            owner.handleResult(message.arg1, message.obj);
            break;
        }
    }

    final SubSettingActivitySuggestion owner;
}
