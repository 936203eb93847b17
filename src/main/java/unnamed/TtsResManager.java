/*
 * Process-wide holder around a SpeechSynthesizer. init must be called with a Context before
 * getInstance, which returns null until then. The engine counts as ready when getInitResult
 * returns 0. When it is not ready, syncTtsSettings turns off three stored boolean settings in
 * FlySetting.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.iflytek.viafly.ui.TtsResourceUpdateDialog;

public class TtsResManager {
	//实例
	private static TtsResManager instance = null;
	
	private Context mContext=null;
	
	//tts 资源引擎
	private SpeechSynthesizer mTTSEngine;
	
	//构造方法
	private TtsResManager(Context context)
	{
		mContext = context;
		mTTSEngine = SpeechSynthesizer.getInstance(mContext);
	}
	
	//获取实例
	public static TtsResManager getInstance()
	{
		return instance;
	}
	
	public static void init(Context context)
	{
		// Later calls are ignored, so the first Context passed is the one kept.
		if (instance==null)
		{
			instance = new TtsResManager(context);			
		}
	}
	
	/*
	 * 获得资讯包资源大小
	 */
	public int getNewsDataSize()
	{
		// 32*1024 = 32768 is returned only when the engine is null; otherwise the engine's init
		// return value is passed through unchanged.
		int result=32*1024;
		if (mTTSEngine!=null)
		{
			result = mTTSEngine.init("/data/data/com.iflytek.android.viafly.news/");
		}
		return result;		
	}
	
	/*
	 * 创建更新tts资源的对话框
	 */
	public Intent newUpdateDialogIntent(Context context)
	{
		Intent intent = new  Intent(context,TtsResourceUpdateDialog.class);
		intent.addFlags(0x34000000);
		return intent;
	}
	
	/*
	 * 获取到tts资源路径
	 */
	public String getTtsResPath()
	{
		// 路径为外部存储/ViaFlyNews/res/文件名
	    return Environment.getExternalStorageDirectory().getAbsolutePath() + "/ViaFlyNews/res/tts_res_1048.zip";
	}
	
	/*
	 * tts 是否能合成
	 */
	public boolean isTtsReady()
	{
		if (mTTSEngine.getInitResult()==0)
		{
			return true;
		}
		return false;
	}
	
	/*
	 * 同步tts引擎设置	
	 */
	public void syncTtsSettings()
	{
		// Each setting is written only when it is currently true, so stored false values are never
		// rewritten.
		if (mTTSEngine.getInitResult()==0)
		{
			Logger.d("ViaFly_TtsResManager", "tts init success | return ");
		}
		else
		{
			// tts 初始化未成功时调整相关播报设置
			if (FlySetting.getInstance().getBoolean("com.iflytek.viafly.auto_notify_call_setting"))
			{
				FlySetting.getInstance().putBoolean("com.iflytek.viafly.auto_notify_call_setting", false);
			}
			if (FlySetting.getInstance().getBoolean("com.iflytek.viafly.auto_notify_sms"))
			{
				FlySetting.getInstance().putBoolean("com.iflytek.viafly.auto_notify_sms", false);
			}
			if (FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_SPEECH_MODE"))
			{
				FlySetting.getInstance().putBoolean("com.iflytek.viafly.IFLY_SPEECH_MODE", false);
			}
		}		
	}
	
	public int getTtsEngineType()
	{
		return FlySetting.getInstance().getInt("com.iflytek.viafly.IFLY_TTS_ENGINE_TYPE");
	}
	
	
}
