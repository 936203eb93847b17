/*
 * Callbacks a speech view receives as recognition moves through the init, recording, waiting,
 * result, error and cancel states, plus the partial and final result lists.
 */
package unnamed;

import com.iflytek.business.speech.RecognizerResult;

import java.util.ArrayList;

// 语音视图状态更新回调接口
public interface SpeechViewCallback
{
	void handleParticalResult(ArrayList<RecognizerResult> strings);

	void handleLastResult(ArrayList<RecognizerResult> strings);

	boolean speechViewUpdateInErrorState(int errorCode, int subErrorCode,
			int status);

	void speechViewUpdateInInitState();

	void speechViewUpdateInRecodingState();

	void speechViewUpdateInSNState(SpeechContent content);

	void speechViewUpdateInWaitingResultState();

	void speechViewUpdateAfterResult();
	
	void speechViewUpdateInCancelState();
}
