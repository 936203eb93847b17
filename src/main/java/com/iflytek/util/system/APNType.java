/*
 * Declaration order gives Wap ordinal 0 and Net ordinal 1.
 */
package com.iflytek.util.system;

/**
 * 接入点种类：wap接入点（经代理）或net接入点（直连）
 */
public enum APNType {
    Wap,
    Net
}
