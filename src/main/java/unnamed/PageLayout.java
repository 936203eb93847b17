package unnamed;

import android.view.MotionEvent;

public final class PageLayout implements ValueHolder {
    /**
     * Each pointer keeps a ring of its last 10 samples; index is the slot of the newest one.
     */
    private static final int HISTORY_SIZE = 10;
    /**
     * Samples more than 200 ms older than the newest are ignored when computing velocity.
     */
    private static final long MOVEMENT_DELAY_INTERVAL = 200L;
    /**
     * Trackers are reused through this pool by obtain() and recycle(); it is also the lock for the
     * node pool below.
     */
    private static final ContentHolder pool = ItemFactory.wrap(ItemFactory
            .create(new VelocityTrackerFactory(), 2));
    /**
     * Spare MovementSample nodes are shared by all trackers and capped at 20; extras are left for
     * garbage collection. Touch poolHead and poolSize only inside synchronized(pool).
     */
    private static final int POOL_MAX = 20;
    private static MovementSample poolHead;
    private static int poolSize;
    private MovementSample pointers;
    private int generation;
    private int index;
    private PageLayout link;

    PageLayout() {
        clear();
    }

    public static PageLayout obtain() {
        return (PageLayout)pool.getContent();
    }

    /**
     * Returns a single pointer node to the shared node pool.
     */
    private static final void recycleNode(MovementSample vt) {
        synchronized (pool) {
            // When the pool is full the node is simply dropped.
            if (poolSize < POOL_MAX) {
                vt.next = poolHead;
                poolSize += 1;
                poolHead = vt;
            }
        }
    }

    /**
     * Links only as much of the chain as fits under the cap. With 18 pooled and a 5-node chain,
     * the first two nodes are kept and the last three are dropped.
     */
    private static final void recycleChain(final MovementSample head) {
        if (head == null) {
            return;
        }
        MovementSample end, next;
        synchronized (pool) {
            int size = poolSize;
            if (size >= POOL_MAX) {
                return;
            }
            end = head;
            while (true) {
                size += 1;
                if (size >= POOL_MAX) {
                    break;
                }
                next = end.next;
                if (next == null) {
                    break;
                }
                end = next;
            }
            // Overwriting end.next cuts off any nodes beyond the cap.
            end.next = poolHead;
            poolSize = size;
            poolHead = head;
        }
    }

    /**
     * Reused nodes keep their old sample arrays; addMovement marks a slot so stale samples are not
     * read.
     */
    private static final MovementSample allocateNode() {
        synchronized (pool) {
            if (poolSize != 0) {
                final MovementSample node = poolHead;
                poolHead = node.next;
                poolSize -= 1;
                // Detach from the pool so the caller gets a single node.
                node.next = null;
                return node;
            }
        }
        return new MovementSample();
    }

    /**
     * The pointer id is stored in count, and the list is sorted ascending by it.
     */
    private final MovementSample findNode(final int id) {
        // Find the node for the id, if it exists.
        MovementSample node = this.pointers;
        while (node != null) {
            if (node.count == id) {
                break;
            }
            node = node.next;
        }
        return node;
    }

    /**
     * Retrieve the last computed velocity. You must first call
     * {@link #computeVelocity(int, float)} before calling this function.
     *
     * @param id Which pointer ID to return the velocity of.
     *
     * @return Returns the last computed velocity. Can be negative.
     */
    public float getVelocity(final int id) {
        final MovementSample node = findNode(id);
        // Returns the Y component; an id that is not tracked gives 0.
        return node != null ? node.lastY : 0f;
    }

    /**
     * Retrieve the last computed Y velocity. You must first call
     * {@link #computeVelocity(int, float)} before calling this function.
     *
     * @return The previously computed Y velocity. Can be negative.
     */
    public float getPrimaryVelocity() {
        return getVelocity(0);
    }

    @Override
    public Object getValue() {
        // The pool links idle trackers through getValue and setValue, which map to link.
        return getLink();
    }

    /**
     * Compute the current velocity based on the points that have been collected
     * and only if they have been collected within the last relevant time slice.
     * Only call this when you want to know the current velocity, as it does
     * require a bit of work. After calling this method, you can query for the
     * velocity of individual pointers with {@link #getVelocity(int)}.
     *
     * @param units The units you would like the velocity in. A value of 1
     *        provides pixels per millisecond, 1000 provides pixels per second,
     *        etc.
     * @param maxVelocity The maximum velocity that can be computed by this
     *        method. This value must be declared in the same unit as the
     *        units parameter. This value must be positive.
     *
     * @see #getVelocity(int)
     */
    public void computeVelocity(final int units, final float maxVelocity) {
        final int lastIndex = this.index;
        MovementSample node = this.pointers;
        for (; node != null; node = node.next) {
            final long[] times = node.times;
            // Example: a newest sample at 1000 ms gives a cutoff of 800 ms.
            final long oldest = times[lastIndex] - MOVEMENT_DELAY_INTERVAL;
            int oldestIndex = lastIndex;
            int numTouched = 1;

            // Walks back at most 9 slots, so at most 10 samples are used.
            while (numTouched < HISTORY_SIZE) {
                // Start backwards from index. Iterate backwards through touch
                // history
                // until
                // we hit the oldest relevant touch.
                final int nextOldestIndex = (oldestIndex + HISTORY_SIZE - 1)
                        % HISTORY_SIZE;
                final long time = times[nextOldestIndex];
                if (time < oldest) {
                    // This sample is too old, stop evaluating this pointer.
                    break;
                }
                numTouched += 1;
                oldestIndex = nextOldestIndex;
            }

            // With more than three samples, the newest one is left out of the
            // estimate.
            final int oldestSampleIndex = oldestIndex;
            if (numTouched > 3) {
                numTouched -= 1;
            }

            final float oldXPos = node.xs[oldestSampleIndex];
            final float oldYPos = node.ys[oldestSampleIndex];
            final long oldTime = times[oldestSampleIndex];
            float bestXVel = 0;
            float bestYVel = 0;
            int i = 1;
            while (i < numTouched) {
                final int touchIndex = (oldestSampleIndex + i) % HISTORY_SIZE;
                // Velocity is measured from the oldest kept sample to each later one. With units
                // 1000, 30 px over 15 ms gives 2000 px/s.
                final int deltaMillis = (int)(times[touchIndex] - oldTime);

                // we must have at least 1ms difference between two points
                // otherwise velocity is infinite
                if (deltaMillis == 0) {
                    i += 1;
                    continue;
                }

                // velocity of X position in pixels per requested unit
                float xvel = ((node.xs[touchIndex] - oldXPos) / deltaMillis)
                        * units;

                // low pass filter is to remove/reduce jitter
                if (bestXVel == 0) {
                    // first point
                    bestXVel = xvel;
                } else {
                    // Each new value is averaged with the running estimate, so later samples weigh
                    // more: values 2, 4, 6 give 2, then 3, then 4.5.
                    bestXVel = (xvel + bestXVel) * 0.5f;
                }

                // pixels per requested unit
                float yvel = ((node.ys[touchIndex] - oldYPos) / deltaMillis)
                        * units;
                // As for X, a running estimate of exactly 0 is replaced rather than averaged.
                if (bestYVel == 0) {
                    bestYVel = yvel;
                } else {
                    bestYVel = (yvel + bestYVel) * 0.5f;
                }
                i += 1;
            }

            // Clamp both components to the range -maxVelocity to maxVelocity.
            if (bestXVel < -maxVelocity) {
                bestXVel = -maxVelocity;
            } else if (bestXVel > maxVelocity) {
                bestXVel = maxVelocity;
            }

            if (bestYVel < -maxVelocity) {
                bestYVel = -maxVelocity;
            } else if (bestYVel > maxVelocity) {
                bestYVel = maxVelocity;
            }

            node.lastX = bestXVel;
            node.lastY = bestYVel;
        }
    }

    /**
     * Add a user's movement to the tracker. You should call this for the raw
     * MotionEvents from the framework.
     *
     * @param ev The MotionEvent that contains the information about the
     *        user's movement.
     */
    public void addMovement(final MotionEvent ev) {
        final int historySize = ev.getHistorySize();
        final int pointerCount = ev.getPointerCount();

        // Round-up to the next slot so that we're not adding to the current
        // half-filled slot.
        final int lastIndex = this.index;
        // Example: index 8 with 3 historical samples writes the history to slots 9, 0 and 1 and
        // the current sample to slot 2, which becomes the new index.
        final int index = (lastIndex + 1) % HISTORY_SIZE;
        final int nextIndex = (index + historySize) % HISTORY_SIZE;
        final int generation = this.generation;
        // Nodes stamped with this generation are the pointers present in this event. Only equality
        // is compared, so wrap-around does no harm.
        this.generation = generation + 1;
        this.index = nextIndex;

        // Move through each pointer, adding the history information (including
        // the most recent point)
        MovementSample predecessor = null;
        for (int i = 0; i < pointerCount; i++) {
            final int id = ev.getPointerId(i);

            MovementSample node;
            // Ids usually arrive in ascending order, so the search resumes after the previous
            // pointer; otherwise it restarts from the head.
            if (predecessor != null && id >= predecessor.count) {
                // Nodes are kept in ascending order, so continue after the
                // previous pointer.
                node = predecessor.next;
            } else {
                // Search for the node
                node = this.pointers;
                predecessor = null;
            }
            while (node != null && node.count < id) {
                node = node.next;
            }
            if (node == null || node.count != id) {
                // Didn't find it: insert a new node in front of the current
                // one, right after predecessor.
                final MovementSample successor = node;
                node = allocateNode();
                node.count = id;
                // The slot just before the new samples gets the smallest time, so computeVelocity
                // stops there instead of reading stale values from a reused node.
                node.times[lastIndex] = Long.MIN_VALUE;
                node.next = successor;
                if (predecessor == null) {
                    this.pointers = node;
                } else {
                    predecessor.next = node;
                }
            }

            // Add it.
            node.generation = generation;
            final float[] xs = node.xs;
            final float[] ys = node.ys;
            final long[] times = node.times;
            for (int b = 0; b < historySize; b++) {
                final int historyIndex = (index + b) % HISTORY_SIZE;
                xs[historyIndex] = ev.getHistoricalX(i, b);
                ys[historyIndex] = ev.getHistoricalY(i, b);
                times[historyIndex] = ev.getHistoricalEventTime(b);
            }
            xs[nextIndex] = ev.getX(i);
            ys[nextIndex] = ev.getY(i);
            times[nextIndex] = ev.getEventTime();
            predecessor = node;
        }

        // Remove unused pointers from previous.
        MovementSample predecessor2 = null;
        MovementSample node = this.pointers;
        while (node != null) {
            // Pointers missing from this event are unlinked and returned to the node pool.
            if (node.generation != generation) {
                if (predecessor2 == null) {
                    this.pointers = node.next;
                } else {
                    predecessor2.next = node.next;
                }
                recycleNode(node);
                // Keep the same predecessor so the node that moved up is still checked.
                node = predecessor2 != null ? predecessor2.next : this.pointers;
            } else {
                predecessor2 = node;
                node = node.next;
            }
        }
    }

    @Override
    public void setValue(final Object value) {
        setLink((PageLayout)value);
    }

    /**
     * Set the next tracker in the pool.
     *
     * @param next The next tracker;
     */
    public void setLink(final PageLayout next) {
        this.link = next;
    }

    /**
     * Return the tracker to its pool. Once you call this, you should no
     * longer call any methods on the tracker.
     */
    public void recycle() {
        // After this call, obtain() may hand the tracker to another caller.
        pool.setContent(this);
    }

    /**
     * Return the next tracker object in the pool.
     *
     * @return The next tracker.
     */
    public PageLayout getLink() {
        return this.link;
    }

    /**
     * Clear all pointers from the velocity tracker.
     */
    public void clear() {
        // Nodes go back to the shared pool; generation is not reset.
        recycleChain(this.pointers);
        this.pointers = null;
        this.index = 0;
    }
}
