/*
 * Adapts the AitalkAccessor contract to the static Aitalk4 engine calls, forwarding every
 * operation with its arguments. Unlike the Aitalk3 version, lexicon deletion, grammar update, hot
 * words and temporary scene items are all handed to the engine. The only local logic is the
 * zero-check on buildGrammar and the guard in setHotWords.
 */
package com.iflytek.business.speech.aitalk.impl;

import android.content.Context;

import com.iflytek.aitalk.Aitalk4;
import com.iflytek.business.speech.aitalk.interfaces.AitalkAccessor;
import com.iflytek.business.speech.aitalk.interfaces.IAitalkListener;
import com.iflytek.util.log.Logging;

public class Aitalk4Accessor extends AitalkAccessor {

	@Override
	public boolean creatAitalkEngine(Context context) {
		mContext = context;
		return Aitalk4.creatAitalk(context);
	}

	@Override
	public boolean buildGrammar(byte[] grammar) {
		if (null == grammar) {
			Logging.e("SPEECH_italkAccessor", "buildGrammar null ");
			return false;
		}

		boolean ret_ok = false;
		int ret = Aitalk4.buildGrammar(grammar, grammar.length);
		// A nonzero engine code means the build failed, so false is returned.
		if (0 != ret) {
			Logging.e("SPEECH_italkAccessor", "RebuildGrammar error" + ret);
		} else {
			Logging.d("SPEECH_italkAccessor", "RebuildGrammar Ok");
			ret_ok = true;
		}
		return ret_ok;
	}

	@Override
	public int deleteLexicon(String lexiconName, String[] items) {
		return Aitalk4.deleteLexiconItem(lexiconName, items);
	}

	@Override
	public int insertLexicon(String lexiconName, String[] items, int base_id) {
		// Insert and add call the same engine method and differ only in the final flag: false
		// here, true in addLexicon.
		return Aitalk4.addLexiconItem(lexiconName, items, base_id, false);
	}

	// 添加新的命令词，返回添加成功的命令词个数（同步）
	@Override
	public int addLexicon(String lexiconName, String[] items, int base_id) {
		return Aitalk4.addLexiconItem(lexiconName, items, base_id, true);
	}

	@Override
	public void startTalk(String sceneName, IAitalkListener listener) {
		// The scene is set first so that start runs against it.
		Aitalk4.setScene(sceneName);
		Aitalk4.start(listener);
	}

	@Override
	public void stopTalk() {
		Aitalk4.stop();
	}

	@Override
	public int appendData(byte[] buff, int length) {
		return Aitalk4.appendData(buff, length);
	}

	@Override
	public int endData() {
		return Aitalk4.endData();
	}

	@Override
	public void destroy() {
		Aitalk4.destory();
	}

	@Override
	public int updateGrammar(String name){
		return Aitalk4.updateGrammar(name);
	}
	
	@Override
	public int setHotWords(String lexName, String[] lexItems){
		// When the name is null or the items are null or empty, the engine is not called and 0 is
		// returned.
		if (null != lexName && null != lexItems && 0 < lexItems.length) {
			return Aitalk4.setHotWords(lexName, lexItems, lexItems.length);
		} else {
			return 0;
		}
	}
	
	@Override
	public void setTempSceneItem(String lexName, String[] lexItem,String tmpScene) {
		Aitalk4.setTempSceneItem(lexName, lexItem, tmpScene);
	}

}
