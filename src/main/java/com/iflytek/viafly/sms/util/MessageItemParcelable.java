/*
 * Wraps one MessageItem so it can travel in a Parcel, writing it with writeValue and reading it
 * back with readValue under MessageItem's class loader.
 */
package com.iflytek.viafly.sms.util;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageItemParcelable implements Parcelable {
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public MessageItemParcelable createFromParcel(Parcel parcel) {
            return new MessageItemParcelable(parcel);
        }

        public MessageItemParcelable[] newArray(int size) {
            // Any request for an array of this type through CREATOR throws.
            throw new UnsupportedOperationException();
        }
    };
    private MessageItem mItem;

    public MessageItemParcelable(Parcel parcel) {
        // readValue can rebuild the item only if MessageItem is a type Parcel supports, such as
        // Parcelable or Serializable.
        this.mItem = ((MessageItem) parcel.readValue(MessageItem.class.getClassLoader()));
    }

    public MessageItemParcelable(MessageItem item) {
        this.mItem = item;
    }

    public int describeContents() {
        return 0;
    }

    public MessageItem getMessageItem() {
        return this.mItem;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(this.mItem);
    }
    
}
