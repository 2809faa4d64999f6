/*
 * Collects device identifiers and state for reporting: Android ID, a numeric network type code,
 * advertising ID, IMEI, MAC address, the external-write permission and the device model. Most
 * getters cache their result in static fields guarded by an isReq flag, so the system is queried
 * only once per process after a success. Errors are logged and the cached value or a default,
 * usually "", is returned instead of throwing. getMacAddress chooses between a WifiManager lookup
 * and a network-interface scan depending on the API level.
 */
package com.iqiyi.qilin.trans.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.iqiyi.qilin.trans.common.Logger;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;

public class DeviceInfo {
    // TelephonyManager.NETWORK_TYPE_NR 的值，低版本SDK中没有该常量
    private static final int NETWORK_TYPE_NR = 20;

    /**
     * Written from the background thread that getAAID starts, not from the calling thread.
     */
    private static boolean isReqAAID = false;
    private static String AAID = "";

    private static boolean isReqAndroidId = false;
    private static String androidId = "";

    private static boolean isReqMacAddress = false;
    private static String macAddress = "";

    /**
     * isWritePermission records that the check has run, and writePermission holds its outcome.
     */
    private static boolean isWritePermission = false;
    private static boolean writePermission = false;

    /**
     * Has no isReq flag, so an empty value means the next call queries the system again.
     */
    private static String imei = "";


    /**
     * get android id
     * @param context
     */
    public static String getAndroidId(Context context) {
        // The flag is set only after the lookup returns, so an exception leaves it false and a
        // later call retries. A null result from Settings is cached and returned as null.
        try {
            if ("".equals(androidId) && !isReqAndroidId) {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                isReqAndroidId = true;
                Logger.d("get android id success");
            }
        } catch (Exception e) {
            Logger.e("get android id error", e);
        }
        return androidId;
    }

    /**
     *  网络类型和对应值
     *     无网络	0
     *     Wi-Fi	1
     *     GPRS	2
     *     EDGE	3
     *     UMTS	4
     *     HSDPA	5
     *     HSUPA	6
     *     HSPA	7
     *     CDMA	8
     *     EVDO revision 0	9
     *     EVDO revision A	10
     *     1xRTT	11
     *     HSPAP	12
     *     EVDO revision B	13
     *     LTE	14
     *     eHRPD	15
     *     iDEN	16
     *     GSM	17
     *     TD-SCDMA	18
     *     IWLAN	19
     *     5G	20
     *     不支持的网络	-1
     * @param context
     * @return
     */
    @SuppressWarnings("all")
    public static String getAPNType(Context context) {
        // "0" is kept when there is no connectivity service, no active network, or a connection
        // type other than Wi-Fi, mobile, Bluetooth or VPN.
        String netType = "0";
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr == null) {
                return netType;
            }
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo == null) {
                return netType;
            }
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = "1";
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                // If the telephony service is missing, netType stays "0". Any exception thrown
                // while querying is logged, and the value set so far is returned.
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    int networkType = telephonyManager.getNetworkType();
                    // Maps the mobile subtype to the code in the table above. For example,
                    // NETWORK_TYPE_LTE gives "14", and any subtype not listed gives "-1".
                    switch (networkType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            netType = "2";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            netType = "3";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            netType = "4";
                            break;
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            netType = "8";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            netType = "9";
                            break;
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            netType = "11";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            netType = "7";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            netType = "6";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            netType = "5";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            netType = "10";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            netType = "12";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            netType = "13";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            netType = "15";
                            break;
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            netType = "16";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            netType = "14";
                            break;
                        case TelephonyManager.NETWORK_TYPE_GSM:
                            netType = "17";
                            break;
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            netType = "18";
                            break;
                        case TelephonyManager.NETWORK_TYPE_IWLAN:
                            netType = "19";
                            break;
                        case NETWORK_TYPE_NR:
                            netType = "20";
                            break;
                        default:
                            netType = "-1";
                            break;
                    }
                }
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                // Bluetooth and VPN get codes that lie outside the table in the method comment.
                netType = "25";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_VPN) {
                netType = "26";
            }

            Logger.d("get network type success");
        } catch (Exception e) {
            Logger.e("get APN Type error. ", e);
        }

        return netType;
    }

    /**
     * get AAID
     * @param context
     */
    public static String getAAID(final Context context) {
        // Returns the cached value at once and fills it asynchronously, so the first call normally
        // returns "" and later calls see the value once the thread stores it. Until that happens,
        // each call made while AAID is still empty starts another lookup thread. Failures inside
        // the thread are ignored, leaving the flag false.
        try {
            if ("".equals(AAID) && !isReqAAID) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The cached value is the toString of whatever AdvertisingIdClient
                            // returns.
                            AAID = AdvertisingIdClient.getAdvertisingIdInfo(context).toString();
                            isReqAAID = true;
                            Logger.d("get aaid success");
                        } catch (Exception e) {

                        }
                    }
                }).start();
            }
        } catch (Exception e) {
            Logger.e("get AAID error. ", e);
        }
        return AAID;
    }

    public static String getImei(Context context) {
        try {
            // A non-empty cached IMEI is returned without rechecking the permission.
            if (!"".equals(imei)) {
                return imei;
            }
            // Without READ_PHONE_STATE the system is never queried and "" is returned.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm == null) {
                    return imei;
                }
                // getDeviceId can return null; imei then stays "" and later calls query again.
                imei = tm.getDeviceId();
                if (imei == null) {
                    imei = "";
                }
                Logger.d("get imei success");
            }
        } catch (Exception e) {
            Logger.e("get imei failed");
        }

        return imei;
    }

    /**
     * get mac address
     * @param context
     */
    public static String getMacAddress(Context context) {
        // The flag is set even when the lookup yields an empty value, so an empty MAC is not
        // retried. An exception, such as a SocketException from the interface scan, skips setting
        // the flag, so the next call tries again.
        try {
            if ("".equals(macAddress) && !isReqMacAddress) {
                if (Build.VERSION.SDK_INT < 23) {
                    macAddress = getMacByWifiManager(context);
                } else {
                    macAddress = getMacByConfig();
                }
                Logger.d("get mac address success");
                isReqMacAddress = true;
            }
        } catch (Exception e) {
            Logger.e("get mac error: " + Build.VERSION.SDK_INT, e);
        }

        return macAddress;
    }

    private static String getMacByWifiManager(Context context) {
        String mac = "";
        // The WifiInfo class is loaded through the system class loader before the WifiManager is
        // queried. If loading throws, the exception is logged and "" is returned.
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        try {
            Class wifiClass = cl.loadClass("android.net.wifi.WifiInfo");
            if (wifiClass != null) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        mac = wifiInfo.getMacAddress();
                    }
                }
            } else {
                Logger.e("cat not get wifi info class.");
            }
        } catch (Exception e) {
            Logger.e("get mac address error", e);
        }
        return mac;
    }


    /**
     * Scans the interfaces and stops at the first one named "wlan0". Its hardware address is
     * formatted as uppercase hex pairs joined by colons, for example bytes 0x0A,0x1B giving
     * "0A:1B:" and then "0A:1B" after the trailing colon is removed. A null or empty address, or
     * no "wlan0" interface, returns "".
     */
    private static String getMacByConfig() throws SocketException {
        String strMac = "";
        Enumeration<NetworkInterface> interfaceEnumeration = NetworkInterface.getNetworkInterfaces();
        while (interfaceEnumeration.hasMoreElements()) {
            NetworkInterface networkInterface = interfaceEnumeration.nextElement();
            String interfaceName = networkInterface.getName();
            if (interfaceName != null) {
                if (interfaceName.equals("wlan0")) {
                    byte[] addr = networkInterface.getHardwareAddress();
                    if (addr == null || addr.length == 0) {
                        break;
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte b : addr) {
                        // %02X applied to a negative byte prints its unsigned value, so -1 becomes
                        // "FF" rather than a sign-extended value.
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    strMac = buf.toString();
                    break;
                }
            }
        }
        return strMac;
    }



    /**
     * get write permission
     * @param context
     */
    public static boolean getWritePermission(Context context) {
        try {
            // Runs the check only once. A denied result is kept for the rest of the process, so a
            // permission granted later is not seen.
            if (!writePermission && !isWritePermission) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    writePermission = true;
                }
                isWritePermission = true;
            }
        } catch (Exception e) {
            Logger.e("get write permission failed");
        }
        return writePermission;
    }

    /**
     * get machine model
     */
    public static String getSystemModel() {
        String ret = "";
        try {
            String machineName = Build.MODEL;
            // URL-encodes the model in UTF-8, so for example "A B" becomes "A+B". If encoding
            // throws, "" is returned.
            ret = URLEncoder.encode(machineName, "utf-8");
        } catch (Exception e) {
            Logger.e("get machine model error");
        }
        return ret;
    }


}
