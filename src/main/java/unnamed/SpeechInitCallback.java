/*
 * Init listener given to the contact controller's speech service; it keeps the controller but does
 * nothing when initialization completes.
 */
package unnamed;

import com.iflytek.business.speech.SpeechServiceUtil;

class SpeechInitCallback
        implements SpeechServiceUtil.ISpeechInitListener
{
    final ContactInteractionController controller;

    SpeechInitCallback(ContactInteractionController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onSpeechInit()
    {
    }
}
