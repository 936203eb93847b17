/*
 * Makes Observable.setChanged public, so any caller can flag a change before notifying.
 */
package unnamed;

import java.util.Observable;

public class ChangeNotifier extends Observable {
	@Override
	public void setChanged() {
		super.setChanged();
	}
}
