/*
 * Supplies the pointer accessor for devices without multi-pointer events. getPointerIndex reports
 * -1, while the id and coordinate lookups always throw IndexOutOfBoundsException.
 */
package unnamed;

import android.view.MotionEvent;

/** Pointer accessor for pre-Eclair devices.
 *
 */
class PreEclairPointerCompat implements MotionPointerAccessor {

    @Override
    public int getPointerId(MotionEvent event, int ptrIndex) {
        throw new IndexOutOfBoundsException("Pre-Eclair does not support pointers");
    }

    @Override
    public int getPointerIndex(MotionEvent event, int ptrIndex) {
        // Returning -1 instead of throwing lets callers detect the missing pointer before making
        // any other call.
        return -1;
    }

    @Override
    public float getPointerX(MotionEvent event, int ptrIndex) {
        throw new IndexOutOfBoundsException("Pre-Eclair does not support pointers");
    }

    @Override
    public float getPointerY(MotionEvent event, int ptrIndex) {
        throw new IndexOutOfBoundsException("Pre-Eclair does not support pointers");
    }
}
