/*
 * Touch listener that highlights the panel around a call button. Down and move set the adapter's
 * pressed call background, while up and every other action reset it to the transparent drawable.
 * It returns false, so the button still receives the event and its click listener fires.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.R;

/**
 * 根据呼叫按钮触摸事件的,实现改变按钮背景的事件监听器
 * 
 *
 */
class CallButtonTouchListener implements View.OnTouchListener {
	
	final ContactExpandableAdapter owner;
	final LinearLayout layout;

    CallButtonTouchListener(ContactExpandableAdapter owner, LinearLayout layout) {
        this.owner = owner;
		this.layout = layout;
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				layout.setBackgroundDrawable(owner.callPressedBackground);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				layout.setBackgroundDrawable(owner.context.getResources().getDrawable(R.drawable.transparent));
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				layout.setBackgroundDrawable(owner.callPressedBackground);
			} else {
				layout.setBackgroundDrawable(owner.context.getResources().getDrawable(R.drawable.transparent));
			}
		return false;
	}

}
