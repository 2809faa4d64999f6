/*
 * Builds MD5-based tokens from a shared numeric code. initCode sets that code from a positive
 * value, and randomCode sets it from a Random seeded with the fixed SEED, so randomCode yields the
 * same code on every run.
 */
package com.game.sdk.utils;

import java.util.Random;

public class DataSafeUtil {


	public static final int SEED = 10000 ;
	public static int code = 0 ;
	public static int defaultCode = 0 ;
	public static void initCode(int realCode) {

		if (realCode <= 0){
			return;
		}
		code = realCode;
	}

	public static void randomCode() {

		Random r = new Random(SEED) ;
		code = r.nextInt() ;
	}

	/**
	 * 创建用户令牌的方法规则
	 * @param username 用户名
	 * @param countDown 倒计时
	 * @param key 秘钥
	 */
	public static String getApiToken(String username, long countDown, String key) {
		// code is appended as decimal text, so the token changes whenever initCode or randomCode
		// changes it.
		return Md5Util.md5(username + code + key);
	}

	/**
	 * 创建内存校验秘钥的方法规则
	 */
	public static String getIdentifyKey(String key , String identfy) {

		return Md5Util.md5(Md5Util.md5(key) + identfy);
	}

}
