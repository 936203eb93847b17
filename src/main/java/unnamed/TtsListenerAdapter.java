/*
 * Speech-service listener for SpeedSettingDialog whose four callbacks have empty bodies; it is the
 * handle that speak, isSpeaking and stopSpeak share.
 */
package unnamed;

import com.iflytek.business.speech.ITtsListener;

class TtsListenerAdapter extends ITtsListener.Stub
{

     TtsListenerAdapter(SpeedSettingDialog speedsettingdialog)
    {
        owner = speedsettingdialog;
    }

    public void onProgressCallBack(int i)
    {
    }

    public void onPlayBeginCallBack()
    {
    }

    public void onInterruptedCallback()
    {
    }

    public void onPlayCompletedCallBack(int i)
    {
    }

    final SpeedSettingDialog owner;
}
