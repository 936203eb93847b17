/*
 * Click listener for a call button. It sends the shared contact-button broadcast, then asks the
 * adapter to call the number, passing the group name along with it.
 */
package unnamed;

import android.view.View;

/**
 * 实现呼叫电话号码按钮点击事件的监听器
 * 
 *
 */
class NumberCallClickListener implements View.OnClickListener{
	
	final ContactExpandableAdapter owner;
	final String groupName;
	final String number;

    NumberCallClickListener(ContactExpandableAdapter owner, String groupName, String number) {
        this.owner=owner;
		this.groupName = groupName;
		this.number = number;
    }
	
	@Override
	public void onClick(View v) {
	    BroadcastSender.getInstance(owner.context).send("com.iflytek.android.viafly.news.CONTACT_BTN_CLICK");
		owner.callContact(groupName, number);
		
	}

}
