/*
 * A background task that deletes the adapter's selected skin when no confirmation dialog is
 * needed.
 */
package unnamed;

class DeleteSkinTask implements Runnable {
    final DeleteSkinClickListener owner;

    DeleteSkinTask(DeleteSkinClickListener owner)
    {
    	this.owner = owner;
    }
	public void run() {
                    owner.adapter.deleteSkin();
            }
    }
