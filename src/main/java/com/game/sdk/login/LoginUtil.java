/*
 * Helpers for the login screens. The input checks toast the first problem found and return false.
 * The notice and user-info requests tag the LoginCallback before sending. handleLoginResponse
 * parses a login reply and stores the account in the database and in the last-account files that
 * LoadUserInfoTask reads back. It then marks the session logged in and starts YTAppService with a
 * login_success extra.
 */
package com.game.sdk.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.NetResult;
import com.game.sdk.bean.SdkContext;
import com.game.sdk.bean.UserInfo;
import com.game.sdk.bean.UserInfoBean;
import com.game.sdk.callback.login.LoginCallback;
import com.game.sdk.db.LoginInfoManager;
import com.game.sdk.domain.SdkNetCodeData;
import com.game.sdk.domain.SdkNetData;
import com.game.sdk.domain.base.HttpConnector;
import com.game.sdk.domain.base.ResponseHandler;
import com.game.sdk.floatview.FloatIdentityView;
import com.game.sdk.utils.FilesUtil;
import com.game.sdk.utils.JsonUtil;
import com.game.sdk.utils.Logger;
import com.game.sdk.utils.PermissionUtils;
import com.game.sdk.utils.PreferencesUtil;
import com.game.sdk.utils.RomUtils;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtil {



    /**
     * 显示实名认证悬浮窗
     */
    public static void showIdentityPopup(Activity activity, UserInfoBean mUserInfoBean) {
        // When the CP controls the identity popup nothing is shown here; otherwise it appears only
        // for users with no real ID and a non-zero identity_switch.
        if (mUserInfoBean.isIdentity_switch_cp_control()) {
            Logger.msg("CP弹窗,SDK内部不自动弹窗");
        } else {
            // 未实名则弹出
            if (TextUtils.isEmpty(mUserInfoBean.getRealID()) && mUserInfoBean.getIdentity_switch() != 0) {
                // The game's own Activity is preferred over the one passed in, as long as it
                // exists and is not finishing.
                if (YTSDKManager.getGameContext() != null && !YTSDKManager.getGameContext().isFinishing()) {
                    activity = YTSDKManager.getGameContext();
                }
                SdkContext mSdkContext = new SdkContext();
                mSdkContext.setUserInfo(mUserInfoBean);
                mSdkContext.setActivity(activity);
                FloatIdentityView.getInstance(activity).show(mSdkContext);
            }
        }

    }


    /**请求sdkNotice接口*/
    public static void requestNotice(Activity context,  final LoginCallback loginCallback) {

        // A null Activity returns before the callback is touched; otherwise the callback is marked
        // sdkNotice before the request goes out.
        if(context == null){
            return;
        }
        loginCallback.setLoginType("sdkNotice");
        SdkNetCodeData.getNoticeData(context, YTAppService.appId, loginCallback);
    }

    /**
     * 请求sdkUserInfo接口
     */
    public static void requestUserInfo(Activity context, final LoginCallback loginCallback, String action) {
        // Unlike requestNotice, the null check is on the callback, not the Activity; type
        // sdkUserInfo and the action are set before sending.
        if(loginCallback == null){
            Logger.msg("登录页面接口请求回调为null");
            return;
        }
        loginCallback.setLoginType("sdkUserInfo");
        loginCallback.setAction(action);
        SdkNetData.sdkUserInfoNet(context, loginCallback);
    }

    public static void loadLastAccount(Activity context, UserInfoCallback callback) {
        // Runs on the shared thread pool; the callback gets the UserInfo, or null on error, on the
        // main thread.
        new LoadUserInfoTask(context, callback).executeOnExecutor(YTAppService.threadPool);
    }


    private static void onLoginSuccess(Context context, UserInfo mUserInfo) {
        // Both globals are set before the service is started with the login_success extra.
        YTAppService.isLoggedIn = true;
        YTAppService.userInfo = mUserInfo;

        Intent mIntent = new Intent(context, YTAppService.class);
        mIntent.putExtra("login_success", "login_success");
        context.startService(mIntent);
    }

    public static void handleLoginResponse(Context context, NetResult netResult, String username, String password, UserInfo mUserInfo) {
        try {
            JSONObject mJSONObject = new JSONObject(netResult.data);
            // Key a holds the member id and b the user token. If a is missing or null nothing is
            // saved and login is not completed; a missing b throws JSONException, which is only
            // logged.
            if (!JsonUtil.isNull(mJSONObject, "a")) {
                String memId = mJSONObject.getString("a");
                String userToken = mJSONObject.getString("b");
                // A null UserInfo is replaced with a fresh one carrying only these two fields.
                if (mUserInfo == null) {
                    mUserInfo = new UserInfo();
                }
                mUserInfo.setMem_id(memId);
                mUserInfo.setUser_token(userToken);
                saveAccountToDb(context, username, password);
                saveLastAccount(context, username, password);
                PreferencesUtil.saveISFIRST_INSTALL(context, false);
                //登录成功
                onLoginSuccess(context, mUserInfo);
            }
        } catch (JSONException e) {
            Log.e("catch", "err: ", e);
        }
    }


    public static void saveLastAccount(Context context, String username, String password) {
        // Writes username,password to the mode 1 file only with write-storage permission, and
        // always to mode 0.
        if (PermissionUtils.checkPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            FilesUtil.saveLastAccountFile(context, username + "," + password, 1);
        }
        FilesUtil.saveLastAccountFile(context, username + "," + password, 0);

    }

    /**
     * 验证手机号码
     */
    public static boolean checkPhoneNumber(Activity activity, String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            ResponseHandler.showToast(activity, "手机号码不能为空", null);
            return false;
        }
        // Only emptiness and a length of exactly 11 are checked; the characters are not.
        if (phoneNumber.length() != 11) {  // 手机号码须为11位
            ResponseHandler.showToast(activity, "手机号码格式错误", null);
            return false;
        }
        return true;
    }

    /**
     * 验证账号和密码
     */
    public static boolean checkAccountAndPassword(Activity activity, String account, String password) {
        if (TextUtils.isEmpty(account)) {
            ResponseHandler.showToast(activity, "请输入账号", null);
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            ResponseHandler.showToast(activity, "请输入密码", null);
            return false;
        }
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        if (account.length() < 6 || account.length() > 16 || p.matcher(account).find()) {
            ResponseHandler.showToast(activity, "账号只能由6至16位英文或数字组成", null);
            return false;
        } else if (password.length() < 6 || password.length() > 16 || p.matcher(password).find()) {
            ResponseHandler.showToast(activity, "密码只能由6至16位英文或数字组成", null);
            return false;
        } else if (!HttpConnector.isNetworkAvailable(activity)) {
            ResponseHandler.showToast(activity, "网络连接错误，请检查当前网络状态！", null);
            return false;
        }
        return true;
    }

    /**
     * 构建用户信息
     */
    public static UserInfo buildUserInfo(Activity activity, String account, String password) {
        UserInfo mUserInfo = new UserInfo();
        // When sdkConfig is not set, RomUtils.initDeviceMsg runs before its imei and deviceInfo
        // are read.
        if (YTAppService.sdkConfig == null) {
            RomUtils.initDeviceMsg(activity);
        }
        mUserInfo.setImeil(YTAppService.sdkConfig.imei);
        mUserInfo.setDeviceinfo(YTAppService.sdkConfig.deviceInfo);
        mUserInfo.setAgent(YTAppService.agentId);

        // Null or empty account and password are stored as empty strings, never null.
        mUserInfo.setUsername(TextUtils.isEmpty(account) ? "" : account);
        mUserInfo.setPassword(TextUtils.isEmpty(password) ? "" : password);

        return mUserInfo;
    }

    /**
     * 保存账号信息到数据库
     */
    public static void saveAccountToDb(Context context, String username, String password) {
        // An existing entry for the same username is removed and added again with the new password
        // rather than updated in place.
        if (LoginInfoManager.getInstance(context).hasUser(context, username)) {
            LoginInfoManager.getInstance(context).removeUser(context, username);
            LoginInfoManager.getInstance(context).addUser(context, username, password);
        } else {
            LoginInfoManager.getInstance(context).addUser(context, username, password);
        }
    }

    /**
     * 验证密码
     */
    public static boolean validatePassword(Activity activity, String password) {
        if (TextUtils.isEmpty(password)) {
            ResponseHandler.showToast(activity, "密码不能为空", null);
            return false;
        } else if (!TextUtils.isEmpty(password) && password.length() < 6) {
            ResponseHandler.showToast(activity, "密码太短，至少6位", null);
            return false;
        } else if (!TextUtils.isEmpty(password) && password.length() > 16) {
            ResponseHandler.showToast(activity, "密码太长，最多16位", null);
            return false;
        }
        return true;
    }

    /**
     * 验证账号
     */
    public static boolean validateAccount(Activity activity, String account) {
        if (TextUtils.isEmpty(account)) {
            ResponseHandler.showToast(activity, "请输入账号", null);
            return false;
        } else if (account.length() < 6) {
            ResponseHandler.showToast(activity, "账号太短，至少6位", null);
            return false;
        } else if (account.length() > 16) {
            ResponseHandler.showToast(activity, "账号太长，最多16位", null);
            return false;
        } else if (!Pattern.compile(".*[a-zA-Z].*[0-9]|.*[0-9].*[a-zA-Z]").matcher(account).matches()) {
            ResponseHandler.showToast(activity, "账号必须包含英文跟数字", null);
            return false;
        }
        return true;
    }

    /**
     * 验证密码（使用Toast）
     */

    public static boolean validatePasswordWithToast(Activity activity, String password) {
        // Also rejects the literal text null, and shows a plain Toast instead of going through
        // ResponseHandler.
        if (TextUtils.isEmpty(password) || "null".equals(password)) {
            Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (password.length() < 6) {
            Toast.makeText(activity, "密码太短，至少6位", Toast.LENGTH_SHORT).show();
            return false;
        } else if (password.length() > 16) {
            Toast.makeText(activity, "密码太长，最多16位", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


}
