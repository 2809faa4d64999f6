/*
 * Keeps request headers in a HashMap that starts with the device model as User-Agent and a
 * form-urlencoded content-type.
 */
package com.iqiyi.qilin.trans.net;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/***********************************************************
 * HttpHeader http请求头
 */
class HttpHeader
{
    /**
     * Map请求头键值对
     */
    private Map<String, String> header;

    /**
     * 构造方法
     */
    HttpHeader()
    {
        header = new HashMap<>();
        header.put("User-Agent", android.os.Build.MODEL);
        header.put("content-type", "application/x-www-form-urlencoded");
    }

    /**
     * 获取http请求头
     * @return map请求头键值对
     */
    Map<String, String> getHeader()
    {
        return header;
    }

    /**
     * 设置请求头键值对
     * @param label 键
     * @param value 值
     */
    void setHeader(String label, String value)
    {
        // put replaces the value of an existing key. Keys are case-sensitive, though, so a header
        // named Content-Type would sit beside the default content-type instead of replacing it.
        header.put(label, value);
    }

}
