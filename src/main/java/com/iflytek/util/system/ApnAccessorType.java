/*
 * Seven values: WIFI first, then a wap/net pair for each of three carriers.
 */
package com.iflytek.util.system;

/**
 * 当前的上网方式：WIFI，或各运营商的wap/net接入点
 */
public enum ApnAccessorType {
    WIFI,
    CMWAP,
    CMNET,
    UNIWAP,
    UNINET,
    CTWAP,
    CTNET
}
