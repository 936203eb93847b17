package unnamed;

import java.util.ArrayList;

// 语音视图状态更新回调接口
public interface SpeechViewCallback
{
	void handleParticalResult(ArrayList strings);

	void handleLastResult(ArrayList strings);

	boolean speechViewUpdateInErrorState(int errorCode, int subErrorCode,
			int status);

	void speechViewUpdateInInitState();

	void speechViewUpdateInRecodingState();

	void speechViewUpdateInSNState(SpeechContent content);

	void speechViewUpdateInWaitingResultState();

	void speechViewUpdateAfterResult();
	
	void speechViewUpdateInCancelState();
}
