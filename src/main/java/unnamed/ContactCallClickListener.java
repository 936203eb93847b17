/*
 * Handles a tap on a child row's call button by broadcasting CONTACT_BTN_CLICK, recording the
 * group name and number in ContactInfoCache, then placing the call through the adapter's
 * callContact. Group name and number are fixed when getChildView binds the row.
 */
package unnamed;

import android.view.View;

class ContactCallClickListener implements View.OnClickListener {
	 final ContactExpandableAdapter2 owner;
	    final String groupName;
	    final String number;

	    ContactCallClickListener(ContactExpandableAdapter2 adapter, String groupName, String number) {
	        this.owner = adapter;
	        this.groupName = groupName;
	        this.number = number;
	    }
	    
	    public void onClick(View view) {
	        BroadcastSender.getInstance(this.owner.context).sendAction("com.iflytek.android.viafly.news.CONTACT_BTN_CLICK");
	        ContactInfoCache.addContactInfo(this.groupName, this.number);
	        this.owner.callContact(this.groupName, this.number);
	    }

	
}
