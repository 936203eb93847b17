/*
 * Keeps a group row on the adapter's normal background for every touch action and consumes all
 * touches, so the row's own touch handling never runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class GroupTouchListener implements View.OnTouchListener {
	final ContactExpandableAdapter2 adapter;
	
	GroupTouchListener(ContactExpandableAdapter2 contactexpandableadapter2) {
		adapter = contactexpandableadapter2;
	}
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == 0) {
			adapter.setViewBackground(v);
		} else {
			if (event.getAction() == 1) {
				adapter.setViewBackground(v);
			} else {
				if (event.getAction() == 2) {
					adapter.setViewBackground(v);
				} else {
					adapter.setViewBackground(v);
				}
			}
		}
		return true;
	}

}
