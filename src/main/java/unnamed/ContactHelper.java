/*
 * Turns phone numbers and recognized names into ContactRecord lists and ContactItem values, builds
 * prompt strings from them, and opens the system contacts screens. Lookups go through the
 * ContactManager singleton. Record lists are de-duplicated by filterRepeatContactSets and can then
 * feed getExpandableGroupData and getExpandableChildData for a two-level list. getDefaultNumber
 * and hasDefaultNumber check the first record against the default number held in ContactInfoCache.
 * A record whose name equals the unknown_contact string is treated as a number-only entry
 * throughout. The only instance state is the Context used for strings and activity starts, plus a
 * lazily read SDK version.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.contacts.entities.ContactItem;
import com.iflytek.viafly.filter.factory.RecognizeFilterFactory;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.sms.util.IflySmsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactHelper {
	/**
	 * Used for string resources and startActivity; activities are started with
	 * FLAG_ACTIVITY_NEW_TASK, so a non-activity Context also works.
	 */
	protected Context mContext;
	/**
	 * 0 means not read yet; getSdkVersion fills it on the first call.
	 */
	protected int mSdkVersion;

	public ContactHelper(Context context) {
		this.mSdkVersion = 0;
		this.mContext = context;
	}

	/**
	 * True only for a non-null, non-empty list.
	 */
	public boolean checkContactResult(List list) {
		if (list == null || list.size() == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Looks up the value getContactName returns for the number after its carrier prefix is
	 * stripped, parses it as a row id, and appends it to ContactManager's contact URI. A true flag
	 * opens the view screen and a false flag opens the edit screen. A null lookup does nothing. A
	 * non-numeric value or a missing handler activity throws inside the try, and the exception is
	 * only printed.
	 */
	public void enterContact(String number, boolean flag) {
		String contactId = ContactManager.getInstance().getContactName(
				StringUtils.stripCarrierPrefix(number));
		if (contactId == null) {
			return;
		}
		try {
			Uri contactUri = ContentUris.withAppendedId(ContactManager
					.getInstance().getContactUri(), Long.parseLong(contactId));
			if (flag) {
				Intent intent = new Intent(Intent.ACTION_VIEW, contactUri);
				// NEW_TASK lets a non-activity Context start the screen; CLEAR_WHEN_TASK_RESET
				// drops the screen when its task is reset from the launcher.
				int flags = Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
				intent.setFlags(flags);
				mContext.startActivity(intent);
			} else {
				Intent intent = new Intent(Intent.ACTION_EDIT, contactUri);
				int flags = Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
				intent.setFlags(flags);
				mContext.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the first record per key, in input order. The key is the name for a named contact and
	 * the first phone number for a record named unknown_contact. Example: Alice, Alice,
	 * unknown[123], unknown[123, 456], unknown[456] yields Alice, unknown[123], unknown[456]. The
	 * input list must not be null.
	 */
	public ArrayList filterRepeatContactSets(ArrayList contactSets) {
		ArrayList result = new ArrayList();
		ArrayList compareList = new ArrayList();
		ArrayList results = new ArrayList();
		if (contactSets.size() > 0) {
			Iterator iterator = contactSets.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					break;
				}
				ContactRecord contactRecord = (ContactRecord) iterator.next();
				String name = contactRecord.getName();
				ArrayList phoneNumbers = contactRecord.getPhoneNumbers();
				String unknownContact = mContext
						.getString(R.string.unknown_contact);
				if (name.equals(unknownContact)) {
					// An unknown record with no numbers has no key and is dropped. Only the first
					// number is compared, so two unknown records that share only a later number
					// both stay.
					if (phoneNumbers.size() > 0
							&& !compareList.contains(phoneNumbers.get(0))) {
						compareList.add(phoneNumbers.get(0));
						results.add(contactRecord);

					}
				} else {
					if (!compareList.contains(contactRecord.getName())) {
						compareList.add(contactRecord.getName());
						results.add(contactRecord);
					}
				}
			}
		}
		return results;
	}

	/**
	 * Returns null for a null number. Otherwise it returns an item holding the number and the name
	 * found for it, or the unknown_contact text when no contact matches; every other field is
	 * null.
	 */
	public ContactItem getContactItem(String phoneNumber) {
		ContactItem contactItem = null;
		if (phoneNumber != null) {
			String contactName = ContactManager.getInstance()
					.getContactNameFromData(phoneNumber);
			if (contactName == null) {
				contactName = mContext.getResources().getString(
						R.string.unknown_contact);
			}
			contactItem = new ContactItem(null, contactName, null, phoneNumber,
					null, null);
			return contactItem;
		} else {
			return contactItem;
		}
	}

	/**
	 * A non-empty nameList is resolved through getContactsByNumbers and then de-duplicated; engine
	 * 16 passes false as the first argument and any other engine passes true. Otherwise
	 * phoneNumberList becomes one record per number. result must be non-null when nameList has
	 * entries, because mEngine is read.
	 */
	public List getContactSetsByName(RecognizerResult result,
			List nameList, List phoneNumberList) {
		List sets = new ArrayList();

		if (nameList != null && nameList.size() > 0) {

			if (result.mEngine == 16) {
				ArrayList unfilterSets = ContactManager.getInstance()
						.getContactsByNumbers(false, nameList);
				return filterRepeatContactSets(unfilterSets);
			} else {
				ArrayList unfilterSets = ContactManager.getInstance()
						.getContactsByNumbers(true, nameList);
				return filterRepeatContactSets(unfilterSets);
			}

		} else {
			return getContactSetsByNumber(phoneNumberList);
		}

	}

	/**
	 * Builds one record per input number, in order. Each record holds just that number and its
	 * looked-up name, or unknown_contact when there is no match. Duplicates are not merged. Null
	 * or empty input gives an empty list, never null.
	 */
	public List getContactSetsByNumber(List phoneNumbers) {
		List sets = new ArrayList();
		if (phoneNumbers != null && phoneNumbers.size() > 0) {
			sets = new ArrayList();

			ContactRecord contactRecord;
			List numberList;
			String phoneName;
			for (int i = 0; i < phoneNumbers.size(); i++) {
				String number = (String) phoneNumbers.get(i);
				phoneName = ContactManager.getInstance()
						.getContactNameFromData(number);
				if (phoneName != null) {
					contactRecord = new ContactRecord(phoneName, null);

				} else {
					phoneName = mContext.getString(R.string.unknown_contact);
					contactRecord = new ContactRecord(phoneName, null);

				}
				numberList = new ArrayList();
				numberList.add(number);
				contactRecord.setPhoneNumbers((ArrayList) numberList);
				sets.add(contactRecord);
			}
		}
		return sets;
	}

	/**
	 * Runs the result through the filter the factory picks for it. Only when that yields a
	 * ListFilterResult does it wrap the first item between the find_contact and find_contact_end
	 * strings. Returns null for a null result or for any other filter result type.
	 */
	public String getDefaultContactTips(RecognizerResult result) {
		String speech = null;

		if (result == null) {
			return speech;
		}

		FilterResult filterResult = RecognizeFilterFactory
				.createFilterInstance(result).filterRecognizeResult(result);

		if (!(filterResult instanceof ListFilterResult)) {
			return speech;
		}

		ListFilterResult contacts = (ListFilterResult) filterResult;

		// The list is expected to hold at least one item, which is read as the target name.
		List items = contacts.getItems();
		String targetName = (String) items.get(0);

		StringBuilder speechBuilder = new StringBuilder(
				mContext
						.getResources()
						.getString(R.string.voice_interaction_dialog_find_contact))
				.append(targetName)
				.append(mContext
						.getResources()
						.getString(
								R.string.voice_interaction_dialog_find_contact_end));
		speech = speechBuilder.toString();

		return speech;
	}

	/**
	 * Returns an item only when the cache has an entry for the first record's name and that
	 * record's numbers contain the cached value; later records are not looked at. In every other
	 * case it returns null.
	 */
	public ContactItem getDefaultNumber(List contactSets) {
		ContactItem contactItem = null;
		if (contactSets == null || contactSets.size() == 0) {
			return contactItem;
		}

		String contactName = ((ContactRecord) (contactSets.get(0))).getName();
		ArrayList numbers = ((ContactRecord) contactSets.get(0))
				.getPhoneNumbers();
		// The pair's key is a contact name and its value is that contact's default number;
		// getExpandableChildData reads it the same way.
		StringPair sp = ContactInfoCache.getContactInfo(contactName);
		if (sp == null) {
			return contactItem;
		} else {
			String defaultNumber = sp.value;
			if (numbers == null || numbers.size() <= 0) {
				return contactItem;

			}
			if (numbers.contains(defaultNumber)) {
				contactItem = new ContactItem();
				contactItem.setName(contactName);
				contactItem.setNumber(defaultNumber);
				return contactItem;
			} else {
				return contactItem;
			}
		}
	}

	/**
	 * Builds one child list per record, in input order. Each child is a map whose
	 * EXPANDABLE_NUMBER key holds a number and whose EXPANDABLE_TYPE key holds the extras entry
	 * for that number. A named contact with a valid cached default gets that number moved to the
	 * front, and a stale cache entry is removed. Null or empty input returns null.
	 */
	public List getExpandableChildData(List contactSets) {
		List childData = null;
		if (contactSets == null || contactSets.size() == 0) {
			return childData;
		}

		childData = new ArrayList();
		for (Iterator iterator = contactSets.iterator(); iterator.hasNext();) {
			ContactRecord contactRecord = (ContactRecord) iterator.next();
			String name = contactRecord.getName();
			ArrayList phoneNumbers = contactRecord.getPhoneNumbers();
			HashMap extras = contactRecord.getExtras();

			List children = new ArrayList();
			// children2 is the list that gets added. It stays empty when a record has no numbers,
			// so every record still yields one list.
			List children2 = new ArrayList();
			StringPair sp;
			String defaultNumber;
			String contactName;
			// Unknown-contact records keep their numbers in stored order and never touch the
			// cache.
			if (name != null
					&& name.equals(mContext
							.getResources()
							.getString(R.string.unknown_contact))) {
				if (phoneNumbers != null && phoneNumbers.size() > 0) {

					for (int i = 0; i < phoneNumbers.size(); i++) {
						children2.add(new HashMap());
						((Map) children2.get(i)).put(
								"com.iflytek.android.viafly.news.EXPANDABLE_NUMBER",
								phoneNumbers.get(i));
						((Map) children2.get(i))
								.put("com.iflytek.android.viafly.news.EXPANDABLE_TYPE",
										extras.get(phoneNumbers.get(i)));
					}

				}

			} else {
				sp = ContactInfoCache.getContactInfo(name);
				if (sp != null) {
					contactName = sp.key;
					defaultNumber = sp.value;
				} else {
					contactName = null;
					defaultNumber = null;
				}
				if (phoneNumbers != null && phoneNumbers.size() > 0) {
					for (int i = 0; i < phoneNumbers.size(); i++) {
						children.add(new HashMap());
						((Map) children.get(i)).put(
								"com.iflytek.android.viafly.news.EXPANDABLE_NUMBER",
								phoneNumbers.get(i));
						((Map) children.get(i))
								.put("com.iflytek.android.viafly.news.EXPANDABLE_TYPE",
										extras.get(phoneNumbers.get(i)));
					}

					// Only a cache entry whose key equals this name counts. With no entry or a
					// different key, the numbers keep their stored order.
					if (contactName != null
							&& name != null
							&& contactName.equals(name)) {

						if (defaultNumber == null
								|| !phoneNumbers.contains(defaultNumber)) {
							// the cached default number is gone, drop it
							ContactInfoCache.removeContactInfo(name);
							// children2 now refers to the same list object as children.
							children2 = children;
						} else {
							// the cached default number goes first
							children2.add(new HashMap());
							((Map) children2.get(0)).put(
									"com.iflytek.android.viafly.news.EXPANDABLE_NUMBER",
									defaultNumber);
							((Map) children2.get(0))
									.put("com.iflytek.android.viafly.news.EXPANDABLE_TYPE",
											extras.get(defaultNumber));

							// Example: numbers [A, B, C] with cached default B give children2 [B,
							// A, C]. The earlier map for B is skipped here, so B appears only
							// once.
							for (Iterator iterator2 = children.iterator(); iterator2
									.hasNext();) {
								Map number = (Map) iterator2.next();
								String phoneNumber = (String) number
										.get("com.iflytek.android.viafly.news.EXPANDABLE_NUMBER");
								if (phoneNumber != null
										&& defaultNumber != null
										&& phoneNumber.equals(defaultNumber)) {
									continue;
								}
								children2.add(number);
							}

						}

					} else {
						children2 = children;

					}

				}
			}
			childData.add(children2);
		}
		return childData;
	}

	/**
	 * Returns the record names in input order, skipping null names; returns null for null or empty
	 * input.
	 */
	public List getExpandableGroupData(List contactSets) {
		List groupData = null;
		if (contactSets != null && contactSets.size() != 0) {
			groupData = new ArrayList();
			for (Iterator iterator = contactSets.iterator(); iterator.hasNext();) {
				ContactRecord contactRecord = (ContactRecord) iterator.next();
				String name = contactRecord.getName();
				if (name != null) {
					groupData.add(name);
				}
			}

		}
		return groupData;
	}

	/**
	 * Looks up contacts for the number. When several records match, each one overwrites the item,
	 * so the last record wins. The item's number is the first one StringUtils.isMobileNumber
	 * accepts, or else the record's first stored number. Returns null for a null number or when
	 * nothing matches.
	 */
	public ContactItem getReceiverContactItem(String phoneNumber) {
		ContactItem receiverItem = null;
		if (phoneNumber != null) {
			List nameList = new ArrayList();
			nameList.add(phoneNumber);
			List unfilteredSets = ContactManager.getInstance()
					.getContactsByNumbers(false, nameList);
			if (unfilteredSets != null && unfilteredSets.size() > 0) {
				for (Iterator iterator = unfilteredSets.iterator(); iterator
						.hasNext();) {
					ContactRecord r = (ContactRecord) iterator.next();
					receiverItem = new ContactItem();
					receiverItem.setName(r.getName());
					ArrayList numbers = r.getPhoneNumbers();
					if (numbers != null && numbers.size() > 0) {
						for (Iterator iterator2 = numbers.iterator(); iterator2
								.hasNext();) {
							String number = (String) iterator2.next();
							if (StringUtils.isMobileNumber(number)) {
								receiverItem.setNumber(number);
								break;
							}
						}

						// Fallback for when no stored number counts as a mobile number.
						if (receiverItem.getNumber() == null) {
							receiverItem.setNumber((String) numbers.get(0));
						}
					}
				}
			}
		}
		return receiverItem;
	}

	/**
	 * Builds a multi-line text from the first matching record. The first line is the
	 * contact_receiver label plus the given number. Each following line is one stored number,
	 * written as its extras type, then the sms_receiver_number text, then the number. Returns null
	 * when no contact matches.
	 */
	public String getReceiverContactSet(String receiveNumber) {
		String receiverSet = null;
		List phones = new ArrayList();
		phones.add(receiveNumber);
		List contactSets = ContactManager.getInstance().getContactsByNumbers(
				false, phones);
		if (contactSets != null && contactSets.size() > 0) {
			receiverSet = (new StringBuilder())
					.append(mContext.getString(R.string.contact_receiver))
					.append(receiveNumber).append('\n').toString();
			ContactRecord contactRecord = (ContactRecord) contactSets.get(0);
			if (contactRecord != null) {
				for (int i = 0; i < contactRecord.getPhoneNumbers().size(); i++) {
					String number = (String) contactRecord.getPhoneNumbers()
							.get(i);
					String numType = (new StringBuilder())
							.append((String) contactRecord.getExtras()
									.get(number))
							.append(mContext
									.getString(R.string.sms_receiver_number))
							.toString();
					// Only the last line gets no newline. Example with numbers n1 and n2:
					// label+number, newline, type1+text+n1, newline, type2+text+n2.
					if (i == contactRecord.getPhoneNumbers().size() - 1) {
						receiverSet = (new StringBuilder())
								.append(receiverSet).append(numType)
								.append(number).toString();
					} else {
						receiverSet = (new StringBuilder())
								.append(receiverSet).append(numType)
								.append(number).append('\n').toString();
					}
				}

			}
		}

		return receiverSet;
	}

	/**
	 * Joins the send prefix, receiver name, middle text and SMS body; returns null if either
	 * argument is null.
	 */
	public String getReceiverSpeechContent(String receiverName,
			String smsContent) {
		if (receiverName == null || smsContent == null) {
			return null;
		} else {
			StringBuilder speechBuilder = new StringBuilder(
					mContext.getResources().getString(
							R.string.voice_interation_receiver_send));
			String finalSpeechContent = speechBuilder.append(receiverName)
					.append(
							mContext.getResources().getString(
									R.string.voice_interation_receiver_tmp))
					.append(smsContent).toString();

			return finalSpeechContent;
		}
	}

	/**
	 * Reads and caches the platform API level on the first call; Build.VERSION.SDK is that level
	 * as a string.
	 */
	public int getSdkVersion() {
		if (mSdkVersion == 0) {
			mSdkVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
		}
		return mSdkVersion;
	}

	/**
	 * Accepts only a filter result with exactly one item and exactly one extra, read as the name
	 * and the number. It builds a record holding that single number, typed with the
	 * contact_type_phone string. Any other shape returns null.
	 */
	public ContactRecord getSpecContactSet(Context context,
			ListFilterResult contacts) {
		ContactRecord record = null;
		if (contacts == null
				|| (contacts.getItems() == null)
				|| 1 != (contacts.getItems().size())
				|| (contacts.getExtras() == null)
				|| 1 != (contacts.getExtras().size())) {
			return record;
		}

		String contactName = (String) contacts.getItems().get(0);
		String phoneNumber = (String) contacts.getExtras().get(0);
		ArrayList phoneNumbers = new ArrayList();
		HashMap extra = new HashMap();
		phoneNumbers.add(phoneNumber);
		extra.put(phoneNumber, context.getString(R.string.contact_type_phone));
		record = new ContactRecord(contactName, null);
		record.setPhoneNumbers(phoneNumbers);
		record.setExtras(extra);
		return record;
	}

	/**
	 * Makes the same checks in the same order as getDefaultNumber, so it is true exactly when
	 * getDefaultNumber would return an item for the same list and cache state.
	 */
	public boolean hasDefaultNumber(List contactSets) {
		boolean hasDefaultNumber = true;
		if (contactSets == null || contactSets.size() == 0) {
			hasDefaultNumber = false;
			return hasDefaultNumber;
		}

		String contactName = ((ContactRecord) (contactSets.get(0))).getName();
		ArrayList numbers = ((ContactRecord) contactSets.get(0))
				.getPhoneNumbers();
		StringPair sp = ContactInfoCache.getContactInfo(contactName);
		if (sp == null) {
			hasDefaultNumber = false;
			return hasDefaultNumber;
		}
		String defaultNumber = sp.value;

		if (numbers == null || numbers.size() <= 0) {
			hasDefaultNumber = false;
			return hasDefaultNumber;

		}
		if (numbers.contains(defaultNumber)) {
			return hasDefaultNumber;
		} else {
			hasDefaultNumber = false;
			return hasDefaultNumber;
		}
	}

	/**
	 * Skips only when both values are null; if just one is null, it is still passed to
	 * ContactManager.
	 */
	public void insertNewContactToDataBase(String contactName, String phoneNumber) {
		if (contactName == null && phoneNumber == null) {
			return;
		} else {
			ContactManager.getInstance()
					.updateContactName(contactName, phoneNumber);
			return;
		}
	}

	/**
	 * createNew adds a contact through ContactManager. Otherwise enterContact runs with false, so
	 * it opens the edit screen for the number's contact.
	 */
	public void intentToContact(boolean createNew, String name, String number) {
		if (createNew) {
			ContactManager.getInstance().addContactName(name, number);

		} else {
			enterContact(number, createNew);
		}

	}

	/**
	 * Opens ContactManager's contact URI for viewing, with the same flags as enterContact;
	 * failures are only printed.
	 */
	public void intentToContacts() {
		try {
			Uri contactUri = ContactManager.getInstance().getContactUri();
			Intent intent = new Intent(Intent.ACTION_VIEW, contactUri);
			int flags = Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
			intent.setFlags(flags);
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Merges contacts and conversations through a HashSet. Equal entries collapse; the merged list
	 * is sorted by date and then cut to maxCount. When both
	 * sources are empty it returns one placeholder record.
	 */
	public List queryRecentContactSets(int maxCount) {
		// Membership relies on the records' equals and hashCode, and the set loses the input order
		// before the sort.
		HashSet contactSet = new HashSet();
		List recentConversationList = new ArrayList();
		List recentContactList = ContactManager.getInstance().getContacts();
		recentConversationList = IflySmsManager.getInstance()
				.queryConversationList();

		for (int j = 0; j < recentContactList.size(); j++) {
			contactSet.add(recentContactList.get(j));
		}
		for (int i = 0; i < recentConversationList.size(); i++) {
			contactSet.add(recentConversationList.get(i));
		}
		// The placeholder list is neither sorted nor cut, so it has one element even when maxCount
		// is 0.
		if (contactSet.size() == 0) {
			ContactRecord emptyReminder = new ContactRecord(mContext
					.getResources().getString(R.string.empty_recent_contact),
					null);
			contactSet.add(emptyReminder);
			List list = new ArrayList(contactSet);
			return list;
		} else {

			List result = new ArrayList(contactSet);
			Collections.sort(result, new ConversationDateComparator());
			// A negative maxCount means no limit. Example: 8 merged entries with maxCount 5 keep
			// the first 5 after sorting; subList returns a view backed by the sorted list.
			if (maxCount >= 0 && result.size() > maxCount) {
				result = result.subList(0, maxCount);
			}
			return result;
		}
	}
}
