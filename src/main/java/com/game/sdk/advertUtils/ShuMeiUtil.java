/*
 * Wraps the SmAntiFraud device-fingerprint SDK behind a singleton. The first getInstance call
 * builds the single instance, and its constructor configures and starts the SDK. That startup only
 * runs when the current process name equals the app's package name, so secondary processes never
 * create the SDK. The static tracking and device-id methods call the SDK directly and do not check
 * whether startup happened.
 */
package com.game.sdk.advertUtils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.ishumei.smantifraud.SmAntiFraud;

public class ShuMeiUtil {

    /**
     * Set once by the first getInstance call; after that, the activity passed to getInstance is
     * ignored.
     */
    private static ShuMeiUtil instance = null;
    //初始化接口
    private ShuMeiUtil(Activity activity) {
        initAntiFraud(activity);
    }

    /**
     * Synchronized so that two threads making the first call at once cannot both construct the
     * instance and start the SDK twice.
     */
    public static synchronized ShuMeiUtil getInstance(Activity activity) {
        if (instance == null) {
            instance = new ShuMeiUtil(activity);
        }
        return instance;
    }


    /**
     * 设置指定事件的跟踪
     * @param tag 页面或事件
     * @param label 跟踪标识
     */
    public static void setClickTrack(String tag, String label){
        // Forwards the tag and label with null as the third argument.
        SmAntiFraud.track(tag, label, null);
    }

    /**
     * 获取设备指纹
     * @return 设备指纹字符串，出错时为空字符串
     */
    public static String getShuMeiDeviceId(){

        // Any exception from the SDK is logged and turned into an empty string, so callers must
        // treat "" as no fingerprint.
        try {
            return SmAntiFraud.getDeviceId();

        } catch (Exception e) {
            Log.e("catch" , "err",e);
            return "";
        }

    }

    private void initAntiFraud(Context context) {
        // getProcessName returns "" on any failure, and "" never matches a package name, so the
        // SDK is then simply not started.
        if (context.getPackageName().equals(getProcessName(context))) {
            SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
            //设置组织标示
            option.setOrganization("YOUR_ORGANIZATION");
            //设置渠道号
            option.setAppId("default");
            //设置公钥
            option.setPublicKey("MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wHhcNMjAwNTEyMTQyMDUxWhcNNDAwNTA3MTQyMDUxWjAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCvpQPLAGiUrrJcjqmvTutWEaH2WDaWrdQ2qI/GeXqT3eCXFSU3ytIFWg2kWgWrrs6V+cTUH+5qBBiE0UZ6ldkJRUXQm2Xb4eL9qzWEwZh491bTFiWUfJbjX4XS3vpGdoMMKknUDUXtYi/KAAxbO69K2vsaJYuILY9AtkA4IMFLbUZSgP1BkQFEW94/1Y4G5uuh9tDrus2kTsAgAMsptncTy+dW6yytDaot1E7T6wITFfI8DdjCNuuDsj3hCy0gv9wdc8uXydCkTaWuprG8vDePtTdXIk8Asx9dMNOJ78pqASLrztIZlqvYbiR4vvI9Djx1y4iyOU0B7wvd2F3DBA4BAgMBAAGjUDBOMB0GA1UdDgQWBBQd6jP+MS/q8g5NTlix6COJ8ert/zAfBgNVHSMEGDAWgBQd6jP+MS/q8g5NTlix6COJ8ert/zAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQBhlRIo+8wF996PHXw7+QSlJMNtNUSJlce4nnfSIVd2Uzye5YifC6VL7dPLmkgyOIROfV3jIAC68GDufhLeBIwOiGfMsWYHuRS2Q2Tl+EqNEwcRBLtI/+Fk1B4y9Z5Lvx009LdQDFByllt6buLMoBTbLtTiyNp5FvJk+CznF8ThE8F4Po7ONJ8cRFJaNtu9zrBUY6/3Bu7fQh0O2Ph4l8FLzPEZ7tseQBOwDHmb9wIZzX+pzKj1SkcuAmEeH2eZU8cyg2yutdSl2pBKgW2hCxlqT6Q74PddQz0C/Nml2g4q+/GTSiCgvQNvWPEM9yHvOp/ktxpu8ciDZ8J+WMZwUSn9");
            option.setAinfoKey("YOUR_AINFO_KEY");
            option.setArea("YOUR_ORGANIZATION");
            //开始初始化
            SmAntiFraud.create(context, option);
        }
    }

    /**
     * Finds the name by matching this process's pid against the running app processes. Returns ""
     * for a null context, a missing ActivityManager, a null process list or no match.
     */
    private String getProcessName(Context context) {
        if (context == null) return "";

        //根据当前进程ID查找进程名
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null) {
            return "";
        }
        if (mActivityManager.getRunningAppProcesses() == null) {
            return "";
        }
        // Fetches the process list a second time rather than reusing the one checked above.
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : mActivityManager.getRunningAppProcesses()) {
            if (runningAppProcessInfo != null && runningAppProcessInfo.pid == pid) {
                return runningAppProcessInfo.processName;
            }
        }
        return "";
    }


}
