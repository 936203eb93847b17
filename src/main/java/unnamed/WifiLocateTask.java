/*
 * Runnable the handler submits to run one wifi lookup with the manager's static context.
 */
package unnamed;

class WifiLocateTask implements Runnable {
    final GoogleLocateManager owner;
    WifiLocateTask(GoogleLocateManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.wifiLocate(GoogleLocateManager.appContext);
    }
}
