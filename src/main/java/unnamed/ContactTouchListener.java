/*
 * Touch listener for group rows. It hands every touch action to the adapter's setViewBackground,
 * then returns true, so the row itself consumes each touch event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * 分组视图的触摸事件监听器，触摸时更新分组面板
 * 
 *
 */
class ContactTouchListener implements View.OnTouchListener {
	
	final ContactExpandableAdapter owner;	

    ContactTouchListener(ContactExpandableAdapter owner) {
        this.owner=owner;
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			owner.setViewBackground(v);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			owner.setViewBackground(v);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			owner.setViewBackground(v);
		} else {
			owner.setViewBackground(v);
		}
		return true;
	}

}
