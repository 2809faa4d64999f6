/*
 * Gathers device, network, system and installed-app facts for the SDK, and merges some of them
 * into JSON request bodies. initDeviceMsg fills the shared YTAppService.sdkConfig object, which
 * getDeviceId and appendGpu later read, so it should run before them. Reads go through three
 * routes: Android framework services, reflection on hidden or vendor classes, and a getprop shell
 * process. Almost every method catches its own exceptions and returns an empty string, a default
 * number, false or null, so callers get a fallback value instead of an exception. getUserUa is the
 * one blocking call: it hands work to the UI thread and waits for it.
 */
package com.game.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.DeviceMsg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RomUtils {
    private static final String TAG = "RomUtils";
    private static final String HARMONY_BRAND = "harmony";

    /**
     * 获取 SystemProperty 属性，为空时返回默认值
     */
    private static String getSystemPropertyOrDefault(String property, String defaultvalue) {
        // Reflection is used because SystemProperties is a hidden class; any Throwable, including
        // a missing class or method, yields the default.
        String pValue;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            // get is static, so the receiver passed to invoke is ignored; an empty or null result
            // also falls back to the default.
            pValue = (String) method.invoke(clazz, property);
            if (TextUtils.isEmpty(pValue)) {
                return defaultvalue;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return defaultvalue;
        }
        return pValue;
    }

    /**
     * 跳转到系统的应用设置界面
     */
    private static void openAppSettings(Context mContext) {
        Intent mIntent = new Intent();
        // NEW_TASK is needed because the context may not be an Activity, and starting an activity
        // from a non-Activity context needs it.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setAction("android.settings.APPLICATION_SETTINGS");
        mContext.startActivity(mIntent);
    }

    /**
     * s must be the text of a JSON object; if it is empty, the context is null, or it fails to
     * parse, s is returned unchanged. Otherwise clipboard_uuid is set to the decoded clipboard
     * object, or to "" when the clipboard holds no matching payload.
     */
    public static String appendClipboardUuid(Context context, String s) {
        if (context == null || TextUtils.isEmpty(s)) {
            return s;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            JSONObject clipboardUuid = parseClipboardUuid(context);
            jsonObject.put("clipboard_uuid", clipboardUuid != null ? clipboardUuid : "");
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Adds a gpu object with renderer, vendor and version when sdkConfig.gpuMsg has been set, and
     * returns s unchanged otherwise. sdkConfig itself must already exist, because only
     * JSONException is caught here.
     */
    public static String appendGpu(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        try {
            if (YTAppService.sdkConfig.gpuMsg != null) {
                JSONObject bodyJson = new JSONObject(s);
                JSONObject gpuJson = new JSONObject();
                gpuJson.put("renderer", YTAppService.sdkConfig.gpuMsg.getRenderer());
                gpuJson.put("vendor", YTAppService.sdkConfig.gpuMsg.getVendor());
                gpuJson.put("version", YTAppService.sdkConfig.gpuMsg.getVersion());
                bodyJson.put("gpu", gpuJson);
                return bodyJson.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * The clipboard text must be Base64 that decodes to a JSON object with a tag key. Anything
     * else gives null: plain text makes Base64.decode throw IllegalArgumentException, which the
     * generic catch handles, and valid JSON without tag is dropped.
     */
    private static JSONObject parseClipboardUuid(Context context) {
        if (context == null) {
            return null;
        }
        String readClipboard = readClipboardText(context);
        Logger.msg("复制的内容 = " + readClipboard);
        if (!TextUtils.isEmpty(readClipboard)) {
            try {
                String s = new String(Base64.decode(readClipboard, Base64.DEFAULT));
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("tag")) {
                        Logger.msg("119uuid = " + jsonObject.toString());
                        return jsonObject;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.msg("base64异常");
            }
        }
        return null;
    }

    /**
     * Returns "" for a null context, a missing service, an empty clip, non-text content or any
     * exception, so callers only need to test for emptiness.
     */
    private static String readClipboardText(Context context) {
        if (context == null) {
            return "";
        }
        try {
            Logger.msg("获取剪贴板内容");
            ClipboardManager clipboardManager = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager == null) {
                return "";
            }

            ClipData clipData = clipboardManager.getPrimaryClip();

            if (clipData != null) {
                ClipData.Item item;
                // Only the first item of the primary clip is read; any other items are ignored.
                item = clipData.getItemAt(0);
                if (item != null && item.getText() != null) {
                    return item.getText().toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return "";
    }

    /**
     * 检测是否安装支付宝
     */
    public static boolean checkAliPayInstalled(Context context) {
        // Tests whether any activity resolves a VIEW intent for this custom URI scheme; a null
        // component means nothing handles it.
        boolean hasInstalled = false;
        try {
            Uri uri = Uri.parse("alipays://platformapi/startApp");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ComponentName componentName = intent.resolveActivity(context.getPackageManager());
            hasInstalled = componentName != null;
        } catch (Exception e) {
            Logger.msg("没有安装支付宝");
        }
        return hasInstalled;
    }

    //是否是360
    public static boolean checkIs360Rom() {
        // contains is case-sensitive, so a manufacturer string written in other letter case does
        // not match.
        return Build.MANUFACTURER.contains("QiKU")|| Build.MANUFACTURER.contains("360");
    }
    public static boolean checkIsHuaweiRom() {
        return Build.MANUFACTURER.contains("HUAWEI");
    }


    public static String getAndroidId(Context context) {
        try {
            if (context == null) {
                Log.e(TAG, "getAndroidI: context = null");
                return "";
            }
            // The value is read through Settings.System using the Secure key name. It is looked up
            // a second time when non-empty, and "" is returned for a null context, an empty value
            // or an exception.
            String id = Settings.System.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            Logger.msg("获取的androidId = " + id);
            if (!TextUtils.isEmpty(id)) {
                return Settings.System.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            Log.e(TAG, "getAndroidI: ", e);
        }
        return "";
    }

    // 获取当前应用名称
    public synchronized static String getAppName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            String AppName = context.getPackageManager()
                    .getApplicationLabel(packageInfo.applicationInfo).toString();
            Logger.msg("当前应用名称" + AppName);
            return AppName;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.msg("当前应用名称获取异常");
        }
        return null;
    }

    /**
     * 获取设备的最近的启动时间
     */
    public static long getBootTime(Context context) {
        try {
            // Below API 17 it returns 0. The context parameter is not used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) { //API 17
                return 0;
            }
            long currentTimeMillis = System.currentTimeMillis();
            long sinceBootMillis = SystemClock.elapsedRealtime();
            // Wall clock minus time since boot gives the boot moment: 1,000,000 ms now minus
            // 400,000 ms elapsed gives 600,000 ms. Changing the system clock shifts the result.
            return currentTimeMillis - sinceBootMillis;
        } catch (Exception e) {
            Log.e("catch", "err: ", e);
            return 0;
        }
    }

    /**
     * The first label is also what gets returned when the lookup throws, for example when the
     * telephony service is absent; states with no case give "".
     */
    public static String getDeviceDataState(Context context) {
        String state = "已连接";
        try {
            TelephonyManager tManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            switch (tManager.getDataState()) {
                case TelephonyManager.DATA_CONNECTED:
                    state = "已连接";
                    break;
                case TelephonyManager.DATA_CONNECTING:
                    state = "正在连接";
                    break;
                case TelephonyManager.DATA_DISCONNECTED:
                    state = "断开";
                    break;
                case TelephonyManager.DATA_SUSPENDED:
                    state = "暂停";
                    break;
                default:
                    state = "";
            }
            return state;
        } catch (Exception e) {
            Log.e("catch", "err: ", e);
            return state;
        }
    }

    /**
     * Only the exact string "uuid" selects the uuid, and any other value, null included, selects
     * imei. Both paths give "" until sdkConfig exists.
     */
    public static String getDeviceId(String s) {
        String deviceId = "";
        if ("uuid".equals(s) && YTAppService.sdkConfig != null) {
            deviceId = YTAppService.sdkConfig.uuid;
        } else if(YTAppService.sdkConfig != null){
            deviceId = YTAppService.sdkConfig.imei;
        }
        return deviceId;
    }

    /**
     * 获取设备信息
     */
    public static String getDeviceInfo(Context context) {
        try {
            String line = getLineNumber(context);
            String systenVer = Build.VERSION.RELEASE;
            String brand = Build.BRAND;
            String model = Build.MODEL;
            // Fields are joined with "||", and the release is prefixed with "android". With no
            // phone permission, release "10", brand "B" and model "M", the result is
            // "||android10||B||M".
            return line + "||android" + systenVer + "||" + brand + "||" + model;
        } catch (Exception e) {
            Log.e("catch", "err: ", e);
            return "";
        }
    }

    /**
     * CDMA maps to one carrier label and GSM to another. NONE and exceptions give the unknown
     * label, and any other type gives "".
     */
    public static String getDevicePhoneType(Context context) {
        String currentPhone = "未知";
        try {
            int phoneType = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType();
            switch (phoneType) {
                case TelephonyManager.PHONE_TYPE_CDMA:
                    currentPhone = "电信";
                    break;
                case TelephonyManager.PHONE_TYPE_GSM:
                    currentPhone = "移动或联通";
                    break;
                case TelephonyManager.PHONE_TYPE_NONE:
                    currentPhone = "未知";
                    break;
                default:
                    currentPhone = "";
            }
            return currentPhone;
        } catch (Exception e) {
            Log.e("catch", "err: ", e);
            return currentPhone;
        }
    }

    /**
     * 获取SystemProperty属性
     */
    public static String getSystemProperty(String key) {
        String value = null;
        java.lang.Process process = null;
        BufferedReader reader = null;
        try {
            // Starts a getprop process and reads only its first output line. The value is null
            // when the process prints nothing or an IOException occurs.
            process = java.lang.Runtime.getRuntime().exec("getprop " + key);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            value = reader.readLine();
        } catch (IOException e) {
            Log.e(TAG, "Unable to read sysprop " + key, e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(TAG, "Exception while closing InputStream", e);
                }
            }
        }
        return value;
    }


    /**
     * 华为手机是否存在EMUI
     */
    public static boolean isEMUI() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 获取EMUI 版本
     */
    public static double getEmuiVersion() {
        try {
            // Keeps the text after the first underscore, so "X_9.1" parses to 9.1. With no
            // underscore, indexOf returns -1 and the whole string is parsed. A null or unparsable
            // value gives 4.0.
            String emuiVersion = getSystemProperty("ro.build.version.emui");
            if (emuiVersion != null) {
                String version = emuiVersion.substring(emuiVersion.indexOf("_") + 1);
                return Double.parseDouble(version);
            }
        } catch (Exception e) {
            Log.e("catch", "err: ", e);
        }
        return 4.0;
    }

    /**
     * Shows the GLSurfaceView found by the resource name surfaceview and attaches a RendererUtil
     * to it. Once a renderer is set, its callbacks run on the GL thread. The setters must come
     * before setRenderer, because GLSurfaceView rejects configuration changes after that.
     */
    public static void getGpu(Activity activity, View view) {
        try {
            final RendererUtil renderer = new RendererUtil();
            final GLSurfaceView surfaceView = view.findViewById(MResource.getIdByName(activity, "id", "surfaceview"));
            surfaceView.setVisibility(View.VISIBLE);
            // Requests an OpenGL ES 1.x context with 8 bits each for red, green, blue and alpha,
            // and no depth or stencil buffer.
            surfaceView.setEGLContextClientVersion(1);
            surfaceView.setEGLConfigChooser(8, 8, 8, 8, 0, 0);
            surfaceView.setRenderer(renderer);
            surfaceView.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        } catch (Exception e) {
            Log.e("catch", "err", e);
        }
    }

    /**
     * A null context is checked here; any other context goes straight to getImeiNew.
     */
    public static String getImei(Context activity) {
        if (activity == null) {
            Logger.msg("获取imei context = null");
            return "";
        }
        return getImeiNew(activity);
    }




    public static String getImeiNew(Context context) {
        // Without READ_PHONE_STATE it returns "" before touching TelephonyManager.
        if (!PermissionUtils.selfPermissionGranted(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                String imei;
                // getImei exists from API 26; older releases use getDeviceId. Either call may
                // return null, and that null is passed on to the caller.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    imei = telephonyManager.getImei();
                } else {
                    imei = telephonyManager.getDeviceId();

                }
                Logger.msg("ImeiNew = " + imei);
                return imei;
            }
        } catch (Exception e) {
            Logger.msg("取IMEI异常");
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 获取电话号码
     */
    public static String getLineNumber(Context context) {
        // Permission is checked before the null test on context. The number is fetched twice, and
        // "" covers an empty number, a missing service and any exception.
        if (!PermissionUtils.selfPermissionGranted(context, Manifest.permission.READ_PHONE_STATE)){
            return "";
        }
        if (context != null) {
            try {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null && !TextUtils.isEmpty(tm.getLine1Number())) {
                    return tm.getLine1Number();
                }

            } catch (Exception e) {
                Log.e(TAG, "getLineNumber: ", e);
            }

        }
        return "";
    }


    /**
     * 获取小米系统版本号
     *
     * @return 小米系统版本号，失败返回-1
     */
    public static int getMiuiVersion() {

        String property = getSystemProperty("ro.miui.ui.version.name");
        if (property != null) {
            try {
                // Drops the first character and parses the rest, so "V12" gives 12. A null
                // property, or text that doesn't parse, gives -1.
                return Integer.parseInt(property.substring(1));
            } catch (Exception e) {
                Log.e(TAG, "get miui version code error, version : " + property);
            }
        }
        return -1;
    }


    public static String getNetworkType(Context context) {
        // "unknown" is kept for no active network, for network types other than wifi and mobile,
        // and for mobile subtypes not listed below.
        String netType = "unknown";
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info == null) {
                return netType;
            }
            int type = info.getType();
            int subType = info.getSubtype();
            if (type == ConnectivityManager.TYPE_WIFI) {
                netType = "wifi";
            } else if (type == ConnectivityManager.TYPE_MOBILE) {

                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // LTE counts as 4g only when not roaming, so roaming LTE stays "unknown".
                if (subType == TelephonyManager.NETWORK_TYPE_LTE && !telephonyManager.isNetworkRoaming()) { // LTE是3g到4g的过渡，是3.9G的全球标准
                    netType = "4g";
                } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS
                        || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || (subType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !telephonyManager.isNetworkRoaming())) {
                    netType = "3g";
                } else if (subType == TelephonyManager.NETWORK_TYPE_GPRS
                        || subType == TelephonyManager.NETWORK_TYPE_EDGE
                        || subType == TelephonyManager.NETWORK_TYPE_CDMA && !telephonyManager.isNetworkRoaming()) {
                    netType = "2g";
                }
            }
        } catch (Exception e) {
            Log.e("catch", "err: ", e);
        }

        return netType;
    }


    /**
     * Looks only at the wlan0 interface. It returns null if wlan0 has no hardware address, "" if
     * there is no wlan0 or an exception occurs, and otherwise uppercase hex pairs joined by
     * colons.
     */
    public static String getNewMac() {
        String strMacAddr = null;
        try {
            byte[] b = null;
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {

                if (intf.getName().equalsIgnoreCase("wlan0")) {
                    b = intf.getHardwareAddress();
                    if (b == null) {
                        return null;
                    }
                    break;
                }
            }
            // 没有 wlan0 网卡
            if (b == null) {
                return "";
            }
            StringBuilder buf = new StringBuilder();
            for (byte aB : b) {
                // %02X on a byte formats the unsigned value, so -1 becomes FF. Bytes {0x02, 0xAB}
                // build "02:AB:", and the trailing colon is then removed, giving "02:AB".
                buf.append(String.format("%02X:", aB));
            }
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            strMacAddr = buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(strMacAddr) ? "" : strMacAddr;

    }

    // 获取当前应用包名
    public synchronized static String getPackageName(Context context) {
        // Returns the package name read back from PackageInfo, or null if the lookup throws.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }





    public static String getUserUa(Context context) {
        // The builder is filled inside runOnUiThread; a caller on another thread waits for it.
        final StringBuilder ua = new StringBuilder();
        // The count of one is released in every path: by the finally block of the UI task, or
        // directly when there is no Activity to run on.
        final CountDownLatch filled = new CountDownLatch(1);
        // The game context is preferred over the passed context; the passed context is used only
        // when it is an Activity.
        if (YTSDKManager.getGameContext() != null) {
            Logger.msg("获取UA  TSDKManager.getGameContext() ");
            // runOnUiThread runs the task at once when the caller is already on the UI thread, so
            // the wait below ends immediately there.
            YTSDKManager.getGameContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Below API 19 a throwaway WebView is built and destroyed to read its
                        // agent string; from API 19 the static default is read without creating a
                        // view.
                        if (android.os.Build.VERSION.SDK_INT < 19) {
                            Logger.msg("获取UA  Build.VERSION.SDK_INT < 19");
                            WebView webview = new WebView(YTSDKManager.getGameContext());
                            String userAgentString = webview.getSettings().getUserAgentString();
                            ua.append(userAgentString);
                            webview.destroy();
                        } else {
                            Logger.msg("获取UA  Build.VERSION.SDK_INT > 19");
                            String userAgent = WebSettings.getDefaultUserAgent(YTSDKManager
                                    .getGameContext());
                            ua.append(userAgent);
                        }
                    } catch (Exception e) {
                        Log.e("Exception", "err", e.getCause());
                    } finally {
                        filled.countDown();
                    }
                }
            });
        } else if (context instanceof Activity) {
            Logger.msg("获取UA  context instanceof Activity");
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (android.os.Build.VERSION.SDK_INT < 19) {
                            Logger.msg("获取UA  Build.VERSION.SDK_INT < 19");
                            WebView webview = new WebView(context);
                            String userAgentString = webview.getSettings().getUserAgentString();
                            ua.append(userAgentString);
                            webview.destroy();
                        } else {
                            Logger.msg("获取UA  Build.VERSION.SDK_INT > 19");
                            String userAgent = WebSettings.getDefaultUserAgent(context);
                            ua.append(userAgent);
                        }
                    } catch (Exception e) {
                        Log.e("Exception", "err", e.getCause());
                    } finally {
                        filled.countDown();
                    }
                }
            });
        } else {
            filled.countDown();
        }
        try {
            // Waits at most 3 seconds. If the UI task has not finished by then, or failed, the
            // builder may still be empty and "" is returned.
            filled.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.e("catch", "err: ", e);
        }
        Logger.msg("获取UA = " + ua.toString());
        return ua.toString();
    }

    /**
     * 获取手机当前的wifi名称
     */
    public static String getWifiName(Context context) {
        // Quotes are stripped only when the SSID is longer than two characters and wrapped in
        // double quotes, so "\"home\"" gives home. Any other form, including an unquoted name,
        // gives "".
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                String ssid = wifiInfo.getSSID();
                if (ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
                    return ssid.substring(1, ssid.length() - 1);
                }
            }
        }
        return "";
    }

    public static String harmonyOsVersion() {
        // Returns "" when the property is unset or unreadable.
        return getSystemPropertyOrDefault("hw_sc.build.platform.version", "");
    }


    public static boolean hasAlipay(Context context) {
        if (checkAliPayInstalled(context)) {
            return true;
        }
        return false;
    }

    public static boolean hasSimCard(Context context) {
        // Starts as true, so every SIM state except ABSENT and UNKNOWN counts as present; any
        // exception gives false.
        boolean result = true;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int simState = telephonyManager.getSimState();
            switch (simState) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    result = false;
                    break;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    result = false;
                    break;
            }
        } catch (Exception e) {
            Log.e("catch", "err: ", e);
            return false;
        }
        return result;
    }

    public static boolean hasWeixin(Context context) {
        if (isWeixinAvailable(context)) {
            return true;
        }
        return false;
    }

    /**
     * Creates the shared DeviceMsg if it doesn't exist, then overwrites every field on each call.
     */
    public static void initDeviceMsg(Context context) {
        if (YTAppService.sdkConfig == null) {
            YTAppService.sdkConfig = new DeviceMsg();
        }
        // The fields are filled in this order. getUserUa can block for up to 3 seconds, so this
        // method should not be relied on to return quickly.
        YTAppService.sdkConfig.imei = getImei(context);
        YTAppService.sdkConfig.androidId = getAndroidId(context);
        YTAppService.sdkConfig.userAgent = getUserUa(context);
        YTAppService.sdkConfig.mac = getNewMac();
        YTAppService.sdkConfig.deviceInfo = getDeviceInfo(context);
        YTAppService.sdkConfig.uuid = RomCreatUuidUtil.getMyuuid(context);

    }

    /**
     * 遍历获取反射的imei
     */
    public static JSONArray invokeImeis(Context context) {
        JSONArray array = new JSONArray();
        try {
            // A null telephony service gives an empty array, while any reflection or invocation
            // failure falls through to return null, so callers must handle both.
            Object telephonyObject = context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyObject == null) {
                return array;
            }
            TelephonyManager tm = (TelephonyManager) telephonyObject;
            Class telephonyClass = telephonyObject.getClass();
            if (telephonyClass == null) {
                return array;
            }
            // getImei(int) is looked up on the runtime class; slots 0 and 1 are queried, and empty
            // results are skipped, so the array has zero to two entries.
            Method getImei = telephonyClass.getDeclaredMethod("getImei", int.class);
            if (getImei == null) {
                return array;
            }
            String imei1 = (String) getImei.invoke(telephonyObject, 0);
            String imei2 = (String) getImei.invoke(telephonyObject, 1);
            if (!TextUtils.isEmpty(imei1)) {
                array.put(imei1);
            }
            if (!TextUtils.isEmpty(imei2)) {
                array.put(imei2);
            }
            Logger.msg("imei = " + array.toString());
            return array;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static boolean isHarmonyOS() {
        boolean isHarmony = false;
        // Any exception, such as the class being absent, leaves the result false.
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Method getOsBrand = buildExClass.getMethod("getOsBrand");
            ClassLoader classLoader = buildExClass.getClassLoader();
            System.out.println("classLoader: " + classLoader);
            // 仅当 BuildEx 由引导类加载器加载时才认定为系统类
            if (classLoader != null && classLoader.getParent() == null) {
                // getOsBrand is static, so the class object passed as receiver is ignored; only
                // the exact brand string compares equal.
                isHarmony = HARMONY_BRAND.equals(getOsBrand.invoke(buildExClass));
            }
        } catch (Exception e) {
        }
        return isHarmony;
    }

    public static boolean isPhoneImitate(Context context) {
        // The result is true when either of the first two checks returns false, or when the third
        // returns true; all three checks run before any test.
        boolean isGyroscope = AeisPhoneImitate.hasLightSensorManager(context);
        boolean isLux = AeisPhoneImitate.hasBlueTooth(context);
        boolean isNum = AeisPhoneImitate.isFeatures(context);
        if (!isGyroscope) {
            return true;
        }
        if (!isLux) {
            return true;
        }
        if (isNum) {
            return true;
        }

        return false;
    }

    public static boolean isQQInstall(Context context) {
        // Scans every installed package for an exact package-name match and stops at the first
        // hit.
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isRootSystem(Context context) {
        // True if either su check reports an executable; the context parameter is unused.
        return AExecuteAsRoot.hasExecutableSuInSystemDirs() || AExecuteAsRoot.hasExecutableSuInPath();
    }

    /**
     * Landscape gives 0. Portrait and every other orientation, including undefined, give 1.
     */
    public static int isScreenChange(Context context) {
        Configuration configuration = context.getResources().getConfiguration(); //获取设置的配置信息
        int ori = configuration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            return 0;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            return 1;
        }
        return 1;
    }

    public static boolean isWeixinAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        if (packageManager == null) {
            Log.d("text_youpin", "packageManager == null");
        }
        // Logs each installed package name while scanning, and returns true at the first exact
        // match.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo == null) {
            Log.d("text_youpin", "pinfo == null");
            return false;
        } else if (pinfo != null) {
            Log.d("text_youpin", "应用列表：" + pinfo.size());
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                Log.d("text_youpin", pn);
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String osBrandName() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            // The static getOsBrand is called reflectively; any Throwable, including a missing
            // class, gives "".
            return (String) buildExClass.getMethod("getOsBrand").invoke(buildExClass);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int readPureModeState(Context context) {
        // 非鸿蒙系统不支持纯净模式，直接返回1
        if (!isHarmonyOS()) {
            return 1;
        }
        // Stays 1 for a null context or when the read throws; the 0 passed to getInt is used only
        // when the setting is absent.
        int pureModeState = 1;
        if (context != null) {
            try {
                // 根据pure_mode_state的值，判断是否是纯净模式
                pureModeState = Settings.Secure.getInt(context.getContentResolver(), "pure_mode_state", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pureModeState;
    }

}
