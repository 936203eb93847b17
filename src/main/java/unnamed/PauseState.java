package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.iflytek.android.viafly.news.R;

import java.util.Date;

/**
 * Stops speech and shows the play icon; the buttons stay enabled so playback can resume.
 */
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
        // Speech is stopped before the state changes, so any callback that arrives reads
        // PauseState.
        this.player.stopSpeaking();
        this.sharedState.setCurrentState(this);
        this.view = this.sharedState.getNewsView();
        this.handler = this.sharedState.getNewsHandler();
        this.view.getHeaderView().setText(R.string.news_title);
        this.view.getHeaderView().setTextColor(this.context.getResources().getColor(R.drawable.white));
        this.view.getTitleView().setTextColor(this.context.getResources().getColor(R.drawable.white));
        this.view.getCurrentPositionView().setVisibility(View.VISIBLE);
        this.view.getSourceView().setVisibility(View.VISIBLE);
        this.view.getProgressPanel().setVisibility(View.GONE);
        this.view.getPreviousButton().setClickable(true);
        this.view.getPreviousButton().setEnabled(true);
        this.view.getPlayButton().setClickable(true);
        this.view.getPlayButton().setEnabled(true);
        this.view.getPlayButton().setCustomBackgound("stateList.news_start_btn_state", 0);
        this.view.getNextButton().setClickable(true);
        this.view.getNextButton().setEnabled(true);
        // Closes the usage log started by PlayingState; nothing is recorded if no log exists.
        if (this.sharedState.getUserLog() != null)
            this.sharedState.getUserLog().setRecordEndTime(new Date());
    }
}
