/*
 * Builds the request bodies for account operations and hands each one to SdkNetData, which reports
 * the outcome to the caller's NetCallBack. Most calls fill a ParamJson, putting fields that have
 * no dedicated setter into its xx slot as JSON text built by JsonUtil.toJson. sendSmsCode,
 * checkImageCode and resetPassword instead post form pairs built by form. Each request passes a
 * short action name such as "login" or "registerMobile". The class keeps no state, so its calls
 * need no particular order.
 */
package com.game.sdk.login;

import android.app.Activity;
import android.content.Context;

import com.game.sdk.bean.NameValue;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.domain.SdkNetData;
import com.game.sdk.utils.Constants;
import com.game.sdk.utils.JsonUtil;
import com.game.sdk.utils.ParamJson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号相关接口
 */
public class AccountApi {

    /**
     * Pairs arguments as key, value, key, value; e.g. form("mobile", p, "type", t) gives two
     * pairs. An odd trailing key is dropped because the loop needs i + 1 to exist, and no
     * arguments yield an empty list.
     */
    private static List<NameValue> form(String... keyValues) {
        List<NameValue> list = new ArrayList<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            list.add(new NameValue(keyValues[i], keyValues[i + 1]));
        }
        return list;
    }

    /** 账号密码登录 */
    public static void login(Activity activity, String username, String password, NetCallBack callBack) {
        ParamJson params = new ParamJson();
        params.setUsername(username);
        params.setPassword(password);
        SdkNetData.postJson(activity, Constants.URL_LOGIN_NORMAL, params, "login", true, true, callBack);
    }

    /** 短信验证码；type：login、register、forget */
    public static void sendSmsCode(Activity activity, String phone, String type, NetCallBack callBack) {
        SdkNetData.postForm(activity, Constants.GET_MSG, form("mobile", phone, "type", type), "sendSmsCode", callBack);
    }

    /** 手机号 + 验证码登录 */
    public static void phoneLogin(Activity activity, String phone, String smsCode, NetCallBack callBack) {
        ParamJson params = new ParamJson();
        params.setUserphone(phone);
        params.setSendcode(smsCode);
        SdkNetData.postJson(activity, Constants.URL_LOGIN_MSG, params, "loginMobile", true, true, callBack);
    }

    /** 本机号码一键登录 */
    public static void phoneAuthLogin(String token, Activity activity, NetCallBack callBack) {
        ParamJson params = new ParamJson();
        // The token travels inside xx as a JSON object with the single key "token".
        params.setXx(JsonUtil.toJson("token", token));
        SdkNetData.postJson(activity, Constants.URL_LOGIN_PHONE, params, "loginMobileOneClick", true, true, callBack);
    }

    /** 生成一个可注册的账号和密码 */
    public static void initAccount(Activity activity, NetCallBack callBack) {
        // The body carries no fields of its own beyond what an empty ParamJson holds.
        SdkNetData.postJson(activity, Constants.REGIST_ONE_URL, new ParamJson(), "registerOne", true, true, callBack);
    }

    /** 账号注册 */
    public static void register(Activity activity, String username, String password, NetCallBack callBack) {
        ParamJson params = new ParamJson();
        params.setUsername(username);
        params.setPassword(password);
        SdkNetData.postJson(activity, Constants.REGIST_NORMAL_URL, params, "registerNew", true, true, callBack);
    }

    /** 手机号注册 */
    public static void phoneRegister(Activity activity, String phone, String password, String smsCode, NetCallBack callBack) {
        ParamJson params = new ParamJson();
        params.setUserphone(phone);
        params.setPassword(password);
        params.setSendcode(smsCode);
        SdkNetData.postJson(activity, Constants.URL_REGIST_MSG, params, "registerMobile", true, true, callBack);
    }

    /** 图形验证码校验 */
    public static void checkImageCode(Activity activity, String imageCode, NetCallBack callBack) {
        SdkNetData.postForm(activity, Constants.CHECKIMAGECODE, form("verify", imageCode), "checkVerify", callBack);
    }

    /** 用短信验证码重设密码 */
    public static void resetPassword(Activity activity, String phone, String smsCode, String password, NetCallBack callBack) {
        SdkNetData.postForm(activity, Constants.FORGET_PASSWORD,
                form("mobile", phone, "code", smsCode, "password", password), "resetPwdByMobile", callBack);
    }

    /** 实名认证 */
    public static void realName(Activity activity, String realName, String idCard, NetCallBack callBack) {
        ParamJson params = new ParamJson();
        params.setXx(JsonUtil.toJson("realname", realName, "idcard", idCard));
        // Unlike the other JSON calls in this class, passes false for the last flag before the
        // callback.
        SdkNetData.postJson(activity, Constants.ME_BIND_REALID, params, "identity", true, false, callBack);
    }

    /** 平台币、浮标等配置 */
    public static void requestInfo(Activity activity, String action, NetCallBack callBack) {
        ParamJson params = new ParamJson();
        params.setXx(JsonUtil.toJson("action", action));
        SdkNetData.postJson(activity, Constants.GET_PTB_YXB_HB, params, "info", true, true, callBack);
    }

    /** 提交角色 */
    public static void submitRole(Context context, String serverName, String serverId, String roleName,
                                  String roleId, String roleGrade, NetCallBack callBack) {
        // Takes a Context rather than an Activity, so it can be called from outside an activity.
        ParamJson params = new ParamJson();
        // The server id and role name are sent twice: as top-level fields and again inside the xx
        // JSON with the rest of the role data.
        params.setServer(serverId);
        params.setRole(roleName);
        params.setXx(JsonUtil.toJson("serverName", serverName, "serverId", serverId, "roleName", roleName,
                "roleId", roleId, "roleGrade", roleGrade));
        SdkNetData.postJson(context, Constants.URL_ADD_USER_ROLE, params, "addUserRole", true, true, callBack);
    }

    /** 角色升级：roleInfo 含 serverName、serverId、roleName、roleId、roleGrade */
    public static void submitRoleGrade(Context context, JSONObject roleInfo, NetCallBack callBack) {
        // A null roleInfo becomes an empty object, and optString returns "" for absent keys, so
        // missing fields are sent as empty strings rather than causing a failure.
        JSONObject info = roleInfo == null ? new JSONObject() : roleInfo;
        submitRole(context, info.optString("serverName"), info.optString("serverId"), info.optString("roleName"),
                info.optString("roleId"), info.optString("roleGrade"), callBack);
    }

    /** 退出登录 */
    public static void logout(String memId, String token, Context context, NetCallBack callBack) {
        ParamJson params = new ParamJson();
        params.setUserid(memId);
        params.setUser_token(token);
        SdkNetData.postJson(context, Constants.URL_LOGIN_OUT, params, "logout", true, true, callBack);
    }
}
