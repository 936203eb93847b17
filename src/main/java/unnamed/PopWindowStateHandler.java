/*
 * Shows or hides the window's root view on messages. What 0 is ignored in recognize state 4;
 * otherwise, while the mic is not pressed, it makes the root VISIBLE and restores the mic
 * drawable, the drawable only outside states 1 and 2. What 8 sets the root to GONE.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.viafly.widget.MyPopWindow;

public class PopWindowStateHandler extends Handler
{
  final MyPopWindow window;

  public PopWindowStateHandler(MyPopWindow window)
  {
    this.window = window;
  }

  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    switch (message.what)
    {
    case 0:
      if (MyPopWindow.getRecognizeState() != 4)
      {
        if (!MyPopWindow.isMicPressed())
          MyPopWindow.getRootView(this.window).setVisibility(0);
        if ((MyPopWindow.getRecognizeState() != 2) && (MyPopWindow.getRecognizeState() != 1) && (!MyPopWindow.isMicPressed()))
          MyPopWindow.getMicImage(this.window).setBackgroundDrawable(MyPopWindow.getMicButtonDrawable(this.window));
      }
      break;
    case 8:
      MyPopWindow.getRootView(this.window).setVisibility(8);
      break;
    default:
      break;
    }
  }
}
