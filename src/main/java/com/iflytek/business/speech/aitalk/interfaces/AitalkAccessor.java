/*
 * Abstract base for local grammar recognition engines. Subclasses implement engine creation,
 * grammar and lexicon editing, a talk session that receives audio through appendData and endData,
 * and teardown. startTalk takes the scene name and the IAitalkListener for that session. The only
 * shared field is the Context, left for subclasses to set.
 */
package com.iflytek.business.speech.aitalk.interfaces;

import android.content.Context;

/**
 * 本地识别引擎（Aitalk3、Aitalk4）的统一访问接口，AitalkRecognizer 按类型选用其一。
 */
public abstract class AitalkAccessor {
	protected Context mContext;

	public abstract boolean creatAitalkEngine(Context context);

	public abstract boolean buildGrammar(byte[] grammar);

	public abstract int deleteLexicon(String lexiconName, String[] items);

	public abstract int insertLexicon(String lexiconName, String[] items, int base_id);

	/** 添加命令词，返回添加成功的个数 */
	public abstract int addLexicon(String lexiconName, String[] items, int base_id);

	public abstract void startTalk(String sceneName, IAitalkListener listener);

	public abstract void stopTalk();

	public abstract int appendData(byte[] buff, int length);

	public abstract int endData();

	public abstract void destroy();

	public abstract int updateGrammar(String name);

	public abstract int setHotWords(String lexName, String[] lexItems);

	public abstract void setTempSceneItem(String lexName, String[] lexItem, String tmpScene);
}
