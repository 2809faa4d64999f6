/*
 * Handles the result of a real-name verification request, acting only when realNameType equals
 * REAL_NAME_TYPE. On success, the realname and idcard values from the response are written into
 * the stored user bean, and then the listener is notified. On failure, the loading dialog is
 * dismissed and a toast is shown.
 */
package com.game.sdk.callback.login;

import android.app.Activity;

import com.game.sdk.bean.LoginMessage;
import com.game.sdk.bean.NetResult;
import com.game.sdk.bean.UserInfo;
import com.game.sdk.bean.UserInfoBean;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.domain.base.ResponseHandler;
import com.game.sdk.login.LoginListener;
import com.game.sdk.utils.PreferencesUtil;
import com.game.sdk.view.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证的回调结果处理
 */
public class RealNameResultCallback implements NetCallBack {

	public final static String REAL_NAME_TYPE = "realName";

	private String realNameType;

	private Activity activity;

	private UserInfo userInfo;

	private LoginListener listener;

	public RealNameResultCallback(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 保存实名认证之后的值
	 * @param result
	 */
	private void handleRealNameResult(NetResult result) {
		// The dialog is dismissed for every result. The listener is called only for code 1, after
		// the save, and also when the parse failed.
		LoadingDialog.dismiss();
		if (result != null && result.code == 1) {

			try {
				JSONObject data = new JSONObject(result.data);
				UserInfoBean infoBean = (UserInfoBean) PreferencesUtil.readsharedPreferencesBean(activity,
						PreferencesUtil.USER_INFO_BEAN_KEY);
				if (infoBean != null) {
					infoBean.setRealName(data.optString("realname"));
					infoBean.setRealID(data.optString("idcard"));
					// 更新之后 进行保存！
					PreferencesUtil.saveSharedPreferencesBean(activity, infoBean, PreferencesUtil.USER_INFO_BEAN_KEY);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The message is sent with no type set.
			listener.onMessage(new LoginMessage());
		}
	}

	public void setListener(LoginListener listener) {
		this.listener = listener;
	}

	/**
	 * Must equal REAL_NAME_TYPE; any other value makes both dispatch methods do nothing.
	 */
	public void setRealNameType(String realNameType) {
		this.realNameType = realNameType;
	}

	@Override
	public void onNetFail(NetResult result) {
		switch (realNameType) {
		case REAL_NAME_TYPE:
			LoadingDialog.dismiss();
			ResponseHandler.showToast(activity, "认证失败", result);
			break;
		default:
			break;
		}
	}

	@Override
	public void onNetSuccess(NetResult result) {
		if (REAL_NAME_TYPE.equals(realNameType)) {
			handleRealNameResult(result);
		}
	}
}
