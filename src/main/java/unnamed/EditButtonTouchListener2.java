/*
 * Gives a child row's edit panel a pressed look while the edit button is touched, using the
 * adapter's editPressedBackground.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.R;

class EditButtonTouchListener2 implements View.OnTouchListener {
	final ContactExpandableAdapter2 owner;
	final LinearLayout layout;

	EditButtonTouchListener2(ContactExpandableAdapter2 contactexpandableadapter2, LinearLayout layout) {
	    this.owner = contactexpandableadapter2;
	    this.layout = layout;
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		  // Only touches on a view with id btn_edit change the panel. Down (0) and move (2) show
		  // the pressed background; up (1) and every other action restore the transparent
		  // drawable. Returning false lets the edit click listener still receive the tap.
		  if (v.getId() == R.id.btn_edit) {
            if (event.getAction() == 0) {
                this.layout.setBackgroundDrawable(owner.editPressedBackground);
            } else {
                if (event.getAction() == 1) {
                    this.layout.setBackgroundDrawable(this.owner.context.getResources().getDrawable(R.drawable.transparent));
                } else {
                    if (event.getAction() == 2) {
                        this.layout.setBackgroundDrawable(owner.editPressedBackground);
                    } else {
                        this.layout.setBackgroundDrawable(this.owner.context.getResources().getDrawable(R.drawable.transparent));
                    } 
                } 
            } 
        }
        return false;
	}

}
