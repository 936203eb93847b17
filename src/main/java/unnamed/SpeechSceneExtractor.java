/*
 * Reads the speech-scene int extra from an intent, returning 0 for a null intent or a missing
 * extra.
 */
package unnamed;

import android.content.Intent;

public class SpeechSceneExtractor
{
	// 语音场景说明字段
	private static final String EXTRA_SPEECH_SENCE = "com.iflytek.android.viafly.news.EXTRA_SPEECH_SENCE";
	
	public static int getSpeechScene(Intent intent)
	{
		int speechScene = 0;
		if (intent != null)
		{
			speechScene = intent.getIntExtra(EXTRA_SPEECH_SENCE, 0);
		}
		return speechScene;
	}
	
}
