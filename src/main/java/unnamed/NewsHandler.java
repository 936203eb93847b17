/*
 * Main-thread dispatcher for the news player. Each message first reloads the current state from
 * the shared NewsVariableSet. The message code then decides the action: re-enter that state, show
 * the wait or error screen, resume or pause playback, or react to fetch and network outcomes. The
 * states it enters update the shared current state themselves, so the handler and the set stay in
 * step. setState must be called before any message arrives, because handleMessage reads the set
 * immediately.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.iflytek.android.viafly.news.R;

public class NewsHandler extends Handler {
    private Context context;
    /**
     * Local copy of the current state, overwritten from the shared set at the start of each
     * message and then by any branch that switches screens.
     */
    private NewsState currentState;
    /**
     * Shared player variables; the source of the current state on every message.
     */
    private NewsVariableSet state;

    public NewsHandler() {
    }

    public NewsHandler(Context paramContext) {
        this.context = paramContext;
    }

    /**
     * Uses the "view_title" key that WaitState reads; WaitState only starts a news query when it
     * is given a Bundle.
     */
    private void showWaitState(int paramInt) {
        Bundle localBundle = new Bundle();
        localBundle.putInt("view_title", paramInt);
        this.currentState = WaitState.getInstance(this.context);
        this.currentState.enter(localBundle);
    }

    /**
     * Uses the "news_title" key that ErrorState reads for its message text.
     */
    private void showErrorState(int paramInt) {
        Bundle localBundle = new Bundle();
        localBundle.putInt("news_title", paramInt);
        setCurrentState(ErrorState.getInstance(this.context));
        this.currentState.enter(localBundle);
    }

    public void setState(NewsVariableSet paramVariableSet) {
        this.state = paramVariableSet;
    }

    public void setCurrentState(NewsState paramNewsState) {
        this.currentState = paramNewsState;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        // Refreshed first so the branches below test the state that is actually current, even if a
        // state object changed it directly.
        this.currentState = this.state.getCurrentState();
        switch (paramMessage.what) {
            // Code 0 re-enters the current state with no Bundle.
            case 0:
                this.currentState.enter(null);
                break;
            // Codes 1 and 2 expect msg.obj to be an Integer string resource id; any other type
            // throws ClassCastException.
            case 1:
                showWaitState(((Integer) paramMessage.obj).intValue());
                break;
            case 2:
                showErrorState(((Integer) paramMessage.obj).intValue());
                break;
            case 10: {
                // Both branches show the error screen and differ only in the message: network
                // exception when a network is available, no network otherwise.
                if (FlySetting.getInstance().isNetworkAvailable()) {
                    setCurrentState(ErrorState.getInstance(this.context));
                    Bundle localBundle = new Bundle();
                    localBundle.putInt("news_title", R.string.tip_network_exception);
                    this.currentState.enter(localBundle);
                    break;
                }
                setCurrentState(ErrorState.getInstance(this.context));
                Bundle localBundle = new Bundle();
                localBundle.putInt("news_title", R.string.tip_no_network);
                this.currentState.enter(localBundle);
                break;
            }
            case 12: {
                setCurrentState(ErrorState.getInstance(this.context));
                Bundle localBundle = new Bundle();
                localBundle.putInt("news_title", R.string.tip_server_exception);
                this.currentState.enter(localBundle);
                break;
            }
            case 13:
                // Code 13 casts the context to Activity, so the handler must be built with an
                // Activity for it; nothing happens once that activity is finishing.
                if (!((Activity) this.context).isFinishing()) {
                    Logger.d("NewsHandler", "MSG_PLAY_FROM_BLC");
                    // An interrupted session is not resumed. If already playing with a speech
                    // service set, PauseState is entered first, which stops speaking, and
                    // PlayingState is then entered so speech restarts.
                    if (!(this.currentState instanceof InterruptState)) {
                        if ((this.currentState instanceof PlayingState) && (this.state.getSpeechService() != null)) {
                            setCurrentState(PauseState.getInstance(this.context));
                            this.currentState.enter(null);
                        }
                        setCurrentState(PlayingState.getInstance(this.context));
                        this.currentState.enter(null);
                    }
                    break;
                }
                Logger.d("NewsHandler", "handleMessage| is not showing");
                break;
            case 14:
                // Code 14 is the same resume without the pause step, and is skipped when no
                // context was given.
                if (this.context != null) {
                    Logger.d("NewsHandler", "MSG_PLAY_FROM_TTS");
                    if (!(this.currentState instanceof InterruptState)) {
                        setCurrentState(PlayingState.getInstance(this.context));
                        this.currentState.enter(null);
                    }
                    break;
                }
                Logger.d("NewsHandler", "handleMessage| is not showing");
                break;
            case 15:
                setCurrentState(PauseState.getInstance(this.context));
                this.currentState.enter(null);
                break;
            case 16:
                // Shows a toast while playing the last title: with 5 titles and position 4, 5 - 4
                // == 1. This branch needs getAllNews() to be non-null while playing.
                if ((this.currentState instanceof PlayingState) && (this.state.getAllNews().mTitleList.size() - this.state.getPosition() == 1)) {
                    SpeechToast.peekInstance().showText(this.context.getString(R.string.news_dialog_getting_latest_error_title));
                }
                // Then by state: interrupted or paused refreshes the cached news UI, waiting
                // starts playback, and other states do nothing more.
                if (this.currentState instanceof InterruptState) {
                    NewsBusiness.getInstance(this.context).showNewsCacheUI();
                    break;
                }
                if (this.currentState instanceof WaitState) {
                    setCurrentState(PlayingState.getInstance(this.context));
                    this.currentState.enter(null);
                    break;
                }
                if (this.currentState instanceof PauseState) {
                    NewsBusiness.getInstance(this.context).showNewsCacheUI();
                }
                break;
            case 17:
                // Code 17 shows a network toast when not playing. As in code 16, a waiting state
                // starts playback, and an interrupted one refreshes the cached UI only when no
                // query is running.
                if (!(this.currentState instanceof PlayingState)) {
                    if (FlySetting.getInstance().isNetworkAvailable()) {
                        SpeechToast.peekInstance().showText(this.context.getString(R.string.tip_network_exception));
                    } else if (this.state == null) {
                        SpeechToast.peekInstance().showText(this.context.getString(R.string.tip_no_network));
                    }
                }
                if (this.currentState instanceof WaitState) {
                    setCurrentState(PlayingState.getInstance(this.context));
                    this.currentState.enter(null);
                    break;
                }
                if (this.currentState instanceof InterruptState) {
                    if (!this.state.isQuerying()) {
                        NewsBusiness.getInstance(this.context).showNewsCacheUI();
                    }
                    break;
                }
                Logger.d("NewsHandler", "MSG_NET_ERR_TOAST/mState = " + this.currentState);
                break;
            case 18:
                // Code 18 refreshes the cached news UI only when interrupted and some news is
                // loaded.
                if ((this.currentState instanceof InterruptState) && (this.state.getAllNews() != null)) {
                    NewsBusiness.getInstance(this.context).showNewsCacheUI();
                }
                break;
            default:
                break;
        }
    }
}
