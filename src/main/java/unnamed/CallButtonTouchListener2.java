/*
 * Gives a child row's call panel a pressed look while the call button is touched, using the
 * adapter's callPressedBackground, and restores a transparent background when the touch ends.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.R;

class CallButtonTouchListener2 implements View.OnTouchListener {
	 final ContactExpandableAdapter2 owner;
	    final LinearLayout layout;

	    CallButtonTouchListener2(ContactExpandableAdapter2 contactexpandableadapter2, LinearLayout layout) {
	        this.owner = contactexpandableadapter2;
	        this.layout = layout;
	    }
	    
	    /**
	     * Action 0 (down) and 2 (move) show the pressed background; 1 (up) and any other action,
	     * such as cancel, set the transparent drawable. Returning false leaves the event
	     * unconsumed, so the button's click listener still fires. Unlike the SMS and edit
	     * listeners, no view id check is made.
	     */
	    public boolean onTouch(View view, MotionEvent motionevent) {
	        if (motionevent.getAction() == 0) {
	            this.layout.setBackgroundDrawable(owner.callPressedBackground);
	        } else {
	            if (motionevent.getAction() == 1) {
	                this.layout.setBackgroundDrawable(this.owner.context.getResources().getDrawable(R.drawable.transparent));
	            } else {
	                if (motionevent.getAction() == 2) {
	                    this.layout.setBackgroundDrawable(owner.callPressedBackground);
	                } else {
	                    this.layout.setBackgroundDrawable(this.owner.context.getResources().getDrawable(R.drawable.transparent));
	                } 
	            } 
	        } 
	        return false;
	    }

}
