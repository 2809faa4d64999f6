/*
 * A developer aid, active only while YTAppService.canDevMode is true, that remembers when each
 * tracked request last ran and shows those times in a full-screen dialog. setDebugData maps a URL
 * to an entry key by substring and stores the current epoch milliseconds under it in the
 * "debugDev" preferences. showData builds one HTML line per entry through buildDebugInfo and
 * getDebugEntry. Entries older than 24 whole hours are blanked when read. The preferences object
 * is a static field opened lazily by whichever of buildDebugInfo or setDebugData first runs with a
 * context.
 */
package com.game.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.R;
import com.game.sdk.YTAppService;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DebugDevUtil {
    /**
     * Opened from the first context passed in; getDebugEntry reads it directly, so it may only be
     * called after buildDebugInfo has set it.
     */
    private static SharedPreferences prefs;
    //转换日期显示格式
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    // 拼接展示布局
    private static String buildDebugInfo(Context context) {
        if (!YTAppService.canDevMode) {
            return "";
        }

        StringBuffer buffer = new StringBuffer();
        if (context == null) {
            return "";
        }

        if (prefs == null) {
            prefs = context.getSharedPreferences("debugDev", Context.MODE_PRIVATE);
        }
        // These keys have to match the ones setDebugData writes, and their order here is the
        // display order.
        buffer.append(getDebugEntry("register", "一键注册"))
                .append(getDebugEntry("registerMobile", "手机号码注册"))
                .append(getDebugEntry("loginMobile", "短信登录"))
                .append(getDebugEntry("login", "登录"))
                .append(getDebugEntry("addUserRole", "创角"))
                .append(getDebugEntry("identity", "实名认证"))
                .append(getDebugEntry("resetPwdByMobile", "忘记密码"))
                .append(getDebugEntry("checkVerify", "图形验证码"))
                .append(getDebugEntry("heartbeat", "心跳接口"))
                .append(getDebugEntry("pay", "支付"))
                .append(getDebugEntry("rechargeptb", "充值平台币"))
                .append(getDebugEntry("announcement", "公告页面"));
        return buffer.toString();
    }

    // 拼接布局Html
    private static String getDebugEntry(String entryKey, String entryName) {
        String saveStartTime = prefs.getString(entryKey, "");
        if (!TextUtils.isEmpty(saveStartTime)) {
            Long saveStartTimeLong = Long.parseLong(saveStartTime);
            long diff = System.currentTimeMillis() - saveStartTimeLong;
            // Hours are truncated by integer division: 88,000,000 ms is 88,000 s, 1,466 min and 24
            // h, so that entry is still shown. An entry stays visible until it is 25 whole hours
            // old.
            long diffHour = Math.round(diff) / 1000 / 60 / 60;

            Logger.msg("开始时间：" + saveStartTimeLong + "当前时间：" + System.currentTimeMillis() + "间隔时间：" + diffHour + "小时");

            if (diffHour <= 24) {
                return entryName + "：" + dateFormat.format(new Date(Long.valueOf(saveStartTimeLong))) + "<br>";
            } else {
                // The key is blanked rather than removed, which this method treats the same as
                // never recorded, so the line shows only the name.
                prefs.edit().putString(entryKey, "").apply();
            }
        }
        // Lines end in <br> because showData renders the text as HTML.
        return entryName + "：" + "<br>";
    }

    // 设置本地缓存数据
    public static void setDebugData(Context context, String url) {
        if (!YTAppService.canDevMode) {
            return;
        }

        // The checks below are separate ifs, so when a URL contains several patterns the last
        // match sets the key. "/sdk/loginMobile.php" matches only loginMobile, since "/login.php"
        // is not a substring of it, and "/sdk/loginMobileOneClick.php" matches none of the
        // patterns.
        String entryKey = "";
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (context == null) {
            return;
        }
        if (prefs == null) {
            prefs = context.getSharedPreferences("debugDev", Context.MODE_PRIVATE);
        }

        //一键注册
        if (url.contains("/registerNew.php")) {
            entryKey = "register";
        }

        //手机号码注册
        if (url.contains("/registerMobile.php")) {
            entryKey = "registerMobile";
        }

        //短信登录
        if (url.contains("/loginMobile.php")) {
            entryKey = "loginMobile";
        }

        //登录
        if (url.contains("/login.php")) {
            entryKey = "login";
        }

        //创角
        if (url.contains("/user/addUserRole.php")) {
            entryKey = "addUserRole";
        }

        //实名认证
        if (url.contains("identity.php")) {
            entryKey = "identity";
        }

        //忘记密码
        if (url.contains("resetPwdByMobile")) {
            entryKey = "resetPwdByMobile";
        }

        //图形验证码
        if (url.contains("Web/Api/checkVerify")) {
            entryKey = "checkVerify";
        }

        //心跳接口
        if (url.contains("heartbeat")) {
            entryKey = "heartbeat";
        }

        //支付
        if (url.contains("order/game/pay.php")) {
            entryKey = "pay";
        }

        //充值平台币
        if (url.contains("order/rechargeptb/pay.php")) {
            entryKey = "rechargeptb";
        }

        //公告页面
        if (url.contains("NoticeActivity")) {
            // Matched against the text NoticeActivity rather than an endpoint path.
            entryKey = "announcement";
        }


        //保存点击事件到本地
        if (!TextUtils.isEmpty(entryKey)) {
            // An unmatched URL leaves entryKey empty, and nothing is written.
            prefs.edit().putString(entryKey, String.valueOf(System.currentTimeMillis())).apply();
        }
    }

    // 显示信息
    public static void showData(final Context context) {
        if (YTAppService.canDevMode) {
            // The dialog style is looked up by name through MResource, then the window is
            // stretched to the full screen with its decor padding removed.
            final Dialog dialog = new Dialog(context, MResource.getIdByName(context, "style", "MyDialog"));

            Window window = dialog.getWindow();
            if (null != window) {
                WindowManager.LayoutParams wlp = window.getAttributes();
                window.getDecorView().setPadding(0, 0, 0, 0);

                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(wlp);
            }

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            TextView closeView = new TextView(context);
            closeView.setTextSize(20);
            closeView.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "black333")));
            closeView.setText("关闭");
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null)
                        dialog.dismiss();
                }
            });

            TextView textView = new TextView(context);
            textView.setTextSize(16);
            textView.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "black333")));

            String data = buildDebugInfo(context);
            // Html.fromHtml with flags exists from API 24; older systems use the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textView.setText(Html.fromHtml(data, Html.FROM_HTML_MODE_LEGACY));
            } else {
                textView.setText(Html.fromHtml(data));
            }
            textView.setPadding(10, 10, 10, 10);

            linearLayout.addView(closeView);
            linearLayout.addView(textView);
            dialog.setContentView(linearLayout);
            dialog.show();
        }
    }
}
