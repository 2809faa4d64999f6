/*
 * Checks and requests Android runtime permissions for the SDK. Every request method relies on
 * selfPermissionGranted as its check. Each one either asks the system for the permission with its
 * own request code or, when the permission is already granted, calls the callback's hasPermission
 * at once. When a request is made the callback is not invoked here, so the outcome must be handled
 * by whoever receives the activity's permission result for that code. The request methods cast the
 * context to Activity, so they need an Activity context.
 */
package com.game.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.advertUtils.AdvertUtil;
import com.game.sdk.callback.PermissionCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * Request codes let the permission-result handler tell which request finished.
     * requestPermissions uses REQUEST_CODE_FAST_SAVE_ACCOUNT, requestPermissionsArray uses the
     * PHONE_STATE_AND_STORAGE code, and the other two use their matching names.
     */
    public static final int REQUEST_CODE_PHONE_STATE = 0x30;
    public static final int REQUEST_CODE_PHONE_STATE_AND_STORAGE = 0x40;
    public static final int REQUEST_CODE_STORAGE = 0x10;
    public static final int REQUEST_CODE_FAST_SAVE_ACCOUNT = 0x20;

    /**
     * @description:获取targetSdkVersion
     * @return targetSdkVersion
     */
    private static int getTargetSdkVersion(Context context) {
        // A null context or a failed package lookup falls back to KITKAT, which is below M, so
        // selfPermissionGranted then takes the PermissionChecker branch.
        if (context == null)
            return Build.VERSION_CODES.KITKAT;
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return Build.VERSION_CODES.KITKAT;
    }

    /**
     * @Description: 输出浮窗权限状态
     * @param  activity
     */
    private static void logFloatWindowStatus(Activity activity) {
        // Logs through Logger.msg, which also turns the BUG flag on.
        if (isFloatWindowEnabled(activity)) {
            Logger.msg("浮窗权限开启");
        } else {
            Logger.msg("浮窗权限未开启");
        }
    }
    /**
     * description: 判断当前app是否开启悬浮窗 有权限：true 无权限：false <br>
     * @param context
     * @return
     *
     */
    private static boolean isFloatWindowEnabled(Context context) {
        try {
            Object appOpsService = context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsService == null) {
                return false;
            }

            // checkOp is looked up by reflection, and the op code plus the calling uid select the
            // mode for this package. Only MODE_ALLOWED counts as enabled. Any other mode, a
            // missing service or any exception, including a reflection failure, returns false.
            Class clz = appOpsService.getClass();
            Method method = null;

            // AppOpsManager.OP_SYSTEM_ALERT_WINDOW;
            method = clz.getMethod("checkOp", int.class, int.class,
                    String.class);
            if (method != null) {
                int status = (Integer) method.invoke(appOpsService,
                        24, Binder.getCallingUid(),
                        context.getPackageName());
                if (status == AppOpsManager.MODE_ALLOWED) {
                    return true;
                }
            }
        } catch (Exception ex) {
            Log.e("catch","err", ex);
        }
        return false;
    }

    /**
     * @Description:检查有无权限，true:有权限
     * @param context
     * @param permission
     * @return boolean
     */
    public static boolean checkPermissions(Context context, String permission) {
        // Gives the same result as selfPermissionGranted and is the check that
        // requestPermissionsArray calls.
        return selfPermissionGranted(context,permission);
    }

    /**
     * @Description:请求特定权限
     * @param context
     * @param permission
     * @param callback
     */
    public static void requestPermissions(Context context, String permission, PermissionCallback callback) {
        // A null context returns without calling the callback, so the caller gets no signal either
        // way.
        if (context == null)
            return;
        if (!selfPermissionGranted(context, permission)) {
            Logger.msg("申请权限");
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission},
                    REQUEST_CODE_FAST_SAVE_ACCOUNT);
        } else {
            Logger.msg("有权限直接下一步");
            if (callback != null)
                callback.hasPermission();
        }
    }


    /**
     * @Description:请求设备状态权限
     * @param context
     * @param callback
     */
    public static void requestPermissionsArray(Context context, PermissionCallback callback) {
        if (context == null)
            return;


        // Only READ_PHONE_STATE is listed, so the loop below runs once.
        String[] myPermissions = {

                Manifest.permission.READ_PHONE_STATE

        };

        List<String> missingPermissions = new ArrayList<>();


        for (int i=0; i<myPermissions.length; i++) {

            if (!checkPermissions(context, myPermissions[i])) {

                missingPermissions.add(myPermissions[i]);

            } else {
                if (!TextUtils.isEmpty(myPermissions[i])) {
                    if (myPermissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                        // On M and above, an already granted phone-state permission is reported to
                        // AdvertUtil as if a permission result had arrived, with request code
                        // 1024. No system result arrives for a permission that is not requested.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            Logger.msgAdvert("requestPermissionsArray -> 已经有了设备权限，不需要再申请，直接回调百度");

                            String[] permissions = { Manifest.permission.READ_PHONE_STATE };
                            int[] grantResults = { PackageManager.PERMISSION_GRANTED };

                            AdvertUtil.advertRequestPermissionResult(context,1024,permissions, grantResults);

                        }
                    }
                }
            }
        }

        // Any missing permission triggers a request and skips the callback; hasPermission runs
        // only when none are missing.
        if (missingPermissions.size()>0) {
            Logger.msg("申请权限");
            // Requests the whole myPermissions array rather than only the missing ones in
            // missingPermissions; with the single entry they are the same.
            ActivityCompat.requestPermissions((Activity) context, myPermissions,
                    REQUEST_CODE_PHONE_STATE_AND_STORAGE);
        } else {
            Logger.msg("有权限直接下一步");
            if (callback != null)
                callback.hasPermission();
        }

    }

    /**
     * @Description:请求特定权限
     * @param context
     * @param permission
     * @param callback
     */
    public static void requestPermissionsPhoneState(Context context, String permission, PermissionCallback callback) {
        // Same flow as requestPermissions, differing only in REQUEST_CODE_PHONE_STATE and the log
        // text.
        if (context == null)
            return;
        if (!selfPermissionGranted(context, permission)) {
            Logger.msg("申请权限");
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission},
                    REQUEST_CODE_PHONE_STATE);
        } else {
            Logger.msg("有权限");
            if (callback != null)
                callback.hasPermission();
        }
    }

    /**
     * @Description:请求特定权限
     * @param context
     * @param permission
     * @param callback
     */
    public static void requestPermissionsStorage(Context context, String permission, PermissionCallback callback) {
        // Same flow again, with REQUEST_CODE_STORAGE.
        if (context == null)
            return;
        if (!selfPermissionGranted(context, permission)) {
            Logger.msg("申请权限");
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission},
                    REQUEST_CODE_STORAGE);
        } else {
            Logger.msg("有权限直接下一步");
            if (callback != null)
                callback.hasPermission();
        }
    }

    /**
     * @Description:判断特定权限的申请结果
     * @param context
     * @param permission
     * @return boolean
     */
    public static boolean selfPermissionGranted(Context context, String permission) {
        // For Android < Android M, self permissions are always granted.
        boolean granted = false;

        // When the app targets M or later, ContextCompat compares directly against the granted
        // state. For older targets, PermissionChecker also reports a permission whose app op the
        // user switched off as denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getTargetSdkVersion(context) >= Build.VERSION_CODES.M) {
                // targetSdkVersion >= Android M, we can
                // use Context#checkSelfPermission
                granted = ContextCompat.checkSelfPermission(context, permission)
                        == PackageManager.PERMISSION_GRANTED;

                Logger.msg("selfPermissionGranted？？" + permission + "===" + granted);

            } else {
                // targetSdkVersion < Android M, we have to use
                // PermissionChecker
                granted = PermissionChecker.checkSelfPermission(context, permission)
                        == PackageManager.PERMISSION_GRANTED;
            }
        } else {
            granted = true;
        }

        return granted;
    }


}
