/*
 * Subclasses put their work in doInBackground; run is final, so they cannot override it.
 */
package unnamed;

/**
 * 在自己的线程里执行一次 {@link #doInBackground()} 的后台任务.
 */
abstract class BackgroundTask extends Thread {

    protected abstract void doInBackground();

    @Override
    public final void run() {
        doInBackground();
    }
}
