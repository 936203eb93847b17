/*
 * Pairs an integer id with a word; both are set once by the constructor and only read afterwards
 * through getters.
 */
package com.iflytek.business.speech.aitalk.interfaces;

public class LexiconInfo {

    private int mId;
    private String mWord;

    public LexiconInfo(int id, String word) {
        mId = id;
        mWord = word;
    }

    public final int getId() {
        return mId;
    }

    public final String getWord() {
        return mWord;
    }

}
