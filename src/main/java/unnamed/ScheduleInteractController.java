/*
 * Asks the user to confirm or cancel a schedule entry by voice and passes the handler's results
 * and errors on to resultListener. The constructor registers this object as the speech handler's
 * UI callback, so final and partial results and errors arrive through the callback methods here,
 * while the other UI state callbacks do nothing. promptSchedule speaks the given text, a tag and
 * the confirm-or-cancel question, then starts recognition with three keywords under the schedule
 * scene.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.iflytek.android.viafly.news.R;

import java.util.ArrayList;

public class ScheduleInteractController extends InteractionController
        implements SpeechUiCallback
{
    public ScheduleInteractController(Context context, SpeechHandler speechHandler)
    {
        super(context, speechHandler);
        this.speechHandler.setUiCallback(this);
    }

    /**
     * Results are dropped when no listener is set; partial results follow the same rule.
     */
    @Override
    public void handleLastResult(ArrayList results)
    {
        if (this.resultListener != null)
            this.resultListener.speechLastResult(results);
    }

    @Override
    public void handleParticalResult(ArrayList results)
    {
        if (this.resultListener != null)
            this.resultListener.speechParticalResult(results);
    }

    public void promptSchedule(String text)
    {
        if ((this.powerAccessorProvider != null) && (!this.powerAccessorProvider.getPowerAccessor().isWakeLockHeld()))
            this.powerAccessorProvider.getPowerAccessor().acquireWakeLock(10, this.context.getClass().getName());
        // The keywords are the two confirm strings and the cancel string, registered before
        // startRecognize.
        String[] keywords = new String[3];
        keywords[0] = this.context.getResources().getString(R.string.voice_interation_confirm);
        keywords[1] = this.context.getResources().getString(R.string.voice_interation_confirm2);
        keywords[2] = this.context.getResources().getString(R.string.voice_interation_cancel);
        putRecognitionExtras("schedule", keywords);
        String prompt = text + "[p300]" + this.context.getResources().getString(R.string.voice_interation_confirm_or_cancel);
        this.speechResultCache.text = prompt;
        this.speechHandler.startRecognize(this.speechResultCache, this.intent);
    }

    @Override
    public void updateUIAfterResult()
    {
    }

    @Override
    public void updateUIInCancelState()
    {
    }

    @Override
    public void updateUIInErrorState(int error, int errorType, int errorDetail)
    {
        // Errors are forwarded with all three codes unchanged; with no listener they are dropped.
        if (this.resultListener != null)
            this.resultListener.speechErrorResult(error, errorType, errorDetail);
    }

    @Override
    public void updateUIInInitState(SpeechContent content, Intent intent)
    {
    }

    @Override
    public void updateUIInRecodingState()
    {
    }

    @Override
    public void updateUIInRecodingState(Drawable drawable)
    {
    }

    @Override
    public void updateUIInSNState(SpeechContent content)
    {
    }

    @Override
    public void updateUIInWaitingResultState()
    {
    }
}
