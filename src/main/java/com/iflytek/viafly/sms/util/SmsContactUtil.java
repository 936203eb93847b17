/*
 * Adds SMS-specific contact helpers on top of ContactHelper. It turns a speech recognition result
 * or a number list into ContactItem rows holding a name and one phone number, lists recent
 * conversation contacts, and sends a text to each number. Recognition passes through
 * MessageRecognizeFilter and then either a specific contact set or a search by names and numbers,
 * and each phone number of a matched record becomes its own ContactItem. Sending resolves a thread
 * id per number and picks the send call from the stored SIM choice setting. mSmsContent is only
 * held through its getter and setter; startSendSms takes its content as an argument.
 */
package com.iflytek.viafly.sms.util;

import android.content.Context;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.util.system.SimType;
import com.iflytek.viafly.contacts.entities.ContactItem;
import com.iflytek.viafly.filter.impl.MessageRecognizeFilter;
import com.iflytek.viafly.sms.factory.SmsSenderFactory;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import unnamed.ContactHelper;
import unnamed.ContactManager;
import unnamed.ContactRecord;
import unnamed.ConversationDateComparator;
import unnamed.FlySetting;
import unnamed.ListFilterResult;

public class SmsContactUtil extends ContactHelper {

    private String mSmsContent;

    public SmsContactUtil(Context context) {
        super(context);
    }

    /**
     * sms 用的取列表的方法
     *
     * @param numberList 号码集合，最多取前两个
     */
    public ArrayList getMutiSmsContactItems(List numberList) {
        // Returns null for a null or empty list. Otherwise the result is empty unless every one of
        // the first two numbers belongs to a contact. Example: for a, b, c only a and b are
        // checked, and if b has no contact the result is empty even though a has one.
        ArrayList contactItemArrayList = null;
        if (numberList == null)
            return contactItemArrayList;
        if (numberList.size() == 0)
            return contactItemArrayList;
        List limitedList = numberList.size() > 2 ? numberList.subList(0, 2) : numberList;

        ArrayList numbers = new ArrayList(limitedList);
        contactItemArrayList = new ArrayList();

        // 只有全部号码都是联系人时才返回联系人列表
        boolean allContacts = true;
        Iterator iterator = numbers.iterator();
        while (iterator.hasNext()) {
            String number = (String) iterator.next();
            if (!ContactManager.getInstance().hasContact(number)) {
                allContacts = false;
                break;
            }
        }
        if (allContacts) {
            // Each returned record adds one item, with its name and the first entry of its phone
            // number list.
            ArrayList records = ContactManager.getInstance().getContactsByNumbers(false, numbers);
            if (records != null && records.size() > 0) {
                for (Iterator iterator1 = records.iterator(); iterator1.hasNext(); ) {
                    ContactRecord contactrecord = (ContactRecord) iterator1.next();
                    contactItemArrayList.add(new ContactItem(null, contactrecord.getName(), null, (String) contactrecord.getPhoneNumbers().get(0), null, null));
                }
            }
        }
        return contactItemArrayList;
    }

    /**
     * sms 用的取列表的方法，只取第一个联系人
     */
    public ArrayList getSmsContactItems(List contactList) {
        // An empty input returns null, as a null one does. Otherwise only the first record is
        // used, so the list holds exactly one item.
        ArrayList contactItemArrayList = null;

        if (contactList == null || contactList.size() == 0) {
            return null;
        }
        contactItemArrayList = new ArrayList();
        Iterator iterator = contactList.iterator();
        if (iterator.hasNext()) {
            ContactRecord contactrecord = (ContactRecord) iterator.next();
            contactItemArrayList.add(new ContactItem(null, contactrecord.getName(), null, (String) contactrecord.getPhoneNumbers().get(0), null, null));
        }
        return contactItemArrayList;
    }

    public String getSmsContent() {
        return mSmsContent;
    }

    public void intentToSms() {
        // Opens the sender's SMS intent with empty strings for both the number and the content.
        SmsSenderFactory.getSmsSender().sendSmsIntent(mContext, "", "");
    }

    public List queryContactItems(RecognizerResult result) {
        List contactlist = null;
        if (result != null) {
            MessageRecognizeFilter msgfter = new MessageRecognizeFilter();
            ListFilterResult filterResult = (ListFilterResult) msgfter.filterRecognizeResult(result);
            if (filterResult != null) {
                List mAllNameList = new ArrayList();//所说的全部name集合
                List mAllMobileList = new ArrayList();//所说的全部电话号码集合
                // The empty list created above is replaced by the filter's extras.
                mAllMobileList = filterResult.getExtras();
                // When the filter found no name items, the whole raw text is searched as a single
                // name.
                if (filterResult.getItems() != null) {
                    mAllNameList = filterResult.getItems();
                } else {
                    mAllNameList.add(filterResult.getRawText());
                }
                List contactlist_filtered = new ArrayList();
                contactlist = new ArrayList();
                // A specific contact set, when the filter yields one, takes precedence and the
                // name search is skipped; getSpecContactSet is called twice, once to test and once
                // to add.
                if (getSpecContactSet(mContext, filterResult) != null) {
                    contactlist_filtered.add(getSpecContactSet(mContext, filterResult));
                } else {
                    contactlist_filtered = getContactSetsByName(result, mAllNameList, mAllMobileList);
                }
                // A null or empty match list leaves contactlist empty but non-null. Null is
                // returned only when the result or the filter result is null.
                if ((contactlist_filtered != null) && (contactlist_filtered.size() > 0)) {
                    for (Iterator iterator = contactlist_filtered.iterator(); iterator.hasNext(); ) {
                        ContactRecord contactrecord = (ContactRecord) iterator.next();
                        String contactName = contactrecord.getName();
                        List phoneNumberList = contactrecord.getPhoneNumbers();
                        if (phoneNumberList != null && phoneNumberList.size() > 0) {
                            // A record with three numbers yields three ContactItems sharing one
                            // name; a record with no numbers adds nothing.
                            for (Iterator iterator1 = phoneNumberList.iterator(); iterator1.hasNext(); ) {
                                String phoneNumber = (String) iterator1.next();
                                contactlist.add(new ContactItem(null, contactName, null, phoneNumber, null, null));
                            }

                        }
                    }
                }
            }
        }
        return contactlist;
    }

    @Override
    public List queryRecentContactSets(int count) {
        // Conversation entries pass through a HashSet, so entries equal under equals are merged
        // and the original order is lost before sorting.
        HashSet hashSet = new HashSet();
        List list = new ArrayList();
        Iterator iterator1 = IflySmsManager.getInstance().queryConversationList().iterator();
        while (iterator1.hasNext())
            hashSet.add(iterator1.next());

        // With no conversations, one placeholder record is returned, carrying the
        // empty-recent-contact text and a null number, so the list is never empty.
        if (hashSet.size() == 0)
            hashSet.add(new ContactRecord(mContext.getResources().getString(R.string.empty_recent_contact), null));

        //fetch recent contacts
        List newList = new ArrayList(hashSet);
        // The list is sorted by date first, then cut to the requested count.
        Collections.sort(newList, new ConversationDateComparator());
        // A count of 0 or less means no limit. Example: 12 conversations and count 5 keep the
        // first 5 after sorting, returned as a subList view of the sorted list.
        if (count > 0 && newList.size() > count) {
            newList = newList.subList(0, count);
        }

        return newList;
    }

    public void setSmsContent(String smsContent) {
        mSmsContent = smsContent;
    }

    /**
     * 发送短信
     *
     * @param smsNumberList 号码集合
     * @param smsContent    content
     */
    public void startSendSms(List smsNumberList, String smsContent) {
        // Nothing is sent when either argument is null; an empty content string is still sent.
        if ((smsNumberList != null) && (smsContent != null)) {
            for (int i = 0; i < smsNumberList.size(); ++i) {
                String str = (String) smsNumberList.get(i);
                // Each number is sent on its own, with a thread id resolved for that single
                // recipient.
                long id = IflySmsManager.getInstance().getOrCreateThreadId(new String[]{str});

                // The SIM choice is read again for every number. 0 sends through sendMessage with
                // a last argument of 1 on a China_Telecom SIM and 2 otherwise. 1 uses
                // sendMessageByGSM, and any other value sends nothing for that number.
                int selectsim = FlySetting.getInstance().getInt("com.iflytek.viafly.IFLY_SIM_CHOICE");

                if (selectsim == 0) {
                    selectsim = 0;
                }

                if (selectsim == 0) {
                    if (IflyTelMgrFactory.getTelephonyManager().getSimType().equals(SimType.China_Telecom)) {
                        SmsSenderFactory.getSmsSender().sendMessage(mContext, str, smsContent, id, true, 1);
                    } else {
                        SmsSenderFactory.getSmsSender().sendMessage(mContext, str, smsContent, id, true, 2);
                    }
                } else if (selectsim == 1) {
                    SmsSenderFactory.getSmsSender().sendMessageByGSM(str, smsContent, id);
                }
            }

        }
    }
}
