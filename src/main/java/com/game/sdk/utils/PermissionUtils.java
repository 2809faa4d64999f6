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

/**
 * Runtime permission helpers. Each request method either starts the system request or, if already
 * granted, calls hasPermission() right away. Grants made through the system dialog arrive via
 * onRequestPermissionsResult with the matching code, not through the callback here.
 */
public class PermissionUtils {

    public static final int REQUESTCODEPhONESTATE = 0x30;
    public static final int REQUESTCODEPhONESTATEANDSTORAGE = 0x40;
    public static final int REQUESTCODESTORAGE = 0x10;
    public static final int FASTSAVEACCOUNTREQUESTCODE = 0x20;

    /**
     * @description:获取targetSdkVersion
     * @return targetSdkVersion
     */
    private static int getTargetSdkVersion(Context cls_context) {
        if (cls_context == null)
            return Build.VERSION_CODES.KITKAT;
        PackageInfo info;
        try {
            info = cls_context.getPackageManager().getPackageInfo(
                    cls_context.getPackageName(), 0);
            return info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return Build.VERSION_CODES.KITKAT;
    }

    /**
     * @Description: 输出浮窗权限状态
     * @param  cls_activity
     */
    private static void logFloatWindowStatus(Activity cls_activity) {
        if (isFloatWindowEnabled(cls_activity)) {
            Logger.msg("浮窗权限开启");
        } else {
            Logger.msg("浮窗权限未开启");
        }
    }
    /**
     * description: 判断当前app是否开启悬浮窗 有权限：true 无权限：false <br>
     * @param cxt
     * @return
     *
     */
    private static boolean isFloatWindowEnabled(Context cxt) {
        try {
            Object cls_object = cxt.getSystemService(Context.APP_OPS_SERVICE);
            if (cls_object == null) {
                return false;
            }

            Class clz = cls_object.getClass();
            Method method = null;

            // AppOpsManager.OP_SYSTEM_ALERT_WINDOW;
            method = clz.getMethod("checkOp", int.class, int.class,
                    String.class);
            if (method != null) {
                int status = (Integer) method.invoke(cls_object,
                        24, Binder.getCallingUid(),
                        cxt.getPackageName());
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
     * @param cls_context
     * @param requure_permission
     * @return boolean
     */
    public static boolean checkPermissions(Context cls_context, String requure_permission) {
        if (selfPermissionGranted(cls_context,requure_permission)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @Description:请求特定权限
     * @param cls_context
     * @param requure_permission
     * @param cls_callback
     */
    public static void requestPermissions(Context cls_context, String requure_permission, PermissionCallback cls_callback) {
        if (cls_context == null)
            return;
        if (!selfPermissionGranted(cls_context, requure_permission)) {
            Logger.msg("申请权限");
            ActivityCompat.requestPermissions((Activity) cls_context, new String[]{requure_permission},
                    FASTSAVEACCOUNTREQUESTCODE);
        } else {
            Logger.msg("有权限直接下一步");
            if (cls_callback != null)
                cls_callback.hasPermission();
        }
    }


    /**
     * @Description:请求设备状态权限
     * @param cls_context
     * @param cls_callback
     */
    public static void requestPermissionsArray(Context cls_context, PermissionCallback cls_callback) {
        if (cls_context == null)
            return;


        String[] myPermissions = {

                Manifest.permission.READ_PHONE_STATE

        };

        List<String> cls_permissions = new ArrayList<>();

        cls_permissions.clear();

        for (int i=0; i<myPermissions.length; i++) {

            if (!checkPermissions(cls_context, myPermissions[i])) {

                cls_permissions.add(myPermissions[i]);

            } else {
                if (!TextUtils.isEmpty(myPermissions[i])) {
                    if (myPermissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            Logger.msgAdvert("requestPermissionsArray -> 已经有了设备权限，不需要再申请，直接回调百度");

                            String[] permissions = { Manifest.permission.READ_PHONE_STATE };
                            int[] grantResults = { PackageManager.PERMISSION_GRANTED };

                            AdvertUtil.advertRequestPermissionResult(cls_context,1024,permissions, grantResults);

                        }
                    }
                }
            }
        }

        if (cls_permissions.size()>0) {
            Logger.msg("申请权限");
            // Requests the whole myPermissions array rather than only the missing ones in
            // cls_permissions; with the single entry they are the same.
            ActivityCompat.requestPermissions((Activity) cls_context, myPermissions,
                    REQUESTCODEPhONESTATEANDSTORAGE);
        } else {
            Logger.msg("有权限直接下一步");
            if (cls_callback != null)
                cls_callback.hasPermission();
        }

    }

    /**
     * @Description:请求特定权限
     * @param cls_context
     * @param requure_permission
     * @param cls_callback
     */
    public static void requestPermissionsPhoneState(Context cls_context, String requure_permission, PermissionCallback cls_callback) {
        if (cls_context == null)
            return;
        if (!selfPermissionGranted(cls_context, requure_permission)) {
            Logger.msg("申请权限");
            ActivityCompat.requestPermissions((Activity) cls_context, new String[]{requure_permission},
                    REQUESTCODEPhONESTATE);
        } else {
            Logger.msg("有权限");
            if (cls_callback != null)
                cls_callback.hasPermission();
        }
    }

    /**
     * @Description:请求特定权限
     * @param cls_context
     * @param requure_permission
     * @param cls_callback
     */
    public static void requestPermissionsStorage(Context cls_context, String requure_permission, PermissionCallback cls_callback) {
        if (cls_context == null)
            return;
        if (!selfPermissionGranted(cls_context, requure_permission)) {
            Logger.msg("申请权限");
            ActivityCompat.requestPermissions((Activity) cls_context, new String[]{requure_permission},
                    REQUESTCODESTORAGE);
        } else {
            Logger.msg("有权限直接下一步");
            if (cls_callback != null)
                cls_callback.hasPermission();
        }
    }

    /**
     * @Description:判断特定权限的申请结果
     * @param cls_context
     * @param str_permission
     * @return boolean
     */
    public static boolean selfPermissionGranted(Context cls_context, String str_permission) {
        // For Android < Android M, self permissions are always granted.
        boolean cls_result = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getTargetSdkVersion(cls_context) >= Build.VERSION_CODES.M) {
                // targetSdkVersion >= Android M, we can
                // use Context#checkSelfPermission
                cls_result = ContextCompat.checkSelfPermission(cls_context, str_permission)
                        == PackageManager.PERMISSION_GRANTED;

                Logger.msg("selfPermissionGranted？？" + str_permission + "===" + cls_result);

            } else {
                // targetSdkVersion < Android M, we have to use
                // PermissionChecker
                cls_result = PermissionChecker.checkSelfPermission(cls_context, str_permission)
                        == PackageManager.PERMISSION_GRANTED;
            }
        } else {
            cls_result = true;
        }

        return cls_result;
    }


}
