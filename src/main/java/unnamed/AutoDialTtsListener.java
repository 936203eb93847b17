/*
 * Mirrors text-to-speech playback state into the AutoDialActivity's dial-started flag. Play begin
 * sets the flag, and both completion and interruption clear it, so a playback that ends either way
 * releases the flag.
 */
package unnamed;

import com.iflytek.business.speech.ITtsListener;
import com.iflytek.viafly.call.ui.AutoDialActivity;

/**
 * dialStarted is true only between play begin and its end or interruption. DialRunnable
 * dials only when it is false.
 */
public class AutoDialTtsListener extends ITtsListener.Stub
{
    final AutoDialActivity activity;
    
    public AutoDialTtsListener(AutoDialActivity activity)
    {
       this.activity = activity;
    }
    
    @Override
    public void onInterruptedCallback()
    {
        Logger.logDebug("ViaFly_AutoDialActivity","onInterruptedCallback");
        AutoDialActivity.setDialStarted(activity, false);
    }
    
    @Override
    public void onPlayBeginCallBack()
    {
        Logger.logDebug("ViaFly_AutoDialActivity","onPlayBeginCallBack");
        AutoDialActivity.setDialStarted(activity, true);
    }
    
    @Override
    public void onPlayCompletedCallBack(int error)
    {
        Logger.logDebug("ViaFly_AutoDialActivity","onPlayCompletedCallBack");
        // The error code is ignored, so a failed playback clears the flag the same way a finished
        // one does.
        AutoDialActivity.setDialStarted(activity, false);
    }
    
    /**
     * Progress updates change nothing.
     */
    @Override
    public void onProgressCallBack(int arg0)
    {

    }
}
