/*
 * Runnable that GreetingReceiver posts, holding the receiver that created it.
 */
package unnamed;

class GreetingRunnable implements Runnable {
	final GreetingReceiver receiver;

	GreetingRunnable(GreetingReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
	}
}
