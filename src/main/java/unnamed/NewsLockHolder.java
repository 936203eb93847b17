/*
 * Monitor object tied to a NewsVariableSet; wakeAll wakes every thread waiting on this holder.
 */
package unnamed;

public class NewsLockHolder {

	final NewsVariableSet variableSet;

	public NewsLockHolder(NewsVariableSet variableSet) {
		this.variableSet = variableSet;
	}

	public synchronized void wakeAll() {
		notifyAll();
	}
}
