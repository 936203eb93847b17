/*
 * Speech-init listener that sets its SpeechToast's ready flag once speech setup finishes.
 */
package unnamed;

import com.iflytek.business.speech.SpeechServiceUtil;

class SpeechToastInitListener implements SpeechServiceUtil.ISpeechInitListener {

	final SpeechToast owner;
	
	SpeechToastInitListener(SpeechToast owner) {
		this.owner = owner;
	}

	@Override
	public void onSpeechInit() {
		owner.ready = true;
	}

}
