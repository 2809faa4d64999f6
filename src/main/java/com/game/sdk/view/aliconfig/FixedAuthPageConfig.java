/*
 * Configures the authorization page in a portrait layout built from constant numbers. It registers
 * the shared click listener, clears the registered XML and custom views on the helper, and picks
 * the screen orientation. It then stores the dp screen size through adjustForRotation and sets one
 * AuthUIConfig. Unlike the locked variant, it does not change the Activity's own orientation, so
 * restore stays the base no-op.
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

public class FixedAuthPageConfig extends AuthPageConfig {

    private String packageName;

    public FixedAuthPageConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
        // The package name is read once here and handed to the builder on each configure call.
        packageName = AppUtils.getPackageName(activity);
    }

    @Override
    public void configure() {
        //处理控件点击事件
        setUiClickListener(activity);

        //将手机横屏布局、授权界面横屏布局移除
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();

        // sdk26跟随Activity方向，其余使用传感器竖屏
        int orientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // On API 26 (VERSION_CODES.O) the page takes SCREEN_ORIENTATION_BEHIND, and
        // adjustForRotation resolves it from the Activity's requested orientation. On every other
        // level it is SENSOR_PORTRAIT, which adjustForRotation maps to ROTATION_180, leaving width
        // and height unswapped. This class does not read the stored size afterwards.
        adjustForRotation(orientation);

        // Offsets are fixed dp values: slogan 75 (30*2.5), privacy 105 (30*3.5), login button at
        // 150 with height 36 (30*1.2), and switch link at 210, all inside a 295x305 dialog. The
        // orientation chosen above is passed to setScreenOrientation, so the page and the size
        // calculation agree.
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
                .setNumFieldOffsetY(45)
                .setNumberSizeDp(25)
                .setNumberColor(Color.parseColor("#ffffff"))//手机号字体颜色
                // slogan
                .setSloganOffsetY((int) (30 * 2.5))
                .setSloganTextSizeDp(11)
                .setSloganTextColor(Color.parseColor("#D1D1D1"))
                // privacy
                .setAppPrivacyOne("《隐私协议》", Constants.CLIENTCONTENT)
                .setAppPrivacyColor(Color.parseColor("#91ffffff"), Color.parseColor("#91ffffff"))
                .setPrivacyOperatorIndex(2) // 运营商协议的index
                .setPrivacyOffsetY((int) (30 * 3.5))
                .setPrivacyTextSizeDp(10)
                .setPrivacyState(true)// 设置默认勾选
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
                .setLogBtnHeight((int) (30 * 1.2))
                .setLogBtnTextSizeDp(16)
                .setLogBtnBackgroundPath("sdk_login_in") // 设置登录按钮背景
                .setLogBtnOffsetY(150)
                .setLogBtnText("本机号码一键登录")
                // switch
                .setSwitchAccHidden(false)
                .setSwitchAccText("其他登录方式")
                .setSwitchAccTextColor(Color.parseColor("#91ffffff"))
                .setSwitchOffsetY(210)
                .setSwitchAccTextSizeDp(13)
                // extra
                .setPageBackgroundPath("backgroud_view")
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setDialogWidth(295)
                .setDialogHeight(305)
                .setScreenOrientation(orientation)
                .create());
    }
}
