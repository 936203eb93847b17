/*
 * Builds the comma-separated key=value strings that MscConfig asks for at init, login and session
 * time. Values come from an optional TtsParams provider, with server defaults when it is absent.
 * appendParam filters every checked entry, while provider extras are appended raw. The instance is
 * a lazily created singleton.
 */
package unnamed;

import android.content.Context;

import com.iflytek.business.speech.msc.impl.MscConfig;
import com.iflytek.util.log.Logging;

public class SpeechConfig extends MscConfig {
	/**
	 * Created on the first getInstance; later calls ignore their context.
	 */
	public static SpeechConfig instance = null;
	private TtsParams provider;
	/**
	 * 1 selects the feature audio encoding in getSessionParam; any other value gives speex-wb.
	 */
	private int engineType = 0;

	private SpeechConfig(Context context) {
		super(context);
	}

	public static SpeechConfig getInstance(Context context) {
		if (instance == null) {
			instance = new SpeechConfig(context);
		}
		return instance;
	}

	/**
	 * Skips the pair if any argument is null, if the trimmed key or value is empty, or if the
	 * value contains a comma, which separates pairs. Example: with sb "a=1", key " b " and value
	 * "2 ", sb becomes "a=1,b=2".
	 */
	public static void appendParam(StringBuilder sb, String key, String value) {
		if (sb == null || key == null || value == null) {
			return;
		}
		key = key.trim();
		value = value.trim();
		if (key.length() == 0) {
			Logging.e("SPEECH", "appendParams empty KEY");
			return;
		}
		if (value.length() == 0) {
			Logging.e("SPEECH", "appendParams empty Value key=" + key);
			return;
		}
		if (value.indexOf(',') >= 0) {
			Logging.e("SPEECH", "erroe value:" + value + " key=" + key);
			return;
		}
		if (sb.length() > 0) {
			sb.append(',');
		}
		sb.append(key);
		sb.append('=');
		sb.append(value);
	}

	public int getEngineType() {
		return engineType;
	}

	public void setEngineType(int engineType) {
		this.engineType = engineType;
	}

	public void setProvider(TtsParams wp) {
		this.provider = wp;
	}

	@Override
	public String getInitParam(String appid, int iTimeOut) {
		String url = null;
		String userPwd = null;
		StringBuilder sb = new StringBuilder();
		// Without a provider, url stays null and appendParam drops server_url; with one, a null
		// getVolume falls back to getServerUrl.
		if (this.provider != null) {
			userPwd = this.provider.getPitch();
			url = this.provider.getVolume();
			if (url == null) {
				url = getServerUrl();
			}
		}
		// Written directly, so every later appendParam adds a leading comma.
		sb.append("vad_enable=false,auth=0");
		appendParam(sb, "wap_proxy", userPwd);
		appendParam(sb, "appid", appid);
		appendParam(sb, "server_url", url);
		appendParam(sb, "timeout", "" + iTimeOut);
		appendParam(sb, "delay_init", "1");
		return sb.toString();
	}

	@Override
	public String getLoginParam(String appId) {
		String url = null;
		String loginSub = null;
		if (this.provider != null) {
			url = this.provider.getVolume();
			if (url == null) {
				url = getServerUrl();
			}
			loginSub = this.provider.getEngineType();
		}
		StringBuilder sb = new StringBuilder();
		appendParam(sb, "appid", appId);
		appendParam(sb, "server_url", url);
		// loginSub skips appendParam's checks, so it may carry several comma-separated pairs.
		if (loginSub != null && loginSub.length() > 0) {
			sb.append(',');
			sb.append(loginSub);
		}
		return sb.toString();
	}

	@Override
	public String getSessionParam(String arg0, int size) {
		String userPwd = null;
		String sub = null;
		StringBuilder sb = new StringBuilder();
		if (this.provider != null) {
			userPwd = this.provider.getPitch();
			sub = this.provider.getVoiceByName(arg0);
		}
		appendParam(sb, "wap_proxy", userPwd);
		// Example: size 16000 gives "rate=16000" and "ent=sms16k"; the division truncates, so 8000
		// gives "sms8k".
		sb.append(",ssm=1,auf=audio/L16;rate=" + size);
		sb.append(",sub=iat,ent=sms" + size / 1000 + "k");
		if (1 == engineType) {
			sb.append(",aue=feature;-1");
		} else {
			sb.append(",aue=speex-wb");
		}
		if (sub != null && sub.length() > 0) {
			sb.append(',');
			sb.append(sub);
		}
		return sb.toString();
	}

	@Override
	public String getUserId() {
		// With a provider, the user id comes from getVoiceName and the password from getSpeed.
		if (this.provider != null) {
			return this.provider.getVoiceName();
		}
		return super.getUserId();
	}

	@Override
	public String getUserPasswd() {
		if (this.provider != null) {
			return this.provider.getSpeed();
		}
		return super.getUserPasswd();
	}

}
