/*
 * Hooks that SpeechHandler calls from its message thread at each state change of a recognition
 * round, plus the partial and final result lists. With no callback set, the handler skips the
 * prompt step.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public  interface SpeechUiCallback {
    public void updateUIInCancelState();

    public void updateUIAfterResult();

    public void updateUIInSNState(SpeechContent result);

    public void updateUIInRecodingState(Drawable drawable);

    public void handleParticalResult(ArrayList results);

    public void handleLastResult(ArrayList results);

    public void updateUIInInitState(SpeechContent pendingResult, Intent intent);

    public void updateUIInWaitingResultState();

    public void updateUIInRecodingState();


    /**
     * The two ids come from ErrorCodeMapper; errorCode is the raw recognizer code.
     */
    public void updateUIInErrorState(int errorResourceId, int messageResourceId, int errorCode);

}
