package com.iflytek.util.system;

/**
 * SIM卡状态
 */
public enum SimState {
    /** 卡已就绪 */
    READY,
    /** 无卡 */
    ABSENT,
    /** 其它状态（锁定、未知等） */
    UNKNOWN
}
