/*
 * Runnable that calls the owner's resetUi when run, so a UI reset can be posted.
 */
package unnamed;

class UpdateTask implements Runnable {
    final ReplayShareController owner;

    UpdateTask(ReplayShareController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.resetUi();
    }
}
