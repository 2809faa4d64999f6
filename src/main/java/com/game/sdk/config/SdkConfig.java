/*
 * Selects a build variant from the SDK_TYPE meta-data entry in the app manifest and rewrites the
 * shared static values in Constants to match. applySdkConfig reads the type through readSdkType
 * and stores it in sdkType. It then assigns host, base URLs, app name and account storage names
 * for the matching variant. The default type and any unrecognised value leave Constants untouched,
 * so values read before this call stay as they were.
 */
package com.game.sdk.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.YTSDKManager;
import com.game.sdk.utils.Constants;
import com.game.sdk.utils.Logger;

public class SdkConfig {
	
	public static final String TYPE_ALPHA2 = "xiaokrsdk2";
	public static final String TYPE_ALPHA3 = "xiaokrsdk3";
	public static final String TYPE_BETA = "xiaokrsdk4";
	public static final String TYPE_DEFAULT = "duojiao";
	public static final String TYPE_GAMMA = "panggu";
	public static final String TYPE_DELTA = "baoliba";
	/**
	 * Holds TYPE_DEFAULT until applySdkConfig replaces it with the manifest value.
	 */
	public static String sdkType = TYPE_DEFAULT;
	
	/***
	 * 从配置文件读取SDK类型
	 */
	private static String readSdkType(Context context) {
		PackageManager packageManager = context.getPackageManager();
		// Stays TYPE_DEFAULT when the package manager is null or the package lookup throws. A
		// present bundle without SDK_TYPE yields null instead, which applySdkConfig maps back to
		// the default.
		String type = TYPE_DEFAULT;
		if (packageManager != null) {
			ApplicationInfo applicationInfo;
			try {
				applicationInfo = packageManager
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					Bundle bundle = applicationInfo.metaData;
					if (bundle != null) {
						type = bundle.getString("SDK_TYPE");
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("catch", "err: ", e);
			}
		}
		return type;
	}
	
	
	// 根据配置文件内容切换SDK类型
	public static void applySdkConfig(Activity context) {
		sdkType = readSdkType(context);
		Logger.msg("配置文件中的SDK-TYPE: " + sdkType);
		
		// Null or empty types from readSdkType fall back to the default here, after the raw value
		// has been logged.
		if (TextUtils.isEmpty(sdkType)) {
			sdkType = TYPE_DEFAULT;
		}
		if (TYPE_ALPHA2.equals(sdkType)) {
			// The three URL fields are assigned in this order because URL_BASE_PUBLIC is built
			// from the new HOST and BASEHOST from that, e.g. HTTP + "sdk2.alphagame.example" +
			// "/rewrite/".
			Constants.HOST = "sdk2.alphagame.example";
			Constants.URL_BASE_PUBLIC = Constants.HTTP + Constants.HOST;
			Constants.BASEHOST = Constants.URL_BASE_PUBLIC + "/rewrite/";
			Constants.APP_NAME = "AlphaGame";
			Constants.UUID_CATILOGUE = "xiaokr2";
			Constants.LAST_ACCOUNT = ".username_xiaokr2";
			// OLD_LAST_ACCOUNT is cleared to an empty string in every listed variant.
			Constants.OLD_LAST_ACCOUNT = "";
			Constants.User_File_Path = "xiaokr2_account";
			Constants.DO_MAIN = "alphagame.example";
		} else if (TYPE_ALPHA3.equals(sdkType)) {
			Constants.HOST = "sdk3.alphagame.example";
			Constants.URL_BASE_PUBLIC = Constants.HTTP + Constants.HOST;
			Constants.BASEHOST = Constants.URL_BASE_PUBLIC + "/rewrite/";
			Constants.APP_NAME = "AlphaGame3";
			Constants.UUID_CATILOGUE = "xiaokr3";
			Constants.LAST_ACCOUNT = ".username_xiaokr3";
			Constants.OLD_LAST_ACCOUNT = "";
			Constants.User_File_Path = "xiaokr3_account";
			Constants.DO_MAIN = "alphagame.example";
			
			// Only this variant calls setNoElement(true); the other branches leave that flag as it
			// was.
			YTSDKManager.setNoElement(true);
		} else if (TYPE_BETA.equals(sdkType)) {
			Constants.HOST = "sdk.betagame.example";
			Constants.URL_BASE_PUBLIC = Constants.HTTP + Constants.HOST;
			Constants.BASEHOST = Constants.URL_BASE_PUBLIC + "/rewrite/";
			Constants.APP_NAME = "BetaGame";
			Constants.UUID_CATILOGUE = "youping";
			Constants.LAST_ACCOUNT = ".username_youping";
			Constants.OLD_LAST_ACCOUNT = "";
			Constants.User_File_Path = "youping_account";
			Constants.DO_MAIN = "betagame.example";
		} else if (TYPE_GAMMA.equals(sdkType)) {
			Constants.HOST = "tf-sdk.gammagame.example";
			Constants.URL_BASE_PUBLIC = Constants.HTTP + Constants.HOST;
			Constants.BASEHOST = Constants.URL_BASE_PUBLIC + "/rewrite/";
			Constants.APP_NAME = "GammaGame";
			Constants.UUID_CATILOGUE = "panggu";
			Constants.LAST_ACCOUNT = ".username_panggu";
			Constants.OLD_LAST_ACCOUNT = "";
			Constants.User_File_Path = "panggu_account";
			Constants.DO_MAIN = "gammagame.example";
		} else if (TYPE_DELTA.equals(sdkType)) {
			Constants.HOST = "sdk.deltagame.example";
			Constants.URL_BASE_PUBLIC = Constants.HTTP + Constants.HOST;
			Constants.BASEHOST = Constants.URL_BASE_PUBLIC + "/rewrite/";
			Constants.APP_NAME = "DeltaGame";
			Constants.UUID_CATILOGUE = "baoliba";
			Constants.LAST_ACCOUNT = ".username_baoliba";
			Constants.OLD_LAST_ACCOUNT = "";
			Constants.User_File_Path = "baoliba_account";
			Constants.DO_MAIN = "deltagame.example";
		}
	}
	
	
}
