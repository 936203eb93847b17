/*
 * Loading screen for the news player. With a Bundle, it sets the main title from "view_title" and
 * colors the text by which title was given. It then hides the body and title, shows the progress
 * panel, disables all buttons and starts a news query. With a null Bundle it only registers itself
 * as current and picks up the view and handler.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.iflytek.android.viafly.news.R;

public class WaitState extends NewsState {
    private static WaitState instance;

    private WaitState(Context paramContext) {
        super(paramContext);
    }

    public static WaitState getInstance(Context paramContext) {
        if (instance == null)
            instance = new WaitState(paramContext);
        return instance;
    }

    @Override
    public void enter(Bundle paramBundle) {
        Logger.d("ViaFly_WaitState", "------------------->>>> enterWaitState");
        // Logs the previous state before replacing it.
        Logger.d("ViaFly_WaitState", "------------------->>>> " + this.sharedState.getCurrentState());
        this.sharedState.setCurrentState(this);
        this.view = this.sharedState.getNewsView();
        this.handler = this.sharedState.getNewsHandler();
        if (paramBundle != null) {
            int i = paramBundle.getInt("view_title");
            this.view.getMainTitle().setText(i);
            // The loading title clears the title, position and source text and uses the normal
            // colors; any other title grays all four text views but keeps their text.
            if (i == R.string.news_dialog_getting_title) {
                this.view.getTitleView().setText("");
                this.view.getCurrentPositionView().setText("");
                this.view.getSourceView().setText("");
                this.view.getMainTitle().setTextColor(this.context.getResources().getColor(R.drawable.white));
                this.view.getTitleView().setTextColor(this.context.getResources().getColor(R.drawable.white));
                this.view.getCurrentPositionView().setTextColor(this.context.getResources().getColor(R.drawable.currentposition_and_source));
                this.view.getSourceView().setTextColor(this.context.getResources().getColor(R.drawable.currentposition_and_source));
            } else {
                this.view.getMainTitle().setTextColor(this.context.getResources().getColor(R.drawable.gray));
                this.view.getTitleView().setTextColor(this.context.getResources().getColor(R.drawable.gray));
                this.view.getCurrentPositionView().setTextColor(this.context.getResources().getColor(R.drawable.gray));
                this.view.getSourceView().setTextColor(this.context.getResources().getColor(R.drawable.gray));
            }
            this.view.getTitleView().setVisibility(View.GONE);
            this.view.bodyScroll.setVisibility(View.GONE);
            this.view.getProgressPanel().setVisibility(View.VISIBLE);
            this.view.getLeftButton().setClickable(false);
            this.view.getLeftButton().setEnabled(false);
            this.view.getMiddleButton().setClickable(false);
            this.view.getMiddleButton().setEnabled(false);
            this.view.getRightButton().setClickable(false);
            this.view.getRightButton().setEnabled(false);
            // The query starts with every button disabled, so the user cannot act until another
            // state enables them again; NewsHandler codes 16 and 17 move from here to
            // PlayingState, and errors lead to ErrorState.
            this.player.startQueryNews();
        }
    }
}
