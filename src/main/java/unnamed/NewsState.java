/*
 * Base for the news player's singleton states; each subclass implements enter to update the shared
 * NewsVariableSet and the view.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.viafly.news.ui.NewsView;

public abstract class NewsState {
    /**
     * Static, so setSharedState on any one state sets it for all of them; it must be set before
     * any enter runs, because every enter reads it.
     */
    protected static NewsVariableSet sharedState;
    protected Context context;
    protected NewsHandler handler;
    /**
     * Taken from NewsBusiness using the constructing Context.
     */
    protected NewsBusiness player;
    protected NewsView view;

    protected NewsState(Context paramContext) {
        this.context = paramContext;
        this.player = NewsBusiness.getInstance(paramContext);
    }

    public abstract void enter(Bundle paramBundle);

    public void setSharedState(NewsVariableSet paramVariableSet) {
        sharedState = paramVariableSet;
    }
}
