/*
 * Dialing helpers that open the empty dialer, place a call on a SIM chosen by the IFLY_SIM_CHOICE
 * setting, decide whether a contact list allows a direct call, and build the recent-contact list.
 * callNumber and canCallDirectly test the same two SIM states and the same setting. As a result,
 * canCallDirectly returns true only in SIM states where callNumber actually dials.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.android.viafly.news.R;
import com.iflytek.util.system.SimState;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CallDialer extends ContactHelper {
    
    public CallDialer(Context context) {
        super(context);
    }
    
    public void openDialer() {
        Intent localIntent = new Intent("android.intent.action.DIAL", Uri.fromParts("tel", "", null));
        localIntent.setFlags(0x34000000);
        this.mContext.startActivity(localIntent);
    }
    
    public void callNumber(String phoneNumber) {
        int defaultSimChoice = FlySetting.getInstance().getInt("com.iflytek.viafly.IFLY_SIM_CHOICE");
        //判断是否双卡
        if ((SimState.READY == IflyTelMgrFactory.getTelephonyManager().getMainSimState())
                && (SimState.READY == IflyTelMgrFactory.getTelephonyManager().getSecondSimState())) {
            // With both SIMs ready, a setting of 0 calls through "cdma" and 1 through "gsm", and
            // any other value places no call.
            if (defaultSimChoice == 0) {
                CallDispatcher.callBySim(mContext, phoneNumber, "cdma");
            } else if (defaultSimChoice == 1) {
                CallDispatcher.callBySim(mContext, phoneNumber, "gsm");
            }
        } else {
            // When at least one SIM is not ready, no SIM is named and the call goes to the shared
            // dispatcher instead.
            CallDispatcher.getInstance().call(this.mContext, phoneNumber);
        }
    }
    
    public boolean canCallDirectly(List contacts) {
        // Needs exactly one contact holding exactly one number, so an empty list, two contacts, or
        // one contact with two numbers all return false. Each item must be a ContactRecord or the
        // cast throws.
        if ((1 == contacts.size())
                && (1 == ((ContactRecord) contacts.get(0)).getPhoneNumbers().size())) {

            // 双卡都就绪时，只有选定了卡才可直接呼叫
            if ((SimState.READY == IflyTelMgrFactory.getTelephonyManager().getMainSimState())
                    && (SimState.READY == IflyTelMgrFactory.getTelephonyManager().getSecondSimState())) {
                if ((FlySetting.getInstance().getInt("com.iflytek.viafly.IFLY_SIM_CHOICE") == 0)
                        || (1 == FlySetting.getInstance().getInt(
                                "com.iflytek.viafly.IFLY_SIM_CHOICE"))) {
                    return true;
                }
            } else if ((SimState.READY != IflyTelMgrFactory.getTelephonyManager().getMainSimState())
                    || (SimState.READY != IflyTelMgrFactory.getTelephonyManager()
                            .getSecondSimState())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List queryRecentContactSets(int limit) {
        // The HashSet drops records that ContactRecord.equals treats as equal (same id, name,
        // numbers and emails) before any sorting happens.
        HashSet uniContacts = new HashSet();
        //normalized contact list.
        List normalizedContacts = new ArrayList();
        List contactRecords = ContactManager.getInstance().getContacts();
        Iterator contactIter = contactRecords.iterator();
        while (contactIter.hasNext()) {
            ContactRecord record = (ContactRecord) contactIter.next();
            uniContacts.add(record);
        }
        
        // A placeholder record named by empty_recent_contact, with a null number, means the
        // returned list is never empty.
        if (uniContacts.size() == 0) {//prompt info displayed while contact list is empty
            uniContacts.add(new ContactRecord(mContext.getResources()
                    .getString(R.string.empty_recent_contact), null));
        }
        normalizedContacts.addAll(uniContacts);
        // Sorting comes before the cut, so the ten kept are the first ten by
        // ConversationDateComparator; for example, 25 unique contacts give 10.
        Collections.sort(normalizedContacts, new ConversationDateComparator());
        //截取list
        if (normalizedContacts.size() > 10) {
            normalizedContacts = normalizedContacts.subList(0, 10);
        }
        return normalizedContacts;
        
    }
}
