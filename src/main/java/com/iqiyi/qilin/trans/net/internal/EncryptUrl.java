/*
 * Encrypts a UTF-8 string for report requests. The key must have at least 16 characters or
 * substring throws. The output carries no padding or line breaks, so it can go into a URL
 * unchanged.
 */
package com.iqiyi.qilin.trans.net.internal;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 上报数据加密：AES（密钥取 key 的前 16 个字符），URL 安全的 Base64
 */
public class EncryptUrl {

    public static String EncryptData(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
