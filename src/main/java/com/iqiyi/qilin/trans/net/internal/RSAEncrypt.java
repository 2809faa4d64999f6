/*
 * Encrypts text with a Base64 X.509 public key. The UTF-8 bytes are split into pieces small enough
 * for the padding, each piece is encrypted on its own, and the results are joined before a single
 * Base64 pass. Key or cipher errors come out as IOException.
 */
package com.iqiyi.qilin.trans.net.internal;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密（PKCS#1，按 117 字节分段），结果为 Base64
 */
public class RSAEncrypt {
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDNEDxMfOzUYkLcqATr9dteTd27TM1rkBW80NemZA3kQVkvR/SnCzY57EmHdnuVJLZChNDNyO2jsH+WREiW9N+hZHXju3Cbu7XhLWEouHQDjqpAkm/i1kHn8X5krtCRxg3XwEFBx6EhZuwRXXTxWIhr+FE9iz5ub2sihxjF5eFfwwIDAQAB";

    public static String encrypt(String publicKey, String data) throws IOException {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] plain = data.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Example: 300 bytes go in as pieces of 117, 117 and 66, and each piece yields its own
            // block, in order.
            for (int i = 0; i < plain.length; i += 117) {
                out.write(cipher.doFinal(plain, i, Math.min(117, plain.length - i)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Wrapped so that callers handle a single exception type.
            throw new IOException(e);
        }
    }
}
