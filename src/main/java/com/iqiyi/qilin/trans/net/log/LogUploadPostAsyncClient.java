/*
 * Uploads the current user log file to a log server as a multipart POST on an AsyncTask background
 * thread. doInBackground picks the server address from three sources, then request renames the log
 * file to embed the app id and start id, opens a connection through getConnection, and streams the
 * file as one form part. On HTTP 200 the callback is told of success and the file is deleted; on
 * failure the name is reset and the callback is told of failure. The boundary string is shared by
 * the Content-type header and the body delimiters, so both come from the same instance field.
 */
package com.iqiyi.qilin.trans.net.log;

import android.os.AsyncTask;
import android.os.Build;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.QiLinTransGlobal;
import com.iqiyi.qilin.trans.common.QiLinTransUtils;
import com.iqiyi.qilin.trans.common.StaticConstants;
import com.iqiyi.qilin.trans.net.HttpConf;
import com.iqiyi.qilin.trans.net.internal.EncryptCloudConf;
import com.iqiyi.qilin.trans.persist.SharedPreferenceManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class LogUploadPostAsyncClient extends AsyncTask<Void, Void, Void> {
    /**
     * Generated once per instance; the header in getConnection and the delimiters written in
     * request must use this same value or the server cannot split the parts.
     */
    private final String BOUNDARY = UUID.randomUUID().toString();
    private final HttpConf httpConf = new HttpConf();
    private LogUploadCallback uploadCallback;

    public LogUploadPostAsyncClient(LogUploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    /**
     * Returns null if the HTTPS setup throws, and the caller then fails on setConnectTimeout and
     * lands in the generic catch; IOExceptions from openConnection propagate to the caller
     * instead.
     */
    private HttpURLConnection getConnection(URL logUploadUrl, String method, String cType, File uploadedFile) throws IOException {
        Logger.d("post log url.getProtocol: " + logUploadUrl.getProtocol());
        HttpURLConnection conn = null;
        if ("https".equals(logUploadUrl.getProtocol())) {
            try {
                SSLContext sc = SSLContext.getInstance("TLS");
                // null trust managers: the platform's default certificate validation applies
                sc.init(new KeyManager[0], null, new SecureRandom());
                conn = (HttpsURLConnection) logUploadUrl.openConnection();
                ((HttpsURLConnection) conn).setSSLSocketFactory(sc.getSocketFactory());
            } catch (Exception e) {
                Logger.e("getConnect error: ", e);
            }
        } else {
            conn = (HttpURLConnection) logUploadUrl.openConnection();
        }
        if (conn != null) {
            conn.setRequestMethod(method);
            // request relies on this being true, because HttpURLConnection.getOutputStream throws
            // ProtocolException when doOutput is false.
            conn.setDoOutput(httpConf.getDoOutput());
            conn.setDoInput(true);
            conn.setUseCaches(false);

            conn.setRequestProperty("User-Agent", Build.MODEL);
            conn.setRequestProperty("Content-type", "multipart/form-data; boundary=" + BOUNDARY);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.setRequestProperty("Charset", "UTF-8");
            // Sends the already renamed file name as a header as well as inside the form part.
            conn.setRequestProperty("fileName", uploadedFile.getName());
        }
        return conn;
    }

    /**
     * Reads the stored cloud configuration, decrypts it with the app id, and returns the string at
     * JSON path u.lu; a missing key, empty configuration or any exception yields null.
     */
    private String getLogConfUploadDomain() {
        try {
            String logConf = SharedPreferenceManager.getInstance().getCloudConfConstants();
            if (QiLinTransUtils.isValidStr(logConf)) {
                logConf = EncryptCloudConf.DecryptData(logConf, QiLinTransGlobal.getAppId());
                JSONObject jsonObject = new JSONObject(logConf);
                if (jsonObject.has("u")) {
                    JSONObject urlConf = jsonObject.getJSONObject("u");
                    if (urlConf.has("lu")) {
                        return urlConf.getString("lu");
                    }
                }
            }
        } catch (Exception e) {
            Logger.e("get Log upload domain error");
        }
        return null;
    }

    /**
     * Reports the outcome for the given path; with no callback registered the result is dropped.
     */
    private void onTrackingSent(String path, boolean result) {
        if (this.uploadCallback == null) {
            return;
        }

        this.uploadCallback.addLogUploadCallback(path, result);
    }

    /**
     * Inserts the app id and start id after the first five characters, e.g. "abcdeXYZ.log" becomes
     * "abcde_<appId>_<startId>_XYZ.log"; names shorter than five characters throw
     * StringIndexOutOfBoundsException.
     */
    private String renameLogName(String path) {
        if (QiLinTransUtils.isValidStr(path)) {
            File oldFile = new File(path);
            String fileName = oldFile.getName();
            String newPath = oldFile.getParent() + File.separator + fileName.substring(0, 5) + "_" + QiLinTransGlobal.getAppId()
                    + "_" + QiLinTransGlobal.getGenerateStartId() + "_" + fileName.substring(5);
            // If the rename fails the original path is returned, so the upload still proceeds
            // under the old name.
            if (oldFile.renameTo(new File(newPath))) {
                return newPath;
            } else {
                return path;
            }
        } else {
            return "";
        }
    }

    /**
     * Keeps the first five and last eighteen characters, so it restores the name from before
     * renameLogName only when that name was 23 characters long (5 + 18); shorter names throw
     * StringIndexOutOfBoundsException.
     */
    private String renameLogNameReset(String path) {
        if (QiLinTransUtils.isValidStr(path)) {
            File oldFile = new File(path);
            String fileName = oldFile.getName();
            String newPath = oldFile.getParent() + File.separator + fileName.substring(0, 5) + fileName.substring(fileName.length() - 18);
            if (oldFile.renameTo(new File(newPath))) {
                return newPath;
            } else {
                return path;
            }
        } else {
            return "";
        }
    }

    private void request(String url) {
        String logName = Logger.getUserLogPath();
        // Renamed before connecting so the multipart filename carries the ids; an empty result
        // means no log path and nothing is sent.
        logName = renameLogName(logName);
        if (!QiLinTransUtils.isValidStr(logName)) {
            return;
        }
        int count = 0;
        // With maxTries at 0 the loop body runs once: count moves from 0 to 1 and then 1 <= 0 ends
        // the loop.
        int maxTries = 0;
        while (count <= maxTries) {
            HttpURLConnection conn = null;
            try {
                conn = getConnection(new URL(url), "POST", httpConf.getcType(), new File(logName));
                // First attempt waits 10 s to connect, any later attempt 20 s.
                if (count == 0) {
                    conn.setConnectTimeout(10000);
                } else {
                    conn.setConnectTimeout(20000);
                }
                // Incremented only after the connection object exists, so the catch blocks see
                // count > maxTries only when this point was reached on the last allowed attempt.
                count += 1;
                DataOutputStream request = new DataOutputStream(conn.getOutputStream());

                File uploadFile = new File(logName);
                // If the file vanished between renaming and this check, the loop stops without
                // reporting to the callback.
                if (uploadFile.exists()) {
                    // add upload file name
                    request.write(("--" + BOUNDARY + "\r\n").getBytes());
                    request.write(("Content-Disposition: form-data; name=\"uploadFile\"; filename=\"" + uploadFile.getName() + "\"\r\n").getBytes());
                    request.write("Content-Type: application/octet-stream; charset=UTF-8\r\n\r\n".getBytes());

                    // read file
                    DataInputStream fileInputStream = new DataInputStream(new FileInputStream(uploadFile));
                    int bytes;
                    byte[] bufferOut = new byte[1024];
                    while ((bytes = fileInputStream.read(bufferOut)) != -1) {
                        request.write(bufferOut, 0, bytes);
                    }
                    fileInputStream.close();
                    request.write("\r\n".getBytes());

                    // add boundary
                    request.write(("--" + BOUNDARY + "--\r\n").getBytes());
                    request.flush();
                    request.close();

                    // Reading the status completes the exchange; the written body is sent before
                    // the status is read.
                    int code = conn.getResponseCode();
                    // Any status but 200 counts as failure and keeps the file.
                    if (code != HttpURLConnection.HTTP_OK) {
                        // Only on the last attempt is the name reset and failure reported; earlier
                        // attempts just retry.
                        if (count > maxTries) {
                            renameLogNameReset(logName);
                            onTrackingSent(logName, false);
                        }
                        conn.disconnect();
                        continue;
                    } else {
                        Logger.d("send log success");
                        // The callback runs before the file is deleted, with the renamed path.
                        onTrackingSent(logName, true);
                        uploadFile.delete();
                        break;
                    }
                } else {
                    break;
                }
            } catch (ConnectException e) {
                // On the last attempt the file gets its reset name, but the callback still
                // receives the renamed path held in logName.
                if (count > maxTries) {
                    renameLogNameReset(logName);
                    onTrackingSent(logName, false);
                }
                Logger.e("post log ConnectException error: ", e);
            } catch (SocketException se) {
                if (count > maxTries) {
                    renameLogNameReset(logName);
                    onTrackingSent(logName, false);
                }
                Logger.e("post log SocketException error: ", se);
            } catch (Exception e) {
                // Any other error resets the name and ends the loop at once; failure is reported
                // only if count had already been incremented.
                if (count > maxTries) {
                    onTrackingSent(logName, false);
                }
                Logger.e("post log Exception error: ", e);
                renameLogNameReset(logName);
                break;
            }
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Later sources override earlier ones: the static default, then the u.lu value from stored
        // configuration, then the global cloud configuration domain, which wins when valid.
        String uploadDomain = StaticConstants.LOG_UPLOAD_SERVER_DOMAIN;
        String logConfDomain = getLogConfUploadDomain();
        if (QiLinTransUtils.isValidStr(logConfDomain)) {
            uploadDomain = logConfDomain;
        }
        String confDomain = QiLinTransGlobal.getCloudConfUploadDomain();
        if (QiLinTransUtils.isValidStr(confDomain)) {
            uploadDomain = confDomain;
        }
        if (QiLinTransUtils.isValidStr(uploadDomain)) {
            request(uploadDomain);
        }
        return null;
    }
}
