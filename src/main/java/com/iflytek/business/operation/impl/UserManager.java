/*
 * Provides client operations for a remote protocol server: login, logout, register, config and
 * version checks, log uploads, feedback, dictionary transfer, recommendations, skins, hot words
 * and news. Each public operation collects named values in a ProtocolParams, turns them into an
 * XML request with packRequest, and hands the text to startRequest. startRequest derives a key
 * from the current time, DES-encrypts the body (optionally with attached file bytes), records the
 * request and key in mRequestList, and posts it. Responses come back through onResult or onError,
 * which look up and remove the pending entry, decrypt with the stored key, and report to the
 * OnOperationResultListener with the request's id and type.
 */
package com.iflytek.business.operation.impl;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.CallLog;
import com.iflytek.business.operation.entity.OperationLog;
import com.iflytek.business.operation.entity.StatisticsLog;
import com.iflytek.business.operation.entity.UserLog;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.interfaces.OperationManager;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.http.factory.HttpRequestFactory;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.http.interfaces.HttpSimpleRequest;
import com.iflytek.http.listener.OnHttpRequestListener;
import com.iflytek.util.log.Logging;
import com.iflytek.util.security.DESEncrypter;
import com.iflytek.util.xml.XmlDoc;
import com.iflytek.util.xml.XmlElement;
import com.iflytek.util.xml.XmlPacker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class UserManager implements OperationManager, OnHttpRequestListener {

	static final String TAG = "UserManager";

	private static final String REQUEST_CHARSET = "utf-8";
	/**
	 * Retry count and interval are passed unchanged to every request that startRequest creates.
	 */
	private static final int DEFAULT_RETRY_COUNT = 3;
	private static final int DEFAULT_RETRY_INTERVAL = 1000;

	private String mBaseUrl;
	private OnOperationResultListener mListener;
	private HttpContext mContext;
	private AppConfig mAppConfig;

	/**
	 * Pending requests keyed by id: an entry is added in startRequest before posting and removed
	 * on result, error or cancel. The stored key is the only way to decrypt the matching response.
	 */
	private HashMap<Long, UserManagerRequest> mRequestList = new HashMap<Long, UserManager.UserManagerRequest>();
	/**
	 * Holds only the most recently started request, because every startRequest call replaces it,
	 * so cancel() with no argument can reach only that one.
	 */
	private HttpSimpleRequest mCurrentRequest;

	/**
	 * Pairs an HTTP request with the key used to encrypt its body, because the response must be
	 * decrypted with that same key.
	 */
	class UserManagerRequest {
		HttpSimpleRequest mRequest;
		byte[] mKey;
	}

	/**
	 * The listener may be null: occurError and hasResult check for it before calling.
	 */
	public UserManager(OnOperationResultListener listener, HttpContext context,
			AppConfig appConfig, String baseUrl) {
		mListener = listener;
		mContext = context;
		mAppConfig = appConfig;
		mBaseUrl = baseUrl;
	}

	/**
	 * ras 登陆
	 */
	@Override
	public long login(String sUserName, String sPassword) {
		ProtocolParams params = new ProtocolParams();
		params.addStringParam("username", sUserName);
		params.addStringParam("password", sPassword);
		String sRequest = packRequest(ProtocolCmdType.login, params, "", "");

		// The int passed to startRequest is the request type; it is carried by the HTTP request
		// and returned to the listener, and OperationResultFactory uses it to choose how to parse
		// the reply.
		return startRequest(2, sRequest, null, null);
	}

	/**
	 * ras 注销
	 */
	@Override
	public long logout(String sUserName) {
		ProtocolParams params = new ProtocolParams();
		params.addStringParam("username", sUserName);

		String sRequest = packRequest(ProtocolCmdType.logoff, params, "", "");

		return startRequest(22, sRequest, null, null);
	}

	/**
	 * ras 注册
	 */
	@Override
	public long register(String sUserName, String sPassword, String sEMail) {
		ProtocolParams params = new ProtocolParams();
		params.addStringParam("username", sUserName);
		params.addStringParam("password", sPassword);
		// The nickname is always set to the user name.
		params.addStringParam("nickname", sUserName);
		params.addStringParam("email", sEMail);

		String sRequest = packRequest(ProtocolCmdType.register, params, "", "");

		return startRequest(3, sRequest, null, null);
	}

	/**
	 * ras 配置版本检查
	 */
	@Override
	public long getRunConfig() {
		ProtocolParams params = new ProtocolParams();
		params.addStringParam("downfrom", mAppConfig.getDownloadFromId());

		String sRequest = packRequest(ProtocolCmdType.config, params, "", "");

		return startRequest(1, sRequest, null, null);
	}

	/**
	 * 版本检查
	 */
	@Override
	public long checkVersion() {
		ProtocolParams params = new ProtocolParams();
		String sRequest = packRequest(ProtocolCmdType.version, params, "", "");

		return startRequest(4, sRequest, null, null);
	}

	@Override
	public long getSrokeUrl() {
		ProtocolParams params = new ProtocolParams();
		String sRequest = packRequest(ProtocolCmdType.getstroke, params, "", "");

		return startRequest(16, sRequest, null, null);
	}

	/**
	 * IME未上传到服务器的统计日志
	 */
	@Override
	public long uploadStatisticsLog(StatisticsLog[] stats) {
		ProtocolParams params = new ProtocolParams();

		String sLog;
		// Each statistics record becomes one pipe-separated "log" parameter; repeated names are
		// kept, so packRequest emits one log element per record. An empty array sends a request
		// with no log elements.
		for (StatisticsLog stat : stats) {
			sLog = new StringBuilder().append(stat.getDate()).append("|")
					.append(stat.getAsrUseCount()).append("|")
					.append(stat.getAsrUseTime()).append("|")
					.append(stat.getAsrUseWordsCount()).append("|")
					.append(stat.getHand9UseCount()).append("|")
					.append(stat.getHand9UseWordsCount()).append("|")
					.append(stat.getPy9UseCount()).append("|")
					.append(stat.getPy9UseWordsCount()).append("|")
					.append(stat.getHand26UseCount()).append("|")
					.append(stat.getHand26UseWordsCount()).append("|")
					.append(stat.getPy26UseCount()).append("|")
					.append(stat.getPy26UseWordsCount()).toString();

			params.addStringParam("log", sLog);
		}

		String sRequest = packRequest(ProtocolCmdType.imeStatistics, params, "", "");
		Logging.d(TAG, "uploadStatisticsLog request : " + sRequest);

		return startRequest(12, sRequest, null, null);
	}

	/**
	 * 上传用户操作日志 ras 更新用户日志到服务器端
	 */
	@Override
	public long uploadUserLog(CallLog[] logs) {
		ProtocolParams params = new ProtocolParams();

		String sLog;
		for (CallLog log : logs) {
			sLog = "sendsms|" + log.getStartTime()
					+ "|" + log.getEndTime()
					+ "|" + log.getRecordTime()
					+ "|" + log.GetCallTime();
			params.addStringParam("log", sLog);
		}
		// logs must hold at least one entry, since logs[0] is read; the first log supplies
		// usedapp, ap and sid for the whole batch.
		params.addStringParam("usedapp", logs[0].getTopActivity());

		// 将日志中的Ap和Sid放入协议
		String sRequest = packRequest(ProtocolCmdType.UseLog, params, logs[0].getAp(), logs[0].getSID());
		Logging.d(TAG, "updateUserLog request : " + sRequest);

		return startRequest(10, sRequest, null, null);
	}

	@Override
	public long uploadUserLogV(UserLog[] logs){
		ProtocolParams params = new ProtocolParams();
		for (UserLog log : logs) {
			params.addStringParam("log", log.toString());
		}
		params.addStringParam("usedapp",	"");

		String sRequest = packRequest(ProtocolCmdType.UseLogV, params, "", "");

		// Uses type 10, the same as uploadUserLog, so the listener cannot tell the two apart by
		// type.
		return  startRequest(10, sRequest, null, null);

	}

	@Override
	public  long uploadErrorLog(UserLog[] logs){
		ProtocolParams params = new ProtocolParams();
		for (UserLog log : logs) {
			params.addStringParam("log", log.toString());
		}
		params.addStringParam("usedapp",	"");

		String sRequest = packRequest(ProtocolCmdType.errorLog, params, "", "");

		// Type 11 is shared with uploadErrorLog(CallLog[]).
		return  startRequest(11, sRequest, null, null);
	}

	@Override
	public long uploadOperationLog(OperationLog[] logs) {
		ProtocolParams params = new ProtocolParams();
		for (OperationLog log : logs) {
			params.addStringParam("log", log.toString());
		}

		String sRequest = packRequest(ProtocolCmdType.oplog, params, "", "");

		return  startRequest(25, sRequest, null, null);
	}

	/**
	 * 上传用户使用状态日志error log
	 */
	@Override
	public long uploadErrorLog(CallLog[] logs) {
		ProtocolParams params = new ProtocolParams();

		String sLog;
		for (CallLog log : logs) {
			// The CDATA delimiters are part of the entry text itself, unlike the entries built in
			// uploadUserLog.
			sLog = "<![CDATA[sendsms"
					+ "|" + log.getCreateTime()
					+ "|" + log.getErrorCode()
					+ "|" + log.getErrorDetails()
					+ "]]>";
			params.addStringParam("log", sLog);
		}
		// As in uploadUserLog, the array must be non-empty and its first entry supplies usedapp,
		// ap and sid.
		params.addStringParam("usedapp",
				logs[0].getTopActivity());

		// 将日志中的Ap和Sid放入协议
		String sRequest = packRequest(ProtocolCmdType.errorLog, params,
				logs[0].getAp(), logs[0].getSID());
		Logging.d(TAG, "uploadErrorLog request : " + sRequest);

		return startRequest(11, sRequest,
				null, null);
	}

	/**
	 * ras 发送反馈
	 */
	@Override
	public long feedBack(int type, String sInfo, String sContact) {
		ProtocolParams params = new ProtocolParams();
		params.addIntParam("type", type);
		params.addStringParam("info", sInfo);
		params.addStringParam("contact", sContact);

		String sRequest = packRequest(ProtocolCmdType.feedback, params, "", "");

		return startRequest(5, sRequest, null, null);
	}

	@Override
	public long feedBackRecord(int type, String sInfo, String sContact,
			String fileRecord) {
		ProtocolParams params = new ProtocolParams();

		byte[] byRecord = null;

		params.addIntParam("type", type);
		params.addStringParam("info", sInfo);
		params.addStringParam("contact", sContact);
		// Only this recorded variant sets mode to "1"; otherwise its parameters match feedBack.
		params.addStringParam("mode", "1");

		String sRequest = packRequest(ProtocolCmdType.feedback, params, "", "");

		// This timestamp id is used only for the early error callbacks and is never stored in
		// mRequestList. A successful send returns the separate id produced by nextId inside
		// startRequest.
		long requestId = System.currentTimeMillis();

		File f = new File(fileRecord);
		// Failures are reported synchronously through the listener with type 5 before returning:
		// 701 for a missing file, 702 for an empty one, 703 for a read failure.
		if (!f.exists()) {
			occurError(701, requestId,
					5);
			return requestId;
		}
		if (f.length() == 0) {
			occurError(702, requestId,
					5);
			return requestId;
		}
		try {
			FileInputStream in = new FileInputStream(f);
			// The whole file is loaded into one array sized from its length, and a single read
			// call fills it.
			byRecord = new byte[(int) f.length()];
			in.read(byRecord);
			in.close();

			Logging.d(TAG, "feedBackRecord filelen : " + (int) f.length());

		} catch (FileNotFoundException e) {
			occurError(701, requestId,
					5);
			return requestId;
		} catch (IOException e) {
			occurError(703, requestId,
					5);
			return requestId;
		}

		// The recording is passed as addOnes, so encrypt length-prefixes the XML and appends the
		// raw bytes; the command name is also added to the URL.
		return startRequest(5, sRequest, byRecord,
				ProtocolCmdType.feedback.toString());
	}

	@Override
	public long getFeeInfo(String sid) {
		ProtocolParams params = new ProtocolParams();
		// A non-empty sid here replaces the configured sid in the request's base block.
		String sRequest = packRequest(ProtocolCmdType.getfeeInfo, params, "",
				sid);

		return startRequest(6, sRequest, null, null);
	}

	/**
	 * 向好友推荐我们软件
	 */
	@Override
	public long forwardFriends(String sFriends) {
		ProtocolParams params = new ProtocolParams();
		params.addStringParam("number", sFriends);

		String sRequest = packRequest(ProtocolCmdType.forward, params, "", "");

		return startRequest(7, sRequest, null, null);
	}

	/**
	 * 上传用户词库
	 */
	@Override
	public long uploadUserDict(String sDictFile, String sUserName,
			String sPassword) {
		byte[] byDict = null;

		long requestId = System.currentTimeMillis();

		// The dictionary file is checked and read before any request is built, with the same
		// 701/702/703 error codes, reported with type 9.
		File f = new File(sDictFile);
		if (!f.exists()) {
			occurError(701, requestId,
					9);
			return requestId;
		}
		if (f.length() == 0) {
			occurError(702, requestId,
					9);
			return requestId;
		}
		try {
			FileInputStream in = new FileInputStream(f);
			byDict = new byte[(int) f.length()];
			in.read(byDict);
			in.close();

		} catch (FileNotFoundException e) {
			occurError(701, requestId,
					9);
			return requestId;
		} catch (IOException e) {
			occurError(703, requestId,
					9);
			return requestId;
		}

		ProtocolParams params = new ProtocolParams();
		params.addStringParam("username", sUserName);
		params.addStringParam("password", sPassword);

		String sRequest = packRequest(ProtocolCmdType.updict, params, "", "");

		// The dictionary bytes travel after the XML in the encrypted body, and "updict" is added
		// to the URL as cmd.
		return startRequest(9, sRequest,
				byDict, ProtocolCmdType.updict.toString());
	}

	/**
	 * 下载用户词库
	 */
	@Override
	public long getUserDict(String sUser, String sPassword) {
		ProtocolParams params = new ProtocolParams();
		params.addStringParam("username", sUser);
		params.addStringParam("password", sPassword);

		String sRequest = packRequest(ProtocolCmdType.DownDict, params, "", "");

		return startRequest(8, sRequest, null, null);
	}

	/**
	 * 获取推荐应用列表
	 */
	@Override
	public long getRecommendInfo(String time, String locale) {
		ProtocolParams params = new ProtocolParams();
		params.addStringParam("downfrom", mAppConfig.getDownloadFromId());
		params.addStringParam("time", time);
		params.addStringParam("language", locale);

		String sRequest = packRequest(ProtocolCmdType.getrecommend, params, "", "");

		return startRequest(13, sRequest, null, null);
	}

	/**
	 * 获取定制需求应用列表
	 */
	@Override
	public long getCustomizeInfo(String time, String locale) {
		ProtocolParams params = new ProtocolParams();
		params.addStringParam("downfrom", mAppConfig.getDownloadFromId());
		params.addStringParam("time", time);
		params.addStringParam("language", locale);

		String sRequest = packRequest(ProtocolCmdType.getcustomize, params, "", "");

		return startRequest(14, sRequest, null, null);
	}

	/**
	 * 获取关于应用信息
	 */
	@Override
	public long getAboutInfo(String time, String locale) {
		ProtocolParams params = new ProtocolParams();
		params.addStringParam("downfrom", mAppConfig.getDownloadFromId());
		params.addStringParam("time", time);
		params.addStringParam("language", locale);

		String sRequest = packRequest(ProtocolCmdType.getabout, params, "", "");

		return startRequest(15, sRequest, null, null);
	}

	/**
	 * 获取皮肤的详细信息
	 */
	@Override
	public long getMoreSkinInfo(String skinId) {
		ProtocolParams params = new ProtocolParams();
		params.addStringParam("downfrom", mAppConfig.getDownloadFromId());
		// Skin requests also send the configured resolution so the server can match it.
		params.addStringParam("resolution", mAppConfig.getSymResolution());
		params.addStringParam("skinid", skinId);

		String sRequest = packRequest(ProtocolCmdType.getskin, params, "", "");

		return startRequest(18, sRequest, null, null);
	}

	/**
	 * 获取热词列表
	 */
	@Override
	public long getHotWordInfo(String localTimeStamp, String version) {
		ProtocolParams params = new ProtocolParams();
		params.addStringParam("downfrom", mAppConfig.getDownloadFromId());
		params.addStringParam("time", localTimeStamp);
		params.addStringParam("version", version);

		String sRequest = packRequest(ProtocolCmdType.gethotword, params, "", "");

		return startRequest(19, sRequest, null, null);
	}

	/**
	 * 获取新闻详细信息列表
	 */
	@Override
	public long getNews(String categoryId, int showContent, String newsId) {
		ProtocolParams params = new ProtocolParams();
		params.addStringParam("categoryids", categoryId);
		params.addIntParam("isshowcontent", showContent);
		params.addStringParam("newsid", newsId);

		String sRequest = packRequest(ProtocolCmdType.getnews, params, "", "");

		return startRequest(21, sRequest, null, null);
	}

	/*
	 * 获取收藏的新闻
	 */
	@Override
	public long getMarkNews(String categoryId, int showContent, String newsId) {
		ProtocolParams params = new ProtocolParams();
		params.addStringParam("categoryids", categoryId);
		params.addIntParam("isshowcontent", showContent);
		params.addStringParam("newsid", newsId);
		String sRequest = packRequest(ProtocolCmdType.getmarknews, params, "", "");
		// Shares type 21 with getNews, so both replies are parsed the same way.
		return startRequest(21, sRequest, null, null);
	}

	/**
	 * 获取下载资源信息，类型3按皮肤请求处理
	 */
	@Override
	public long getDownRes(int type, int moreId) {
		ProtocolParams params = new ProtocolParams();
		params.addIntParam("restype", type);
		params.addIntParam("moreid", moreId);

		String sRequest = packRequest(ProtocolCmdType.downres, params, "", "");

		// Resource type 3 is reported with type 18, the same as getMoreSkinInfo, so its reply is
		// parsed as skin info; any other value, such as 1, gets type 23.
		return startRequest((type == 3) ? 18
				: 23, sRequest, null, null);
	}

	/**
	 * 获取问候语
	 */
	@Override
	public long getGreeting() {
		ProtocolParams params = new ProtocolParams();

		String sRequest = packRequest(ProtocolCmdType.getgreeting, params, "", "");

		return startRequest(24, sRequest, null, null);
	}

	/**
	 * 实时新闻信息
	 */
	@Override
	public long getGreetingNews(String newsId) {
		ProtocolParams params = new ProtocolParams();
		params.addStringParam("newsid", newsId);

		String sRequest = packRequest(ProtocolCmdType.getrtnews, params, "", "");

		return startRequest(26, sRequest, null, null);
	}

	/**
	 * 获取新闻新闻栏目
	 */
	@Override
	public long getNewsSourceOrChannel(String categoryId) {
		ProtocolParams params = new ProtocolParams();
		params.addStringParam("categoryid", categoryId);

		String sRequest = packRequest(ProtocolCmdType.getnewscategory, params, "", "");

		return startRequest(20, sRequest, null, null);
	}

	@Override
	public void cancel() {
		// Removing the entry first means a late onResult for this request is ignored.
		// mCurrentRequest is not cleared, so a second call cancels the same request again.
		if (mCurrentRequest != null) {
			UserManagerRequest userRequest = mRequestList.get(mCurrentRequest
					.getId());
			if (userRequest != null) {
				mRequestList.remove(mCurrentRequest.getId());
			}

			mCurrentRequest.cancel();
		}
	}

	@Override
	public void cancel(long requestId) {
		// An id that is unknown, finished or already cancelled is ignored.
		UserManagerRequest request = mRequestList.get(requestId);
		if (request != null) {
			mRequestList.remove(requestId);
			request.mRequest.cancel();
		}
	}

	/**
	 * Error callbacks always carry a null result and the given code.
	 */
	private void occurError(int errorCode, long id, int type) {
		if (mListener != null) {
			mListener.onResult(errorCode, null, id, type);
		}
	}

	/**
	 * Success is always reported with code 0.
	 */
	private void hasResult(OperationInfo result, long id, int type) {
		if (mListener != null) {
			mListener.onResult(0, result, id, type);
		}
	}

	/**
	 * addOnes非空时，在内容前加8位长度前缀并在末尾追加addOnes，然后DES加密
	 */
	private byte[] encrypt(String text, byte[] key, byte[] addOnes, String cmd) {
		byte[] content = null;
		try {
			// Text is encoded as UTF-8, falling back to the platform default only if that charset
			// is unsupported.
			content = text.getBytes(REQUEST_CHARSET);
		} catch (UnsupportedEncodingException e) {
			content = text.getBytes();
		}
		byte[] prefix = null;

		if (addOnes != null && addOnes.length != 0) {
			// The prefix is the decimal byte length of the XML, zero-padded to eight characters;
			// for example a 123-byte request gives "00000123", which marks where the XML ends and
			// the attachment begins.
			String sPrefixLen = "00000000";
			String len = "" + content.length;

			sPrefixLen = sPrefixLen.substring(0, 8 - len.length()) + len;

			try {
				prefix = sPrefixLen.getBytes(REQUEST_CHARSET);
			} catch (UnsupportedEncodingException e) {
				prefix = sPrefixLen.getBytes();
			}
		}

		byte[] bySend = null;
		// Without attached bytes the body is only the encoded XML, with no length prefix.
		if (addOnes == null || addOnes.length == 0) {
			bySend = content;
		} else {
			bySend = new byte[prefix.length + content.length + addOnes.length];

			System.arraycopy(prefix, 0, bySend, 0, prefix.length);
			System.arraycopy(content, 0, bySend, prefix.length, content.length);
			System.arraycopy(addOnes, 0, bySend, prefix.length + content.length, addOnes.length);
		}

		byte[] byEncry = DESEncrypter.desEncrypt(bySend, key);

		return byEncry;
	}

	private String decrypt(byte[] content, byte[] key) {
		// Decrypts with the key stored for the request and decodes as UTF-8, using the same
		// fallback as encrypt.
		byte[] byDecrypt = DESEncrypter.desDecrypt(content, key);

		String s = null;
		try {
			s = new String(byDecrypt, REQUEST_CHARSET);
		} catch (UnsupportedEncodingException e) {
			s = new String(byDecrypt);
		}

		return s;
	}

	/**
	 * Static, so ids stay distinct across all UserManager instances in the process.
	 */
	private static long sLastId;

	/** 请求标识：当前毫秒数，同一毫秒内发出的请求依次加一，以免在 mRequestList 中互相覆盖 */
	private static synchronized long nextId() {
		// Example: two calls within the same millisecond 1000 return 1000 and then 1001; a later
		// call at millisecond 1500 returns 1500.
		sLastId = Math.max(System.currentTimeMillis(), sLastId + 1);
		return sLastId;
	}

	private long startRequest(int type, String data, byte[] addOnes, String cmd) {
		// The request is created with a fresh id, the caller's type and the fixed retry settings,
		// and this manager is set as its listener.
		mCurrentRequest = HttpRequestFactory.newSimpleRequestInstance(nextId(), type, DEFAULT_RETRY_COUNT,
				DEFAULT_RETRY_INTERVAL, mContext);
		long id = mCurrentRequest.getId();
		mCurrentRequest.setOnHttpRequestListener(this);

		// A per-second timestamp drives both the URL parameter t and the encryption key, so the
		// two always match.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss"); // yyyyMMddHHmmss
		String time = format.format(new Date());

		// For example the URL becomes base + "?t=" + time, with "&cmd=feedback" appended only when
		// cmd is given.
		String url = mBaseUrl + "?t=" + time;
		if (cmd != null) {

			url += "&cmd=" + cmd;
		}

		// 密钥由固定前缀和时间串的末三位字符组成
		char[] cTime = time.toCharArray();
		// The first five key bytes are fixed and the last three are the character codes of the
		// final three timestamp characters; a time ending in "456" contributes the codes of '4',
		// '5' and '6'.
		byte[] key = new byte[] { (byte) 0, (byte) 0, (byte) 0, (byte) 0,
				(byte) 0, (byte) (cTime[cTime.length - 3]),
				(byte) (cTime[cTime.length - 2]),
				(byte) (cTime[cTime.length - 1]) };

		byte[] content = encrypt(data, key, addOnes, cmd);

		UserManagerRequest request = new UserManagerRequest();
		request.mRequest = mCurrentRequest;
		request.mKey = key;
		// Stored before posting, so a callback that arrives while post runs still finds the entry
		// and its key.
		mRequestList.put(id, request);

		Logging.d(TAG, "startRequest:" + type);
		mCurrentRequest.post(url, content);

		// The caller uses this id to match the listener callback and to call cancel(id).
		return id;
	}

	/**
	 * Builds a request element holding a cmd element with the command name, a base block of device
	 * and app fields from AppConfig, and a param block with the operation's values.
	 */
	private String packRequest(ProtocolCmdType cmd, ProtocolParams params,
			String ap, String sid) {
		String sRequst = null;
		try {
			XmlDoc doc = new XmlDoc();
			XmlElement root = doc.addRoot("request");

			XmlElement node = root.addSubElement("cmd");
			node.setValue(cmd.toString());

			XmlElement baseNode = root.addSubElement("base");
			XmlElement paramNode = root.addSubElement("param");

			node = baseNode.addSubElement("aid");
			node.setValue(mAppConfig.getAid());

			node = baseNode.addSubElement("imsi");
			node.setValue(mAppConfig.getIMSI());

			node = baseNode.addSubElement("imei");
			node.setValue(mAppConfig.getIMEI());

			node = baseNode.addSubElement("caller");
			node.setValue(mAppConfig.getCaller());

			node = baseNode.addSubElement("osid");
			node.setValue(mAppConfig.getOSID());

			node = baseNode.addSubElement("ua");
			node.setValue(mAppConfig.getUserAgent());

			node = baseNode.addSubElement("version");
			node.setValue(mAppConfig.getVersion());

			// 如果sid不为空，则使用当前传入的sid
			if (sid != null && !sid.equals("")) {
				node = baseNode.addSubElement("sid");
				node.setValue(sid);

			} else {

				node = baseNode.addSubElement("sid");
				node.setValue(mAppConfig.getSid());

			}

			// ap不为空时使用传递进来的参数
			if (ap != null && ap.length() != 0) {
				node = baseNode.addSubElement("ap");
				node.setValue(ap);

			} else {

				node = baseNode.addSubElement("ap");
				node.setValue(mAppConfig.getApnType().toString());

			}

			node = baseNode.addSubElement("uid");
			node.setValue(mAppConfig.getUid());

			node = baseNode.addSubElement("df");
			node.setValue(mAppConfig.getDownloadFromId());

			ArrayList<ProtocolParams.ProtocolParam> lstParams = params.getParams();
			// Parameters are written in insertion order, each as an element named after the
			// parameter, so repeated names such as log produce repeated elements.
			for (int i = 0; i < lstParams.size(); i++) {
				node = paramNode.addSubElement(lstParams.get(i).Name);
				node.setValue(lstParams.get(i).Value);
			}

			// Any exception while building or packing is caught, and the method then returns null.
			sRequst = XmlPacker.pack(doc);

		} catch (Exception e) {
		}
		return sRequst;
	}

	@Override
	public void onError(int errorCode, HttpSimpleRequest request) {
		// The entry is dropped if present, but the error is reported even when the request was
		// already cancelled.
		UserManagerRequest userRequest = mRequestList.get(request.getId());
		if (userRequest != null) {
			mRequestList.remove(request.getId());
		}

		Logging.d(TAG, " onError " + errorCode);

		occurError(errorCode, request.getId(), request.getType());
	}

	@Override
	public void onResult(byte[] result, HttpSimpleRequest request) {
		// Only requests still in mRequestList are handled; results for cancelled or unknown ids
		// produce no callback.
		UserManagerRequest userRequest = mRequestList.get(request.getId());
		if (userRequest != null) {
			mRequestList.remove(request.getId());
			// 空响应按错误处理
			if (result == null || result.length == 0) {
				// An empty or missing body is reported with code 901 and no result.
				occurError(901, request.getId(), request.getType());
				return;
			}

			// The key must come from the stored entry: it depends on the second the request was
			// sent, so recomputing it now could give a different key.
			String realResult = decrypt(result, userRequest.mKey);

			Logging.d(TAG, " onResult " + realResult);

			// OperationResultFactory turns the decrypted text into an OperationInfo according to
			// the request type, and the listener receives it with code 0.
			hasResult(OperationResultFactory.obtain(request.getType(), realResult),
					request.getId(), request.getType());
		}

	}
}
