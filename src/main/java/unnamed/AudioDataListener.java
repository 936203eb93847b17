package unnamed;

/** 录音数据的监听接口 */
public interface AudioDataListener {
	/** 请求写入一段音频数据的回调 */
	public void onAudioData(byte[] buffer, int offset, long size);
}
