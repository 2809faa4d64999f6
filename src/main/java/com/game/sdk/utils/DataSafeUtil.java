package com.game.sdk.utils;

import java.util.Random;

public class DataSafeUtil {


	public static final int SEED = 10000 ;
	public static int code = 0 ;
	public static int defultCode = 0 ;
	public static void ititCode(int realCode) {

		if (realCode <= 0){
			return;
		}
		code = realCode;
	}

	public static void radomCode() {

		Random r = new Random(SEED) ;
		int code = r.nextInt() ;
		DataSafeUtil.code = code ;
	}

	/**
	 * 创建用户令牌的方法规则
	 * @param username 用户名
	 * @param countDown 倒计时
	 * @param key 秘钥
	 */
	public static String getApiToken(String username, long countDown, String key) {
		String apiToken = Md5Util.md5(username + code + key);
		return apiToken;
	}

	/**
	 * 创建内存校验秘钥的方法规则
	 */
	public static String getIdentifyKey(String key , String identfy) {

		return Md5Util.md5(Md5Util.md5(key) + identfy);
	}

}
