package com.iflytek.viafly.handle.interfaces;

/**
 * Playback lifecycle callbacks; the completed callback carries an error code.
 */
public interface TTSCallback {
    /**
     * 播放开始回调
     */
    public void onPlayBeginCallBack();

    /**
     * 播放进度回调
     *
     * @param percent
     *            进度
     */
    public void onProgressCallBack(int percent);

    /**
     * 播放结束回调
     *
     * @param error
     *            错误码
     */
    public void onPlayCompletedCallBack(int error);

    /**
     * 播放中断回调
     */
    public void onInterruptedCallback();
}
