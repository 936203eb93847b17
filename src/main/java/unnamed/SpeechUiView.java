/*
 * Acts as SpeechHandler's UI callback and registers itself in the constructor. The state hooks do
 * nothing, while errors and partial and final results are forwarded to resultListener when one is
 * set.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class SpeechUiView extends ContactInteractionController
		implements SpeechUiCallback {

	public SpeechUiView(Context context, SpeechHandler speechHandler) {
		super(context, speechHandler);
		// Registration replaces any callback set earlier on the handler; without a handler, none
		// is registered.
		if(this.speechHandler!=null){
			this.speechHandler.setUiCallback(this);
		}
	}

	@Override
	public void updateUIInCancelState() {
	}

	@Override
	public void updateUIAfterResult() {
	}

	@Override
	public void updateUIInSNState(SpeechContent result) {
	}

	@Override
	public void updateUIInRecodingState(Drawable drawable) {
	}

	@Override
	public void updateUIInInitState(SpeechContent pendingResult, Intent intent) {
	}

	@Override
	public void updateUIInWaitingResultState() {
	}

	@Override
	public void updateUIInRecodingState() {
	}

	@Override
	public void updateUIInErrorState(int errorResourceId, int messageResourceId,
			int errorCode) {
		// The resource ids and the raw code arrive unchanged from SpeechHandler.enterErrorState.
		if (resultListener != null) {
			resultListener.speechErrorResult(errorResourceId, messageResourceId,
					errorCode);
		}
	}

	@Override
	public void handleParticalResult(ArrayList results) {
		if (resultListener != null) {
			resultListener.speechParticalResult(results);
		}
	}

	@Override
	public void handleLastResult(ArrayList results) {
		// Called after the handler has already returned to idle and logged the result.
		if (resultListener != null) {
			resultListener.speechLastResult(results);
		}
	}
}
