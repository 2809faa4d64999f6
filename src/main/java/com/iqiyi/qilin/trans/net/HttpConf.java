/*
 * Holds fixed HTTP settings for an upload: connect and read timeouts of 10 seconds and a
 * form-urlencoded UTF-8 content type, which HttpAsyncPostClient reads when it opens its
 * connection. There are no setters, so every instance keeps these defaults.
 */
package com.iqiyi.qilin.trans.net;

import java.util.concurrent.TimeUnit;

public class HttpConf
{

    /**
     * 连接超时时间
     */
    private int connectTimeOut =  (int) TimeUnit.SECONDS.toMillis(10);

    /**
     * 读取超时时间
     */
    private int readTimeOut =  (int) TimeUnit.SECONDS.toMillis(10);

    /**
     * 输入写是否可用
     */
    private boolean doInput = true;

    /**
     * 输出写是否可用
     */
    private boolean doOutput = true;

    /**
     * 请求主体
     */
    private String cType = "application/x-www-form-urlencoded;charset=UTF-8";

    /**
     * 判断连接是否支持输入写
     * @return boolean
     */
    boolean getDoInput()
    {
        return doInput;
    }

    /**
     * 判断连接是否支持输出写
     * @return boolean
     */
    public boolean getDoOutput()
    {
        return doOutput;
    }

    /**
     * 获取连接超时时长
     * @return int
     */
    int getConnectTimeOut()
    {
        return connectTimeOut;
    }

    /**
     * 获取读取超时时长
     * @return int
     */
    int getReadTimeOut()
    {
        return readTimeOut;
    }

    /**
     * 获取请求主体
     * @return String
     */
    public String getcType()
    {
        return cType;
    }
}
