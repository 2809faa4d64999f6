/*
 * Turns cached cloud-config data back into UTF-8 text. The md5 result must have at least 16
 * characters. A wrong key or damaged data makes the cipher throw, usually as a padding error from
 * doFinal.
 */
package com.iqiyi.qilin.trans.net.internal;

import android.util.Base64;

import com.iqiyi.qilin.trans.common.QiLinTransUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地缓存的云配置解密：AES，密钥为 md5(key) 的前 16 个字符，数据为 Base64
 */
public class EncryptCloudConf {

    public static String DecryptData(String data, String key) throws Exception {
        // A null key is refused with IllegalArgumentException before any cipher work starts.
        if (key == null) {
            throw new IllegalArgumentException("no key");
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(QiLinTransUtils.md5(key).substring(0, 16)
                .getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
