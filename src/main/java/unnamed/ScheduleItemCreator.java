/*
 * Rebuilds a ScheduleItem from a Parcel through ScheduleItem's Parcel constructor. It also makes
 * typed, empty ScheduleItem arrays of a given size for the untyped newArray call.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.viafly.schedule.entities.ScheduleItem;

public final class ScheduleItemCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createScheduleItem(source);
    }

    public ScheduleItem createScheduleItem(Parcel source) {
        // All field reading happens in that constructor, so its read order must match how the item
        // was written.
        ScheduleItem item = new ScheduleItem(source);
        return item;
    }

    @Override
    public Object[] newArray(int size) {
        return newScheduleItemArray(size);
    }

    public ScheduleItem[] newScheduleItemArray(int size) {
        return new ScheduleItem[size];
    }
}
