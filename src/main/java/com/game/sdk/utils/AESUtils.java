/*
 * Builds AES keys and encrypts or decrypts byte arrays with them, using the provider's default
 * mode and padding for the plain "AES" transformation. Keys come from the first 16 bytes of a
 * SHA-1 digest of a string, or of a UUID's text joined with an IMEI, or from a random 128-bit
 * generator. Every method catches its exceptions and returns null instead, so callers must check
 * for null.
 */
package com.game.sdk.utils;

import android.util.Log;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
	private static final String ALGORITHM = "AES";

	private AESUtils() {
	}

	public static SecretKey createKey(String keyStr) {
		try {
			byte[] bytes = keyStr.getBytes("UTF-8");
			// SHA-1 gives 20 bytes; copyOf keeps the first 16, an AES-128 key, so equal strings
			// always yield equal keys.
			byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest(bytes), 16);
			return new SecretKeySpec(key, ALGORITHM);
		} catch (Exception ex) {
			Log.e("catch", "err", ex);
		}
		return null;
	}

	public static SecretKey createKey(byte[] uuid, String imei) {
		try {
			byte[] mixed = (new String(uuid, "UTF-8") + imei).getBytes("UTF-8");
			byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest(mixed), 16);
			return new SecretKeySpec(key, ALGORITHM);
		} catch (Exception ex) {
		}
		return null;
	}

	public static byte[] encrypt(SecretKey key, byte[] content) {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return cipher.doFinal(content);
		} catch (Exception ex) {
			Log.e("catch", "err", ex);
		}
		return null;
	}

	public static byte[] decrypt(String keyStr, byte[] content) {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			// The key is rebuilt from keyStr on each call; if createKey returns null, init throws
			// and this method returns null.
			cipher.init(Cipher.DECRYPT_MODE, createKey(keyStr));
			return cipher.doFinal(content);
		} catch (Exception ex) {
			Log.e("catch", "err", ex);
		}
		return null;
	}

	public static byte[] decrypt(SecretKey key, byte[] content) {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, key);
			// Null content returns null without running the cipher.
			if (content != null){
				return cipher.doFinal(content);
			}
		} catch (Exception ex) {
			Log.e("catch","err",ex);
		}
		return null;
	}

	public static SecretKey generateKey() {
		try {
			KeyGenerator generator = KeyGenerator.getInstance(ALGORITHM);
			generator.init(128);
			return generator.generateKey();
		} catch (Exception e) {
		}
		return null;
	}
}
