/*
 * Receives speech recognizer callbacks for the address panel activity, and only onSearchResults
 * does any work. It stores the first search result on the activity and posts message 1011 to the
 * activity's handler, or 1021 when no result came, with the error code as arg1. Posting moves the
 * work onto the handler's thread, where MessageHandler may show the locating dialog.
 */
package unnamed;

import com.iflytek.business.speech.IRecognitionListener;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.ui.model.activity.BaseAddressPanelActivity;

import java.util.List;

public class RecognitionListenerImpl extends IRecognitionListener.Stub {
	final BaseAddressPanelActivity activity;

	public RecognitionListenerImpl(BaseAddressPanelActivity activity) {
		this.activity = activity;
	}

	public void onBeginningOfSpeech() {

	}

	public void onDownloadCustomData(byte[] paramArrayOfByte, int paramInt) {

	}

	public void onEndOfSpeech() {

	}

	public void onError(int paramInt) {

	}

	public void onPartialResults(List paramList) {

	}

	public void onResults(List paramList) {

	}

	public void onSearchResults(List list, int paramInt) {
		Logger.logDebug("BaseAddressPanelActivity",
				"-------->> onSearchResults()|errorCode=" + paramInt);

		// Cleared first so an empty or null list leaves no earlier result behind.
		activity.mRecognizerResult = null;
		if (list != null && list.size() > 0) {
			// Only the first entry is kept.
			activity.mRecognizerResult = (RecognizerResult) list.get(0);

			activity.mHandler.sendMessage(activity.mHandler.obtainMessage(1011,
					paramInt, 0));
		}

		else {
			activity.mHandler.sendMessage(activity.mHandler.obtainMessage(1021,
					paramInt, 0));
		}
	}

	public void onUploadCustomData(String paramString, int paramInt) {

	}

	public void onVolumeChanged(int paramInt) {

	}

}
