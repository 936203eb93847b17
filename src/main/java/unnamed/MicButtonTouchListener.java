/*
 * Lets the floating window's mic button be both tapped and dragged. On press it records where the
 * finger went down; on a move past 20 pixels it moves the window; on release it uses the same
 * 20-pixel test to tell a tap from a drag. All position state is kept in the MyPopWindow through
 * its static accessors, with raw Y stored 25 pixels above the touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.viafly.widget.MyPopWindow;

public class MicButtonTouchListener
  implements View.OnTouchListener
{
  final MyPopWindow window;

  public MicButtonTouchListener(MyPopWindow window)
  {
    this.window = window;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    boolean handled = false;
    MyPopWindow.setRawX(this.window, event.getRawX());
    MyPopWindow.setRawY(this.window, event.getRawY() - 25.0F);
    switch (event.getAction())
    {
    case 0:
      MyPopWindow.setMicPressed(true);
      MyPopWindow.getMicImage(this.window).setCustomBackgound("image.main_button_mic_pressed", 0);
      MyPopWindow.setDownRawX(this.window, MyPopWindow.getRawX(this.window));
      MyPopWindow.setDownRawY(this.window, MyPopWindow.getRawY(this.window));
      MyPopWindow.setTouchOffsetX(this.window, event.getX());
      MyPopWindow.setTouchOffsetY(this.window, event.getY());
      break;
    case 1:
      MyPopWindow.setMicPressed(false);
      MyPopWindow.getMicImage(this.window).setCustomBackgound("stateList.popview_mic_btn", 0);
      // a move of more than 20 pixels counts as a drag rather than a tap
      if (!(Math.abs(MyPopWindow.getDownRawX(this.window) - MyPopWindow.getRawX(this.window)) > 20.0F) && !(Math.abs(MyPopWindow.getDownRawY(this.window) - MyPopWindow.getRawY(this.window)) > 20.0F))
      {
        // A tap resets the Y offset to 0, passes what that setter returns as the X offset, and
        // returns false so the view's own click handling still runs. For example, going down at
        // raw X 100 and up at 115 is a 15-pixel move and counts as a tap, while going up at 125 is
        // a drag.
        MyPopWindow.setTouchOffsetX(this.window, MyPopWindow.setTouchOffsetY(this.window, 0.0F));
        break;
      }
      MyPopWindow.refreshWindowPosition(this.window);
      MyPopWindow.setTouchOffsetX(this.window, MyPopWindow.setTouchOffsetY(this.window, 0.0F));
      // Returning true after a drag consumes the release, so it does not also act as a click.
      handled = true;
      break;
    case 2:
      if (!(Math.abs(MyPopWindow.getDownRawX(this.window) - MyPopWindow.getRawX(this.window)) > 20.0F) && !(Math.abs(MyPopWindow.getDownRawY(this.window) - MyPopWindow.getRawY(this.window)) > 20.0F))
        break;
      this.window.moveFloatingView();
      MyPopWindow.getMicImage(this.window).setCustomBackgound("image.main_button_mic_pressed", 0);
      break;
    default:
      break;
    }
    return handled;
  }
}
