/*
 * Pauses news playback. It stops speech, registers itself as current, restores the news title and
 * the position and source views, and switches the middle button to its start look. All buttons are
 * enabled and the session log gets an end time if one exists.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.iflytek.android.viafly.news.R;

import java.util.Date;

public class PauseState extends NewsState {
    private static PauseState instance;

    private PauseState(Context paramContext) {
        super(paramContext);
    }

    public static PauseState getInstance(Context paramContext) {
        if (instance == null)
            instance = new PauseState(paramContext);
        return instance;
    }

    @Override
    public void enter(Bundle paramBundle) {
        Logger.d("PauseState", "----------->>>enterStopState");
        // Stopping speech comes first; NewsHandler code 13 relies on this to restart speech by
        // entering PauseState and then PlayingState.
        this.player.stopSpeaking();
        this.sharedState.setCurrentState(this);
        this.view = this.sharedState.getNewsView();
        this.handler = this.sharedState.getNewsHandler();
        this.view.getMainTitle().setText(R.string.news_title);
        this.view.getMainTitle().setTextColor(this.context.getResources().getColor(R.drawable.white));
        this.view.getTitleView().setTextColor(this.context.getResources().getColor(R.drawable.white));
        this.view.getCurrentPositionView().setVisibility(View.VISIBLE);
        this.view.getSourceView().setVisibility(View.VISIBLE);
        this.view.getProgressPanel().setVisibility(View.GONE);
        this.view.getLeftButton().setClickable(true);
        this.view.getLeftButton().setEnabled(true);
        this.view.getMiddleButton().setClickable(true);
        this.view.getMiddleButton().setEnabled(true);
        // The start look marks the paused state; PlayingState switches the button back to its
        // pause look.
        this.view.getMiddleButton().setCustomBackgound("stateList.news_start_btn_state", 0);
        this.view.getRightButton().setClickable(true);
        this.view.getRightButton().setEnabled(true);
        // The log is null until PlayingState creates one, so a pause before any playback records
        // nothing.
        if (this.sharedState.getUserLog() != null)
            this.sharedState.getUserLog().setRecordEndTime(new Date());
    }
}
