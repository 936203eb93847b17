/*
 * Supplies the MscConfig init and session parameter strings for a voice service, as a singleton.
 * createInstance must run before getInstance, which otherwise throws. The init string carries APN
 * type, IMEI, app id, server URL and timeout. The session string picks one of two fixed voice
 * presets by voiceName and adds rdn when set.
 */
package unnamed;

import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.speech.msc.impl.MscConfig;

/**
 * 服务配置
 * 
 */
public class VoiceConfig extends MscConfig {

	private static VoiceConfig instance;
	private String voiceName;
	/**
	 * -1 means unset; only values of 0 or more add ",rdn=" to the session string.
	 */
	private int rdn = -1;

	private VoiceConfig(Context context) {
		super(context);
		mAppConfig = new AppConfig(context);
	}

	public static VoiceConfig getInstance() {
		if (instance == null) {
			throw new NullPointerException();
		} else {
			return instance;
		}
	}

	public static VoiceConfig createInstance(Context context) {
		if (instance == null) {
			instance = new VoiceConfig(context);
		}
		return instance;
	}

	public void setRdn(int rdn) {
		this.rdn = rdn;
	}

	public void setVoiceName(String voiceName) {
		this.voiceName = voiceName;
	}

	@Override
	public String getInitParam(String appid, int timeOut) {
		// Rebuilt from mContext if the inherited mAppConfig has been cleared.
		if (mAppConfig == null) {
			mAppConfig = new AppConfig(mContext);
		}
		String initParam = "wap_proxy=" + mAppConfig.getApnType().toString();
		// The string ends with a NUL character after the last pair.
		initParam = initParam + ",vad_enable=false,auth=1,usr="
				+ mAppConfig.getIMEI() + "|,appid=" + appid + ",server_url="
				+ getServerUrl() + ",timeout=" + timeOut
				+ ",search_best_url=false\0";
		return initParam;
	}

	@Override
	public String getServerUrl() {
		return "http://dev.voicecloud.cn/VocAsit.htm";
	}

	@Override
	public String getSessionParam(String param, int rate) {
		// Both arguments are ignored; only voiceName and rdn change the result. Example: voiceName
		// "catherine" with rdn 2 gives the second preset followed by ",rdn=2".
		String ssmRate = "ent=vivi21,vcn=vimrjia,auf=audio/L16;rate=16000,vol=10";
		if (this.voiceName != null && this.voiceName.equals("catherine")) {
			ssmRate = "ent=intp65_en,vcn=catherine,auf=audio/L16;rate=16000,vol=10";
		}

		if (rdn >= 0) {
			ssmRate = ssmRate + ",rdn=" + rdn;
		}

		return ssmRate;
	}
}
