/*
 * Background loop over the window's state. On each tick where the home screen is in front, it
 * sends what 0 to the UI handler. Otherwise it forces recognize state 3, with a pending result and
 * message 9 to the popup controller, unless the state is already 3 or 4, and then sends what 8.
 * Clearing the started flag, as PopWindowEventReceiver does for the stop-thread action, ends the
 * loop and clears the home-check pause flag.
 */
package unnamed;

import com.iflytek.viafly.widget.MyPopWindow;

public class MicHoldMonitorTask
  implements Runnable
{
  final MyPopWindow window;

  public MicHoldMonitorTask(MyPopWindow window)
  {
    this.window = window;
  }

  @Override
  public void run()
  {
    try
    {
      // polls every 100 ms while the window is started
      while (MyPopWindow.isStarted())
      {
        MyPopWindow.setHomeCheckPaused(this.window, true);
        Thread.sleep(100L);
        if (this.window.isHomeForeground())
        {
          MyPopWindow.getUiHandler(this.window).sendEmptyMessage(0);
          continue;
        }
        if ((MyPopWindow.getRecognizeState() != 3) && (MyPopWindow.getRecognizeState() != 4))
        {
          MyPopWindow.setRecognizeState(3);
          MyPopWindow.setResultPending(true);
          MyPopWindow.getPopupController(this.window).sendEmptyMessage(9);
        }
        MyPopWindow.getUiHandler(this.window).sendEmptyMessage(8);
      }
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
      MyPopWindow.setHomeCheckPaused(this.window, false);
    }
    MyPopWindow.setHomeCheckPaused(this.window, false);
  }
}
