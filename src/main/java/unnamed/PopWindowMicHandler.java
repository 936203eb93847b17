/*
 * Handles mic-button messages for the window on the looper of the thread that created it. What 1
 * cycles the background and what 2 restores the popview_mic_btn state list; other values are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.viafly.widget.MyPopWindow;

public class PopWindowMicHandler extends Handler
{
  final MyPopWindow window;

  public PopWindowMicHandler(MyPopWindow window)
  {
    this.window = window;
  }

  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    switch (message.what)
    {
    case 1:
      MyPopWindow.cycleBackground(this.window);
      break;
    case 2:
      MyPopWindow.getMicImage(this.window).setCustomBackgound("stateList.popview_mic_btn", 0);
      break;
    default:
      break;
    }
  }
}
