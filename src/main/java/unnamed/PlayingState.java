/*
 * Starts or resumes reading the news aloud. It registers itself, refreshes the cached news display
 * and enables the buttons with the pause look on the middle one. It may start fetching more news,
 * then speaks and makes sure a session log exists.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.operation.entity.UserLog;

public class PlayingState extends NewsState {
    private static PlayingState instance;

    private PlayingState(Context paramContext) {
        super(paramContext);
    }

    public static PlayingState getInstance(Context paramContext) {
        if (instance == null)
            instance = new PlayingState(paramContext);
        return instance;
    }

    @Override
    public void enter(Bundle paramBundle) {
        Logger.d("PlayingState", "------------->>> enterPlayState| mPosition = " + this.sharedState.getPosition());
        this.sharedState.setCurrentState(this);
        this.view = this.sharedState.getNewsView();
        this.handler = this.sharedState.getNewsHandler();
        this.player.showNewsCacheUI();
        this.view.getLeftButton().setClickable(true);
        this.view.getLeftButton().setEnabled(true);
        this.view.getMiddleButton().setCustomBackgound("stateList.news_pause_btn_state", 0);
        this.view.getMiddleButton().setClickable(true);
        this.view.getMiddleButton().setEnabled(true);
        this.view.getRightButton().setClickable(true);
        this.view.getRightButton().setEnabled(true);
        this.view.getCurrentPositionView().setTextColor(this.context.getResources().getColor(R.drawable.currentposition_and_source));
        this.view.getSourceView().setTextColor(this.context.getResources().getColor(R.drawable.currentposition_and_source));
        // A prefetch starts only at the beginning of an item (inner position 0), when the business
        // layer reports being near the last news and the pre flag is set; it is started before
        // speakNews.
        if ((this.sharedState.getInnerPosition() == 0) && (this.player.isNearLastNews()) && (this.sharedState.isPreFlag()))
            this.player.startQueryNews();
        this.player.speakNews();
        // Created once and kept across pauses; PauseState only sets its end time, so one log spans
        // several play and pause cycles.
        if (this.sharedState.getUserLog() == null)
            this.sharedState.setUserLog(new UserLog("news"));
    }
}
