/*
 * Static helpers for the SDK's UI: an age JSON built from digits inside an id string, a mobile
 * number format check, click throttling and soft keyboard handling. The three click checks share
 * one static lastClickTime, so a call to any of them moves the time window used by the others;
 * this state has no synchronization. Age is found by extractBirthday cutting out an eight-digit
 * date and calculateAge comparing it with today's calendar date.
 */
package com.game.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicUtil {

    /**
     * 防止快速点击
     */
    private static long lastClickTime;
    private final static int FAST_CLICK_INTERVAL = 1000;

    /**
     * Produces {"drvId": ..., "age": ...}; age is 0 when the id is not 18 characters or its date
     * fails to parse, and -1 when drvId is exactly "-1".
     */
    public static String buildBirthdayAndAgeJson(String drvId, Context context) {
        int age = calculateAge(extractBirthday(drvId), context);
        JSONObject json = new JSONObject();
        try {
            json.put("drvId", drvId);
            json.put("age", age);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 检验手机格式
     */
    public static boolean checkPhone(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return false;
        }
        // matches() must cover the whole string: eleven digits, a leading 1 and a second digit
        // 3–9, so "13812345678" passes and "12812345678" or "+8613812345678" fail.
        String reg = "1[3-9]\\d{9}";
        return phoneNum.matches(reg);
    }

    private static int calculateAge(String birthDay, Context context) {
        if (TextUtils.isEmpty(birthDay)) {
            return 0;
        }
        if ("-1".equals(birthDay)) {
            return -1;
        }
        Date birthDate = null;
        int age = 0;
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls into a
            // later date instead of throwing ParseException.
            birthDate = new SimpleDateFormat("yyyyMMdd").parse(birthDay);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        Calendar cal = Calendar.getInstance();
        // A birth date after now shows a toast and yields 0, so the context must be able to show a
        // Toast on the calling thread.
        if (birthDate != null && cal.getTime().before(birthDate)) {
            Toast.makeText(context, "出生日期不能在当今日期之后！", Toast.LENGTH_SHORT).show();
            return 0;
        }
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayNow = cal.get(Calendar.DATE);
        cal.setTime(birthDate);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayBirth = cal.get(Calendar.DATE);
        age = yearNow - yearBirth;
        // One year is taken off when this year's birthday hasn't come yet: with a year difference
        // of 24, current month and day 3/5 and birth month and day 3/10, the same month and 5 < 10
        // give 23.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayNow < dayBirth)
                    age--;
            } else
                age--;
        }
        return age;
    }

    private static String extractBirthday(String drvId) {
        if ("-1".equals(drvId)) {
            return "-1";
        }
        String birthDay = "";
        // Only an 18-character id is used; substring(6, 14) takes the eight characters at
        // positions 6 to 13 as yyyyMMdd, and any other length returns "", which calculateAge turns
        // into age 0.
        if (!TextUtils.isEmpty(drvId) && drvId.length() == 18) {
            if (drvId.length() > 14) {
                birthDay = drvId.substring(6, 14);
            }
        }
        return birthDay;
    }

    /**
     * Returns true for a call within 1000 ms of the last accepted click; only accepted clicks move
     * lastClickTime, so taps every 500 ms are accepted at 0, 1000, 2000 and rejected in between.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime >= FAST_CLICK_INTERVAL) {
            lastClickTime = time;
            return false;
        } else {
            return true;
        }
    }

    private final static int DUB_CLICK_INTERVAL = 1000;
    /**
     * Same rule with a caller-chosen window in milliseconds, sharing lastClickTime with the other
     * two checks.
     */
    public static boolean isFastClick(long time) {
        long nowTime = System.currentTimeMillis();
        long sub = nowTime - lastClickTime;
        Logger.msg("时间" + sub);
        if (nowTime - lastClickTime >= time) {
            Logger.msg("可以继续点击");
            lastClickTime = nowTime;
            return false;
        } else {
            Logger.msg("不可以继续点击");
            return true;
        }
    }

    private static int clickCount;

    /**
     * Every call moves lastClickTime; clickCount resets to 0 after a pause of 1000 ms or more and
     * otherwise grows by one. With click = 2, rapid taps give counts 0, 1, 2 and the third tap
     * returns true. The non-short-circuit & evaluates the modulo on every call, so click must not
     * be 0.
     */
    public static boolean isDubClick(int click) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime >= DUB_CLICK_INTERVAL) {
            clickCount = 0;
        } else {
            clickCount++;
        }
        lastClickTime = time;
        if ((clickCount != 0) & (clickCount % click == 0)) {
            Logger.msg("点击2次" + clickCount);
            return true;
        } else {
            return false;
        }
    }

    //打开软键盘
    public static void showSoftInput(Activity activity, View view) {
        InputMethodManager manager = ((InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE));
        // The flag 1 is InputMethodManager.SHOW_IMPLICIT.
        manager.showSoftInput(view, 1);
    }

    //隐藏软键盘
    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is hidden through the view's window token, so the view should be
            // attached to a window.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //判断软键盘是否弹出
    public static boolean isSoftShowing(Activity activity) {
        //获取当屏幕内容的高度
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //若屏幕内容高度的2/3大于可见区域的bottom，说明软键盘弹出
        return screenHeight * 2 / 3 > rect.bottom;
    }


}
