/*
 * Bridges JavaScript in a WebView to the game SDK. The page calls the four JavascriptInterface
 * methods, and each one moves onto the Activity's UI thread before calling YTSDKManager. The
 * sdkManager field is shared by all of them: init stores the instance it creates, and login, pay
 * and role fetch one with the one-argument getInstance if it is still null. Init and login report
 * back by evaluating javascript:callback(...) in the same WebView with a single-quoted object
 * holding msg, data and code, where '1' means success and '0' means failure. Pay reports only
 * through toasts, and role does not report at all.
 */
package com.game.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.game.sdk.init.InitCallback;
import com.game.sdk.login.LoginErrorMsg;
import com.game.sdk.login.LogincallBack;
import com.game.sdk.login.OnLoginListener;
import com.game.sdk.login.RolekCallback;
import com.game.sdk.pay.OnPaymentListener;
import com.game.sdk.pay.PaymentCallbackInfo;
import com.game.sdk.pay.PaymentErrorMsg;
import com.game.sdk.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidToJs {


    /**
     * Every bridge method returns at once and does nothing while this is null.
     */
    public Activity mActivity;
    private YTSDKManager sdkManager;
    /**
     * Used only to send results back to the page; its loadUrl calls happen inside runOnUiThread,
     * since WebView methods must run on the UI thread.
     */
    private WebView webView;


    /**
     * 构造函数
     *
     * @param mActivity
     * @param webView
     */
    public AndroidToJs(Activity mActivity, WebView webView) {
        this.mActivity = mActivity;
        this.webView = webView;
    }

    /**
     * Bridge methods are invoked on a WebView background thread, hence the runOnUiThread hop
     * before touching the SDK or the UI. callback is the name of a global JavaScript function and
     * is inserted verbatim into the javascript: URL.
     */
    @JavascriptInterface
    public void initSDKOfAndriod(final String callback) {

        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // 初始化SDK

				/*
				 * 初始化接口 参数 activity
				 */
                Log.i("TOJS", "准备调用初始化");
                // The instance returned here is kept, so later bridge calls reuse it instead of
                // calling the one-argument getInstance.
                sdkManager = YTSDKManager.getInstance(mActivity, new InitCallback() {

                    @Override
                    public void onInitSuccess(String msg) {

                        // 初始化成功
                        // 回调web端
                        Log.i("初始化结果", "初始化成功");
                        // With callback "onInit" the page evaluates onInit(
                        // {'msg':'初始化成功','data':{},'code':'1'}).
                        webView.loadUrl("javascript:" + callback + "( {'msg':'初始化成功','data':{},'code':'1'})");

                    }

                    @Override
                    public void onInitFail(String msg) {
                        // 初始化失败
                        String result = " {'msg':'初始化失败','data':{},'code':'0'}";
                        // result is only logged; the loadUrl below builds the same literal again.
                        Log.i("初始化结果", result);


                        // 回调web端
                        webView.loadUrl("javascript:" + callback + "( {'msg':'初始化失败','data':{},'code':'0'})");
                    }
                });
            }
        });
    }

    /**
     * Login errors only show a toast, so the page's callback is invoked on loginSuccess alone and
     * JavaScript gets no call for a failed login.
     */
    @JavascriptInterface
    public void loginSDKOfAndriod(final String callback) {


        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 调用登录面板
                if (sdkManager == null) {
                    sdkManager = YTSDKManager.getInstance(mActivity);
                }
                sdkManager.showLogin(mActivity, true, new OnLoginListener() {
                    @Override
                    public void loginError(LoginErrorMsg loginErrorMsg) {
                        if (loginErrorMsg != null) {
                            Toast.makeText(mActivity, loginErrorMsg.msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void loginSuccess(LogincallBack callBack) {
                        String result;
                        // A null callBack still reaches the page, reported as code '0'.
                        if (callBack != null) {
                            // For mem_id 42 and token abc the page receives
                            // {'msg':'登录成功','data':{'userId':'42','userToken': 'abc'},'code':'1'}.
                            result = " {'msg':'登录成功','data':{'userId':'" + callBack.mem_id + "','userToken': '" + callBack.user_token + "'},'code':'1'}";
                        } else {
                            result = " {'msg':'登录失败','data':{},'code':'0'}";
                        }
                        Log.i("登录结果", result);
                        // 回调web端
                        webView.loadUrl("javascript:" + callback + "(" + result + ")");
                    }
                });
            }
        });
    }

    /**
     * Expects a JSON object string whose keys are read by exact name, including the spelling
     * productDiscrible; missing keys become empty strings through optString. The outcome is shown
     * as a toast and is not passed back to JavaScript.
     */
    @JavascriptInterface
    public void paySDKOfAndriod(final String json) {
        Logger.msg("支付数据" + json);

        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (sdkManager == null) {
                    sdkManager = YTSDKManager.getInstance(mActivity);
                }
                Logger.msg(json);
                // Null or empty input stops here without calling showPay, although sdkManager has
                // already been obtained.
                if (TextUtils.isEmpty(json))
                    return;


                //解析json串
                String amount = "";
                String areaID = "";
                String productId = "";
                String productName = "";
                String productDiscrible = "";
                String roleID = "";
                String attachString = "";
                String areaName = "";
                String roleName = "";
                // Only the JSONObject constructor can throw here; if it does, every field keeps
                // its "" value and showPay below is still called with them.
                try {
                    JSONObject jsObj = new JSONObject(json);

                    amount = jsObj.optString("amount");
                    areaID = jsObj.optString("areaID");
                    productId = jsObj.optString("productId");
                    productName = jsObj.optString("productName");
                    productDiscrible = jsObj.optString("productDiscrible");
                    roleID = jsObj.optString("roleID");
                    attachString = jsObj.optString("attachString");
                    areaName = jsObj.optString("areaName");
                    roleName = jsObj.optString("roleName");
                } catch (JSONException e) {
                    Log.e("catch", "err: ", e);
                }

                // The argument order differs from the declaration order above: roleID comes first,
                // then amount and areaID.
                sdkManager.showPay(mActivity, roleID, amount, areaID, productId, productName, productDiscrible, attachString, areaName, roleName,
                        new OnPaymentListener() {

                            @Override
                            public void paymentError(PaymentErrorMsg msg) {
                                // 支付失败回调
                                Toast.makeText(mActivity, "支付失败：code:" + msg.code + "  ErrorMsg:" + msg.msg +
                                        "  预支付的金额：" + msg.money, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void paymentSuccess(PaymentCallbackInfo info) {
                                // 支付成功回调
                                Toast.makeText(mActivity, "支付金额数：" + info.money + " 消息提示：" + info.msg, Toast.LENGTH_LONG).show();
                            }
                        });
            }
        });
    }

    /**
     * Reports a role (area, role name and id, rank) to the SDK; both callbacks are empty, so
     * nothing comes back to JavaScript.
     */
    @JavascriptInterface
    public void roleSDKOfAndriod(final String json) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (sdkManager == null) {
                    sdkManager = YTSDKManager.getInstance(mActivity);
                }
                Logger.msg(json);
                if (TextUtils.isEmpty(json))
                    return;
                //解析json串
                String areaName = "";
                String areaID = "";
                String roleName = "";
                String roleID = "";
                String roleRank = "";
                try {
                    JSONObject jsObj = new JSONObject(json);

                    areaName = jsObj.optString("areaName");
                    areaID = jsObj.optString("areaID");
                    roleName = jsObj.optString("roleName");
                    roleID = jsObj.optString("roleID");
                    roleRank = jsObj.optString("roleRank");

                } catch (JSONException e) {
                    Log.e("catch", "err: ", e);
                    // Unlike the pay bridge, malformed JSON skips the SDK call entirely.
                    return;
                }
                sdkManager.addUserRole(mActivity, areaName, areaID, roleName, roleID, roleRank, new RolekCallback() {

                    @Override
                    public void onSuccess(Object result) {

                    }

                    @Override
                    public void onFailure(Object result) {

                    }
                });
            }
        });
    }

}
