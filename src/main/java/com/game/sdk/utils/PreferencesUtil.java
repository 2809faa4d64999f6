/*
 * Keeps the SDK's small persistent settings in two Android SharedPreferences files. SDK_PREFS_NAME
 * ("game_pay_sdk") holds init status, IMEI, UUID, captcha vendor, screen and addlog_memid; CONFIG
 * ("config") holds tracking-data strings, float-hide times, tab data, float type, role grade and
 * the first-install flag. Each getter opens its file and returns a fixed default when the key was
 * never written, and each setter writes through apply(), so the value is visible to later reads at
 * once while the disk write happens in the background. The bean methods store Java-serialized
 * objects as Base64 text, each in its own file named after its key, and deleteBean empties such a
 * file.
 */
package com.game.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.game.sdk.YTSDKManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import org.apache.commons.codec.binary.Base64;

public class PreferencesUtil implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String SDK_PREFS_NAME = "game_pay_sdk";
    private static final String INIT_STATUS_KEY = "INIT_STATUS";
    private static final String IMEI_KEY = "IMEI";
    private static final String UUID_KEY = "MYUUID";
    private static final String CAPTCHA_VENDOR_KEY = "ORTHERCODE";
    private static final String TOUTIAO_DATA_KEY = "TOUTIAO_DATA";
    private static final String KUAISHOU_DATA_KEY = "KUAISHOU_DATA";
    private static final String HIDE_FLOAT_TIME_RED_PACKET_KEY = "HIDE_FLOAT_TIME_RED_PACKET";
    private static final String HIDE_FLOAT_TIME_LUCKY_BAG_KEY = "HIDE_FLOAT_TIME_LUCKY_BAG";
    private static final String INDEX_TAB_DATA_KEY = "INDEX_TAB_DATA";
    private static final String INDEX_FLOAT_TYPE_KEY = "INDEX_FLOAT_TYPE";
    private static final String ROLE_GRADE_DATA_KEY = "ROLE_GRADE_DATA";
    private static final String SCREEN_VIEW_KEY = "SCREEN_VIEW";


    /**
     * A null context gives false rather than an exception, so callers can ask before any context
     * is set; with a context, false is also the answer until saveInitedStatus(true, ...) has run.
     */
    public static boolean getInitStatus(Context mContext) {
        if (mContext!=null){
            SharedPreferences user = mContext.getSharedPreferences(
                    SDK_PREFS_NAME, Context.MODE_PRIVATE);
            return user.getBoolean(INIT_STATUS_KEY, false);
        }else {
            return false;
        }

    }

    public static void saveInitedStatus(boolean initStatus, Context context) {
        // Unlike getInitStatus, there is no null check, so the context here must not be null.
        SharedPreferences user = context.getSharedPreferences(SDK_PREFS_NAME,
                Context.MODE_PRIVATE);
        user.edit().putBoolean(INIT_STATUS_KEY, initStatus).apply();
    }

    public static String getImei(Context context) {
        SharedPreferences user = context.getSharedPreferences(SDK_PREFS_NAME,
                Context.MODE_PRIVATE);
        // Returns "" when nothing has been saved yet, so callers test for empty rather than null.
        return user.getString(IMEI_KEY, "");
    }
    public static void saveImei(String imei, Context context) {
        SharedPreferences user = context.getSharedPreferences(SDK_PREFS_NAME,
                Context.MODE_PRIVATE);
        user.edit().putString(IMEI_KEY, imei).apply();
    }



    public static String getMyUUid(Context context) {
        SharedPreferences user = context.getSharedPreferences(
                SDK_PREFS_NAME, Context.MODE_PRIVATE);
        return user.getString(UUID_KEY, "");
    }

    public static void saveMyUUid(String uuid, Context context) {
        SharedPreferences user = context.getSharedPreferences(SDK_PREFS_NAME, Context.MODE_PRIVATE);
        user.edit().putString(UUID_KEY, uuid).apply();
    }





    public static int getcaptcha_vendor(Context context) {
        SharedPreferences user = context.getSharedPreferences(SDK_PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to 1 when never saved, so a fresh install behaves as if vendor 1 had been
        // chosen.
        return user.getInt(CAPTCHA_VENDOR_KEY, 1);
    }

    public static void savecaptcha_vendor(int captcha_vendor, Context context) {
        SharedPreferences user = context.getSharedPreferences(SDK_PREFS_NAME, Context.MODE_PRIVATE);
        user.edit().putInt(CAPTCHA_VENDOR_KEY, captcha_vendor).apply();
    }

    public static String read_toutiao_data(Context context) {
        // Reads from the CONFIG file, not SDK_PREFS_NAME, so a value saved there is invisible to
        // the getters that use the other file.
        SharedPreferences user = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        return user.getString(TOUTIAO_DATA_KEY, "");
    }

    public static void save_toutiao_data(Context context, String data) {
        SharedPreferences user = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        user.edit().putString(TOUTIAO_DATA_KEY, data).apply();
    }

    public static void save_kuaishou_data(Context context, String data) {
        SharedPreferences user = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        user.edit().putString(KUAISHOU_DATA_KEY, data).apply();
    }

    public static String read_kuaishou_data(Context context) {
        SharedPreferences user = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        return user.getString(KUAISHOU_DATA_KEY, "");
    }

    //保存悬浮窗消失的时间
    public static void save_hide_float_time(Context context, int time) {
        // Stored under the red-packet key; the lucky-bag variant below uses its own key, so the
        // two times are independent.
        SharedPreferences user = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        user.edit().putInt(HIDE_FLOAT_TIME_RED_PACKET_KEY, time).apply();
    }

    //保存悬浮窗消失的时间
    public static void save_hide_float_time_luckyBag(Context context, int time) {
        SharedPreferences user = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        user.edit().putInt(HIDE_FLOAT_TIME_LUCKY_BAG_KEY, time).apply();
    }

    //获取悬浮窗消失的时间
    public static int get_hide_float_time(Context context) {
        SharedPreferences user = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        // Default is 1000 × 60 = 60000 when no time has been saved.
        return user.getInt(HIDE_FLOAT_TIME_RED_PACKET_KEY, 1000 * 60);
    }

    //获取悬浮窗消失的时间
    public static int get_hide_float_time_luckyBag(Context context) {
        SharedPreferences user = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        // Default is 1000 × 60 × 10 = 600000, ten times the red-packet default.
        return user.getInt(HIDE_FLOAT_TIME_LUCKY_BAG_KEY, 1000 * 60 * 10);
    }

    public static void save_index_tab_data(Context context, String data) {
        SharedPreferences user = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        user.edit().putString(INDEX_TAB_DATA_KEY, data).apply();
    }

    public static String read_index_tab_data(Context context) {
        SharedPreferences user = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        return user.getString(INDEX_TAB_DATA_KEY, "");
    }

    public static void saveFloatType(Context context, String type) {
        // A null context falls back to the game context held by YTSDKManager; if that is also null
        // the type is silently not saved.
        if (context == null) {
            context = YTSDKManager.getGameContext();
        }
        if (context == null) {
            return;
        }
        SharedPreferences user = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        user.edit().putString(INDEX_FLOAT_TYPE_KEY, type).apply();
    }

    public static String readFloatType(Context context) {
        if (context == null) {
            context = YTSDKManager.getGameContext();
        }
        if (context == null) {
            // Returns "default" both when no context can be found and when no type was ever saved,
            // so callers can't tell the two apart.
            return "default";
        } else {
            SharedPreferences user = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
            return user.getString(INDEX_FLOAT_TYPE_KEY, "default");
        }
    }

    public static void save_roles_grade(Context context, String data) {
        SharedPreferences user = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        user.edit().putString(ROLE_GRADE_DATA_KEY, data).apply();
    }

    public static String read_roles_grade(Context context) {
        SharedPreferences user = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        return user.getString(ROLE_GRADE_DATA_KEY, "");
    }

    //对象序列化后以Base64保存，文件名与键名相同
    public static void saveSharedPreferencesBean(Context context, Object obj, String key) {
        // The preferences file is named after the key itself, so each bean lives alone in its own
        // file; deleteBean relies on this to remove it by clearing the whole file.
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            // SharedPreferences holds strings, not bytes, so the serialized bytes are
            // Base64-encoded; if writeObject throws an IOException (for example for an object that
            // is not Serializable) nothing is written and the old value stays.
            String objectVal = new String(Base64.encodeBase64(baos.toByteArray()));
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, objectVal);
            editor.apply();
        } catch (IOException e) {
        }
    }

    public static Object readsharedPreferencesBean(Context context, String key) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
            // When the key is missing or the stored text can't be turned back into an object, the
            // catches below log the error and the method returns null.
            String productBase64 = sharedPreferences.getString(key, "");
            byte[] base64Bytes = Base64.decodeBase64(productBase64.getBytes());
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            Object obj = null;
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                try {
                    // ClassNotFoundException occurs when the stored class is no longer on the
                    // classpath; obj then stays null.
                    obj = ois.readObject();
                } catch (ClassNotFoundException e) {
                    Log.e("catch", "err: ", e);
                }
            } catch (StreamCorruptedException e) {
                Log.e("catch", "err: ", e);
            } catch (IOException e) {
                Log.e("catch", "err: ", e);
            }
            return obj;
        } catch (Exception e) {
            Log.e("catch", "err: ", e);
        }
        return null;
    }

    public static int getScreen(Context context) {
        if (context != null) {
            SharedPreferences user = context.getSharedPreferences(SDK_PREFS_NAME, Context.MODE_PRIVATE);
            // Both a null context and a missing value give 1.
            return user.getInt(SCREEN_VIEW_KEY, 1);
        } else {
            return 1;
        }
    }

    public static void saveScreen(int screen, Context context) {
        SharedPreferences user = context.getSharedPreferences(SDK_PREFS_NAME, Context.MODE_PRIVATE);
        user.edit().putInt(SCREEN_VIEW_KEY, screen).apply();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {

    }


    //判断用户是否是第一次安装
    public static final String ISFIRST_INSTALL="isfirst_install_config";
    /**
     * The first-install flag lives in CONFIG; the reader defaults to true, so it reports true
     * until false has been saved.
     */
    public static void saveISFIRST_INSTALL(Context context,boolean value){
        SharedPreferences user = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        user.edit().putBoolean(ISFIRST_INSTALL, value).apply();
    }
    public static boolean readISFIRST_INSTALL(Context context){
        SharedPreferences user = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        return user.getBoolean(ISFIRST_INSTALL, true);
    }

    public static final String USER_INFO_BEAN_KEY="userInfobean";
    public final static String CONFIG = "config";
    /**
     * clear() removes every key in the file named key, not just one entry; for files written by
     * saveSharedPreferencesBean that file holds only that bean.
     */
    public static void deleteBean( Context context, String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(key,Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
    }

    public static void saveaddlog_memid(Context context, String mid){
        SharedPreferences user = context.getSharedPreferences(SDK_PREFS_NAME, Context.MODE_PRIVATE);
        // Uses the literal key "addlog_memid" rather than a constant, so the reader below must
        // keep the same spelling.
        user.edit().putString("addlog_memid", mid).apply();
    }
    public static String readaddlog_memid(Context context){
        SharedPreferences user = context.getSharedPreferences(SDK_PREFS_NAME, Context.MODE_PRIVATE);
        return user.getString("addlog_memid", "");
    }

}
