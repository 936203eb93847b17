/*
 * Idle entry point of the news player: it marks itself current and sets pause, then either asks
 * the handler to fetch news or goes straight to playback.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.iflytek.android.viafly.news.R;

public class IdleState extends NewsState {
    private static IdleState instance;

    private IdleState(Context paramContext) {
        super(paramContext);
    }

    public static IdleState getInstance(Context paramContext) {
        if (instance == null)
            instance = new IdleState(paramContext);
        return instance;
    }

    @Override
    public void enter(Bundle paramBundle) {
        Logger.d("IdleState", "------------------------ enter idle state!");
        this.sharedState.setCurrentState(this);
        this.view = this.sharedState.getNewsView();
        this.handler = this.sharedState.getNewsHandler();
        // Pause is set true even on the path that goes on to PlayingState.
        this.sharedState.setPause(true);
        // A fetch is triggered by the first-run setting flag, by no news being loaded, or by the
        // business layer reporting the news must be fetched again. It is sent as message 1 with
        // the loading title, which NewsHandler turns into WaitState.
        if ((FlySetting.getInstance().getBoolean("IFLY_NEWS_IF_FIRST")) || (this.sharedState.getAllNews() == null) || (this.player.isNewsNeedReget())) {
            Message localMessage = this.handler.obtainMessage(1, Integer.valueOf(R.string.news_dialog_getting_title));
            this.handler.sendMessage(localMessage);
            return;
        }
        PlayingState.getInstance(this.context).enter(null);
    }
}
