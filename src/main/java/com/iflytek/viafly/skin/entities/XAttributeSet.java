/*
 * Holds the skin attribute values read for a custom control, one string per attribute grouped by
 * the kind of view it applies to, plus an int orientation. Each setter only stores its argument,
 * with no check, and the matching getter returns it as is. A field that was never set reads as
 * null, or as 0 for orientation.
 */
package com.iflytek.viafly.skin.entities;

/**
 * 自定义控件中的皮肤属性，属于皮肤系统所有。
 *
 */
public class XAttributeSet {

    //////////////////////////View//////////////////////////
    private String mBackground;         //背景
    /**
     * Kept as one string even though it covers every side of the text.
     */
    private String mCompoundDrawable;  //TextView的各个方向的图像（有状态的）
    private String mTextStyle;          //文本框的style（包含文字颜色、背景及阴影等）

    /////////////////////CompoundButton/////////////////////
    private String mButtonDrawable;     //CompoundButton的选择图标

    ////////////////////AbsListView////////////////////
    private String mCachColorHint;      //listView等滑动时的背景color
    /**
     * Also a single string, though it colors several items; nothing in this class splits it into
     * parts.
     */
    private String mColorArray;         //listView等的item数字颜色

    ////////////////////DividerListView////////////////////
    private String mDivider;            //ListView的Divider
    private String mSelector;           //AdapterView根据当前状态显示的图标

    //////////////////////ImageView////////////////////////
    private String mSrc;                //ImageView的图标

    ////////////////////HorizontalScrollView////////////////////
    private int mOrientation;

    //////////////////////SeekBar////////////////////////
    private String mThumb;               //SeekBar的滑动图标

    //背景
    public String getBackground() {
        return mBackground;
    }

    public void setBackground(String background) {
        this.mBackground = background;
    }

    // CompoundButton的选择图标
    public String getButtonDrawable() {
        return mButtonDrawable;
    }

    public void setButtonDrawable(String buttonDrawable) {
        this.mButtonDrawable = buttonDrawable;
    }

    //listView等滑动时的背景color
    public String getCachColorHint() {
        return mCachColorHint;
    }

    /**
     * Stores the value as given; null is accepted and makes the getter return null again.
     */
    public void setCachColorHint(String cachColorHint) {
        mCachColorHint = cachColorHint;
    }

    public String getColorArray() {
        return mColorArray;
    }

    public void setColorArray(String colorArray) {
        mColorArray = colorArray;
    }

    public String getCompoundDrawable() {
        return mCompoundDrawable;
    }

    public void setCompoundDrawable(String compoundDrawable) {
        mCompoundDrawable = compoundDrawable;
    }

    public String getDivider() {
        return mDivider;
    }

    public void setDivider(String divider) {
        this.mDivider = divider;
    }

    /**
     * Returns 0 when no orientation was set, since the int field starts at its default.
     */
    public int getOrientation() {
        return mOrientation;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public String getSelector() {
        return mSelector;
    }

    public void setSelector(String selector) {
        mSelector = selector;
    }

    public String getSrc() {
        return mSrc;
    }

    public void setSrc(String src) {
        this.mSrc = src;
    }

    public String getTextStyle() {
        return mTextStyle;
    }

    public void setTextStyle(String textStyle) {
        mTextStyle = textStyle;
    }

    public String getThumb() {
        return mThumb;
    }

    /**
     * Like every other setter here, this overwrites any earlier value without a check.
     */
    public void setThumb(String thumb) {
        this.mThumb = thumb;
    }
}
