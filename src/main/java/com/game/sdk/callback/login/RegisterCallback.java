/*
 * Handles registration results, with the handler chosen by the registerType field: fetching the
 * fast-register account, fast registration, SMS code, image code and phone registration. Failures
 * of the account fetch are retried through the view's presenter until a shared counter passes
 * RETRY_LIMIT. Phone registration hands off to a new LoginCallback with the "register" action,
 * which continues through user info and info to onLoginSuccess. The listener receives LoginMessage
 * notices typed with the constants below.
 */
package com.game.sdk.callback.login;

import android.app.Activity;
import android.text.TextUtils;

import com.game.sdk.advertUtils.AdvertUtil;
import com.game.sdk.bean.LoginMessage;
import com.game.sdk.bean.NetResult;
import com.game.sdk.bean.UserInfo;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.domain.base.ResponseHandler;
import com.game.sdk.login.LoginListener;
import com.game.sdk.login.LoginUtil;
import com.game.sdk.view.dialog.LoadingDialog;
import com.game.sdk.view.login.LoginViewController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册的回调结果处理
 */
public class RegisterCallback implements NetCallBack {

	/**
	 * Fetches the account details for fast registration; failures of this request are retried.
	 */
	public final static String FAST_REGISTER_DEFAULT_TYPE = "fastRegisterDefaut";

	public final static String FAST_REGISTER_TYPE = "fastRegister";

	// 短信验证短信验证码获取
	public final static String TEL_REGISTER_MSG_TYPE = "telRegisterMsg";

	// 短信验证注册
	public final static String TEL_REGISTER_TYPE = "telRegister";

	// 验证码
	public final static String IMAGE_VER_CODE_TYPE = "imageVerCode";

	public final static String INIT_ACCOUNT_TYPE = "initAccount";

	// 验证码获取成功！
	public final static String VER_CODE_SUCCESS_TYPE = "verCodeSuecss";

	// 验证码关闭
	public final static String VER_CODE_CANCEL_TYPE = "verCodeCacel";

	// 快速注册错误！
	public final static String FAST_REGISTER_ERR_TYPE = "fastRegisterErr";

	// 短信验证码获取错误！
	public final static String TEL_REGISTER_MSG_ERR_TYPE = "telRegisterMsgErr";

	// 重试的次数
	private final static int RETRY_LIMIT = 2;

	private String registerMode = "";

	// 重试的次数，默认为 0
	private static int retryCount = 0;

	private String registerType;
	private Activity activity;
	private LoginViewController registerView;
	// 用户信息
	private UserInfo userInfo;
	private LoginListener listener;

	public RegisterCallback(Activity activity, LoginViewController registerView) {
		this.activity = activity;
		this.registerView = registerView;
	}

	/**
	 * A null userInfo yields empty username and password before the response is handed to
	 * LoginUtil.
	 */
	private void doRegister(UserInfo userInfo, NetResult result) {
		String username = "";
		String password = "";
		if (userInfo != null) {
			username = userInfo.getUsername();
			password = userInfo.getPassword();
		}

		LoginUtil.handleLoginResponse(activity, result, username, password, userInfo);
	}

	/**
	 * 处理快速注册的初始化账号
	 *
	 * @param result
	 */
	private void handleInitAccount(NetResult result) {
		// The INIT_ACCOUNT_TYPE message is always sent. Username and password come from keys "a"
		// and "b", and are set only when code is 1, data is non-empty and the parse succeeds.
		LoginMessage msg = new LoginMessage();
		msg.type = INIT_ACCOUNT_TYPE;
		if (result != null && result.code == 1 && !TextUtils.isEmpty(result.data)) {

			try {
				JSONObject object = new JSONObject(result.data);
				msg.username = object.optString("a");
				msg.password = object.optString("b");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (listener != null) {
			listener.onMessage(msg);
		}
	}

	/**
	 * An empty data string shows a toast. Otherwise the registration is completed and the view
	 * shows its success state. The register event is sent to AdvertUtil in every case.
	 */
	private void handleFastRegister(NetResult result) {
		// 快速注册结果
		if (result != null) {
			if (TextUtils.isEmpty(result.data)) {
				ResponseHandler.showToast(activity, "网络不稳定，请重试", null);
			} else {
				doRegister(userInfo, result);
				// 注册成功
				registerView.showRegisterSuccess(userInfo);
			}
		} else {
			ResponseHandler.showToast(activity, "网络不稳定，请重试", null);
		}
		AdvertUtil.advertOnRegister(activity, "fastRegister");
	}

	/**
	 * The register event is recorded first. A successful response is passed to a new LoginCallback
	 * with the "register" action, so its handleUserInfo continues on to the info request.
	 */
	private void handleTelRegister(NetResult result) {
		AdvertUtil.advertOnRegister(activity, "telRegister");
		if (result != null) {
			if (TextUtils.isEmpty(result.data)) {
				ResponseHandler.showToast(activity, "网络不稳定，请重试", null);
			} else {
				doRegister(userInfo, result);
				LoginCallback loginCallBack = new LoginCallback(activity, registerView);
				// 注册成功后获取用户信息
				LoginUtil.requestUserInfo(activity, loginCallBack, "register");
			}
		} else {
			ResponseHandler.showToast(activity, "网络不稳定，请重试", null);
		}
	}

	/**
	 * The result is not examined; any success callback emits VER_CODE_SUCCESS_TYPE.
	 */
	private void handleVerCode(NetResult result) {
		if (listener != null) {
			LoginMessage msg = new LoginMessage();
			msg.type = VER_CODE_SUCCESS_TYPE;
			listener.onMessage(msg);
		}
	}

	/**
	 * Only code 1 notifies the listener and shows the sent-code toast.
	 */
	private void handleTelRegisterMsg(NetResult result) {
		if (result != null && result.code == 1) {
			if (listener != null) {
				LoginMessage msg = new LoginMessage();
				msg.type = TEL_REGISTER_MSG_TYPE;
				listener.onMessage(msg);
			}
			ResponseHandler.showToast(activity, "发送成功，请耐心等待短信", result);
		}
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setListener(LoginListener listener) {
		this.listener = listener;
	}

	public void setRegisterType(String registerType) {
		this.registerType = registerType;
	}

	public void setRegisterMode(String registerMode) {
		this.registerMode = registerMode;
	}

	@Override
	public void onNetFail(NetResult result) {
		switch (registerType) {
		case FAST_REGISTER_DEFAULT_TYPE:
			retryCount++;
			// 重试超过规定次数就不再重试
			if (retryCount > RETRY_LIMIT) {
				LoadingDialog.dismiss();
				retryCount = 0;
				ResponseHandler.showToast(activity, "网络不稳定，请重试...", null);
				return;
			}

			// Without a presenter no retry is made, but the count has still been advanced.
			if (registerView == null || registerView.fastRegisterPresenter == null) {
				ResponseHandler.showToast(activity, "网络不稳定，请重试...", null);
			} else {
				// 提示正在重试
				ResponseHandler.showToast(activity, "网络不稳定，正在重试...", null);
				// 重新请求初始化账号
				registerView.fastRegisterPresenter.requestInitAccount(false);
			}
			break;
		case FAST_REGISTER_TYPE:
			// Code 9001 is passed to the listener as FAST_REGISTER_ERR_TYPE instead of being shown
			// as a toast; the SMS-code branch below maps it to TEL_REGISTER_MSG_ERR_TYPE.
			if (result != null && result.code == 9001) {
				LoginMessage msg = new LoginMessage();
				msg.type = FAST_REGISTER_ERR_TYPE;// 错误信息
				listener.onMessage(msg);
			} else {
				ResponseHandler.showToast(activity, "网络不稳定，请重试...", result);
			}

			break;
		case TEL_REGISTER_MSG_TYPE:
			if (result != null && result.code == 9001) {
				LoginMessage msg = new LoginMessage();
				msg.type = TEL_REGISTER_MSG_ERR_TYPE;// 错误信息
				listener.onMessage(msg);
			} else {
				ResponseHandler.showToast(activity, "网络不稳定，请重试...", result);
			}
			break;
		case IMAGE_VER_CODE_TYPE:
			ResponseHandler.showToast(activity, "网络不稳定，请重试...", result);
			break;
		case TEL_REGISTER_TYPE:
			ResponseHandler.showToast(activity, "网络不稳定，请重试...", result);
			break;
		default:
			break;
		}
	}

	@Override
	public void onNetSuccess(NetResult result) {
		// A successful account fetch resets the shared retry count. For fast registration, the
		// success toast is shown before the data is checked.
		switch (registerType) {
		case FAST_REGISTER_DEFAULT_TYPE:
			// 进行初始化
			retryCount = 0;
			handleInitAccount(result);
			break;
		case FAST_REGISTER_TYPE:
			ResponseHandler.showToast(activity, "注册成功...", result);
			handleFastRegister(result);
			break;
		case TEL_REGISTER_MSG_TYPE:
			handleTelRegisterMsg(result);
			break;
		case IMAGE_VER_CODE_TYPE:
			handleVerCode(result);
			break;
		case TEL_REGISTER_TYPE:
			handleTelRegister(result);
			break;
		default:
			break;
		}
	}

}
