/*
 * Five cloud recognition business types; the enum ordinals follow this declaration order.
 */
package com.iflytek.business.speech.msc.impl;

/**
 * 云端识别的业务类型，MscConfig 按它选会话参数和语法。
 */
public enum MscType {
	keyword, other, sms, url, contact
}
