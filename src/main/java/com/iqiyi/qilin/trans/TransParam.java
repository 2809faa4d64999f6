/*
 * Parameter-name constants, plus the log levels that QiLinTransHelper.setDebug maps to numbers.
 */
package com.iqiyi.qilin.trans;

/**
 * 转化事件参数名；public 字段的值即参数名
 */
public class TransParam {
    public static final String MONEY = "money";
    public static final String ROLE_NAME = "role_name";

    public enum LogLevel {
        LOG_DEBUG, LOG_INFO, LOG_ERROR, LOG_CLOSE
    }
}
