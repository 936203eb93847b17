package unnamed;

/** VoiceRecorder的状态监听接口类 */
public interface RecorderListener {
	/** 当录音状态发生变化的事件通知 */
	public void onStateChanged(int state);

	/** 当录音发生异常的事件通知 */
	public void onError(int error);
}
