/*
 * Holds shared session state: the current activity, user, token, pending pay order, and the
 * listeners and callbacks to notify. It contains no logic; other code stores values through the
 * setters and reads them back through the getters. Each getter returns null until its setter has
 * run, except label, which starts as an empty string, and autoLogin, which starts false.
 */
package com.game.sdk.bean;

import android.app.Activity;

import com.game.sdk.callback.RealNameCallback;
import com.game.sdk.callback.ViewFloatCallback;
import com.game.sdk.login.OnLoginListener;
import com.game.sdk.pay.OnPaymentListener;
import com.game.sdk.pay.PayOrder;

import java.util.ArrayList;

public class SdkContext {
    /**
     * Fixed string keys exposed as constants; nothing in this class reads them.
     */
    public static final String openRedPacket = "OpenRedPacket";
    public static final String openVip = "OpenVip";
    public static final String openLuckybag = "OpenLuckybag";
    private boolean autoLogin;
    private String token;
    /**
     * Starts as an empty string rather than null, so getLabel is non-null unless setLabel is given
     * null.
     */
    private String label = "";
    private Activity activity;
    private UserInfoBean userInfo;
    private PayOrder payOrder;
    private OnPaymentListener paymentListener;
    private OnLoginListener loginListener;
    private RealNameCallback realNameCallback;
    private ViewFloatCallback viewFloatCallback;
    /**
     * A raw ArrayList with no element type, so callers must cast what they take out. The setter
     * keeps the very list passed in, so later changes to that list are seen through getItemList.
     */
    private ArrayList itemList;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public void setRealNameCallback(RealNameCallback realNameCallback) {
        this.realNameCallback = realNameCallback;
    }

    public void setViewFloatCallback(ViewFloatCallback viewFloatCallback) {
        this.viewFloatCallback = viewFloatCallback;
    }

    public void setLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setPaymentListener(OnPaymentListener paymentListener) {
        this.paymentListener = paymentListener;
    }

    public void setPayOrder(PayOrder payOrder) {
        this.payOrder = payOrder;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setItemList(ArrayList itemList) {
        this.itemList = itemList;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public OnLoginListener getLoginListener() {
        return loginListener;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public OnPaymentListener getPaymentListener() {
        return paymentListener;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public PayOrder getPayOrder() {
        return payOrder;
    }

    public RealNameCallback getRealNameCallback() {
        return realNameCallback;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public String getToken() {
        return token;
    }

    public ArrayList getItemList() {
        return itemList;
    }

    public String getLabel() {
        return label;
    }

    public ViewFloatCallback getViewFloatCallback() {
        return viewFloatCallback;
    }
}
