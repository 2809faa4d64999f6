package com.iqiyi.qilin.trans.net.log;

public interface LogUploadCallback {
    /**
     * Reports whether one log upload succeeded, with its message.
     */
    void addLogUploadCallback(String msg, boolean success);
}
