/*
 * Reacts to broadcasts for the floating window according to their action. FINISH_SPEECH_ACTION
 * sets recognize state 3 and broadcasts a news TTS stop. The stop-thread action clears the started
 * flag, which ends MicHoldMonitorTask's loop. A connectivity change sets the window's retry flag
 * and the IFLY_FIRST_ERROR setting. Any other action sets state 3, marks a result pending and
 * sends message 9 to the popup controller.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iflytek.viafly.widget.MyPopWindow;

public class PopWindowEventReceiver extends BroadcastReceiver
{
  final MyPopWindow window;

  public PopWindowEventReceiver(MyPopWindow window)
  {
    this.window = window;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if ("com.iflytek.viafly.FINISH_SPEECH_ACTION".equals(action))
    {
      MyPopWindow.setRecognizeState(3);
      BroadcastSender.getInstance(this.window).sendBroadcast("com.iflytek.android.viafly.news.NEWS_TTS_STOP_ACTION");
      return;
    }
    if (action.equalsIgnoreCase("com.iflytek.viafly.stop.thread"))
    {
      Logger.d("ViaFly_MyPopWindow", "BroadcastReceiver | com.iflytek.viafly.stop.thread");
      MyPopWindow.setStarted(false);
      return;
    }
    if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action))
    {
      ConnectivityManager connectivityManager = (ConnectivityManager)this.window.getSystemService("connectivity");
      // Network types 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI.
      NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
      NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
      // a device without a mobile or wifi radio reports no info for it
      if (((mobileInfo == null) || (!mobileInfo.isConnected())) && ((wifiInfo == null) || (!wifiInfo.isConnected())))
      {
        // With neither network connected, retry is turned off and IFLY_FIRST_ERROR is set; the two
        // values are written as opposites in both branches.
        MyPopWindow.setRetryFlag(this.window, false);
        FlySetting.getInstance().putBoolean("IFLY_FIRST_ERROR", true);
      }
      else
      {
        MyPopWindow.setRetryFlag(this.window, true);
        FlySetting.getInstance().putBoolean("IFLY_FIRST_ERROR", false);
      }
      return;
    }
    MyPopWindow.setRecognizeState(3);
    MyPopWindow.setResultPending(true);
    MyPopWindow.getPopupController(this.window).sendEmptyMessage(9);
  }
}
