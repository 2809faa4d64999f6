/*
 * Converts request and reply bodies between JSON text and the bytes sent over the network.
 * computeData encodes the text, optionally gzips it, then optionally encrypts it. readNetStream
 * undoes these steps in reverse, decrypting before uncompressing, so both sides must agree on the
 * same two flags. The DES key is rebuilt from YTAppService.keyChars on every call.
 */
package com.game.sdk.utils;

import com.game.sdk.YTAppService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 请求体编码：先 gzip 压缩，再用 YTAppService.keyChars 做 DES 加密；应答反之
 */
public class Encrypt {

    public static byte[] computeData(String json, boolean encrypt, boolean compress) throws Exception {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        if (compress) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // try-with-resources closes the gzip stream before bos is read, which writes the gzip
            // trailer; reading bos any earlier would give an incomplete stream.
            try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
                gz.write(data);
            }
            data = bos.toByteArray();
        }
        return encrypt ? des(Cipher.ENCRYPT_MODE, data) : data;
    }

    public static String readNetStream(InputStream in, boolean decrypt, boolean uncompress) throws Exception {
        byte[] data = readAll(in);
        // Empty replies skip both steps and come back as "".
        if (decrypt && data.length > 0) {
            data = des(Cipher.DECRYPT_MODE, data);
        }
        if (uncompress && data.length > 0) {
            data = readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Plain UTF-8 read with no decryption or decompression.
     */
    public static String readFromNetStream(InputStream in) throws IOException {
        return new String(readAll(in), StandardCharsets.UTF_8);
    }

    private static byte[] des(int mode, byte[] data) throws Exception {
        // DESKeySpec uses the first 8 bytes of the key and throws if there are fewer than 8.
        byte[] key = new String(YTAppService.keyChars).getBytes(StandardCharsets.UTF_8);
        // PKCS5 padding rounds output up to a multiple of 8 bytes, e.g. 20 input bytes become 24.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        return cipher.doFinal(data);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        // Closes the stream it was given, so callers cannot reuse that stream afterwards.
        try (InputStream input = in) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Stops at the end of the stream, when read returns -1.
            while ((n = input.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        }
    }
}
