/*
 * Holds one schedule entry and passes it between components as a Parcelable. An entry carries the
 * recognized speech text, titles and notes, a trigger time with an optional nested DateTimeField,
 * and ring, volume, vibrate and light options. The no-argument constructor fills every field with
 * a default: -1 for numbers and "" for strings. Setters for string fields turn null or the literal
 * text "null" into "", and boolean flags are stored as ints. writeToParcel and the Parcel
 * constructor handle the same fields in the same order and must change together.
 */
package com.iflytek.viafly.schedule.entities;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DateTimeFieldCreator;
import unnamed.ListItem;
import unnamed.RingType;
import unnamed.ScheduleItemCreator;

public class ScheduleItem implements Parcelable, ListItem {
    /**
     * Android reads this static CREATOR to rebuild items from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new ScheduleItemCreator();
    private int id;
    private int parent;
    private int level;
    /**
     * Stored as an int: isOpened treats any non-zero value as open, and setOpenedFlag(boolean)
     * writes 1 or 0.
     */
    private int openedFlag;
    /**
     * Same encoding as openedFlag, read by isCompleted.
     */
    private int completedFlag;
    private int speechFlag;
    private String nlpVersion;
    private String operation;
    private String rawtext;
    private String action;
    private String title;
    private String tip;
    private String content;
    private String name;
    private String note;
    private String sort;
    private String label;
    private String repeatRawtext;
    private String repeatType;
    private String ringPath;
    /**
     * May be null; getTimeRawtext returns null in that case, and setDateRawtext and setTimeRawtext
     * then do nothing.
     */
    private DateTimeField settingTimeField;
    /**
     * This and the long fields below start at -1 in the default constructor, which stands for
     * unset.
     */
    private long timeStamp;
    private long triggerTime;
    private long forwardTime;
    private long delayTime;
    private long duration;
    private long whenVolumeChange;
    private int volume;
    private int ringFlag;
    /**
     * Stored as the enum constant's name so it can go through writeString; getRingType converts it
     * back with valueOf.
     */
    private String ringType;
    private int ringInSilenceFlag;
    private int vibrateFlag;
    private int lightFlag;

    /**
     * Numbers default to -1, except openedFlag 1 and completedFlag 0, so a new item counts as
     * opened and not completed; ringType starts as RingType.def.
     */
    public ScheduleItem() {
        super();
        // operation
        this.nlpVersion = "";
        this.timeStamp = -1;
        this.operation = "";
        this.tip = "";
        this.rawtext = "";
        this.content = "";
        this.name = "";
        this.settingTimeField = null;
        this.repeatRawtext = "";
        this.repeatType = "";
        // configure
        this.id = -1;
        this.parent = -1;
        this.title = "";
        this.sort = "";
        this.label = "";
        this.level = -1;
        this.note = "";
        this.triggerTime = -1;
        this.openedFlag = 1;
        this.completedFlag = 0;
        this.forwardTime = -1;
        this.delayTime = -1;
        this.duration = -1;
        this.whenVolumeChange = -1;
        this.volume = -1;
        this.ringFlag = -1;
        this.ringType = RingType.def.name();
        this.ringInSilenceFlag = -1;
        this.ringPath = "";// for custom ring
        this.vibrateFlag = -1;
        this.lightFlag = -1;
        this.action = "";
        this.speechFlag = -1;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, for example nlpVersion first
     * and parent before id. This path skips the setters' "null" checks, so strings are stored as
     * read.
     */
    public ScheduleItem(final Parcel s) {
        // operation
        this.nlpVersion = s.readString();
        this.timeStamp = s.readLong();
        this.operation = s.readString();
        this.tip = s.readString();
        this.rawtext = s.readString();
        this.content = s.readString();
        this.name = s.readString();
        // Passing DateTimeField's class loader lets the nested type resolve; a null written by
        // writeToParcel comes back as null.
        this.settingTimeField = (DateTimeField) s.readParcelable(DateTimeField.class.getClassLoader());
        this.repeatRawtext = s.readString();
        this.repeatType = s.readString();
        // configure
        this.parent = s.readInt();
        this.id = s.readInt();
        this.title = s.readString();
        this.sort = s.readString();
        this.label = s.readString();
        this.level = s.readInt();
        this.note = s.readString();
        this.triggerTime = s.readLong();
        this.openedFlag = s.readInt();
        this.completedFlag = s.readInt();
        this.forwardTime = s.readLong();
        this.delayTime = s.readLong();
        this.duration = s.readLong();
        this.whenVolumeChange = s.readLong();
        this.volume = s.readInt();
        this.ringFlag = s.readInt();
        this.ringType = s.readString();
        this.ringInSilenceFlag = s.readInt();
        this.ringPath = s.readString();// for custom ring
        this.vibrateFlag = s.readInt();
        this.lightFlag = s.readInt();
        // for logic
        this.action = s.readString();
        this.speechFlag = s.readInt();
    }

    /**
     * @return the isWhenVolumeChange
     */
    public long getWhenVolumeChange() {
        return this.whenVolumeChange;
    }

    public int getVolume() {
        return this.volume;
    }

    public int getRingFlag() {
        return this.ringFlag;
    }

    /**
     * valueOf throws IllegalArgumentException if the stored name matches no RingType constant;
     * names stored by setRingType or the default constructor always match.
     */
    public RingType getRingType() {
        return RingType.valueOf(this.ringType);
    }

    public int getRingInSilenceFlag() {
        return this.ringInSilenceFlag;
    }

    public String getRingPath() {
        return this.ringPath;
    }

    public int getVibrateFlag() {
        return this.vibrateFlag;
    }

    public int getLightFlag() {
        return this.lightFlag;
    }

    /**
     * @return the mAction
     */
    public String getAction() {
        return this.action;
    }

    /**
     * @return the mSpeechFlag
     */
    public int getSpeechFlag() {
        return this.speechFlag;
    }

    /**
     * Returns null, not "", when no time field is attached.
     */
    public String getTimeRawtext() {
        return this.settingTimeField != null ? this.settingTimeField.timeRawtext : null;
    }

    public String getNlpVersion() {
        return this.nlpVersion;
    }

    /**
     * A non-null field also overwrites triggerTime with its dateTime, so a field with dateTime
     * 1000 sets triggerTime to 1000. Passing null detaches the field but leaves triggerTime
     * unchanged.
     */
    public void setSettingTimeField(DateTimeField settingTimeField) {
        this.settingTimeField = settingTimeField;
        if (settingTimeField != null) {
            setTriggerTime(settingTimeField.dateTime);
        }
    }

    /**
     * Both null and the exact, case-sensitive, untrimmed text "null" become "". The other string
     * setters follow the same rule, so their getters return non-null values unless a Parcel
     * supplied null.
     */
    public void setNlpVersion(String nlp_version) {
        if (nlp_version != null && !nlp_version.equals("null")) {
            this.nlpVersion = nlp_version;
        } else {
            this.nlpVersion = "";
        }
    }

    /**
     * The boolean form writes 1 or 0; the int overload stores any value as given.
     */
    public void setOpenedFlag(final boolean flag) {
        this.openedFlag = flag ? 1 : 0;
    }

    public void setParent(final int pId) {
        this.parent = pId;
    }

    public void setRingType(final RingType ring_type) {
        this.ringType = ring_type.name();
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public void setOperation(String operation) {
        if (operation != null && !operation.equals("null")) {
            this.operation = operation;
        } else {
            this.operation = "";
        }
    }

    public void setCompletedFlag(final boolean flag) {
        this.completedFlag = flag ? 1 : 0;
    }

    public void setId(final int id) {
        this.id = id;
    }

    /**
     * Independent of settingTimeField; a later setSettingTimeField with a non-null field
     * overwrites this value.
     */
    public void setTriggerTime(final long triggerTime) {
        this.triggerTime = triggerTime;
    }

    public String getOperation() {
        return this.operation;
    }

    public void setTip(String tip) {
        if (tip != null && !tip.equals("null")) {
            this.tip = tip;
        } else {
            this.tip = "";
        }
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setForwardTime(long forwardTime) {
        this.forwardTime = forwardTime;
    }

    public String getTip() {
        return this.tip;
    }

    public void setRawtext(String rawtext) {
        if (rawtext != null && !rawtext.equals("null")) {
            this.rawtext = rawtext;
        } else {
            this.rawtext = "";
        }
    }

    /**
     * Stores any int; for example 2 or -1 still makes isOpened return true, because only 0 counts
     * as closed.
     */
    public void setOpenedFlag(int openedFlag) {
        this.openedFlag = openedFlag;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getRawtext() {
        return this.rawtext;
    }

    /**
     * Like the int form of setOpenedFlag: only 0 makes isCompleted return false.
     */
    public void setCompletedFlag(int completedFlag) {
        this.completedFlag = completedFlag;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setContent(String content) {
        if (content != null && !content.equals("null")) {
            this.content = content;
        } else {
            this.content = "";
        }
    }

    public String getContent() {
        return this.content;
    }


    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setWhenVolumeChange(long whenVolumeChange) {
        this.whenVolumeChange = whenVolumeChange;
    }

    public void setName(String name) {
        if (name != null && !name.equals("null")) {
            this.name = name;
        } else {
            this.name = "";
        }
    }

    public String getName() {
        return this.name;
    }

    public void setRingFlag(int ringFlag) {
        this.ringFlag = ringFlag;
    }

    public void setRepeatRawtext(String repeatRawtext) {
        if (repeatRawtext != null && !repeatRawtext.equals("null")) {
            this.repeatRawtext = repeatRawtext;
        } else {
            this.repeatRawtext = "";
        }
    }

    public DateTimeField getSettingTimeField() {
        return this.settingTimeField;
    }

    public void setRingInSilenceFlag(int ringInSilenceFlag) {
        this.ringInSilenceFlag = ringInSilenceFlag;
    }

    public void setRepeatType(String repeatType) {
        if (repeatType != null && !repeatType.equals("null")) {
            this.repeatType = repeatType;
        } else {
            this.repeatType = "";
        }
    }

    public String getRepeatRawtext() {
        return this.repeatRawtext;
    }

    public void setVibrateFlag(int vibrateFlag) {
        this.vibrateFlag = vibrateFlag;
    }

    public void setTitle(String title) {
        if (title != null && !title.equals("null")) {
            this.title = title;
        } else {
            this.title = "";
        }
    }

    public String getRepeatType() {
        return this.repeatType;
    }

    public void setLightFlag(int lightFlag) {
        this.lightFlag = lightFlag;
    }

    public void setSort(String sort) {
        if (sort != null && !sort.equals("null")) {
            this.sort = sort;
        } else {
            this.sort = "";
        }
    }

    public int getParent() {
        return this.parent;
    }

    public void setSpeechFlag(int speechFlag) {
        this.speechFlag = speechFlag;
    }

    public void setLabel(String label) {
        if (label != null && !label.equals("null")) {
            this.label = label;
        } else {
            this.label = "";
        }
    }

    public int getId() {
        return this.id;
    }

    public void setNote(String note) {
        if (note != null && !note.equals("null")) {
            this.note = note;
        } else {
            this.note = "";
        }
    }

    /**
     * Returns the title, or the content when the title is blank.
     */
    public String getDisplayTitle() {
        // A whitespace-only title also counts as blank, so "  " yields content, even when content
        // is itself "".
        if (this.title == null || this.title.trim().length() == 0) {
            return this.content;
        } else {
            return this.title;
        }
    }

    public void setRingPath(String ringPath) {
        if (ringPath != null && !ringPath.equals("null")) {
            this.ringPath = ringPath;
        } else {
            this.ringPath = "";
        }
    }

    public String getTitle() {
        return this.title;
    }

    public void setAction(String action) {
        if (action != null && !action.equals("null")) {
            this.action = action;
        } else {
            this.action = "";
        }
    }

    public String getSort() {
        return this.sort;
    }

    /**
     * Acts only when a DateTimeField is attached; otherwise the text is dropped. Unlike the other
     * setters, the "null" test trims first, so " null " also becomes "", but a valid value is
     * stored untrimmed.
     */
    public void setDateRawtext(String dateRawtext) {
        if (this.settingTimeField != null) {
            if (dateRawtext != null && !dateRawtext.trim().equals("null")) {
                this.settingTimeField.dateRawtext = dateRawtext;
            } else {
                this.settingTimeField.dateRawtext = "";
            }
        }
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Same rules as setDateRawtext, applied to timeRawtext.
     */
    public void setTimeRawtext(String timeRawtext) {
        if (this.settingTimeField != null) {
            if (timeRawtext != null && !timeRawtext.trim().equals("null")) {
                this.settingTimeField.timeRawtext = timeRawtext;
            } else {
                this.settingTimeField.timeRawtext = "";
            }
        }
    }

    public int getLevel() {
        return this.level;
    }

    public String getNote() {
        return this.note;
    }

    public long getTriggerTime() {
        return this.triggerTime;
    }

    public int getOpenedFlag() {
        return this.openedFlag;
    }

    @Override
    public String toString() {
        // The labels use m-prefixed names that differ from the field names, so log searches must
        // use the labels.
        return "ScheduleItem [mNlpVersion=" + this.nlpVersion + ", mTimeStamp="
                + this.timeStamp + ", mOperation=" + this.operation + ", mTip="
                + this.tip + ", mRawtext=" + this.rawtext + ", mContent="
                + this.content + ", mName=" + this.name + ", mSettingTimeField="
                + this.settingTimeField + ", mRepeatRawtext=" + this.repeatRawtext
                + ", mRepeatType=" + this.repeatType + ", mParent=" + this.parent
                + ", mId=" + this.id + ", mTitle=" + this.title + ", mSort="
                + this.sort + ", mLabel=" + this.label + ", mLevel=" + this.level
                + ", mNote=" + this.note + ", mTriggerTime=" + this.triggerTime
                + ", mOpenedFlag=" + this.openedFlag + ", mCompletedFlag="
                + this.completedFlag + ", mForwardTime=" + this.forwardTime
                + ", mDelayTime=" + this.delayTime + ", mDuration=" + this.duration
                + ", mWhenVolumeChange=" + this.whenVolumeChange + ", mVolume="
                + this.volume + ", mRingFlag=" + this.ringFlag + ", mRingType="
                + this.ringType + ", mRingInSilenceFlag=" + this.ringInSilenceFlag
                + ", mRingPath=" + this.ringPath + ", mVibrateFlag=" + this.vibrateFlag
                + ", mLightFlag=" + this.lightFlag + ", mActoin=" + this.action
                + ", mSpeechFlag=" + this.speechFlag + "]";
    }

    @Override
    public boolean isOpened() {
        // Any non-zero value counts as open, including the default 1 and the unset -1.
        return this.openedFlag != 0;
    }

    public int getCompletedFlag() {
        return this.completedFlag;
    }

    @Override
    public boolean isCompleted() {
        return this.completedFlag != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // operation
        dest.writeString(this.nlpVersion);
        dest.writeLong(this.timeStamp);
        dest.writeString(this.operation);
        dest.writeString(this.tip);
        dest.writeString(this.rawtext);
        dest.writeString(this.content);
        dest.writeString(this.name);
        // A null settingTimeField is written as null and read back as null by the Parcel
        // constructor.
        dest.writeParcelable(this.settingTimeField, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(this.repeatRawtext);
        dest.writeString(this.repeatType);
        // configure
        dest.writeInt(this.parent);
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.sort);
        dest.writeString(this.label);
        dest.writeInt(this.level);
        dest.writeString(this.note);
        dest.writeLong(this.triggerTime);
        dest.writeInt(this.openedFlag);
        dest.writeInt(this.completedFlag);
        dest.writeLong(this.forwardTime);
        dest.writeLong(this.delayTime);
        dest.writeLong(this.duration);
        dest.writeLong(this.whenVolumeChange);
        dest.writeInt(this.volume);
        dest.writeInt(this.ringFlag);
        dest.writeString(this.ringType);
        dest.writeInt(this.ringInSilenceFlag);
        dest.writeString(this.ringPath);// for custom ring
        dest.writeInt(this.vibrateFlag);
        dest.writeInt(this.lightFlag);
        // for logic
        dest.writeString(this.action);
        dest.writeInt(this.speechFlag);
    }

    public long getForwardTime() {
        return this.forwardTime;
    }

    public long getDelayTime() {
        return this.delayTime;
    }

    public long getDuration() {
        return this.duration;
    }

    /**
     * Nested holder for a parsed date: dateTime is the value setSettingTimeField copies into
     * triggerTime, next to the raw date and time phrases. Its fields are public so the outer
     * setters write them directly.
     */
    public static final class DateTimeField implements Parcelable {
        public long dateTime;
        public String dateRawtext;
        public String timeRawtext;
        /**
         * Rebuilds DateTimeField instances from a Parcel, including when ScheduleItem reads its
         * nested field.
         */
        public static final Parcelable.Creator CREATOR = new DateTimeFieldCreator();
        public DateTimeField() {
            super();
            // dateTime starts at -1 and both phrases at "", matching the outer item's defaults.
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
            // Writes dateTime, dateRawtext and timeRawtext in that order, so DateTimeFieldCreator
            // must read them back in the same order.
            dest.writeLong(this.dateTime);
            dest.writeString(this.dateRawtext);
            dest.writeString(this.timeRawtext);
        }
    }
}
