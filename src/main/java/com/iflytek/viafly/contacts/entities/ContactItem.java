/*
 * Parcelable value object for one contact number, with plain string fields and a getExtra that
 * picks the label over the type. writeToParcel writes the fields in a fixed order (id, name,
 * number, type, label, pinyin, location) that differs from the constructor's argument order, so
 * any reader has to follow writeToParcel.
 */
package com.iflytek.viafly.contacts.entities;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ContactItemCreator;

/**
 * 一个联系人号码：联系人 id、姓名、拼音、号码、号码类型、类型名称（如“手机”）和归属地。
 */
public class ContactItem implements Parcelable {
    /**
     * Declared with the raw Parcelable.Creator type, so createFromParcel returns Object and
     * callers must cast it to ContactItem.
     */
    public static final Parcelable.Creator CREATOR = new ContactItemCreator();

    private String id;
    private String name;
    private String pinyin;
    private String number;
    private String type;
    private String label;
    private String location;

    public ContactItem() {
    }

    /**
     * Location is not a constructor argument and stays null until setLocation is called.
     */
    public ContactItem(String id, String name, String pinyin, String number, String type,
            String label) {
        this.id = id;
        this.name = name;
        this.pinyin = pinyin;
        this.number = number;
        this.type = type;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /** 号码的类型名称，没有时为号码类型 */
    public String getExtra() {
        // An empty label counts as present and is returned as is; only a null label falls back to
        // type, e.g. label null and type "2" gives "2".
        return label != null ? label : type;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    /** 顺序与 ContactItemCreator 读取的一致 */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field is written with writeString, null included, so the reader must read exactly
        // seven strings.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(number);
        dest.writeString(type);
        dest.writeString(label);
        dest.writeString(pinyin);
        dest.writeString(location);
    }

    @Override
    public String toString() {
        // Only name and number are included.
        return "ContactItem [name=" + name + ", number=" + number + "]";
    }
}
