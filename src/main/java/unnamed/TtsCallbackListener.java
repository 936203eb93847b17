/*
 * Playback callback for the contact controller's speech service: interruptions and completion
 * codes are forwarded to the controller's resultListener when one is set, while start and progress
 * events are ignored.
 */
package unnamed;

import com.iflytek.business.speech.ITtsListener;

class TtsCallbackListener extends ITtsListener.Stub
{
    final ContactInteractionController controller;

    TtsCallbackListener(ContactInteractionController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onInterruptedCallback()
    {
        if (this.controller.resultListener != null)
            this.controller.resultListener.speechVoiceInterrupt();
    }

    @Override
    public void onPlayBeginCallBack()
    {
    }

    @Override
    public void onPlayCompletedCallBack(int code)
    {
        if (this.controller.resultListener != null)
            this.controller.resultListener.speechVoiceComplete(code);
    }

    @Override
    public void onProgressCallBack(int progress)
    {
    }
}
