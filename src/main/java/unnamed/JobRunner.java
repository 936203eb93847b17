/*
 * Runnable that only calls owner.runJob(), so that job can run on a thread or queue.
 */
package unnamed;

class JobRunner implements Runnable 
{
	final AppManager owner;
	
	JobRunner(AppManager owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.runJob();
	}
}
