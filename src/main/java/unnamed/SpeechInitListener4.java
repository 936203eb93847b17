package unnamed;

import com.iflytek.business.speech.SpeechServiceUtil;

class SpeechInitListener4 implements SpeechServiceUtil.ISpeechInitListener {

	final SpeechToast owner;
	
	SpeechInitListener4(SpeechToast owner) {
		this.owner = owner;
	}

	@Override
	public void onSpeechInit() {
		// Until this runs, SpeechToast.speak does nothing.
		owner.ready = true;
	}

}
