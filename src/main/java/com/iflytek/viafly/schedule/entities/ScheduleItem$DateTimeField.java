package com.iflytek.viafly.schedule.entities;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DateTimeFieldCreator;

/**
 * Holds a resolved dateTime together with the date and time text it came from; -1 and "" mean
 * unset.
 */
public final class ScheduleItem$DateTimeField implements Parcelable {
    public long dateTime;
    public String dateRawtext;
    public String timeRawtext;
    /**
     * Reading through DateTimeFieldCreator must follow writeToParcel's order: dateTime, then
     * dateRawtext, then timeRawtext.
     */
    public static final Parcelable.Creator CREATOR = new DateTimeFieldCreator();
    public ScheduleItem$DateTimeField() {
        super();
        this.dateTime = -1;
        this.dateRawtext = "";
        this.timeRawtext = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "DateTimeField [date_time=" + this.dateTime
                + ", date_rawtext=" + this.dateRawtext + ", time_rawtext="
                + this.timeRawtext + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match what DateTimeFieldCreator reads, or the fields come back mixed
        // up.
        dest.writeLong(this.dateTime);
        dest.writeString(this.dateRawtext);
        dest.writeString(this.timeRawtext);
    }
}
