/*
 * Receives one upload's result code, message, body, event name and ids.
 */
package com.iqiyi.qilin.trans.net;

public interface UploadTransCallback {
    void addUploadTransCallback(String code, String msg, String body, String transType, String reqId, String startId);
}
