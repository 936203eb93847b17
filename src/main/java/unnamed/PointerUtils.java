package unnamed;

import android.view.MotionEvent;

/**
 * {@link MotionEvent} compatibility class used to access pointers in a backward compatible way.
 */
class PointerUtils {

    /**
     * Find the pointer index for the given pointer id.
     * @see MotionEvent#findPointerIndex(int)
     *
     * @param e MotionEvent
     * @param pointerId Pointer id
     * @return The index associated with this pointer id or -1 if not found
     */
    public static int findPointerIndex(MotionEvent e, int pointerId) {
        // Returns -1 when the id is not among this event's pointers.
        return e.findPointerIndex(pointerId);
    }

    /**
     * Get the pointer id for the given pointer index.
     * @see MotionEvent#getPointerId(int)
     *
     * @param e MotionEvent
     * @param pointerIndex Pointer index
     * @return The pointer id associated with this pointer index
     */
    public static int getPointerId(MotionEvent e, int pointerIndex) {
        // pointerIndex must lie in 0 .. getPointerCount()-1.
        return e.getPointerId(pointerIndex);
    }

    /**
     * Get event X coordinate.
     * @see MotionEvent#getX(int)
     *
     * @param e MotionEvent
     * @param pointerIndex Pointer index
     */
    public static float getPointerX(MotionEvent e, int pointerIndex) {
        // The coordinate is relative to the view that receives the event.
        return e.getX(pointerIndex);
    }

    /**
     * Get event Y coordinate.
     * @see MotionEvent#getY(int)
     *
     * @param e MotionEvent
     * @param pointerIndex Pointer index
     */
    public static float getPointerY(MotionEvent e, int pointerIndex) {
        // The coordinate is relative to the view that receives the event.
        return e.getY(pointerIndex);
    }

}
