package unnamed;

import android.view.View;

/**
 * 编辑按钮点击事件的监听器
 * 
 *
 */
class NumberSmsClickListener implements View.OnClickListener{
	
	final ContactExpandableAdapter owner;
	final String number;

    NumberSmsClickListener(ContactExpandableAdapter owner, String number) {
        this.owner = owner;
		this.number = number;
    }
	
	@Override
	public void onClick(View v) {
	    // Sends the shared button broadcast, then opens the contact of this number for editing.
	    BroadcastSender.getInstance(owner.context).send("com.iflytek.android.viafly.news.CONTACT_BTN_CLICK");
		owner.editContact(owner.context, number);
		
	}

}
