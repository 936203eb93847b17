/*
 * Sets the recent-contacts row to the transparent drawable on every touch and consumes the touch,
 * so the row never shows a pressed state.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.android.viafly.news.R;

class RecentItemTouchListener implements View.OnTouchListener {
	final ContactExpandableAdapter2 adapter;
	
	RecentItemTouchListener(ContactExpandableAdapter2 contactexpandableadapter2) {
		adapter = contactexpandableadapter2;
	}
	public boolean onTouch(View v, MotionEvent event) {
		v.setBackgroundResource(R.drawable.transparent);
		return true;
	}

}
