/*
 * Caches the app's version code, version name, label and package name in static fields, fetching
 * each from the PackageManager or Context on its first successful call. Each getter is
 * synchronized and pairs a sentinel value with an isReq flag. The flag is set only after a
 * successful fetch, so a failed lookup is retried on the next call. Every call logs the value it
 * returns.
 */
package com.iqiyi.qilin.trans.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.iqiyi.qilin.trans.common.Logger;

public class AppInfo {

    /**
     * -1 marks a version code not loaded yet; the string fields use "" for the same purpose.
     */
    private static int versionCode = -1;
    private static String versionName = "";
    private static String appName = "";
    private static String packageName = "";

    private static boolean isReqVersionName = false;
    private static boolean isReqVersionCode = false;
    private static boolean isReqAppName = false;
    private static boolean isReqPackageName = false;

    public static synchronized int getVersionCode(Context context) {


        // A failed lookup leaves -1 and the flag false, so the next call queries the
        // PackageManager again.
        if (-1 == versionCode && !isReqVersionCode) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionCode = info.versionCode;
                isReqVersionCode = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Logger.d("app version code: " + versionCode);
        return versionCode;
    }

    public static synchronized String getVersionName(Context context) {

        if ("".equals(versionName) && !isReqVersionName) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // If the PackageInfo has no version name, null is stored, and because the flag is
                // already true no later call fetches it again.
                versionName = info.versionName;
                isReqVersionName = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Logger.d("app version name: " + versionName);
        return versionName;
    }

    public static synchronized String getAppName(Context context) {

        if ("".equals(appName) && !isReqAppName) {
            try {
                // labelRes is 0 when the manifest label is a literal string rather than a
                // resource, so getString throws. The exception is caught and appName stays "".
                int labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
                appName = context.getResources().getString(labelRes);
                isReqAppName = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Logger.d("app name: " + appName);
        return appName;
    }

    public static synchronized String getPackageName(Context context) {

        if ("".equals(packageName) && !isReqPackageName) {
            try {
                // Any failure is swallowed without logging, and "" is returned; a later call tries
                // again.
                packageName = context.getApplicationContext().getPackageName();
                isReqPackageName = true;
            } catch (Exception e) {

            }
        }
        Logger.d("app package name = " + packageName);
        return packageName;
    }
}
