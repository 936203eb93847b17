/*
 * Adapts the AitalkAccessor contract to the static Aitalk3 engine calls. Grammar building, session
 * start and stop, and audio feeding are passed straight to Aitalk3. updateGrammar, deleteLexicon,
 * setTempSceneItem and setHotWords do nothing and report 0. insertLexicon is routed to addLexicon.
 * addLexicon turns the item array into LexiconInfo entries with consecutive ids before handing
 * them over as one list.
 */
package com.iflytek.business.speech.aitalk.impl;

import android.content.Context;

import com.iflytek.aitalk.Aitalk3;
import com.iflytek.business.speech.aitalk.interfaces.AitalkAccessor;
import com.iflytek.business.speech.aitalk.interfaces.IAitalkListener;
import com.iflytek.business.speech.aitalk.interfaces.LexiconInfo;
import com.iflytek.util.log.Logging;

import java.util.ArrayList;
import java.util.List;

public class Aitalk3Accessor extends AitalkAccessor {
	@Override
	public boolean creatAitalkEngine(Context context) {
		// Kept in the field inherited from AitalkAccessor.
		mContext = context;
		return Aitalk3.creatAitalk(context);
	}

	@Override
	public boolean buildGrammar(byte[] grammar) {
		if (null == grammar) {
			Logging.e("SPEECH_italkAccessor", "buildGrammar null ");
			return false;
		}

		boolean ret_ok = false;
		// The whole array is passed; any nonzero engine code counts as failure.
		int ret = Aitalk3.buildGrammar(grammar, grammar.length);
		if (0 != ret) {
			Logging.e("SPEECH_italkAccessor", "buildGrammar error=" + ret);
		} else {
			Logging.d("SPEECH_italkAccessor", "buildGrammar Ok");
			ret_ok = true;
		}
		return ret_ok;
	}

	@Override
	public int updateGrammar(String name){
		/*不做任何处理*/
		return 0;
	}
	
	@Override
	public int deleteLexicon(String lexiconName, String[] items) {
		// 不做任何处理
		return 0;
	}

	@Override
	public int insertLexicon(String lexiconName, String[] items, int base_id) {
		// Insert and add behave the same on this engine.
		return addLexicon(lexiconName, items, base_id);
	}

	// 添加新的命令词，返回添加成功的命令词个数（同步）
	@Override
	public int addLexicon(String lexiconName, String[] items, int base_id) {
		// -1 here is the same value the engine returns on failure, so callers cannot tell the two
		// apart.
		if (null == lexiconName || null == items) {
			Logging.e("SPEECH_italkAccessor", "addLexicon error name or items");
			return -1;
		}
		List<LexiconInfo> nameLex = new ArrayList<LexiconInfo>();
		int size = items.length;
		Logging.d("SPEECH_italkAccessor", "begin add name Lexicon size = " + size);
		for (int i = 0; i < size; ++i) {
			// Ids run on from base_id: base_id 10 with items "a", "b" gives ids 10 and 11.
			nameLex.add(new LexiconInfo(base_id + i, items[i]));
		}

		int result = addAitalk3LexiconList(lexiconName, nameLex);
		// -1 means failure; a count below the list size means only some items were taken.
		if (-1 == result) {
			Logging.d("SPEECH_italkAccessor", "add name Lexicon error!");
		} else if (result < nameLex.size()) {
			Logging.d("SPEECH_italkAccessor", "end add name Lexicon, but not all names are added");
		} else {
			Logging.d("SPEECH_italkAccessor", "end add name Lexicon, all names are added");
		}
		return result;
	}

	private int addAitalk3LexiconList(String lexiconName, List<LexiconInfo> nameLex) {
		return Aitalk3.addLexiconList(lexiconName, nameLex);
	}

	@Override
	public void startTalk(String sceneName, IAitalkListener listener) {
		// The scene must be set before start, which then reports to the given listener.
		Aitalk3.setScene(sceneName);
		Aitalk3.start(listener);
	}
	
	@Override
	public void setTempSceneItem(String lexName, String[] lexItem,String tmpScene) {
		// 不做任何处理
	}

	@Override
	public int setHotWords(String lexName, String[] lexItems){
		// 不做任何处理
		return 0;
	}
	
	@Override
	public void stopTalk() {
		Aitalk3.stop();
	}

	@Override
	public int appendData(byte[] buff, int length) {
		return Aitalk3.appendData(buff, length);
	}

	@Override
	public int endData() {
		return Aitalk3.endData();
	}

	@Override
	public void destroy() {
		Aitalk3.destory();
	}

}
