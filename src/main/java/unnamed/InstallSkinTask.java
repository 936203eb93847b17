/*
 * A background task that installs the selected skin package through the adapter.
 */
package unnamed;

class InstallSkinTask implements Runnable {
    final InstallSkinClickListener owner;

    InstallSkinTask(InstallSkinClickListener owner)
    {
    	this.owner = owner;
    }

	public void run() {
                    owner.adapter.installSkin();
            }
    }
