/*
 * Handles an interruption of news playback. Background music stops, a playing session is handed to
 * PauseState, and any other state except idle is replaced by this one.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public class InterruptState extends NewsState {
    private static InterruptState instance;

    private InterruptState(Context paramContext) {
        super(paramContext);
    }

    public static InterruptState getInstance(Context paramContext) {
        if (instance == null)
            instance = new InterruptState(paramContext);
        return instance;
    }

    @Override
    public void enter(Bundle paramBundle) {
        Logger.d("InterruptState", "------------->>>>> enterInterruptState : " + this.sharedState.isQuerying());
        this.player.stopBackgroundMusicIfPlaying();
        // The choice uses the state that was current before this entry, since this state does not
        // register itself first.
        NewsState localNewsState = this.sharedState.getCurrentState();
        if ((localNewsState instanceof PlayingState)) {
            PauseState.getInstance(this.context).enter(null);
            return;
        }
        // From IdleState nothing changes, so idle stays current.
        if (!(localNewsState instanceof IdleState)) {
            this.sharedState.setCurrentState(this);
            return;
        }
    }
}
