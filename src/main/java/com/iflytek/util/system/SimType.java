package com.iflytek.util.system;

/**
 * SIM卡运营商类型
 */
public enum SimType {
    /** 中国移动 */
    China_Mobile,
    /** 中国联通 */
    China_Unicom,
    /** 中国电信 */
    China_Telecom,
    /** 有卡，但运营商无法识别 */
    Unknown,
    /** 无卡（取不到运营商编号） */
    Null
}
