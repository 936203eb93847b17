/*
 * Touch listener that highlights the panel behind the sms button. Down and move set the adapter's
 * pressed sms background, while up, cancel and any other action reset it to transparent. It reacts
 * only to the view with the sms button id and returns false, so the click listener still fires.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.R;

/**
 * 根据短信按钮触摸事件的,实现改变按钮背景的事件监听器
 * 
 *
 */
class SmsButtonTouchListener implements View.OnTouchListener {
	
	final ContactExpandableAdapter owner;
	final LinearLayout layout;

    SmsButtonTouchListener(ContactExpandableAdapter owner, LinearLayout layout) {
        this.owner=owner;
		this.layout = layout;
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.btn_sms){
    		if (event.getAction() == MotionEvent.ACTION_DOWN) {
    			layout.setBackgroundDrawable(owner.smsPressedBackground);
    		} else if (event.getAction() == MotionEvent.ACTION_UP) {
    			layout.setBackgroundDrawable(owner.context.getResources().getDrawable(R.drawable.transparent));
    		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
    			layout.setBackgroundDrawable(owner.smsPressedBackground);
    		} else {
    			layout.setBackgroundDrawable(owner.context.getResources().getDrawable(R.drawable.transparent));
    		}
        }
		return false;
	}

}
