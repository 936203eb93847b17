package unnamed;

import android.view.MotionEvent;

/**
 * Reads from a MotionEvent the pointer id at an index, the index of a pointer id, and the
 * coordinates at an index.
 */
abstract interface MotionPointerAccessor
{
  public abstract int getPointerId(MotionEvent event, int index);

  public abstract int getPointerIndex(MotionEvent event, int id);

  public abstract float getPointerX(MotionEvent event, int index);

  public abstract float getPointerY(MotionEvent event, int index);
}
