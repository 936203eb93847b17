/*
 * Gives a child row's SMS panel a pressed look while the SMS button is touched, using the
 * adapter's smsPressedBackground, and returns it to transparent when the touch ends.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.R;

class SmsButtonTouchListener2 implements View.OnTouchListener {
    final ContactExpandableAdapter2 owner;
    final LinearLayout layout;

    SmsButtonTouchListener2(ContactExpandableAdapter2 contactexpandableadapter2, LinearLayout layout) {
        this.owner = contactexpandableadapter2;
        this.layout = layout;
    }
    
    public boolean onTouch(View view, MotionEvent motionevent) {
        // Acts only when the touched view has id btn_sms. Action 0 (down) and 2 (move) set the
        // pressed background; 1 (up) and any other action set the transparent drawable. Returning
        // false leaves the tap to the SMS click listener.
        if (view.getId() == R.id.btn_sms) {
            if (motionevent.getAction() == 0) {
                this.layout.setBackgroundDrawable(owner.smsPressedBackground);
            } else {
                if (motionevent.getAction() == 1) {
                    this.layout.setBackgroundDrawable(this.owner.context.getResources().getDrawable(R.drawable.transparent));
                } else {
                    if (motionevent.getAction() == 2) {
                        this.layout.setBackgroundDrawable(owner.smsPressedBackground);
                    } else {
                        this.layout.setBackgroundDrawable(this.owner.context.getResources().getDrawable(R.drawable.transparent));
                    } 
                } 
            } 
        }
        return false;
    }

}
