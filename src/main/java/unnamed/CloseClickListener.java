/*
 * Forwards every click on the view it is attached to to the window's onMicClick().
 */
package unnamed;

import android.view.View;

import com.iflytek.viafly.widget.MyPopWindow;

public class CloseClickListener
  implements View.OnClickListener
{
  final MyPopWindow window;

  public CloseClickListener(MyPopWindow window)
  {
    this.window = window;
  }

  @Override
  public void onClick(View view)
  {
    this.window.onMicClick();
  }
}
