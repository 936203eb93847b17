package com.iflytek.msc;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the MSC SDK (com.iflytek.msc.MSC: native code talking to the maker's speech cloud,
 * not available here). It plays the cloud in memory:
 * - a recognition session (QISR*) or a text search (QMSPSearch) answers with the next text handed
 *   to {@link #answer(String)} by a test or a try, in the form the cloud sends (biz_result XML, or
 *   the dictation JSON of the sms scene); with none handed it answers nothing (no match); as a
 *   server answers only after its round trip, the answer to a recognition comes at the second
 *   QISRGetResult after the last audio block, the first saying "no result yet";
 * - uploaded data (QMSPUploadData, QISRUploadData) is kept by its data type and given back by
 *   QMSPDownloadData;
 * - text to speech (QTTS*) records the text ({@link #spokenTexts()}) and hands back silence,
 *   100 ms of 16 kHz 16-bit PCM per character.
 * Error codes: 10106 bad parameter, 10108 unknown session, 10110 not logged in.
 */
public final class MSC {
	/** audio status of the last block in QISRAudioWrite */
	private static final int AUDIO_LAST = 4;
	private static final int SILENCE_PER_CHAR = 3200;

	private static final LinkedList<String> answers = new LinkedList<String>();
	private static final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private static final List<String> spoken = new ArrayList<String>();
	private static final Map<String, Session> sessions = new HashMap<String, Session>();
	private static String user;
	private static int nextId;

	private static class Session {
		boolean audioDone;
		boolean asked;
		boolean answered;
		int upflow;
		int downflow;
		byte[] speech;
		int speechPos;
	}

	private MSC() {
	}

	/** Hands the cloud its next answer (to a recognition session or a search). */
	public static synchronized void answer(String result) {
		answers.add(result);
	}

	/** The texts synthesized so far, oldest first. */
	public static synchronized List<String> spokenTexts() {
		return new ArrayList<String>(spoken);
	}

	/** Forgets answers, uploads, texts, sessions and the login. */
	public static synchronized void reset() {
		answers.clear();
		uploads.clear();
		spoken.clear();
		sessions.clear();
		user = null;
	}

	private static String str(byte[] b) {
		if (b == null) {
			return "";
		}
		String s = new String(b, StandardCharsets.UTF_8);
		int nul = s.indexOf('\0');
		return nul >= 0 ? s.substring(0, nul) : s;
	}

	/** The data type an upload or download names: its dtt value, else the name itself. */
	private static String dataKey(String params, String name) {
		for (String pair : params.split(",")) {
			if (pair.startsWith("dtt=") && !"xml".equals(pair.substring(4))) {
				return pair.substring(4);
			}
		}
		return name;
	}

	/** The text of an upload: its bytes without the C string terminator. */
	private static byte[] text(byte[] data, int len) {
		while (len > 0 && data[len - 1] == 0) {
			len--;
		}
		return java.util.Arrays.copyOf(data, len);
	}

	private static char[] open(MSCSessionInfo info) {
		String id = "sid" + (++nextId);
		sessions.put(id, new Session());
		return id.toCharArray();
	}

	private static Session find(char[] sid) {
		return sid == null ? null : sessions.get(new String(sid));
	}

	public static synchronized int QISRInit(byte[] params) {
		return params == null ? 10106 : 0;
	}

	public static synchronized int QISRFini() {
		sessions.clear();
		return 0;
	}

	public static synchronized int QMSPLogin(byte[] usr, byte[] pwd, byte[] params) {
		if (usr == null || str(usr).length() == 0) {
			return 10106;
		}
		user = str(usr);
		return 0;
	}

	public static synchronized int QMSPLogOut() {
		user = null;
		return 0;
	}

	public static synchronized char[] QISRSessionBegin(byte[] grammar, byte[] params, MSCSessionInfo info) {
		info.qisrErrCode = params == null ? 10106 : 0;
		info.qisrRecogStatus = 0;
		return info.qisrErrCode == 0 ? open(info) : null;
	}

	public static synchronized int QISRAudioWrite(char[] sid, byte[] data, int len, int status,
			MSCSessionInfo info) {
		Session s = find(sid);
		if (s == null) {
			info.qisrErrCode = 10108;
			return 10108;
		}
		s.upflow += len;
		s.audioDone = status == AUDIO_LAST;
		// 2: the recognition is still incomplete; the answer comes after the last block
		info.qisrRecogStatus = s.audioDone ? 0 : 2;
		info.qisrErrCode = 0;
		return 0;
	}

	/**
	 * Result status 2 while audio is still coming and at the first call after the last block (the
	 * server is still at work on it), then 5 with the answer (null for none).
	 */
	public static synchronized byte[] QISRGetResult(char[] sid, MSCSessionInfo info) {
		Session s = find(sid);
		if (s == null) {
			info.qisrErrCode = 10108;
			return null;
		}
		info.qisrErrCode = 0;
		if (!s.audioDone || s.answered || !s.asked) {
			s.asked = s.audioDone;
			info.qisrRsltStatus = s.answered ? 5 : 2;
			return null;
		}
		s.answered = true;
		info.qisrRsltStatus = 5;
		String answer = answers.poll();
		if (answer == null) {
			return null;
		}
		byte[] result = answer.getBytes(StandardCharsets.UTF_8);
		s.downflow += result.length;
		return result;
	}

	public static synchronized int QISRSessionEnd(char[] sid, byte[] hints) {
		if (sid != null) {
			sessions.remove(new String(sid));
		}
		return 0;
	}

	/** "upflow" and "downflow": the bytes sent and received in the session. */
	public static synchronized int QISRGetParam(char[] sid, byte[] name, MSCSessionInfo info) {
		Session s = find(sid);
		if (s == null) {
			info.qisrErrCode = 10108;
			return 10108;
		}
		String key = str(name);
		int value = "upflow".equals(key) ? s.upflow : "downflow".equals(key) ? s.downflow : -1;
		if (value < 0) {
			info.qisrErrCode = 10106;
			return 10106;
		}
		info.qisrParamValue = String.valueOf(value).toCharArray();
		info.qisrErrCode = 0;
		return 0;
	}

	/** Keeps the data under its type and answers with a grammar id naming it. */
	public static synchronized byte[] QISRUploadData(char[] sid, byte[] name, byte[] data, int len,
			byte[] params, MSCSessionInfo info) {
		if (find(sid) == null || data == null) {
			info.qisrErrCode = find(sid) == null ? 10108 : 10106;
			return null;
		}
		String key = dataKey(str(params), str(name));
		uploads.put(key, text(data, len));
		info.qisrErrCode = 0;
		return ("grammar_" + key).getBytes(StandardCharsets.UTF_8);
	}

	public static synchronized byte[] QMSPUploadData(byte[] eid, byte[] data, int len, byte[] params,
			MSCSessionInfo info) {
		if (user == null) {
			info.qmspErrCode = 10110;
			return null;
		}
		if (data == null) {
			info.qmspErrCode = 10106;
			return null;
		}
		String key = dataKey(str(params), str(eid));
		uploads.put(key, text(data, len));
		info.qmspErrCode = 0;
		return ("grammar_" + key).getBytes(StandardCharsets.UTF_8);
	}

	/** Gives back what was uploaded under the type the request names (null when nothing was). */
	public static synchronized byte[] QMSPDownloadData(byte[] eid, MSCSessionInfo info) {
		if (user == null) {
			info.qmspErrCode = 10110;
			return null;
		}
		String key = dataKey(str(eid), str(eid));
		info.qmspErrCode = 0;
		return uploads.get(key);
	}

	public static synchronized byte[] QMSPSearch(byte[] params, byte[] text, MSCSessionInfo info) {
		if (user == null) {
			info.qmspErrCode = 10110;
			return null;
		}
		info.qmspErrCode = 0;
		String answer = answers.poll();
		return answer == null ? null : answer.getBytes(StandardCharsets.UTF_8);
	}

	public static synchronized int QTTSInit(byte[] params) {
		return params == null ? 10106 : 0;
	}

	public static synchronized int QTTSFini() {
		return 0;
	}

	public static synchronized char[] QTTSSessionBegin(byte[] params, MSCSessionInfo info) {
		info.qttsErrCode = params == null ? 10106 : 0;
		info.qttsSynthStatus = 0;
		return info.qttsErrCode == 0 ? open(info) : null;
	}

	/** Records the text; its speech is silence, 100 ms a character. */
	public static synchronized int QTTSTextPut(char[] sid, byte[] text) {
		Session s = find(sid);
		if (s == null) {
			return 10108;
		}
		String t = str(text);
		spoken.add(t);
		s.speech = new byte[t.length() * SILENCE_PER_CHAR];
		s.speechPos = 0;
		return 0;
	}

	/** Hands back the speech in blocks of up to 100 ms; synth status 2 with the last one. */
	public static synchronized byte[] QTTSAudioGet(char[] sid, MSCSessionInfo info) {
		Session s = find(sid);
		if (s == null || s.speech == null) {
			info.qttsErrCode = 10108;
			return null;
		}
		info.qttsErrCode = 0;
		int n = Math.min(SILENCE_PER_CHAR, s.speech.length - s.speechPos);
		s.speechPos += n;
		info.qttsSynthStatus = s.speechPos >= s.speech.length ? 2 : 1;
		return n > 0 ? new byte[n] : null;
	}

	public static synchronized int QTTSSessionEnd(char[] sid, byte[] hints) {
		return QISRSessionEnd(sid, hints);
	}
}
