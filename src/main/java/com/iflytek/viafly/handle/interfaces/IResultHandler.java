/*
 * Contract for processing a recognition result. handle receives the handler context and recognizer
 * result, and afterFilterResult processes the filter output. Outcomes go to handleSuccess,
 * showNoResult or showStatusError. The constants are shared timing values for the network speech
 * timeout and for the delayed display of answers and contact lists.
 */
package com.iflytek.viafly.handle.interfaces;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.handle.entities.HandlerContext;

public interface IResultHandler {
    /**
     * 网络TTS进度条超时时间，超过该时间吧提示信息返回给用户
     */
    public static final int NET_TTS_DELAYED_TIME = 20000;

    /**
     * 添加自定义问答的消息显示时延
     */
    public static final long ADD_ANSWER_DELAYED_TIME = 1000;

    /**
     * 添加联系人列表的显示时延
     */
    public static final long ADD_CONTACT_LIST_DELAYED_TIME = 500;

    /**
     * 处理HandlerContext和RecognizerResult
     */
    void handle(HandlerContext mHandlerContext,
                RecognizerResult recognizerResult);

    /**
     * 处理成功(成功的原因？Filter被命中、服务端转换成功等)
     *
     * @param filterResult
     *            Filter输出结果
     */
    void handleSuccess(FilterResult filterResult);

    /**
     * 无结果提示信息
     */
    void showNoResult();

    /**
     * 处理状态码不是成功的各种情况
     *
     * @param filterResult
     *            Filter输出结果
     */
    void showStatusError(FilterResult filterResult, String errMsg);

    /**
     * 进行Filter后的相关处理
     */
    void afterFilterResult(FilterResult mFilterResult);
}
