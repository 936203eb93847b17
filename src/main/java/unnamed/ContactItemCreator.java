/*
 * Parcelable creator that rebuilds a ContactItem from a Parcel by reading seven strings in a fixed
 * order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.viafly.contacts.entities.ContactItem;

public final class ContactItemCreator implements Parcelable.Creator {
    public ContactItem createContactItem (Parcel in) {
        ContactItem ci = new ContactItem();
        // Reads id, name, number, type, label, pinyin and location in that order. The parcel must
        // have been written in the same order, or values land in the wrong fields.
        ci.setId(in.readString());
        ci.setName(in.readString());
        ci.setNumber(in.readString());
        ci.setType(in.readString());
        ci.setLabel(in.readString());
        ci.setPinyin(in.readString());
        ci.setLocation(in.readString());
        return ci;
    }
    
    public ContactItem[] newContactItemArray (int size) {
        return new ContactItem[size];
    }
    
    @Override
    public Object createFromParcel ( Parcel in) {
        return createContactItem(in);
    }
    
    @Override
    public Object[] newArray (int size) {
        return newContactItemArray(size);
    }
}
