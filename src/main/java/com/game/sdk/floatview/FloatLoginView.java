/*
 * Login float: a singleton that adds the sdk_user_login layout as a window via FloatView.show().
 * It then hands that view, the activity, the auto-login flag and the login listener from
 * SdkContext to the LoginViewController singleton, and dismiss() clears the singleton for the next
 * getInstance().
 */
package com.game.sdk.floatview;

import android.app.Activity;

import com.game.sdk.bean.SdkContext;
import com.game.sdk.domain.base.ResponseHandler;
import com.game.sdk.ui.base.BaseActivity;
import com.game.sdk.utils.Logger;
import com.game.sdk.view.login.LoginViewController;

/**
 * 显示登录页面的浮窗，同一时间只有一个实例
 * 
 */
public class FloatLoginView extends FloatView {
	public static final String TAG = "FloatLoginView";
	private static FloatLoginView instance;
	
	private FloatLoginView(Activity activity) {
		Logger.msg("FloatLoginView当前的activity:" + this.activity + "\t" + " 传入的activity:" + activity);
		if (activity instanceof BaseActivity) {
			return;
		}
		if (this.activity == null) {
			this.activity = activity;
		}
	}

	public synchronized static FloatLoginView getInstance(Activity activity) {
		// A null activity always yields a new instance; otherwise the existing one is returned,
		// even for a different activity.
		if (instance == null || activity == null) {
			instance = new FloatLoginView(activity);
		}
		return instance;
	}

	@Override
	protected void populate() {
		if (view == null) {
			ResponseHandler.showToast(activity, "弹出登陆页面失败", null);
		} else {
			// Both info and its listener must be non-null; otherwise only a toast is shown while
			// the window stays added.
			if (info != null && info.getLoginListener() !=null)
				LoginViewController.getInstance().init(activity, info.isAutoLogin(), info.getLoginListener(), this.view);
			else {
				ResponseHandler.showToast(activity, "登录回调为NULL", null);
			}
		}
	}
	
	@Override
	public void show(SdkContext info) {
		super.show(info);
	}

	@Override
	protected String getLayoutName() {
		return "sdk_user_login";
	}

	@Override
	public void dismiss() {
		super.dismiss();
		instance = null;
	}
}
