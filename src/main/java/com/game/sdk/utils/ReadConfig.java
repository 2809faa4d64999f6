/*
 * Loads SDK configuration into static fields of YTAppService from two places: the app's manifest
 * meta-data (DJ_* keys) and JSON files under META-INF inside the installed APK. getGameAndAppId is
 * the general loader: it scans the APK for a channel agent and a child game id first, then reads
 * the meta-data, and a non-empty agent from the APK takes precedence over the DJ_AGENT meta-data.
 * The remaining methods read one version string each or set appId together with ids for a
 * particular partner. Failures are logged rather than thrown, and fields are left unchanged when
 * the meta-data bundle is missing.
 */
package com.game.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.game.sdk.YTAppService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class ReadConfig {
    /**
     * 获取游戏的appid 和client_id  client_key 以及 gmae的版本version
     */
    public static void getGameAndAppId(Context context){
        PackageManager pm=context.getPackageManager();
        ApplicationInfo info;
        Bundle metaData = null;
        try {
            // Both APK scans run before the meta-data lookup, and childGameId is assigned even
            // when no meta-data exists; it becomes "" when no matching file is found.
            String agent = readChannelAgent(context);
            YTAppService.childGameId = readChildGameId(context);
            if(pm!=null){
                info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                //由ApplicationInfo获取metadata
                metaData = info.metaData;
                if(metaData!=null){
                    // Bundle.getInt returns 0 for a missing key, and 0 is mapped to -1, so appId
                    // is "-1" when DJ_APPID is absent and "1234" when it is 1234.
                    int djAppId = metaData.getInt("DJ_APPID");
                    YTAppService.appId = (djAppId != 0 ? djAppId : -1) +"";
                    // A non-empty agent read from the APK file wins; otherwise the manifest value
                    // is used, which may be null if DJ_AGENT is absent.
                    if (agent != null && !"".equals(agent)) {
                        YTAppService.agentId= agent;
                    } else {
                        YTAppService.agentId= metaData.getString("DJ_AGENT");
                    }
                    // Turned into a string, so a missing DJ_CLIENTID gives "0".
                    YTAppService.clientId = metaData.getInt("DJ_CLIENTID") +"";
                    // getString yields null when the key is missing or when the manifest value was
                    // parsed as a number rather than a string.
                    YTAppService.clientKey =metaData.getString("DJ_CLIENTKEY");
                    YTAppService.version = metaData.getString("DJ_GAMEVERSION");
                    YTAppService.sdkVersion = metaData.getString("DJ_SDKVERSION");
                    Logger.msg("SDKLOG_____>appid："+YTAppService.appId+ "clientId: "+
                            YTAppService.clientId+"  clientKey："+YTAppService.clientKey +"  version_sdk:"+
                            YTAppService.sdkVersion+ "agentid:"+YTAppService.agentId);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("catch", "err: ", e);
        }
    }

    //从APK中META-INF/gamechannel开头的文件读取渠道号
    private static String readChannelAgent(Context context) {
        // Stays "" when no entry matches, when the zip can't be opened, or when the JSON can't be
        // parsed or lacks the key.
        String channel = "";
        ApplicationInfo ai = null;
        ZipFile zipFile = null;
        try {
            ai = context.getApplicationInfo();
            String sourceDir = ai.sourceDir;
            // Opens the installed APK file itself as a zip archive to look at its entries.
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipFile.entries();
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Prefix match: the first entry whose name starts with this path, in the archive's
                // order, is used, and the loop breaks after it whether parsing succeeded or not.
                if (entryName.startsWith("META-INF/gamechannel")) {
                    InputStream stream = zipFile.getInputStream(entry);
                    byte[] buf = new byte[1024];
                    int length = 0;
                    try {
                        // Copies the entry in 1024-byte chunks into os until read() returns -1.
                        while ((length = stream.read(buf)) != -1) {
                            os.write(buf, 0, length);
                            os.flush();
                        }
                        // The entry must be UTF-8 JSON with a string field "agentgame"; a missing
                        // field throws JSONException, which is caught here and leaves channel as
                        // "".
                        String result = os.toString("utf-8");
                        JSONObject jsonObject = new JSONObject(result);
                        channel = jsonObject.getString("agentgame");
                        break;
                    } catch (Exception e) {
                        Log.e("catch", "err: ", e);
                        break;
                    }
                }
            }
        } catch (IOException e) {
            Log.e("catch", "err: ", e);
        } finally {
            // The zip is closed in finally so the APK file handle is released on both success and
            // failure.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    Log.e("catch", "err: ", e);
                }
            }
        }
        return channel;
    }

    //从APK中META-INF/gamechild开头的文件读取子游戏id
    private static String readChildGameId(Context context) {
        // Same scan as readChannelAgent, differing only in the entry prefix and the JSON field.
        String childGameId = "";
        ApplicationInfo ai = null;
        ZipFile zipFile = null;
        try {
            ai = context.getApplicationInfo();
            String sourceDir = ai.sourceDir;
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipFile.entries();
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/gamechild")) {
                    InputStream stream = zipFile.getInputStream(entry);
                    byte[] buf = new byte[1024];
                    int length = 0;
                    try {
                        while ((length = stream.read(buf)) != -1) {
                            os.write(buf, 0, length);
                            os.flush();
                        }
                        String result = os.toString("utf-8");
                        JSONObject jsonObject = new JSONObject(result);
                        // Reads the "childGameId" field; if it is missing, the catch leaves the
                        // result as "".
                        childGameId = jsonObject.getString("childGameId");
                        break;
                    } catch (Exception e) {
                        Log.e("catch", "err: ", e);
                        break;
                    }
                }
            }
        } catch (IOException e) {
            Log.e("catch", "err: ", e);
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    Log.e("catch", "err: ", e);
                }
            }
        }
        return childGameId;
    }


    /**
     * 获取游戏的 version 版本
     */
    public static String getGameVersion(Context context){

        // Returns null when the bundle exists but has no string DJ_GAMEVERSION, and "" when there
        // is no bundle or the package lookup fails.
        PackageManager pm=context.getPackageManager();
        ApplicationInfo info;
        Bundle metaData = null;
		/* 获取meta-data中的值 */
        try {
            if(pm!=null){
                info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                //由ApplicationInfo获取metadata
                metaData = info.metaData;
                if(metaData!=null){
                    String version = metaData.getString("DJ_GAMEVERSION");
                    return version;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("catch", "err: ", e);
        }
        return "";
    }

    /**
     * 获取游戏的sdk 的版本
     */
    public static String getGameSdkVersion(Context context){

        // Same three outcomes as getGameVersion, for the DJ_SDKVERSION key.
        PackageManager pm=context.getPackageManager();
        ApplicationInfo info;
        Bundle metaData = null;
		/* 获取meta-data中的值 */
        try {
            if(pm!=null){
                info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                //由ApplicationInfo获取metadata
                metaData = info.metaData;
                if(metaData!=null){
                    String sdkVersion = metaData.getString("DJ_SDKVERSION");
                    return sdkVersion;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("catch", "err: ", e);
        }
        return "";
    }

    /**
     * 获取爱奇艺需要的相关参数
     */
    public static void getAiQiYiInfo(Context context) {
        // Also sets appId with the same 0-to-"-1" rule as getGameAndAppId, so whichever of these
        // loaders runs last leaves the same appId for the same manifest.
        PackageManager pm=context.getPackageManager();
        ApplicationInfo info;
        Bundle metaData = null;
        try {
            if(pm!=null){
                info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // Returns early without touching any field when no ApplicationInfo comes back.
                if (info == null) {
                    return;
                }
                //由ApplicationInfo获取metadata
                metaData = info.metaData;
                if(metaData!=null){
                    int djAppId = metaData.getInt("DJ_APPID");
                    YTAppService.appId = (djAppId != 0 ? djAppId : -1) +"";
                    // Stored as a String; null when the key is absent or its value was parsed as a
                    // number.
                    YTAppService.aqyAppId =metaData.getString("DJ_AIQIYIID");
                    Logger.msg("SDKLOG_____>iqiyi_appid："+YTAppService.aqyAppId+"appid:"+YTAppService.appId);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("catch", "err: ", e);
        }
    }

    /**
     * 获取百度需要的相关参数
     */
    public static void getBaiDuInfo(Context context) {
        PackageManager pm=context.getPackageManager();
        ApplicationInfo info;
        Bundle metaData = null;
        try {
            if(pm!=null){
                info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info == null) {
                    return;
                }
                //由ApplicationInfo获取metadata
                metaData = info.metaData;
                if(metaData!=null){
                    int djAppId = metaData.getInt("DJ_APPID");
                    YTAppService.appId = (djAppId != 0 ? djAppId : -1) +"";
                    // getInt gives 0 when the key is missing, so a 0 baiduAppId means it wasn't
                    // configured.
                    YTAppService.baiduAppId =metaData.getInt("DJ_BAIDUID");
                    YTAppService.baiduKey =metaData.getString("DJ_BAIDUKEY");
                    Logger.msg("SDKLOG_____>baiduappid："+YTAppService.baiduAppId+"baidukey:"+YTAppService.baiduKey);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("catch", "err: ", e);
        }
    }

    /**
     * 获取UC需要的相关参数
     */
    public static void getUCInfo(Context context) {
        PackageManager pm=context.getPackageManager();
        ApplicationInfo info;
        Bundle metaData = null;
        try {
            if(pm!=null){
                info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info == null) {
                    return;
                }
                //由ApplicationInfo获取metadata
                metaData = info.metaData;
                if(metaData!=null){
                    int djAppId = metaData.getInt("DJ_APPID");
                    YTAppService.appId = (djAppId != 0 ? djAppId : -1) +"";
                    //TODO 查询下UC的id是什么类型
                    YTAppService.ucSdkId ="" + metaData.getInt("DJ_UCSDKID");
                    // The two-argument getString returns "" instead of null when the key is
                    // missing.
                    YTAppService.ucAppName = metaData.getString("DJ_UCAPPNAME", "");
                    Logger.msg("SDKLOG_____>ucsdkid："+YTAppService.ucSdkId+"ucappname:"+YTAppService.ucAppName);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("catch", "err: ", e);
        }
    }
}
