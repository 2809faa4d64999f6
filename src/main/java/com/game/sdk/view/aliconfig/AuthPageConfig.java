/*
 * Configures the phone-number authorization page that PhoneNumberAuthHelper shows. create picks a
 * subclass by type constant, the caller then runs configure, and restore can be called afterwards.
 * Subclasses share the Activity, its application context and the helper. They also share the dp
 * screen size that adjustForRotation stores in screenWidthDp and screenHeightDp before they build
 * the page config. setUiClickListener registers one listener on the helper, which handles
 * agreement, checkbox, switch-mode and login-button clicks by their code strings.
 */
package com.game.sdk.view.aliconfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.Surface;
import android.widget.Toast;

import com.game.sdk.ui.FullwebViewActivity;
import com.game.sdk.utils.DimensionUtil;
import com.game.sdk.utils.Logger;
import com.game.sdk.view.login.LoginViewController;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AuthPageConfig {

    public static final int TYPE_LOCKED = 0;
    public static final int TYPE_FIXED = 1;
    public Activity activity;
    public Context appContext;
    public int screenWidthDp;
    public int screenHeightDp;

    public PhoneNumberAuthHelper authHelper;

    public AuthPageConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.authHelper = authHelper;
    }
    /**
     * Returns null for any type other than TYPE_LOCKED (0) or TYPE_FIXED (1), so callers must
     * check the result before calling configure.
     */
    public static AuthPageConfig create(int type, Activity activity, PhoneNumberAuthHelper authHelper) {
        switch (type) {
            case TYPE_LOCKED:
                return new LockedAuthPageConfig(activity, authHelper);
            case TYPE_FIXED:
                return new FixedAuthPageConfig(activity,authHelper);
            default:
                return null;
        }
    }

    /**
     * Does nothing here; a subclass overrides it to undo changes its configure made to the
     * Activity, such as the locked variant's orientation request.
     */
    public void restore() {

    }

    public abstract void configure();

    /**
     * 根据屏幕旋转调整宽高
     * @param orientation 授权页请求的屏幕方向
     */
    protected void adjustForRotation(int orientation) {
        // 屏幕总高度dp
        int screenH = DimensionUtil.px2dip(appContext, DimensionUtil.getPhoneHeightPixels(appContext));
        // 屏幕总宽度dp
        int screenW = DimensionUtil.px2dip(appContext, DimensionUtil.getPhoneWidthPixels(appContext));

        // 获取当前设备屏幕方向
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // SCREEN_ORIENTATION_BEHIND means the page follows the Activity, so the Activity's own
        // requested orientation decides. If that value is none of the six listed below, the
        // device's current rotation is kept.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            // 取Activity当前请求的方向，根据具体值来判断
            orientation = activity.getRequestedOrientation();
        }
        // Landscape requests map to ROTATION_90 and portrait requests to ROTATION_180, however the
        // device is held, so the swap below follows the requested orientation. Example: readings
        // of width 400 and height 800 with SENSOR_LANDSCAPE become width 800 and height 400.
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                // 横屏
                rotation = Surface.ROTATION_90;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                // 竖屏
                rotation = Surface.ROTATION_180;
                break;
        }
        switch (rotation) {
            case Surface.ROTATION_0:
                // 数值刚刚好，不做调整
                break;
            case Surface.ROTATION_90: {
                // 屏幕横置，宽高需要反转过来
                int temp = screenH;
                screenH = screenW;
                screenW = temp;
                break;
            }
            case Surface.ROTATION_180:
                // 屏幕倒置
                // 数值刚刚好，不做调整
                break;
            case Surface.ROTATION_270: {
                // 屏幕横置，宽高需要反转过来
                int temp = screenH;
                screenH = screenW;
                screenW = temp;
                break;
            }
        }
        // Subclasses read these right after this call; the locked page, for example, caps its
        // dialog height at screenHeightDp.
        this.screenWidthDp = screenW;
        this.screenHeightDp = screenH;
    }

    /**
     * 设置控件点击事件
     * @param activity 打开协议页面所用的Activity
     */
    protected void setUiClickListener(Activity activity) {
        // Without a helper no listener is registered, so clicks get no handling from this class.
        if (authHelper == null) {
            return;
        }

        authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                Logger.msg("点击事件：" + code);
                JSONObject jsonObject = null;
                try {
                    // An empty payload leaves jsonObject null, while malformed JSON yields an
                    // empty object. The cases below treat these differently: the login-button case
                    // shows no toast for null but does for an empty object, because optBoolean
                    // then returns false.
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jsonObject = new JSONObject(jsonObj);
                    }
                } catch (JSONException e) {
                    jsonObject = new JSONObject();
                }
                switch (code) {
                    case "700004":
                        // 点击协议, code = 700004
                        if (jsonObject == null || activity == null) {
                            return;
                        }
                        String name = jsonObject.optString("name");
                        String url = jsonObject.optString("url");
                        Logger.msg("点击协议，name: " + name + ", url: " + url);
                        Intent intent=new Intent(activity, FullwebViewActivity.class);
                        intent.putExtra("from", "agreement");
                        intent.putExtra("agreementUrl", url);
                        intent.putExtra("agreementname", name);

                        activity.startActivity(intent);
                        break;
                    case "700003":
                        // 点击checkbox, code = 700003
                        Logger.msg("checkbox状态变为");
                        break;
                    // Switching hands control to LoginViewController with the phone_auth_login
                    // mode name and an empty second argument.
                    case "700001":
                        // 切换登录方式, code = 700001
                        LoginViewController.getInstance().switchLoginMode(activity, "", "phone_auth_login");

                        break;
                    // Both subclasses hide the page's own login toast with setLogBtnToastHidden,
                    // so this toast is what warns the user when isChecked is false or absent.
                    case "700002":
                        // 点击登录按钮, code = 700002，未勾选协议时提示
                        if (appContext != null && jsonObject != null && !jsonObject.optBoolean("isChecked")) {
                            Toast.makeText(appContext, "同意服务条款才可以登录！", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;

                }
            }
        });
    }
}
