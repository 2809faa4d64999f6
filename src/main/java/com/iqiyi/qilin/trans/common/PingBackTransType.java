/*
 * Ping-back kinds; name() is sent as the "t" field.
 */
package com.iqiyi.qilin.trans.common;

/**
 * Pingback 类型
 */
public enum PingBackTransType {
    TRANS_TYPE_EVENT
}
