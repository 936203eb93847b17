/*
 * Puts the mic button back to its popview_mic_btn state-list background and sets recognize state
 * 3; the body matches the other ResetMicButton runnables.
 */
package unnamed;

import com.iflytek.viafly.widget.MyPopWindow;

public class ResetMicButtonOnErrorRunnable
  implements Runnable
{
  final MyPopWindow window;

  public ResetMicButtonOnErrorRunnable(MyPopWindow window)
  {
    this.window = window;
  }

  @Override
  public void run()
  {
    MyPopWindow.getMicImage(this.window).setCustomBackgound("stateList.popview_mic_btn", 0);
    MyPopWindow.setRecognizeState(3);
  }
}
