/*
 * Handles a tap on the edit button the same way as the call listener, broadcasting
 * CONTACT_BTN_CLICK and caching the contact, but ends by opening the contact editor through
 * editContact with the adapter's context.
 */
package unnamed;

import android.view.View;

class ContactEditClickListener implements View.OnClickListener {
	final ContactExpandableAdapter2 owner;
	final String groupName;
	final String number;

	ContactEditClickListener(ContactExpandableAdapter2 adapter, String groupName, String number) {
		this.owner = adapter;
		this.groupName = groupName;
		this.number = number;
	}

	public void onClick(View view) {
		BroadcastSender.getInstance(this.owner.context).sendAction(
				"com.iflytek.android.viafly.news.CONTACT_BTN_CLICK");
		ContactInfoCache.addContactInfo(this.groupName, this.number);
		this.owner.editContact(this.owner.context, this.number);
	}

}
