/*
 * Configures the authorization page locked to landscape and sizes its dialog to the screen height.
 * configure registers the shared listener, clears the registered views, picks the orientation and
 * lets adjustForRotation store the dp screen size. It then derives the vertical offsets from one
 * gap value. On API 26 it changes the Activity's requested orientation first, so restore must be
 * called afterwards to put back the value kept in savedOrientation.
 */
package com.game.sdk.view.aliconfig;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.widget.ImageView;

import com.game.sdk.utils.Constants;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.nirvana.tools.core.AppUtils;

public class LockedAuthPageConfig extends AuthPageConfig {

    private String packageName;

    /**
     * The Activity's own orientation request, which restore() puts back after configure() changed
     * it on API 26.
     */
    private int savedOrientation;

    public LockedAuthPageConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
        // Captured at construction so that restore has a value to compare against even when
        // configure did not run on API 26.
        savedOrientation = activity.getRequestedOrientation();
        packageName = AppUtils.getPackageName(activity);
    }

    @Override
    public void restore() {
        super.restore();
        // setRequestedOrientation is called only when the values differ, so restore leaves the
        // Activity alone unless its request changed since the value was saved.
        if (savedOrientation != activity.getRequestedOrientation()) {
            activity.setRequestedOrientation(savedOrientation);
        }
    }

    @Override
    public void configure() {
        setUiClickListener(activity);
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();

        int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // On API 26 the Activity itself is switched to SENSOR_LANDSCAPE, and the page follows it
        // through BEHIND. savedOrientation is refreshed first, so restore returns to the request
        // in force just before configure.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // sdk26先将Activity设为横屏，授权页跟随Activity方向
            savedOrientation = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            orientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        // Both branches end with a landscape request, which adjustForRotation maps to ROTATION_90.
        // On API 26 it does so by reading SENSOR_LANDSCAPE back from the Activity. Either way, the
        // width and height read from DimensionUtil are swapped.
        adjustForRotation(orientation);

        int defaultDialogHeight = 305;
        // The dialog is 305 dp tall unless the screen is shorter, and offsets scale from
        // rootMarginGap = (height - 50) / 10 with integer division. Example: height 305 gives a
        // gap of 25, number field 40, slogan 75, privacy 100, login button at 150 with height 30,
        // and switch link 200. A 250 dp screen gives a gap of 20 and moves everything up in
        // proportion.
        int suggestedHeight = Math.min(defaultDialogHeight, screenHeightDp);
        int rootMarginGap = (suggestedHeight - 50) / 10;// 控件间距
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                // 导航栏
                .setNavHidden(true)
                .setNavReturnHidden(true)
                .setDialogBottom(false)
                .setPackageName(packageName)
                .setNavColor(0)// 状态栏颜色
                // logo
                .setLogoOffsetY(0)
                .setLogoWidth(200)//图片的宽，单位dp
                .setLogoHeight(32)//图片的高
                .setLogoImgPath("logo")
                .setLogoScaleType(ImageView.ScaleType.CENTER)
                // number
                .setNumFieldOffsetY(rootMarginGap + 15)
                .setNumberSizeDp(25)
                .setNumberColor(Color.parseColor("#ffffff"))//手机号字体颜色
                // slogan
                .setSloganOffsetY(rootMarginGap * 3)
                .setSloganTextSizeDp(11)
                .setSloganTextColor(Color.parseColor("#D1D1D1"))
                // privacy
                .setAppPrivacyOne("《隐私协议》", Constants.CLIENTCONTENT)
                .setAppPrivacyColor(Color.parseColor("#91ffffff"), Color.parseColor("#91ffffff"))
                .setPrivacyOperatorIndex(2) // 运营商协议的index
                .setPrivacyOffsetY(rootMarginGap * 4)
                .setPrivacyTextSizeDp(10)
                .setPrivacyState(true) // 设置默认勾选
                .setCheckboxHidden(false)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setProtocolGravity(Gravity.LEFT)// 协议文字居左
                .setProtocolLayoutGravity(Gravity.CENTER)// 设置内容栏居中
                .setPrivacyBefore("使用手机号码登录并同意")
                // needcheckbox
                .setCheckedImgPath("img_agreement_check")
                .setUncheckedImgPath("img_agreement_un_check")
                .setCheckBoxHeight(10)
                .setCheckBoxWidth(10)
                .setLogBtnToastHidden(true) // 隐藏登录按钮提示
                // login button
                .setPrivacyMargin(30)
                .setLogBtnWidth(265)
                .setLogBtnMarginLeftAndRight(30)
                .setLogBtnHeight((int) (rootMarginGap * 1.2))
                .setLogBtnTextSizeDp(16)
                .setLogBtnBackgroundPath("sdk_login_in") // 设置登录按钮背景
                .setLogBtnOffsetY(rootMarginGap * 6)
                .setLogBtnText("本机号码一键登录")
                // switch
                .setSwitchAccHidden(false)
                .setSwitchAccText("其他登录方式")
                .setSwitchAccTextColor(Color.parseColor("#91ffffff"))
                .setSwitchOffsetY(rootMarginGap * 8)
                .setSwitchAccTextSizeDp(13)
                // extra
                .setPageBackgroundPath("backgroud_view")
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setDialogWidth(295)
                .setDialogHeight(suggestedHeight)
                .setScreenOrientation(orientation)
                .create());
    }

}
