/*
 * Touch listener that highlights the panel behind the edit button. Down and move set the adapter's
 * pressed edit background, and any other action resets it to transparent. It returns false, so the
 * button's click listener still runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.R;

/**
 * 根据编辑按钮触摸事件的,实现改变按钮背景的事件监听器
 * 
 *
 */
class EditButtonTouchListener implements View.OnTouchListener {

	final ContactExpandableAdapter owner;
	final LinearLayout layout;
	final LinearLayout smsLayout;

	EditButtonTouchListener(ContactExpandableAdapter owner, LinearLayout layout,LinearLayout smsLayout) {
		this.owner = owner;
		this.layout = layout;
		this.smsLayout = smsLayout;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// A touch on any view with another id leaves the panel unchanged.
		if ( v.getId() == R.id.btn_edit){
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				layout.setBackgroundDrawable(owner.editPressedBackground);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// On up the edit panel is cleared. The edit panel is also cleared
				// on other actions, such as cancel.
				layout.setBackgroundDrawable(owner.context.getResources().getDrawable(R.drawable.transparent));
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				layout.setBackgroundDrawable(owner.editPressedBackground);
			} else {
				layout.setBackgroundDrawable(owner.context.getResources().getDrawable(R.drawable.transparent));
			}
		}
			
		return false;
	}

}
