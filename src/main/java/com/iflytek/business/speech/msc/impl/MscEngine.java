/*
 * Wraps the native MSC speech library for one engine: setup and teardown, server login, contact
 * upload and download, text search, and a streamed recognition session. A session runs in this
 * order: initialize, then sessionBegin, then putAudioData repeatedly, then endPutData, then poll
 * getResultStatus and read getResult, and finally sessionEnd; unInitialize is the teardown. Every
 * native call writes its codes into the one shared mOutParams, and mErrorCode keeps the most
 * recent code. sessionBegin, uploadMspContact, uploadContact and mspSearch re-run initialize with
 * the stored appId and timeout when mInitOK is false. ContactGrammar holds the id returned by the
 * last successful upload and is sent back as eid by uploadContact.
 */
package com.iflytek.business.speech.msc.impl;

import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.msc.MSC;
import com.iflytek.msc.MSCSessionInfo;
import com.iflytek.util.log.Logging;

import java.io.UnsupportedEncodingException;
import java.util.Date;

public class MscEngine {
	private final static String TAG = "SPEECH_MscEngine";
	/**
	 * A lone terminator; strings given to the native calls end in \0. It is the grammar for
	 * contact-upload sessions and the starting ContactGrammar.
	 */
	private final static String ContactGrammarID = "\0";
	private final static String ContactParams16K = "aue=speex-wb,ssm=1,auf=audio/L16;rate=16000\0";
	/**
	 * Replaced by the id from a successful upload, with \0 appended. uploadContact adds it as eid
	 * only when its length exceeds 1, so the starting value (length 1) is never sent.
	 */
	private String ContactGrammar = ContactGrammarID;
	/**
	 * Shared out-parameter for every native call, so codes must be read right after the call that
	 * set them. getResultStatus reads the recognition status left by the last QISRAudioWrite.
	 */
	private MSCSessionInfo mOutParams = new MSCSessionInfo();
	private MscConfig mMscConfig = null;
	// 音频的状态：0x01-第一块，0x02-中间，0x04-最后一块
	private final static int ISR_AUDIO_SAMPLE_CONTINUE = 0x02;
	private final static int ISR_AUDIO_SAMPLE_LAST = 0x04;
	private String mAppId = null;
	/**
	 * Kept so that automatic re-initialization reuses the timeout from the last initialize call.
	 */
	private int mTimeout = 20000;
	private boolean mInitOK = false;
	/**
	 * Compared with the config's current user in uploadMspContact; a different user forces a new
	 * login.
	 */
	private String mLastLoginUserId = "";
	private boolean mIsLoginOk = false;
	/**
	 * Null when no recognition session is open; putData and sessionEnd do nothing while it is
	 * null.
	 */
	private char[] mSessionID = null;
	private int mErrorCode = 0;
	/**
	 * Reset by sessionBegin and set by endPutData. getResultStatus uses it to decide whether to
	 * poll without checking the recognition status.
	 */
	private boolean mIsPutDataDone = false;
	/**
	 * Last buffer from QISRGetResult; each poll overwrites it, including with null.
	 */
	private byte[] mResult = null;

	public MscEngine(Context context)
	{
		// initialize and sessionBegin use mMscConfig without a null check, so a config must be set
		// before they run.
		mMscConfig = new MscConfig(context);
	}

	public void setMscConfig(MscConfig config) {
		mMscConfig = config;
	}

	public void setAppConfig(AppConfig appconfig) {
		if (mMscConfig != null)
			mMscConfig.setAppconfig(appconfig);
	}

	/**
	 * 初始化引擎，初始化参数由 MscConfig 根据 appid 和超时时间生成。
	 * 
	 * @param appId
	 * @param timeout
	 *            超时时间
	 * @return true 表示初始化成功
	 */
	public boolean initialize(String appId, int timeout) {
		// Stored before the attempt, so later automatic re-initialization reuses it even if this
		// attempt fails.
		mAppId = appId;
		int ret = 0;
		String initParams = mMscConfig.getInitParam(appId, timeout);
		Logging.i(TAG, "initParams = " + initParams);
		mTimeout = timeout;
		// A return of 0 means success; any other value is kept in mErrorCode and leaves mInitOK
		// false.
		ret = MSC.QISRInit(initParams.getBytes());
		Logging.i(TAG, "init msc result : " + ret);
		mErrorCode = ret;
		if (ret != 0) {
			mInitOK = false;
		} else {
			mInitOK = true;
		}

		return mInitOK;
	}

	/**
	 * 需要销毁调用
	 */
	public void unInitialize() {
		// Cleared first so that any later entry point re-initializes. Logout happens only after a
		// successful login.
		mInitOK = false;
		// 如果登陆成功 退出 服务.
		if (mIsLoginOk) {
			MSC.QMSPLogOut();
			mIsLoginOk = false;
		}

		// 注销engine
		MSC.QISRFini();
	}

	/**
	 * 
	 * @param asrParam
	 * @param asrGrammar
	 * @param sampleRate
	 * @return
	 */
	public boolean sessionBegin(String asrParam, String asrGrammar, int sampleRate) {
		boolean bRet = false;

		// 未初始化，先UnInitialize,再重新Initialize。
		if (!mInitOK) {
			// Tears down fully, then retries with the stored appId and timeout. If that fails,
			// false is returned and mErrorCode holds the init code.
			Logging.d(TAG, "unInitialze");
			unInitialize();
			Logging.d(TAG, "initialize again");
			if (!initialize(mAppId, mTimeout)) {
				return bRet;
			}
		}

		if (asrParam == null)
			asrParam = "";
		if (asrGrammar == null)
			asrGrammar = "";

		String params = mMscConfig.getSessionParam(asrParam, sampleRate);
		String grammar = mMscConfig.getSessionGrammar(asrGrammar);

		int ret;
		// Reset so that, in the new session, getResultStatus polls only while the recognition
		// status is 0.
		mIsPutDataDone = false;
		Logging.d(TAG, "sessionBegin enter" + " grammar= "  
				+ grammar + ", params= " + params);
		// The returned id is stored even on failure; success is judged only by the error code in
		// mOutParams.
		mSessionID = MSC.QISRSessionBegin(grammar.getBytes(), params.getBytes(), mOutParams);

		Logging.d(TAG, "sessionBegin end: ret = " + mOutParams.getQisrErrCode());

		ret = mOutParams.getQisrErrCode();
		mErrorCode = ret;

		if (ret == 0)
			bRet = true;
		;

		return bRet;
	}

	public void sessionEnd(String sReason) {
		// Ends only an open session, then clears the id, so a second call does nothing. sReason
		// must be non-null.
		if (mSessionID != null) {

			Logging.i(TAG, "sessionEnd enter ");
			Date d1 = new Date();
			MSC.QISRSessionEnd(mSessionID, sReason.getBytes());
			Date d2 = new Date();
			Logging.i(TAG, "sessionEnd time:" + (d2.getTime() - d1.getTime()));

			mSessionID = null;
		}
	}

	/**
	 * 上传联系人数据到语音服务器
	 * 
	 * @param sContacts
	 * @return
	 */
	public boolean uploadMspContact(String sContacts) {
		boolean bResult = false;
		Logging.i(TAG, "uploadMspContact  enter \n");
		
		if (!mInitOK) {
			Logging.d(TAG, "unInitialze");
			unInitialize();
			Logging.d(TAG, "initialize again");
			if (!initialize(mAppId, mTimeout)) {
				return bResult;
			}
		} 
		String currentUserId = mMscConfig.getUserId() ;
		// A null user id leaves the login flag unchanged. Any other id that differs from the last
		// login clears it, forcing mspLogin.
		if (currentUserId != null && !currentUserId.equals(mLastLoginUserId)) {
			Logging.d(TAG, "uploadMspContact need Login:" + mLastLoginUserId +
						" != " + currentUserId);
			mIsLoginOk = false;
		}
		
		if (!mIsLoginOk) {
			mspLogin();
		}

		if (!mIsLoginOk) {
			Logging.i(TAG, "uploadMspContact  mIsLoginOk flase.");
		} else {
			{
				byte[] eid = "contacts".getBytes();
				String dataType = "sub=uup,dtt=contact";
				byte[] byContacts = null;
				byte[] Upload_Data = null;
				
				try {
					// Embedded zero bytes before the final terminator become spaces, so the native
					// side sees one string. For example, "a\0b" encodes to 61 00 62 00 and is sent
					// as 61 20 62 00.
					byContacts = (sContacts + "\0").getBytes("utf-8");
					
					// 将数据中的 \0 替换为空格（末尾结束符除外）
					for (int i = 0; i < byContacts.length -1; i++) {
						if (byContacts[i] == 0 ) {
							byContacts[i] = ' ';
						}
					}
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				if (byContacts == null) {
					Logging.e(TAG, "uploadMspContact contacts null");
				} else {
					
					// The length passed includes the trailing terminator.
					Upload_Data = MSC.QMSPUploadData(eid, byContacts, byContacts.length,
							dataType.getBytes(), mOutParams);

					mErrorCode = mOutParams.getQmspErrCode();
					if (Upload_Data != null && mErrorCode == 0) 
					{
						// Decoded with the default charset and given a terminator; uploadContact
						// later sends it as eid.
						ContactGrammar = new String(Upload_Data) + "\0";
						Logging.i(TAG,"uploadMspContact QMSPUploadData OK grammar=" 
										+ ContactGrammar);
						bResult = true;
					} 
					else 
					{
						Logging.e(TAG, "uploadMspContact QMSPUploadData error code="
										+ mErrorCode);
					}
				}
			}
		}

		return bResult;
	}

	public byte[] downloadMspData(String type) {

		byte[] byResult = null;
		Logging.i(TAG, "downloadMspData  enter type="+type);
		// Unlike the upload methods, this neither re-initializes nor logs in; it returns null
		// unless both are already in place.
		if (!mInitOK ) {
			Logging.i(TAG, "downloadMspData  not init");
		}
		else if (!mIsLoginOk) {
			Logging.i(TAG, "downloadMspData  mIsLoginOk flase.");
		} else {
			byte[] eid = null;
			// A null type falls back to the same "contacts" entry id that uploadMspContact uploads
			// to.
			if (type == null)
				eid = "contacts".getBytes();
			else
				eid = type.getBytes();

			byResult = MSC.QMSPDownloadData(eid, mOutParams);

			mErrorCode = mOutParams.getQmspErrCode();
			if (byResult != null && mErrorCode == 0) 
			{
				Logging.i(TAG, "downloadMspData ret_length=" + byResult.length);
			} 
			else 
			{
				Logging.e(TAG, "downloadMspData end code="
								+ mErrorCode);
				// Partial data is discarded on error, so callers see either a full result or null.
				byResult = null;
			}
		}

		return byResult;
	}

	/**
	 * 上传联系人数据到语音云端
	 * 
	 * @param sContacts
	 *            -----上传数据到语音服务器(需要加+\0+)
	 * @return
	 */
	public boolean uploadContact(String sContacts) {
		boolean bResult = false;

		byte[] Upload_Data = null;
		Logging.i(TAG, "uploadContact sessionBegin enter");
		
		if (!mInitOK) {
			Logging.d(TAG, "unInitialze");
			unInitialize();
			Logging.d(TAG, "initialize again");
			if (!initialize(mAppId, mTimeout)) {
				return bResult;
			}
		} 
		// Opens its own session with fixed 16 kHz parameters. The local id leaves mSessionID
		// untouched, and mErrorCode is not updated here.
		char[] sessionID = MSC.QISRSessionBegin(ContactGrammarID.getBytes(),
				ContactParams16K.getBytes(), mOutParams);
		Logging.i(TAG, "uploadContact sessionBegin leavel:"
				+ mOutParams.getQisrErrCode());

		if (mOutParams.getQisrErrCode() == 0 && sessionID != null) {
			String dataType = "dtt=xml";

			if (ContactGrammar != null && ContactGrammar.length() > 1)
				dataType += ",eid=" + ContactGrammar;
			Logging.d(TAG, "uploadContact dataType = " + dataType); 
			byte[] byContacts = null;
			try {
				byContacts = (sContacts + "\0").getBytes("utf-8");
				Logging.i(TAG, "uploadContact QISRUploadData enter。"
						+ "contact:"
						+ sContacts
						);
				// If encoding throws, Upload_Data stays null and the failure branch still ends the
				// session.
				Upload_Data = MSC.QISRUploadData(sessionID,
						"contact".getBytes(), byContacts, byContacts.length,
						dataType.getBytes(), mOutParams);
				Logging.i(TAG, "uploadContact QISRUploadData leavel:"
						+ mOutParams.getQisrErrCode());
			} catch (UnsupportedEncodingException e) {
			}

			// Both branches end the local session; only a successful upload replaces
			// ContactGrammar.
			if (Upload_Data != null && mOutParams.getQisrErrCode() == 0) {
				ContactGrammar = new String(Upload_Data);
				ContactGrammar = ContactGrammar + "\0";

				// 结束上传
				Logging.i(TAG, "uploadContact QISRSessionEnd enter"
						+ "ContactGrammar new=" + ContactGrammar);
				MSC.QISRSessionEnd(sessionID, "".getBytes());
				Logging.i(TAG, "uploadContact QISRSessionEnd leavel:"
						+ mOutParams.getQisrErrCode());
				bResult = true;
			} else {
				Logging.i(TAG, "uploadContact QISRSessionEnd enter");
				MSC.QISRSessionEnd(sessionID, "".getBytes());
				Logging.i(TAG, "uploadContact QISRSessionEnd leavel:"
						+ mOutParams.getQisrErrCode());
			}
		}

		return bResult;
	}

	/**
	 * 在语音服务器上搜索文本
	 * 
	 * @param asrParam
	 * @param text
	 * @param sampleRate
	 * 
	 * @return
	 */
	public byte[] mspSearch(String asrParam, String text, int sampleRate) {
		byte[] byResult = null;

		if (!mInitOK) {
			Logging.d(TAG, "unInitialze");
			unInitialize();
			Logging.d(TAG, "initialize again");
			if (!initialize(mAppId, mTimeout)) {
				return byResult;
			}
		}
		// Unlike uploadMspContact, this does not check whether the configured user has changed
		// since the last login.
		if (!mIsLoginOk) {
			mspLogin();
		}

		if (!mIsLoginOk) {
			Logging.i(TAG, "mspSearch  mIsLoginOk flase.");
		} else {
			// asrParam goes to the config as given; it is not replaced with an empty string when
			// null.
			String param = mMscConfig.getSessionParam(asrParam, sampleRate);

			Logging.i(TAG, "mspSearch  enter param="+param+" text="+text);

			byResult = null;
			try {
				byte[] byteText = (text + "\0").getBytes("utf-8");
				byResult = MSC.QMSPSearch(param.getBytes(), byteText,
						mOutParams);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// The buffer is returned even when the error code is non-zero, so callers must check
			// getErrorCode.
			mErrorCode = mOutParams.getQmspErrCode();
			if (byResult != null && mErrorCode == 0) 
			{
				// 搜索结果
			} 
			else 
			{
				Logging.e(TAG, "mspSearch  QMSPSearch error code=" + mErrorCode);
			}
		}

		return byResult;
	}

	// 用户登录 语音服务器。上传或下载数据前，需要调用。密码可以为null
	public boolean mspLogin() {
		
		// 退出已经登陆的用户。以免重复登陆
		MSC.QMSPLogOut();
		mIsLoginOk = false;

		// The user id is recorded before the attempt, so a failed login still updates
		// mLastLoginUserId. A null password is passed through unchanged.
		if (mInitOK && mMscConfig.getUserId() != null ) {
			mLastLoginUserId = new String(mMscConfig.getUserId());
			Logging.d(TAG, "mspLogin params=" + mMscConfig.getLoginParam(mAppId)
					+ " user=" + mLastLoginUserId);
			
			byte[] byte_passwd = null;
			if (mMscConfig.getUserPasswd() != null) {
				byte_passwd = mMscConfig.getUserPasswd().getBytes();
			}

			mErrorCode = MSC.QMSPLogin(mMscConfig.getUserId().getBytes(),
					byte_passwd, mMscConfig.getLoginParam(mAppId).getBytes());
			if (mErrorCode != 0) {
				mIsLoginOk = false;
			} else {
				mIsLoginOk = true;
			}
			Logging.d(TAG, "mspLogin status=" + mIsLoginOk + " ret="
					+ mErrorCode);
		} else {
			Logging.d(TAG, "mspLogin not init or passwd user null.");
		}

		return mIsLoginOk;
	}

	public String GetContactGrammarID() {
		return ContactGrammar;
	}
	
	/**
	 * Uploads store ids with a trailing \0; a value of length 1 or less is not sent as eid by
	 * uploadContact.
	 */
	public void setContactGrammarID(String GrammarID){
		ContactGrammar = GrammarID;
	}

	public boolean putAudioData(byte[] waveData, int waveLen) {

		return putData(waveData, waveLen, ISR_AUDIO_SAMPLE_CONTINUE);

	}

	public boolean endPutData() {
		byte[] waveData = new byte[0];
		// The flag is set before the write, so getResultStatus polls unconditionally even if this
		// final write fails.
		mIsPutDataDone = true;
		return putData(waveData, 0, ISR_AUDIO_SAMPLE_LAST);
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	private boolean putData(byte[] waveData, int waveLen, int audioStatus) {
		boolean bRet = false;

		if (mSessionID != null) {

			// Success is decided by the return value, while mErrorCode is taken from the
			// out-parameters.
			int ret = MSC.QISRAudioWrite(mSessionID, waveData, waveLen,
					audioStatus, mOutParams);

			mErrorCode = mOutParams.getQisrErrCode();

			if (ret == 0)
				bRet = true;

		}

		return bRet;
	}

	private MscResultStatus getResultAndStatus() {

		MscResultStatus retFlag = MscResultStatus.noResult;

		mResult = MSC.QISRGetResult(mSessionID, mOutParams);

		mErrorCode = mOutParams.getQisrErrCode();

		if (mErrorCode == 0) {
			int resultStatus = mOutParams.getQisrRsltStatus();
			retFlag = MscResultStatus.noResult;
			Logging.i(TAG, "getResultAndStatus = " + mResult
					+ ", RsltStatus is " + resultStatus);

			// A non-zero error code gives error. Status 0 gives hasResult when a buffer came back
			// and noResult otherwise, status 2 gives noResult, status 5 gives resultOver, and any
			// other status stays noResult.
			switch (resultStatus) {
			case 0:
				if (mResult == null)
					retFlag = MscResultStatus.noResult;
				else
					retFlag = MscResultStatus.hasResult;
				break;

			case 2:
				retFlag = MscResultStatus.noResult;
				break;

			case 5:
				retFlag = MscResultStatus.resultOver;
				break;
			default:
				break;
			}
		}
		// 返回error状态
		else {
			Logging.i(TAG, "getResultAndStatus: error " + "errorcode is "
					+ mErrorCode);
			retFlag = MscResultStatus.error;
		}

		return retFlag;
	}

	/**
	 * 返回此次会话的上行流量 单位: 字节
	 * 
	 * @return
	 */

	public int getUpTrafficFlow() {
		int nFlow = 0;
		// The buffer is installed in mOutParams so the native query can write the value into it.
		// trim strips the trailing NUL characters because they sort below space; "1024" followed
		// by 252 NULs parses to 1024, and any parse failure yields 0.
		char[] sValue = new char[256];

		mOutParams.setQisrParamValue(sValue);

		int nRet = MSC.QISRGetParam(mSessionID, "upflow\0".getBytes(),
				mOutParams);

		if (nRet == 0
				&& mOutParams.getQisrParamValue() != null) {
			try {
				nFlow = Integer.parseInt((new String(mOutParams
						.getQisrParamValue())).trim());// 先要强制转成string
			} catch (Exception e) {
			};
		}

		return nFlow;
	}

	/**
	 * 返回此次会话的下行流量 单位: 字节
	 * 
	 * @return
	 */

	public int getDownTrafficFlow() {
		int nFlow = 0;
		char[] sValue = new char[256];

		// Same buffer, trim and parse handling as getUpTrafficFlow; the query key is downflow.
		mOutParams.setQisrParamValue(sValue);

		int nRet = MSC.QISRGetParam(mSessionID, "downflow\0".getBytes(),
				mOutParams);

		if (nRet == 0 && mOutParams.getQisrParamValue() != null) {
			try {
				nFlow = Integer.parseInt(new String(mOutParams
						.getQisrParamValue()).trim());// 先要强制转成string
			} catch (Exception e) {
			};
		}

		return nFlow;
	}
	
	public MscResultStatus getResultStatus()
	{
		MscResultStatus result;
		// 数据未写完时，仅在识别状态为0时取结果
		if(!mIsPutDataDone)
		{
			// While audio is still being written, a non-zero recognition status from the last
			// write returns noResult without a native call.
			if (mOutParams.getQisrRecogStatus() != 0) {
				result = MscResultStatus.noResult;
			} else {
				Logging.i(TAG, "putData getResult");
				result = getResultAndStatus();
			}
		}
		else
		{
			// After endPutData, every call polls the native result.
			result = getResultAndStatus();
		}
		return result;
	}
	
	public byte[] getResult()
	{
		// Returns the buffer from the latest poll, which may be null; the next poll replaces it.
		return mResult;
	}
}
