/*
 * Handles a tap on the SMS button. After the shared broadcast and ContactInfoCache entry, it wraps
 * the adapter's contact item for this number in a one-element list and opens the SMS compose
 * screen with the adapter's preset text.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

class ContactSmsClickListener implements View.OnClickListener {
	final ContactExpandableAdapter2 owner;
	final String groupName;
	final String number;

	ContactSmsClickListener(ContactExpandableAdapter2 contactexpandableadapter2, String groupname, String s) {
	    this.owner = contactexpandableadapter2;
	    this.groupName = groupname;
	    this.number = s;
    }

	@Override
	public void onClick(final View v) {
	     BroadcastSender.getInstance(this.owner.context).sendAction("com.iflytek.android.viafly.news.CONTACT_BTN_CLICK");
	      ContactInfoCache.addContactInfo(this.groupName, this.number);
	     final ArrayList list = new ArrayList();
	     // setContactUtil must have been called first, because contactItemSource starts out
	     // null.
	     list.add(this.owner.contactItemSource.getContactItem(this.number));
	     // The list holds exactly one element even if getContactItem returns null, so
	     // startSmsWrite always attaches the items extra.
	     this.owner.startSmsWrite(this.owner.context, list, this.owner.smsContent);
	}

}
