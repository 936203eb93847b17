/*
 * Carries the outcome of filtering a recognition result for the browser: search URL and name,
 * channel, note, stock data and a ready flag, on top of the focus, operation, raw text, tip and
 * speech text inherited from FilterResult. It travels between activities as a Parcelable, and
 * writeToParcel fixes the field order its creator must read back.
 */
package com.iflytek.viafly.surf_internet.entites;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.util.result.impl.StockResultData;

import unnamed.BrowserFilterResultCreator;

/**
 * 网站过滤器结果容器
 *
 */
public class BrowserFilterResult extends FilterResult implements Parcelable {
    private String searchUrl;
    private String searchName;
    private String channel;
    private String note;
    private StockResultData stockResult;
    private boolean ready;

    public BrowserFilterResult() {

    }

    public BrowserFilterResult(String name, String searchUrl) {
        super();
        this.searchUrl = searchUrl;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        // Debug text only; the inherited focus is labelled SearchType and the raw text
        // SearchContent.
        return "SearchType =" + mFocus + " SearchUrl=" + searchUrl
                + " SearchContent=" + mRawText + " SearchName=" + searchName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nine values go out in this order: search URL, search name, focus, operation, raw text,
        // channel, tip, speech text, then stock data. Note and ready are not written, so a copy
        // rebuilt from the parcel does not carry them.
        dest.writeString(searchUrl);
        dest.writeString(searchName);
        dest.writeString(mFocus);
        dest.writeString(mOperation);
        dest.writeString(mRawText);
        dest.writeString(channel);
        dest.writeString(mTip);
        dest.writeString(mSpeechText);
        // A null stockResult is allowed here, because writeParcelable writes a null marker in its
        // place.
        dest.writeParcelable(stockResult, flags);
    }

    public void setStockResult(StockResultData stockResult) {
        this.stockResult = stockResult;
    }

    public static final Parcelable.Creator CREATOR = new BrowserFilterResultCreator();

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
