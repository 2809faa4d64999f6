/*
 * Static helpers that the SDK's reporting code calls: null-tolerant conversions between strings,
 * JSON and collections, part-by-part version comparison, MD5 hex digests, and validation of an
 * event name and its parameter object before upload. The methods keep no state between calls; the
 * only shared value is the compiled name pattern, which judgeTransName applies to the name and
 * judgeTransParam applies to each key. Many helpers absorb errors by logging through Logger and
 * returning a fallback (an empty map, a null array, an empty digest) instead of throwing.
 */
package com.iqiyi.qilin.trans.common;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * QiLinTrans SDK 工具类库
 */
public class QiLinTransUtils {
    /**
     * Accepts names of 1 to 255 characters that start with a letter followed only by letters,
     * digits or underscores: "a_1" matches, while "1a" and "a-b" do not.
     */
    private final static Pattern pattern = Pattern.compile("^([a-zA-Z][a-zA-Z\\d_]{0,254})$", Pattern.CASE_INSENSITIVE);

    /**
     * String转为JSONObject，如果str为null，则返回空的JSONObject
     *
     * @param str 待转换的字符串
     */
    public static JSONObject StringToJSONObject(String str) throws JSONException {
        if (null == str) {
            return new JSONObject();
        } else {
            // A non-null string that is not valid JSON throws JSONException to the caller; only
            // null is mapped to an empty object.
            return new JSONObject(str);
        }
    }

    /**
     * 判断反射中是否存在该字段
     *
     * @param pValue value
     * @param pObject 类
     * @return 是否存在
     */
    public static boolean classHasMember(String pValue, Object pObject) {
        boolean result = true;
        try {
            // Gathers the values of the object's public fields, not their names, and checks pValue
            // against them. get() is given a Class object, which is ignored for static fields, so
            // this reads public constants. Any exception along the way, such as a public instance
            // field or a constant whose value is null, lands in the catch and the method answers
            // true.
            Field[] fields = pObject.getClass().getFields();
            Set<String> sets = new TreeSet<>();
            for (Field field : fields) {
                sets.add(pObject
                        .getClass()
                        .getField(field.getName())
                        .get(pObject.getClass()).toString());
            }
            return sets.contains(pValue);
        } catch (Exception e) {
            e.printStackTrace();
            result = true;
        }
        return result;
    }

    /**
     * 拼接URL后缀
     *
     * @param key key
     * @param value value
     * @return 组成后的URL后缀字符串
     */
    public static String combinationUrl(String key, String value) {
        String urlStr = "";
        // Both parts must be non-null and non-empty, otherwise nothing is appended: ("a", "1")
        // gives "&a=1", and ("a", "") gives "". The value is inserted as given.
        if (isValidStr(key) && isValidStr(value)) {
            urlStr = "&" + key + "=" + value;
        }
        return urlStr;
    }

    /**
     * 比较 version1 是否小于 version2，当且仅当 version1 < version2 时返回 true
     *
     * @param version1 version1
     * @param version2 version2
     * @return version1 是否小于 version2
     */
    public static boolean compareVersion(String version1, String version2) {
        // Compared part by part as numbers, so "1.10" is newer than "1.9"; a missing part counts
        // as 0. A null version1 throws.
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            // A part that is not a plain integer, such as "0-beta", throws NumberFormatException.
            int part1 = i < parts1.length ? Integer.parseInt(parts1[i]) : 0;
            int part2 = i < parts2.length ? Integer.parseInt(parts2[i]) : 0;
            if (part1 != part2) {
                return part1 < part2;
            }
        }
        // Reached only when every part is equal, so equal versions, including "1.0" against "1",
        // are not less.
        return false;
    }

    /**
     * 将JSONObject转换为Map<String, Object>对象
     * @param jsonObject jsonObject
     * @return json转Map对象
     */
    public static Map<String, Object> convertJsonToMap(JSONObject jsonObject) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            if (jsonObject != null) {
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = String.valueOf(it.next());
                    // Values are copied as org.json returns them, so nested objects and arrays
                    // stay JSONObject and JSONArray. If a read fails, the entries copied so far
                    // are returned.
                    map.put(key, jsonObject.get(key));
                }
            }
        } catch (JSONException e) {
            Logger.e("convertJsonToMap(): ", e);
        }
        return map;
    }

    /**
     * 格式化后的日志拼装工具（完全等同于String类的format方法的使用)
     *
     * @param pattern 拼装的模板
     * @param args 用于拼装的参数
     * @return 拼装结果
     */
    private static String format(String pattern, Object... args) {
        // Locale.US keeps number formatting independent of the device's language settings.
        return String.format(Locale.US, pattern, args);
    }

    /**
     * 将List<String>转为JSONArray,必须保证list中的元素为String
     *
     * @param list list<String>
     * @return JSONArray
     */
    public static JSONArray generateJsonArray(List<String> list) {
        JSONArray jsonArray = new JSONArray();
        try {
            // A null or empty list yields an empty array; null is returned only if adding an
            // element throws.
            if (list != null && !list.isEmpty()) {
                for (String l : list) {
                    jsonArray.put(l);
                }
            }
        } catch (Exception e) {
            Logger.e("generateJsonArray(): ", e);
            return null;
        }
        return jsonArray;
    }

    /**
     * 获取当前时间
     *
     * @return 当前时间
     */
    public static long getCurTime() {
        Date date = new Date();
        // Milliseconds since the Unix epoch, the same clock as System.currentTimeMillis().
        return date.getTime();
    }

    /**
     * 是否激活
     *
     * @param action active_app/start_app
     */
    @Deprecated
    public static void isActivateApp(String action) {
        // Only logs guidance when the activation action is passed; nothing is reported or
        // returned.
        if (QiLinTransGlobal.QL_ACTIVATE_APP.equals(action)) {
            Logger.w("您可以通过上报TransType.QLActionTypeActive事件统计激活行为，或者由SDK自动识别激活还是启动行为，并上报");
        }
    }

    /**
     * 是否激活
     *
     * @param action active_app/start_app
     * @return 是否激活
     */
    @Deprecated
    public static boolean isActivateAppOrStartApp(String action) {
        // True for either the activation or the start action, so it does not tell the two apart.
        return QiLinTransGlobal.QL_ACTIVATE_APP.equals(action) || QiLinTransGlobal.QL_START_APP.equals(action);
    }

    /**
     * 判断JSONArray有效，即不为空或大小为0
     *
     * @param jsonArray jsonArray
     * @return JSONArray有效，即不为空或大小为0
     */
    public static boolean isValidJSONArray(JSONArray jsonArray) {
        return null != jsonArray && jsonArray.length() > 0;
    }

    /**
     * 判断JSONObject有效，即不为空或大小为0
     *
     * @param jsonObject jsonObject
     * @return JSONObject有效，即不为空或大小为0
     */
    public static boolean isValidJSONObject(JSONObject jsonObject) {
        return null != jsonObject && jsonObject.length() > 0;
    }

    /**
     * 检测string[]是否有效
     * @param strings string[]
     * @return 是否有效
     */
    static boolean isValidList(String[] strings) {
        return strings != null && strings.length > 0;
    }

    /**
     * 判断String有效，即不为null或不为""
     *
     * @param str str
     * @return String有效，即不为null或不为""
     */
    public static boolean isValidStr(String str) {
        // A string of only spaces counts as valid; only null and "" are rejected.
        return str != null && !str.equals("");
    }

    /**
     * 将List中的String元素使用指定的seperator连接起来
     *
     * @param list      list
     * @param separator 指定的seperator
     * @return 连接起来的字符串
     */
    public static String join(List<String> list, String separator) {
        // A null list or separator gives null and an empty list gives "", so callers can tell the
        // two apart.
        if (list == null || separator == null) {
            return null;
        }
        if (list.isEmpty()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int index = 0, endIndex = list.size(); index < endIndex; index++) {
            stringBuilder.append(list.get(index));
            // The separator goes between elements only: ["a", "b", "c"] with "," gives "a,b,c". A
            // null element is appended as the text "null".
            if (index != (endIndex - 1)) {
                stringBuilder.append(separator);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 判定transName是否合法
     *
     * @param transName transName
     * @return transName是否合法
     */
    public static boolean judgeTransName(String transName) {
        // An empty name is reported separately from a malformed one; both log and return false
        // rather than throw.
        if (!isValidStr(transName)) {
            Logger.e("QiLinTrans SDK 数据上报transType不能为空");
            return false;
        } else {
            if (!pattern.matcher(transName).matches()) {
                Logger.e("QiLinTrans SDK 数据上报transType只能包含字母、数字或下划线，且必须以字母开头，最大长度为255");
                return false;
            }
        }

        return true;
    }

    /**
     * 判定transParam是否合法
     *
     * @param transParam transParam
     * @return transParam是否合法
     */
    public static boolean judgeTransParam(JSONObject transParam) {
        // A null transParam throws NullPointerException here; an empty object is accepted.
        if (transParam.length() == 0) {
            return true;
        }

        String key = null;
        Object value = null;
        // Checks stop at the first bad key or value and return false, so only one problem is
        // logged per call.
        for (Iterator<String> iter = transParam.keys(); iter.hasNext(); ) {
            // 检测key
            key = iter.next();
            if (!isValidStr(key)) {
                Logger.e("QiLinTrans SDK 数据上报transParam参数的key不能为空");
                return false;
            } else {
                if (!pattern.matcher(key).matches()) {
                    Logger.e("QiLinTrans SDK 数据上报transParam只能包含字母、数字或下划线，且必须以字母开头，最大长度为255");
                    return false;
                }
            }

            try {
                value = transParam.get(key);
            } catch (JSONException e) {
                Logger.e(format("UnException trans param key = '%s'", e));
                return false;
            }

            // 检测value
            if ((!(value instanceof String)) && (!(value instanceof Number)) && (!(value instanceof Boolean)) && (!(value instanceof JSONArray)) && (!(value instanceof JSONObject))) {
                Logger.e(format("QiLinTrans SDK 数据上报transParam只能为String、Number、Boolean、JSONArray、JSONObject。key=%s,value=%s", key, value.toString()));
                return false;
            }

            //判断JSONArray
            if (value instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) value;
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object obj = null;
                    try {
                        obj = jsonArray.get(i);
                    } catch (JSONException e) {
                        Logger.e(format("UnException trans param key = '%s'", e));
                        return false;
                    }
                    if ((!(obj instanceof String)) && (!(obj instanceof Number)) && (!(obj instanceof Boolean))) {
                        Logger.e(format("QiLinTrans SDK 数据上报transParam参数中某个元素为JSONArray，则JSONArray中每个元素必须是String、Number、Boolean。key=%s,value=%s", key, value.toString()));
                        return false;
                    }
                }
                // Each element is compared with the first, so all must share one kind: [1, 2.5]
                // passes because both are Number, while [1, "1"] fails. Arrays of zero or one
                // element skip this check.
                if (jsonArray.length() > 1) {
                    Object firstValue = null;
                    try {
                        firstValue = jsonArray.get(0);
                    } catch (JSONException e) {
                        Logger.e(format("UnException trans param key = '%s'", e));
                        return false;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Object curValue = null;
                        try {
                            curValue = jsonArray.get(i);
                        } catch (JSONException e) {
                            Logger.e(format("UnException trans param key = '%s'", e));
                            return false;
                        }

                        if ((curValue instanceof String) && (firstValue instanceof String)) {
                            continue;
                        } else {
                            if ((curValue instanceof Number) && (firstValue instanceof Number)) {
                                continue;
                            } else {
                                if ((curValue instanceof Boolean) && (firstValue instanceof Boolean)) {
                                    continue;
                                } else {
                                    Logger.e("QiLinTrans SDK 数据上报transParam参数中国呢某个元素为JSONArray，则JSONArray中元素类型必须相同");
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * 对字符串进行md5加密
     *
     * @param str str
     * @return md5字符串
     */
    public static String md5(String str) {
        byte[] input = new byte[0];
        try {//获得明文字节数组
            // If MD5 or UTF-8 is unavailable, input stays the empty array and the method returns
            // ""; a null str throws NullPointerException.
            input = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            Logger.e("md5(): NoSuchAlgorithmException: ", e);
        } catch (UnsupportedEncodingException e) {
            Logger.e("md5(): UnsupportedEncodingException: ", e);
        }

        char[] DIGITS_LOWER = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        // Each byte becomes two lowercase hex digits, high nibble first, so the 16-byte digest
        // gives 32 characters; the byte 0x3c becomes "3c".
        char[] chars = new char[input.length << 1];
        for (int i = 0, j = 0, len = input.length; i < len; ++i) {
            chars[j++] = DIGITS_LOWER[(0xf0 & input[i]) >>> 4];
            chars[j++] = DIGITS_LOWER[0x0f & input[i]];
        }
        return new String(chars);
    }

    /**
     * 将Null值转换为空内容的字符串
     *
     * @param str String
     * @return 将Null值转换为空内容的字符串
     */
    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * 将传入的string串反转
     *
     * @param str str
     * @return 反转后的string
     */
    public static String reverseString(String str) {
        // Null and "" both give null, unlike strToLowerCase, which gives "" for them.
        if (!isValidStr(str)) {
            return null;
        }

        return new StringBuffer(str).reverse().toString();
    }

    /**
     * 转为小写
     *
     * @param str string
     * @return 小写
     */
    static String strToLowerCase(String str) {
        // Uses the default locale's case rules.
        if (!isValidStr(str)) {
            return "";
        }

        return str.toLowerCase();
    }

    /**
     * 转为String
     *
     * @param obj 参数
     * @return HashMap被转换成string后的格式:{key1:v1,key2:v2}
     * JsonObject被转换后的格式：{"key1":v1,"key2":v2}
     * JsonArray 被转换后的格式：[v1, v2, v3]
     * Set被转换后的格式：[v1, v2, v3]
     */
    @Deprecated
    public static String transParamValueToString(Object obj) {
        // A null obj throws NullPointerException; the formats in the Javadoc are each type's own
        // toString output.
        return obj.toString();
    }
}
