/*
 * Turns app-related events into spoken feedback. Each speak method joins a localized string
 * resource with the given name, keyword or count and hands the result to the shared SpeechToast,
 * and cancelSpeech stops whatever it is speaking.
 */
package unnamed;

import android.content.Context;

import com.iflytek.android.viafly.news.R;

public class AppSpeechHandler extends InteractionController{

    public AppSpeechHandler(Context context, SpeechHandler speechHandler) {
        super(context, speechHandler);
    }
    

    public void cancelSpeech() {
    	SpeechToast.peekInstance().stopVoice();
	}

    public void speakOpenApp(String name){
    	String speech = context.getResources().getString(R.string.voice_interation_open_app) + name;
    	SpeechToast.peekInstance().speak(speech);
    }
    /**
     * A count of 0 speaks the not-found prefix followed by the keyword. Any other count, e.g. 3,
     * speaks the found prefix, then "3", then the app suffix.
     */
    public void speakFindResult(String keyword, int count) {
		String speech = "";
		if (count == 0) {
			speech = context.getResources().getString(R.string.voice_interation_not_find) + keyword;
		} else {
			speech = context.getResources().getString(R.string.voice_interation_find) + count + context.getResources().getString(R.string.voice_interation_find_app);
		}
    	SpeechToast.peekInstance().speak(speech);
	}
    
	public void speakEditApp(String name){
    	String speech = context.getResources().getString(R.string.voice_interation_edit_app) + name;
    	SpeechToast.peekInstance().speak(speech);
    }
}
