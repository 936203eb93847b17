/*
 * Mutable holder for what a dialog turn produces: focus, text to speak, retry and display text,
 * contacts, grammars and an intent. Every field starts null and each getter returns the stored
 * reference as set, with no validation or copying.
 */
package com.iflytek.viafly.handle.entities;

import android.content.Intent;

import java.util.HashMap;
import java.util.List;

public class DialogInteractionResult
{
    private String mFocus;
    private String mTtsContent;
    private String mRetryContent;
    private String mShowContent;
    /**
     * Raw HashMap and List, so element types are not checked; readers must know what was stored.
     */
    private HashMap mContactHashMap;
    private List mShowContactList;
    /**
     * The array itself is stored and returned, so changes made through either reference are
     * visible to the other.
     */
    private String[] mGrammars;
    private Intent mIntent;

    public HashMap getContactHashMap()
    {
        return mContactHashMap;
    }

    public String getFocus()
    {
        return mFocus;
    }

    public String[] getGrammars()
    {
        return mGrammars;
    }

    public Intent getIntent()
    {
        return mIntent;
    }

    public String getRetryContent()
    {
        return mRetryContent;
    }

    public List getShowContactList()
    {
        return mShowContactList;
    }

    public String getShowContent()
    {
        return mShowContent;
    }

    public String getTtsContent()
    {
        return mTtsContent;
    }

    public void setContactHashMap(HashMap mContactHashMap)
    {
        this.mContactHashMap = mContactHashMap;
    }

    public void setFocus(String mFocus)
    {
        this.mFocus = mFocus;
    }

    public void setGrammars(String[] mGrammars)
    {
        this.mGrammars = mGrammars;
    }

    public void setIntent(Intent mIntent)
    {
        this.mIntent = mIntent;
    }

    public void setRetryContent(String mRetryContent)
    {
        this.mRetryContent = mRetryContent;
    }

    public void setShowContactList(List mShowContactList)
    {
        this.mShowContactList = mShowContactList;
    }

    public void setShowContent(String mShowContent)
    {
        this.mShowContent = mShowContent;
    }

    public void setTtsContent(String mTtsContent)
    {
        this.mTtsContent = mTtsContent;
    }

}
