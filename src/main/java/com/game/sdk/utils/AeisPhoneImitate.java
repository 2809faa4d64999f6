/*
 * Separate checks of device traits that tend to differ between phones and emulators: light sensor,
 * Bluetooth adapter, telephony and build strings. Each check returns its own boolean, and no
 * combined verdict is formed here.
 */
package com.game.sdk.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 模拟器检测
 */
public class AeisPhoneImitate {

    /** 有光线传感器 */
    public static boolean hasLightSensorManager(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing sensor service also gives false.
        return sm != null && sm.getDefaultSensor(Sensor.TYPE_LIGHT) != null;
    }

    /** 有蓝牙 */
    public static boolean hasBlueTooth(Context context) {
        // The context argument is not used; only the default adapter is checked.
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    /** 设备特征像模拟器 */
    public static boolean isFeatures(Context context) {
        // True as soon as any one of these build values matches.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
    }

    /** 能打电话（有通话功能） */
    public static boolean canCallPhone(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service and a phone type of NONE both count as unable to call.
        return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }
}
