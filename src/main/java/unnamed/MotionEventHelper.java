/*
 * Implements MotionPointerAccessor by passing each call unchanged to the matching PointerUtils
 * static method, so callers can make pointer queries through the interface.
 */
package unnamed;

import android.view.MotionEvent;

class MotionEventHelper
  implements MotionPointerAccessor
{
  @Override
  public int getPointerId(MotionEvent event, int pointer)
  {
    return PointerUtils.getPointerId(event, pointer);
  }

  @Override
  public int getPointerIndex(MotionEvent event, int pointer)
  {
    return PointerUtils.findPointerIndex(event, pointer);
  }

  @Override
  public float getPointerX(MotionEvent event, int pointer)
  {
    return PointerUtils.getPointerX(event, pointer);
  }

  @Override
  public float getPointerY(MotionEvent event, int pointer)
  {
    return PointerUtils.getPointerY(event, pointer);
  }
}
