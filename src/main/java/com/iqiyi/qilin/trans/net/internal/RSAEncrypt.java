package com.iqiyi.qilin.trans.net.internal;

/**
 * RSAEncrypt
 */
public class RSAEncrypt {

    public static final String PUBLIC_KEY = "";

    public static String encrypt(String publicKey, String data) {
        throw new UnsupportedOperationException("issue 10");
    }
}
