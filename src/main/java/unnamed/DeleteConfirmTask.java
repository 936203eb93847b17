/*
 * A background task that deletes the adapter's selected skin after the user confirms.
 */
package unnamed;

class DeleteConfirmTask implements Runnable {
    final DeleteConfirmListener owner;

     DeleteConfirmTask(DeleteConfirmListener owner) {
	this.owner = owner;
    }

    public void run() {
	owner.owner.adapter.deleteSkin();
    }
}
