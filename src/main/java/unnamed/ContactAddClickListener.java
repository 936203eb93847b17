/*
 * Click listener for a contact's sms button. It sends the shared contact-button broadcast, then
 * puts the contact item found for its number into a one-element list and opens the sms editor with
 * that list and the adapter's preset sms content.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

/**
 * 短信按钮点击事件的监听器
 * 
 *
 */
class ContactAddClickListener implements View.OnClickListener{
	
	final ContactExpandableAdapter owner;
	final String number;

    ContactAddClickListener(ContactExpandableAdapter owner, String number) {
        this.owner = owner;
		this.number = number;
    }
	
	@Override
	public void onClick(View v) {
	    // The broadcast goes out before the sms editor opens.
	    BroadcastSender.getInstance(owner.context).send("com.iflytek.android.viafly.news.CONTACT_BTN_CLICK");
		ArrayList itemList = new ArrayList();
		itemList.add(owner.contactItemSource.getContactItem(number));
		owner.startSmsWrite(owner.context, itemList, owner.smsContent);
    		
		
	}

}
