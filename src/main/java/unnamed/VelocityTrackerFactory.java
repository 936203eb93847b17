/*
 * Creates PageLayout objects for a pool: getItem builds a fresh one, removeItem clears its pointer
 * samples through onRelease, and setItem's onAcquire does nothing.
 */
package unnamed;

final class VelocityTrackerFactory implements ItemHolder {

    public VelocityTrackerFactory() {
        super();
    }

    @Override
    public ValueHolder getItem() {
        return newInstance();
    }

    @Override
    public void setItem(final ValueHolder item) {
        onAcquire((PageLayout)item);
    }

    public void onAcquire(final PageLayout t) {
    }

    public PageLayout newInstance() {
        return new PageLayout();
    }

    @Override
    public void removeItem(final ValueHolder item) {
        onRelease((PageLayout)item);
    }

    public void onRelease(final PageLayout t) {
        t.clear();
    }
}
