/*
 * Shows the news player's error screen. It is a singleton state: on entry it records itself as
 * current in the shared NewsVariableSet and takes the view and handler from it. It then switches
 * the main title to the error text and shows an optional message. Position, source and progress
 * are hidden and all three buttons are enabled again. NewsHandler enters it with a Bundle whose
 * "news_title" key holds a string resource id.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.iflytek.android.viafly.news.R;

public class ErrorState extends NewsState {
    private static ErrorState instance;

    private ErrorState(Context paramContext) {
        super(paramContext);
    }

    /**
     * Lazily creates the single instance; the Context from the first call is kept and later
     * arguments are ignored.
     */
    public static ErrorState getInstance(Context paramContext) {
        if (instance == null)
            instance = new ErrorState(paramContext);
        return instance;
    }

    @Override
    public void enter(Bundle paramBundle) {
        Log.d("ErrorState", "------------->>> Enter Error State");
        // Registering first means the next NewsHandler message, which reloads the current state
        // from the shared set, sees the error state.
        this.sharedState.setCurrentState(this);
        Log.d("ErrorState", "--------------->>> " + this.sharedState.getCurrentState().toString());
        this.view = this.sharedState.getNewsView();
        this.handler = this.sharedState.getNewsHandler();
        // WaitState hides the body scroll and disables the buttons; this entry undoes both so the
        // screen is usable again.
        this.view.bodyScroll.setVisibility(View.VISIBLE);
        this.view.getMainTitle().setText(R.string.news_dialog_getting_error_title);
        this.view.getMainTitle().setTextColor(this.context.getResources().getColor(R.drawable.white));
        this.view.getTitleView().setTextColor(this.context.getResources().getColor(R.drawable.white));
        // With a null Bundle the title view keeps its previous text; the int is used as a string
        // resource id.
        if (paramBundle != null) {
            int i = paramBundle.getInt("news_title");
            this.view.getTitleView().setText(i);
        }
        this.view.getTitleView().setVisibility(View.VISIBLE);
        this.view.getCurrentPositionView().setVisibility(View.INVISIBLE);
        this.view.getSourceView().setVisibility(View.INVISIBLE);
        this.view.getProgressPanel().setVisibility(View.GONE);
        this.view.getLeftButton().setClickable(true);
        this.view.getLeftButton().setEnabled(true);
        this.view.getMiddleButton().setClickable(true);
        this.view.getMiddleButton().setEnabled(true);
        this.view.getRightButton().setClickable(true);
        this.view.getRightButton().setEnabled(true);
    }
}
