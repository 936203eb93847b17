/*
 * Speaks browser filter results through the shared SpeechToast while holding a wake lock, and on
 * cancel releases that lock and stops the voice.
 */
package unnamed;

import android.content.Context;

import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;

public class BrowserSpeechHandler extends InteractionController{

    public BrowserSpeechHandler(Context context, SpeechHandler speechHandler) {
        super(context, speechHandler);
    }

    public void cancelSpeech() {
    	 if( powerAccessorProvider != null && powerAccessorProvider.getPowerAccessor().isWakeLockHeld() ){
 			powerAccessorProvider.getPowerAccessor().releaseWakeLock();
 		 }
		SpeechToast.peekInstance().stopVoice();
	}
    
    public void speakBrowserResult(BrowserFilterResult browserFilterResult){
	    // The lock is taken only if it is not already held, so repeated results don't stack
	    // acquisitions; cancelSpeech is where it is released.
	    if( powerAccessorProvider != null  &&  !powerAccessorProvider.getPowerAccessor().isWakeLockHeld()){
			powerAccessorProvider.getPowerAccessor().acquireWakeLock(10, context.getClass().getName());
		}
    	String speech = null;
    	// The result's own speech text wins; otherwise the tip is spoken behind a fixed markup
    	// prefix.
    	if (browserFilterResult.getSpeechText() != null) {
			speech = browserFilterResult.getSpeechText();
		} else {
			speech = "[x1][k2]" + browserFilterResult.getTip();
		}
    	if (speech != null) {
        	SpeechToast.peekInstance().speak(speech);
		}
    }
}
