/*
 * Runnable for the shared pool that runs one cell-tower lookup using the manager's static context.
 */
package unnamed;

class CellLocateTask implements Runnable {
    final GoogleLocateManager owner;
    CellLocateTask(GoogleLocateManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.cellLocate(GoogleLocateManager.appContext);
    }
}
