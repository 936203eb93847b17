/*
 * Turns recognizer output into RecognizerResult objects whose payload is a biz_result XML string.
 * Local grammar results go through diffContacts. It runs each one through fillActionResult to map
 * sentence ids and slot texts to a focus, an operation and a name list, then merges the results
 * that share the first accepted focus. Results in a middle confidence band wait in cachedResults
 * until removeContacts drains them or setCustomData clears them. Cloud byte results go through
 * parseContacts, which picks JSON or XML parsing by mscType and records the result in the static
 * lastResult. The scene and tempScene values steer focus choice, confidence thresholds and upload
 * timing.
 */
package unnamed;

import android.content.Context;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.business.speech.aitalk.interfaces.AitalkResult;
import com.iflytek.business.speech.aitalk.interfaces.Slot;
import com.iflytek.util.log.Logging;
import com.iflytek.util.xml.XmlDoc;
import com.iflytek.util.xml.XmlElement;
import com.iflytek.util.xml.XmlPacker;
import com.iflytek.util.xml.XmlParser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ActionAnalyser extends EmptyRecognitionListener {
	
	private Context context;
	/**
	 * Text from a string resource; an action is ignored when it appears anywhere inside this text
	 * (see isIgnoredAction).
	 */
	private final String ignoreKeys;
	/**
	 * Holds low-confidence results that diffContacts withheld, in the order they were made;
	 * emptied by removeContacts or setCustomData.
	 */
	private ArrayList cachedResults = new ArrayList();
    /**
     * Static, so every instance shares it; parseContacts overwrites it with each non-null cloud
     * result.
     */
    public static RecognizerResult lastResult;
	
	public ActionAnalyser(Context c) {
		ignoreKeys = c.getString(R.string.ignore_action_key);
		context = c;
	}

	/**
	 * Reads the first item id of slot 0 as the sentence id and fills res from it. res.names stays
	 * null for any form that cannot be understood, which tells diffContacts to drop the result.
	 * Slot 1 usually supplies the names, and rawText is the slot texts joined in order: slot 0
	 * text "A" and slot 1 texts {"B","C"} give rawText "AB" and names {"B","C"}.
	 */
	private void fillActionResult(AitalkResult ari, ActionSlots res) {
		String focus = "";
		String operation = "";
		String rawtxt = "";
		String dialog_info = null;
		String[] keyword =null;
		
		List slots = ari.mSlotList;
		// Sentence markers are removed first so that slot 0 is the first real slot; this changes
		// the result's own slot list.
		removeSentenceTags(slots);
		
		// Checked after removal, so a result made only of markers is rejected here.
		if (slots == null || slots.size() < 1) {
			Logging.e("ViaFly_ActionAnalyser", "getAitalkResults Slot ERROR.");
			return;
		}
		Slot s = (Slot) slots.get(0);
		int sentence = s.mItemIds[0];
		switch (sentence) {
			case 10010: 
			case 10011: //call
				focus = "telephone";
				operation = "call";
				// With a single slot there are no names, so keyword stays null and diffContacts
				// drops the result.
				if (slots.size() > 1) {
					s = (Slot) slots.get(1);
					keyword = s.mItemTexts;
                    
					s = (Slot) slots.get(0);
					rawtxt = s.mItemTexts[0] + keyword[0];
				}
				break;
			case 10020:
			case 10021: // Send
				focus = "message";
				operation = "send";
				if (slots.size() > 1) {
					s = (Slot) slots.get(1);
					keyword = s.mItemTexts;
                    
					s = (Slot) slots.get(0);
					rawtxt = s.mItemTexts[0] + keyword[0];
				}
                break;
			case 10030: // Open
				focus = "app";
				operation = "launch";
				if (slots.size() > 1) {
					s = (Slot) slots.get(1);
					keyword = s.mItemTexts;
                    
					s = (Slot) slots.get(0);
					rawtxt = s.mItemTexts[0] + keyword[0];
				}
				break;
			case 10040: // Call or send
				// Only the three-slot form is handled: the id of slot 2 picks call (10010) or send
				// (any other id), slot 1 holds the names, and rawtxt joins slots 0, 1 and 2.
				if (slots.size() == 3) {
					s = (Slot) slots.get(2);
					int so = s.mItemIds[0];
					if (10010 == so) {
						focus = "telephone";
						operation = "call";
					} else {
						focus = "message";
						operation = "send";
					}
					s = (Slot) slots.get(1);
					keyword = s.mItemTexts;
                    
					s = (Slot) slots.get(0);
					rawtxt = s.mItemTexts[0] + keyword[0] + ((Slot) slots.get(2)).mItemTexts[0];
				}
                break;
			// These forms carry an empty name array with a non-null dialog_info, so diffContacts
			// can still emit a result that has no names but has a dialog_info element.
			case 10050:
				focus = "message";
				operation = "send";
				keyword = new String[] {};
				s = (Slot) slots.get(0);
				rawtxt = s.mItemTexts[0];
				dialog_info = "";
				break;
			case 10060:
				focus = "telephone";
				operation = "call";
				keyword = new String[] {};
				s = (Slot) slots.get(0);
				rawtxt = s.mItemTexts[0];
				dialog_info = "";
				break;
			case 10070:
				focus = "app";
				operation = "edit";
                if (slots.size() > 1) {
					s = (Slot) slots.get(1);
					keyword = s.mItemTexts;
                    
					s = (Slot) slots.get(0);
					rawtxt = s.mItemTexts[0] + keyword[0];
				}
				break;
			case 10080: // Find
				// With three slots, an id of 10090 in slot 2 gives telephone and any other id
				// gives message; the names come from slot 1.
				if (slots.size() == 3) {
					s = (Slot) slots.get(2);
					int so = s.mItemIds[0];
					if (10090 == so) {
						focus = "telephone";
					} else {
						focus = "message";
					}
					s = (Slot) slots.get(1);
					keyword = s.mItemTexts;
                    
					s = (Slot) slots.get(0);
					rawtxt = s.mItemTexts[0] + keyword[0] + ((Slot) slots.get(2)).mItemTexts[0];
					operation = "find";
				} else if (slots.size() == 1) {
					focus = "message";
					operation = "find";
				}
				break;
			case 100120:
				focus = "contacts";
				operation = "create";
				keyword = new String[] {""};
				s = (Slot) slots.get(0);
				rawtxt = s.mItemTexts[0];
				break;
			case 100130:
				focus = "contacts";
				operation = "edit_contact";
                if (slots.size() > 1) {
					s = (Slot) slots.get(1);
					keyword = s.mItemTexts;
                    
					s = (Slot) slots.get(0);
					rawtxt = s.mItemTexts[0] + keyword[0];
				}
				break;
			default:
			{
				// Ids below 10010 are plain name entries, and they take the current scene as
				// their focus. Any other unknown id keeps names null and is dropped.
				if (sentence < 10010) {
					focus = scene;
					s = (Slot) slots.get(0);
					keyword = s.mItemTexts;
					rawtxt = s.mItemTexts[0];
				} else {
					focus = "";
					keyword = null;
					rawtxt = "";
				}
				// Ids 50000 to 89999: two slots whose second id is 10090 become a telephone find
				// on the names of slot 0, and two slots with any other second id leave names null.
				// Any other slot count keeps the names of slot 0 with an empty operation, and
				// takes the focus from the scene, falling back to contacts.
				if ((sentence >= 50000) && (sentence < 90000)) {
					if (slots.size() == 2) {
						s = (Slot) slots.get(1);
						int so = s.mItemIds[0];
						if (10090 == so) {
							s = (Slot) slots.get(0);
							keyword = s.mItemTexts;
							rawtxt = keyword[0];
							s = (Slot) slots.get(1);
							rawtxt += s.mItemTexts[0];
							focus = "telephone";
							operation = "find";
						}
					} else if (slots.size() != 2) {
						operation = "";
						if ("message".equals(scene))
							focus = "message";
						else if ("telephone".equals(scene))
							focus = "telephone";
						else
							focus = "contacts";
						s = (Slot) slots.get(0);
						keyword = s.mItemTexts;
						rawtxt = keyword[0];
					}
				} else if (sentence >= 90000) {
					focus = "app";
					operation = "launch";
					s = (Slot) slots.get(0);
					rawtxt = s.mItemTexts[0];
					if (this.isIgnoredAction(s.mItemTexts[0])) {
						Logging.d("ViaFly_ActionAnalyser", "getAitalkResult ingore "
								+ s.mItemTexts[0]);
						break;
					}
					keyword = s.mItemTexts;
				}
			}
		}		
		// res is written only here; the early return above leaves it at its constructor defaults,
		// where names is null.
		res.focus = focus;
		res.operation = operation;
		res.rawText = rawtxt;
		res.names = keyword;
		res.dialogInfo = dialog_info;

	}
	
	private void removeSentenceTags(List slots) {
		if (slots != null) {
			// Walks backwards so that removing index i does not shift slots that are still to be
			// checked.
			for (int i = slots.size() - 1; i >= 0; i--) {
				Slot s = (Slot) slots.get(i);
				if ("<s>".equals(s.mItemTexts[0])
						|| "</s>".endsWith(s.mItemTexts[0])) {
					slots.remove(i);
				}
			}
		}
	}
	
	/**
	 * Worked values: 55 with no MSC type, 60 with one (55 for the message, telephone and app
	 * scenes), and 30 whenever tempScene is set, which overrides both.
	 */
	private int getMinConfidence() {
		int min_confidence = 55;
		int scene_confidence = 60;
		if ("message".equals(scene)
				|| "telephone".equals(scene)
				|| "app".equals(scene)
				)
			scene_confidence = 55;

		// Without an MSC type the scene has no effect on the threshold.
		if (mscType != null)
			min_confidence = scene_confidence;

		if (tempScene)
			min_confidence = 30;

		Logger.d("ViaFly_ActionAnalyser", "getAitalkMinConfidence=" + min_confidence
				+ " Focus=" + scene + " IsTempScene="
				+ tempScene);
		return min_confidence;
	}
	
	/**
	 * Merges every understood local result into at most one new RecognizerResult. The first
	 * accepted result fixes focus, operation, rawtxt and score, and later results with another
	 * focus are skipped. Names from matching results are pooled into a normal list (confidence at
	 * or above the minimum) or an unsure list (above 55 but below the minimum); a result that fits
	 * neither band is ignored. Returns the size of diffresult, which does not grow when the result
	 * is cached instead.
	 */
	@Override
	public int diffContacts(List aireusult,List diffresult) {
		if (aireusult == null || diffresult == null) {
			Logging.e("ViaFly_ActionAnalyser", "getAitalkResult result or desResult null.");
			return 0;
		}
		String focus = "";
		String operation = "";
		String rawtxt = "";
		String dialog_info = null;
		int score = 0;
		boolean is_need_cache = false;
		int min_confidence = getMinConfidence();
		List messages_norm = new ArrayList();
		List messages_unsure = new ArrayList();
		
		Iterator its = aireusult.iterator();
		while (its.hasNext()) {
			AitalkResult ari = (AitalkResult) its.next();
			
			ActionSlots res = new ActionSlots(this);
			fillActionResult(ari,res);
			if (res.names == null) {
				Logging.d("ViaFly_ActionAnalyser", "getAitalkResult unkown mSentenceId "
						+ ari.mSentenceId);
							
				continue;
			}
			// This band is empty whenever the minimum is 55 or lower, for example with no session
			// or when tempScene is set.
			if (ari.mConfidence < min_confidence && ari.mConfidence > 55) {
				Logging.d("ViaFly_ActionAnalyser", "getAitalkResult Confidence < min_confidence "
						+ ari.mConfidence);
				is_need_cache = true;
				// focus is shared by both bands, so an unsure result can fix the focus that later
				// normal results must match.
				if (focus == null || focus.length() == 0) {
					focus = res.focus;
					operation = res.operation;
					rawtxt = res.rawText;
					score = ari.mConfidence;
				} else if (!focus.equals(res.focus)) {
					Logging.d("ViaFly_ActionAnalyser", "getAitalkResult focus different." + res.focus);
					continue;
				}
				String[] names;
				names = res.names;
				for (String name : names) {
					messages_unsure.add(name);
				}
				// dialog_info is taken only while the pooled list is still empty, that is, from a
				// nameless result that comes before any named one in the same band.
				if (messages_unsure.size() == 0) {
					dialog_info = res.dialogInfo;
				}
				
				
			} else if (ari.mConfidence >= min_confidence) {
				if (focus == null || focus.length() == 0) {
					focus = res.focus;
					operation = res.operation;
					rawtxt = res.rawText;
					score = ari.mConfidence;
				} else if (!focus.equals(res.focus)) {
					Logging.d("ViaFly_ActionAnalyser", "getAitalkResult focus different." + res.focus);
					continue;
				}
				String[] names;
				names = res.names;
				for (String name : names) {
					messages_norm.add(name);
				}
				if (messages_norm.size() == 0) {
					dialog_info = res.dialogInfo;
				}
			}
		}
		
		List messages_result;
		// With a minimum of 60, a lone result at 58 has its names cached rather than returned.
		// Adding a result at 70 with the same focus publishes only the names of the 70 one, and a
		// result at 50 is ignored either way.
		if (messages_norm.size() == 0) {
			if (messages_unsure.size() > 0) {
				messages_result = messages_unsure;
			} else {
				// No names in either list and no dialog_info leaves nothing to report.
				if (dialog_info == null) {
					return 0;
				}
				is_need_cache = false;
				messages_result = messages_norm;
			}
		} else {
			is_need_cache = false;
			messages_result = messages_norm;
		}

		// 产生RecognizerResult，包含用户语音识别的最根本信息
		XmlDoc xmldoc = new XmlDoc();
		
		XmlElement rootElement = xmldoc.addRoot("biz_result");
		rootElement.addSubElement("version").setValue("1.1");
		rootElement.addSubElement("rawtext").setValue(rawtxt);
		rootElement.addSubElement("status").setValue("success");

		XmlElement result = rootElement.addSubElement("result");
		result.addSubElement("focus").setValue(focus);
		if (dialog_info != null) {
			result.addSubElement("dialog_info").setValue(dialog_info);
		}
		if (operation != null) {
			result.addSubElement("action").addSubElement(
					"operation").setValue(operation);
		}

		XmlElement subElement = result.addSubElement("object");

		Iterator<String> it = messages_result.iterator();
		while (it.hasNext()) {
			String name = it.next();
			subElement.addSubElement("name").setValue(name);
		}

		String xml = XmlPacker.pack(xmldoc);
		Logging.d("ViaFly_ActionAnalyser", "getAitalkResult xml:" + xml + " is_need_cache="
				+ is_need_cache);

		// score is the confidence of the result that fixed the focus, not the highest confidence
		// seen.
		RecognizerResult result2 = new RecognizerResult("1.1",score,1, focus,rawtxt,xml);
		if (is_need_cache) {
			cachedResults.add(result2);
		} else {
			diffresult.add(result2);
		}
		
		return diffresult.size();
	}
	
	/**
	 * Appends one fixed wake result: focus and type text wake, empty rawtext, score 0, and no
	 * action or object elements.
	 */
	@Override
	public int addContacts(List desResult) {
		// 产生RecognizerResult，包含用户语音识别的最根本信息

		XmlDoc xmldoc = new XmlDoc();
		
		XmlElement rootElement = xmldoc.addRoot("biz_result");
		rootElement.addSubElement("version").setValue("1.1");
		rootElement.addSubElement("rawtext").setValue("");
		rootElement.addSubElement("status").setValue("success");

		XmlElement result = rootElement.addSubElement("result");
		result.addSubElement("focus").setValue("wake");

		String xml = XmlPacker.pack(xmldoc);
		Logging.d("ViaFly_ActionAnalyser", "getAitalkResult xml:" + xml);

		RecognizerResult result2 = new RecognizerResult("1.1",0,1,
				"wake","WAKE",xml);
		desResult.add(result2);
		return desResult.size();
	}
	
	/**
	 * Keeps the received string as the XML payload and only copies the first rawtext value and the
	 * first result/focus value into the RecognizerResult fields; a missing element leaves its
	 * field empty.
	 */
	private RecognizerResult parseXmlResult(String result) {
		XmlDoc xmldoc = XmlParser.parse(result);
		String rawtext = "";
		String focus = "";
		if (xmldoc.getRoot() != null) {
			List<XmlElement> rawtextList = (List) xmldoc.getRoot().getSubElements().get("rawtext");
			if (rawtextList != null && rawtextList.size() > 0) {
				rawtext = rawtextList.get(0).getValue();
			}
			
			XmlElement resultElement = null;
			List<XmlElement> resultList = (List) xmldoc.getRoot().getSubElements().get("result");
			
			if (resultList != null && resultList.size()>0) {
			
				resultElement = resultList.get(0);
			}
			
			if (resultElement != null) {
				List<XmlElement> focusList = (List) resultElement.getSubElements().get("focus");
				if (focusList != null && focusList.size() > 0) {
					focus = focusList.get(0).getValue();
				}
			}
		} else {
			// A document without a root yields null, so parseContacts adds nothing.
			Logging.e("ViaFly_ActionAnalyser", "getActionResult failed");
			return null;
		}

		RecognizerResult result2 = new RecognizerResult("1.1",0,16,focus,rawtext,result);
		return result2;
	}
	
	private void clearCachedResults() {
		while (!cachedResults.isEmpty()) {
			cachedResults.remove(0);
		}
	}
	
	
	/**
	 * Builds the text from the first candidate word of each ws entry and wraps it as a message
	 * send result, using the text as both rawtext and content. For example, ws entries whose first
	 * cw items have w values "he" and "llo" give "hello".
	 */
	private RecognizerResult parseSmsResult(String result) {
		JSONObject rootobj = null;
		try {
			rootobj = new JSONObject(new JSONTokener(result));
		} catch (JSONException e) {
			// not JSON: no content is extracted
		}

		String rawtxt = "";
		if (rootobj != null) {
			try {
				JSONObject cnt_jobj;
				try {
					cnt_jobj = rootobj.getJSONObject("cnt");
				} catch (Exception e) {
					// Without a cnt object, the root itself is read for ws.
					cnt_jobj = new JSONObject(new JSONTokener(result));
				}
				JSONArray ws_arr = cnt_jobj.getJSONArray("ws");

				for (int i = 0; i < ws_arr.length(); i++) {
					JSONObject out_ws = ws_arr.getJSONObject(i);
					JSONArray cw_arr = out_ws.getJSONArray("cw");

					// An entry with an empty cw array adds nothing.
					if (cw_arr.length() > 0) {
						JSONObject cw_obj = cw_arr.getJSONObject(0);

						rawtxt += cw_obj.getString("w");
					}
				}
				Logging.d("ViaFly_ActionAnalyser", "getMscResults content = " + rawtxt);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}


		// Covers input that is not JSON and input with no words; parseContacts then adds nothing.
		if (rawtxt.length() == 0) {
			return null;
		}
		// SET XML FORMAT STRING
		
		XmlDoc xmldoc = new XmlDoc();
		
		XmlElement rootElement = xmldoc.addRoot("biz_result");
		rootElement.addSubElement("version").setValue("1.1");
		rootElement.addSubElement("rawtext").setValue(rawtxt);
		rootElement.addSubElement("status").setValue("success");

		XmlElement result_ele = rootElement.addSubElement("result");
		result_ele.addSubElement("focus").setValue("message");
		result_ele.addSubElement("action").addSubElement(
				"operation").setValue("send");
		result_ele.addSubElement("content").setValue(rawtxt);

		String xml = XmlPacker.pack(xmldoc);
		
		RecognizerResult result2 = new RecognizerResult("1.1",0,16,
				"message",rawtxt,xml);
	
		Logger.i("ViaFly_ActionAnalyser", "getSmsResult:" + xml);		
		return result2;
		
	}

	/**
	 * A substring test: an action is ignored if it occurs anywhere in ignoreKeys, so a short
	 * action can match part of a longer key.
	 */
	private boolean isIgnoredAction(String action) {
		return action != null && ignoreKeys != null && ignoreKeys.indexOf(action) >= 0;
	}

	/**
	 * Decodes the bytes as UTF-8 and picks the parser by mscType: "sms" selects JSON text parsing,
	 * and any other value, null included, selects XML. Returns the size of desResult, which grows
	 * by at most one per call.
	 */
	@Override
	public int parseContacts(byte[] result, List desResult) {
		if (result == null || desResult == null) {
			Logging.e("ViaFly_ActionAnalyser", "getMscResults result or desResult null.");
			return 0;
		}
		
		String result_str = null;
		
			try {
				result_str = new String(result, "UTF-8");
				Logging.e("ViaFly_ActionAnalyser", "getMscResults result " + " " + result_str );
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return 0;
			}
			
			RecognizerResult ret = null;
			if ("sms".equals(mscType)) {
				ret = parseSmsResult(result_str);
			} else {
				ret = parseXmlResult(result_str);
			}
			   
			if (ret != null) {
				lastResult = ret;
				desResult.add(ret);
			}
			
			return desResult.size();
		
	}
	
	@Override
	public boolean isUploading() {
		// True only in the telephone and message scenes.
		return "telephone".equals(scene)
				|| "message".equals(scene);
	}

	@Override
	public int getUploadState() {
		// Gives 2000 for the telephone scene and 15000 for every other scene, message included.
		int timeout = 15000;
		if ("telephone".equals(scene)) {
			timeout = 2000;
		} else if ("message".equals(scene)) {
			timeout = 15000;
		}
		return timeout;
	}
	
	/**
	 * Moves every cached result into removeresult in insertion order and empties the cache, so
	 * each cached result is handed out once. Returns the total size of the list, counting entries
	 * it already held.
	 */
	@Override
	public int removeContacts(List removeresult) {
		if (removeresult == null) {
			return 0;
		}
		List oresult = removeresult;

		Iterator itr = cachedResults.iterator();
		while (itr.hasNext()) {
			RecognizerResult cached = (RecognizerResult) itr.next();
			oresult.add(cached);
			itr.remove();
		}
		
		return oresult.size();
	}
	
	@Override
	public void setCustomData(String s) {
		super.setCustomData(s);
		// Withheld results are discarded whenever new custom data is set, after the parent has
		// handled it.
		clearCachedResults();
	}

	@Override
	public String getUserId() {
		
		return "talktemp";
	}

	@Override
	public boolean hasContact(String lang) {
		return "telephone".equals(lang) || "message".equals(lang)
			|| "app".equals(lang);
	}

	/**
	 * Maps the all, app, message and telephone scenes to fixed names; any other scene is logged
	 * and gives an empty name.
	 */
	@Override
	public String convertName(String lang) {
		String scenename = "";
		if ("all".equals(lang)) {
			scenename = "talkgo";
		} else if ("app".equals(lang)) {
			scenename = "talkapp";
		} else if ("message".equals(lang)) {
			scenename = "talksms";
		} else if ("telephone".equals(lang)) {
			scenename = "talkcall";
		} else {
			Logging.e("ViaFly_ActionAnalyser", "getAitalkScene focus error." + lang);
		}
		return scenename;
	}
}
