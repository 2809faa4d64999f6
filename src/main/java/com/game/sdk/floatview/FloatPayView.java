/*
 * Payment float: a singleton that adds the sdk_pay_game_layout window through FloatView and binds
 * a PayCardView to the order and payment listener in SdkContext. Its show() refuses to run once
 * dismiss() has cleared the singleton, so a caller holding an old reference must call
 * getInstance() again.
 */
package com.game.sdk.floatview;

import android.app.Activity;

import com.game.sdk.bean.SdkContext;
import com.game.sdk.domain.base.ResponseHandler;
import com.game.sdk.ui.base.BaseActivity;
import com.game.sdk.utils.Logger;
import com.game.sdk.view.pay.PayCardView;

/**
 * 弹出支付页面的浮窗
 * 
 */
public class FloatPayView extends FloatView {
	public static final String TAG = "FloatPayView";
	private static FloatPayView instance;

	private FloatPayView(Activity activity) {
		Logger.msg("FloatPayView当前的activity:" + this.activity + "\t" + " 传入的activity:" + activity);
		if (activity instanceof BaseActivity) {
			return;
		}
		if (this.activity == null) {
			this.activity = activity;
		}
	}
	
	public synchronized static FloatPayView getInstance(Activity activity) {
		// A null activity always yields a new instance; a non-null one reuses the existing float.
		if (instance == null || activity == null) {
			Logger.msg("对象等于null");
			instance = new FloatPayView(activity);
		}
		return instance;
	}
	
	@Override
	protected void populate() {
		if (view == null) {
			Logger.msg("floatview对象等于null");
			ResponseHandler.showToast(activity, "弹出页面失败", null);
		} else {
			// Only a non-null order builds the card view; a missing info or order falls through to
			// the error toast.
			if (info !=null && info.getPayOrder() != null) {
				
				Logger.msg("PayView new");
				PayCardView payCardView = new PayCardView(view, activity, instance, info.getPayOrder());
				payCardView.show(info.getPaymentListener());
				return;
			}
			ResponseHandler.showToast(activity, "订单信息错误", null);
		}
		
	}

	@Override
	public void show(SdkContext info) {
		if (instance == null) {
			Logger.msg("instance == null");
			return;
		}
		super.show(info);
	}
	
	@Override
	protected String getLayoutName() {
		return "sdk_pay_game_layout";
	}

	@Override
	public void dismiss() {
		super.dismiss();
		instance = null;
	}

}
