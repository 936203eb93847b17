/*
 * Rebuilds a ScheduleItem.DateTimeField from a Parcel by reading a long and then two strings.
 * These reads must stay in the same order the field's writer used. Typed and untyped array
 * factories both return an empty array of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.viafly.schedule.entities.ScheduleItem;

public final class DateTimeFieldCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        // Delegates so callers holding this concrete class can get the typed result directly.
        return createDateTimeField(source);
    }

    public ScheduleItem.DateTimeField createDateTimeField(Parcel source) {
        ScheduleItem.DateTimeField field = new ScheduleItem.DateTimeField();
        field.dateTime = source.readLong();
        field.dateRawtext = source.readString();
        field.timeRawtext = source.readString();
        return field;
    }

    @Override
    public Object[] newArray(int size) {
        return newDateTimeFieldArray(size);
    }

    public ScheduleItem.DateTimeField[] newDateTimeFieldArray(int size) {
        return new ScheduleItem.DateTimeField[size];
    }
}
