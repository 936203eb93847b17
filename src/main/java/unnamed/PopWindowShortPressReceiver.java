/*
 * Handles the short-press broadcast for one MyPopWindow; a null intent or any other action is
 * ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.iflytek.viafly.widget.MyPopWindow;

/**
 * On a short press, starts the mic if home is in the foreground; otherwise cancels and posts
 * message 9.
 */
public class PopWindowShortPressReceiver extends BroadcastReceiver
{
  final MyPopWindow window;

  /**
   * Holds the window whose home check, mic action and controller handler this receiver uses.
   */
  public PopWindowShortPressReceiver(MyPopWindow window)
  {
    this.window = window;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (intent != null)
    {
      // Throws NullPointerException if the intent has no action.
      Log.d("ViaFly_MyPopWindow", intent.getAction().toString());
      if (intent.getAction().equals("com.iflytek.android.viafly.news.SHORT_PRESS_ACTION"))
      {
        if (this.window.isHomeForeground())
        {
          this.window.onMicClick();
        }
        else
        {
          // The state and the pending flag are set before message 9 is queued, so its handling
          // already sees both.
          MyPopWindow.setRecognizeState(3);
          MyPopWindow.setResultPending(true);
          MyPopWindow.getPopupController(this.window).sendEmptyMessage(9);
        }
      }
    }
  }
}
