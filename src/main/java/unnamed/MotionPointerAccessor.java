package unnamed;

import android.view.MotionEvent;

/**
 * Reads pointer id, index and coordinates from a MotionEvent at the given index.
 */
abstract interface MotionPointerAccessor
{
  public abstract int getPointerId(MotionEvent event, int index);

  public abstract int getPointerIndex(MotionEvent event, int index);

  public abstract float getPointerX(MotionEvent event, int index);

  public abstract float getPointerY(MotionEvent event, int index);
}
