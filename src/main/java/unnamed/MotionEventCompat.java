/*
 * Reads multi-touch pointer data through an implementation picked once, when the class loads, by
 * SDK level: MotionEventHelper from API 5 up, PreEclairPointerCompat below. Each pointer getter
 * forwards to it.
 */
package unnamed;

import android.os.Build;
import android.view.MotionEvent;

public class MotionEventCompat {

  static MotionPointerAccessor impl;


  // pointer index is held in bits 8-15 of the action
  public static int getActionIndex(MotionEvent motionevent) {
    // Example: action 0x0105 gives (0x0105 & 0xff00) >> 8 = 1.
    return (motionevent.getAction() & 0xff00) >> 8;
  }


  public static int getPointerId(MotionEvent motionevent, int i) {
    return impl.getPointerId(motionevent, i);
  }


  public static int getPointerIndex(MotionEvent motionevent, int i) {
    return impl.getPointerIndex(motionevent, i);
  }


  public static float getX(MotionEvent motionevent, int i) {
    return impl.getPointerX(motionevent, i);
  }


  public static float getY(MotionEvent motionevent, int i) {
    return impl.getPointerY(motionevent, i);
  }

  static  {
    if (Build.VERSION.SDK_INT >= 5) {
      impl = new MotionEventHelper();
    } else {
      impl = new PreEclairPointerCompat();
    }
  }
}
