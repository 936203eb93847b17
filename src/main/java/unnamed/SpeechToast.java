/*
 * Process-wide singleton that shows short messages in a custom toast and speaks text through a
 * speech service. getInstance creates it on first use with the first context passed; peekInstance
 * returns it without creating it, so it can return null. Speech starts only once ready is true.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.ITtsListener;
import com.iflytek.business.speech.SpeechServiceUtil;

public class SpeechToast
{
	private static SpeechToast instance = null;

	private Context context;
	private Toast toast;
	private LayoutInflater inflater;
	private View view;
	private TextView textView;
	
	// SpeechUtil
	boolean ready = false;
	/**
	 * The init listener and the speech callback both receive this instance.
	 */
	private SpeechServiceUtil.ISpeechInitListener initListener = new SpeechToastInitListener(this);
	private ITtsListener ttsListener = new SpeechTtsCallback(this);
	private SpeechServiceUtil speechService;

	private SpeechToast(Context context)
	{
		this.context = context;
		toast = new Toast(this.context);
		inflater = LayoutInflater.from(this.context);
		view = inflater.inflate(R.layout.order_toast, null);
		
		speechService = new SpeechServiceUtil(this.context, initListener);
	}

	public static SpeechToast peekInstance()
	{
		return instance;
	}

	public static SpeechToast getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new SpeechToast(context);
		}
		return instance;
	}
	
	// 语音播报
	public void speak(String text) {
		if (ready) {
			// The text is wrapped by the markup helpers and spoken at the speed stored in
			// settings; while not ready the call does nothing.
			String ttsText = TextMarkup.wrapZTag(TextMarkup.prefixXk0Tag(text));
			LogUtil2.d("ViaFly_CustomToast", "ttsText = " + ttsText);

			String params[] = SpeedSettingDialog.buildSpeedParams(FlySetting.getInstance().getInt(
					"com.iflytek.viafly.IFLY_SPEECH_SPEED"));
			
			speechService.speak(ttsText, params, ttsListener);
		}
	}
	// 停止语音播报
	public void stopVoice()
	{
		LogUtil2.d("ViaFly_CustomToast", "stopVoice");
		// Stops only when speech for this instance's listener is in progress.
		if (speechService.isSpeaking(ttsListener)) {
			speechService.stopSpeak(ttsListener);
		}
	}
	
	public void showText(String text)
	{
		// The same toast and inflated view serve every message; each call resets the background
		// and text before showing.
		view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_toast));
		textView = (TextView) view.findViewById(R.id.order_state_text);
		textView.setText(text);
		toast.setView(view);
		toast.show();
	}
}
