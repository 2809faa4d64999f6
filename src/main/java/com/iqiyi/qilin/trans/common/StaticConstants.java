/*
 * Report, ping-back and log-upload server addresses, kept as non-final statics so they can be
 * changed at run time.
 */
package com.iqiyi.qilin.trans.common;

/**
 * 上报服务地址（设置项，可改指其他服务器）
 */
public class StaticConstants {
    public static String ENGINE_SERVER_DOMAIN = "https://trans.qilin.example/trans";
    public static String PINGBACK_SERVER_DOMAIN = "https://trans.qilin.example/pingback";
    public static String LOG_UPLOAD_SERVER_DOMAIN = "https://trans.qilin.example/log";
}
