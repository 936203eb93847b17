/*
 * Holds the scene, display text and URL of one web page to show, and passes them between
 * components as a Parcelable by writing the three strings in a fixed order.
 */
package com.iflytek.viafly.surf_internet.entites;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BrowserBaseDataCreator;

/**
 * 网站模块数据容器
 *
 */
public class BrowserBaseData implements Parcelable {
    public String scene;
    public String showText;
    public String url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "BrowserBaseData [scene=" + scene + ", show_text=" + showText
                + ", url=" + url + "]";
    }

    /**
     * Any reader of this parcel must take the strings back in the same order: scene, showText,
     * then url.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(scene);
        dest.writeString(showText);
        dest.writeString(url);
    }

    public static final Parcelable.Creator CREATOR = new BrowserBaseDataCreator();

}
