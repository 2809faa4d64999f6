/*
 * Routes each network result for the login flow to a handler chosen by the loginType field, which
 * the caller sets before the request is sent. A successful login runs doLogin and then requests
 * user info with this same instance. handleUserInfo stores the user bean and, for a login or
 * register action, switches loginType to SDK_INFO_TYPE before requesting info. handleInfo then
 * saves the float settings, requests the notice and reports onLoginSuccess with the stored bean.
 * Failures show toasts and, in quickLogin mode, put the view back in default mode.
 */
package com.game.sdk.callback.login;

import android.app.Activity;
import android.text.TextUtils;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.advertUtils.AdvertUtil;
import com.game.sdk.bean.LoginMessage;
import com.game.sdk.bean.NetResult;
import com.game.sdk.bean.SdkContext;
import com.game.sdk.bean.UserInfo;
import com.game.sdk.bean.UserInfoBean;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.domain.base.ResponseHandler;
import com.game.sdk.floatview.FloatNoticeView;
import com.game.sdk.login.AccountApi;
import com.game.sdk.login.LoginErrorMsg;
import com.game.sdk.login.LoginListener;
import com.game.sdk.login.LoginUtil;
import com.game.sdk.qiyukf.CustomerService;
import com.game.sdk.utils.Logger;
import com.game.sdk.utils.PreferencesUtil;
import com.game.sdk.view.dialog.LoadingDialog;
import com.game.sdk.view.login.LoginViewController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录相关请求的回调结果处理
 */
public class LoginCallback implements NetCallBack {

	// 从接口初始化
	public final static String SDK_INFO_TYPE = "sdkInfo";

	// 用户信息
	public final static String SDK_USER_INFO_TYPE = "sdkUserInfo";

	// 登陆用户
	public final static String SDK_LOGIN_TYPE = "sdkLogin";

	// 获取悬浮窗的数据
	public static final String SDK_NOTICE_TYPE = "sdkNotice";

	// 手机登录
	public final static String TEL_LOGIN_TYPE = "telLogin";

	// 手机号一键登录
	public final static String PHONE_AUTH_LOGIN_TYPE = "phoneAuthLogin";

	// 短信登录信息获取
	public final static String TEL_LOGIN_MSG_TYPE = "telLoginMsg";

	// 忘记密码信息
	public final static String FORGET_PASSWORD_MSG_TYPE = "forgetPasswordMsg";

	/**
	 * Submits the password reset itself; a success goes to handleForgetPassword, and a failure
	 * dismisses the loading dialog and shows a toast.
	 */
	public final static String FORGET_PASSWORD_TYPE = "forgetPassword";

	// 短信登录获取验证码成功
	public final static String TEL_LOGIN_MSG_OK_TYPE = "telLoginMsgOK";
	// switch 标识
	private String loginType;
	private Activity activity;
	/**
	 * May be null: every use below checks it before calling into the view.
	 */
	private LoginViewController loginView;
	/**
	 * Credentials supplied by the caller; after a phone login, updateUserInfo overwrites fields
	 * here before doLogin reads them.
	 */
	private UserInfo userInfo;
	/**
	 * Receives LoginMessage notices such as TEL_LOGIN_MSG_OK_TYPE when an SMS code has been sent.
	 */
	private LoginListener listener;
	// 动作
	private String action;
	// 登录方式默认为正常登录
	private String loginMode = "handLogin";

	/**
	 * loginType, userInfo, listener and action stay null until their setters run; loginType must
	 * be set before any result arrives, because both dispatch methods choose their handler from
	 * it.
	 */
	public LoginCallback(Activity activity, LoginViewController loginView) {
		this.activity = activity;
		this.loginView = loginView;
	}

	/**
	 * A null userInfo yields empty username and password, so LoginUtil.handleLoginResponse always
	 * receives non-null strings.
	 */
	private void doLogin(UserInfo userInfo, NetResult result) {
		String username = "";
		String password = "";
		if (userInfo != null) {
			username = userInfo.getUsername();
			password = userInfo.getPassword();
		}
		LoginUtil.handleLoginResponse(activity, result, username, password, userInfo);
	}

	/**
	 * 处理配置信息接口的结果
	 *
	 * @param result
	 */
	private void handleInfo(NetResult result) {
		// A malformed result.data throws JSONException, which is caught below; the
		// customer-service init and the success callback are then skipped.
		try {

			if (result == null) {
				Logger.msg("Info 方法调用为null");
				return;
			}
			// 保存悬浮窗相关的配置
			if (!TextUtils.isEmpty(result.data)) {
				// Each key is read with a fallback, so a missing key does not fail the parse:
				// float_icon_type defaults to "default".
				JSONObject object = new JSONObject(result.data);
				// 保存悬浮球类型
				PreferencesUtil.saveFloatType(activity, object.optString("float_icon_type", "default"));
				// 保存福袋悬浮窗的隐藏时间
				JSONObject luckyBag = object.optJSONObject("luckybag");
				if (luckyBag != null) {
					// The value is stored in milliseconds: when float_first_full_show_seconds is
					// missing, 600 seconds is saved as 600000.
					PreferencesUtil.save_hide_float_time_luckyBag(activity,
							luckyBag.optInt("float_first_full_show_seconds", 600) * 1000);
				}
				JSONObject redpackTaskObj = object.optJSONObject("redpack_id_task");

				// Reads the bean stored by handleUserInfo. The reward is set to "" when
				// redpack_id_task is absent, so an earlier reward is not left behind, and the bean
				// is saved again.
				UserInfoBean infoBean = (UserInfoBean)
						PreferencesUtil.readsharedPreferencesBean(activity, PreferencesUtil.USER_INFO_BEAN_KEY);
				if (infoBean != null) {
					// 保存红包任务
					if (redpackTaskObj != null) {
						infoBean.setReward(redpackTaskObj.optString("reward"));
					} else {
						infoBean.setReward("");
					}
					Logger.msg("红包实名任务"+object.optString("redpack_id_task"));
					PreferencesUtil.saveSharedPreferencesBean(activity, infoBean, PreferencesUtil.USER_INFO_BEAN_KEY);
				}
			}

			// 七鱼客服初始化
			CustomerService.init(activity, "orther");
			// Without a view only the action is logged; with one, the success callback needs a
			// stored bean, otherwise only a log line is written.
			if (loginView != null) {
				UserInfoBean infoBean = (UserInfoBean) PreferencesUtil.readsharedPreferencesBean(activity,
						PreferencesUtil.USER_INFO_BEAN_KEY);
				if (infoBean != null) {
					//调用获取悬浮窗数据的方法
					LoginUtil.requestNotice(activity, this);
					loginView.onLoginSuccess(activity, infoBean);
				} else {
					Logger.msg("查询的用户信息不存在");
				}
			} else {
				Logger.msg("info 接口被调用 ： " + action);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.msg("info 接口被调用 ： 数据解析异常");
		}
	}

	/**
	 * 尝试自动登录一次
	 *
	 * @param code
	 */
	private boolean tryAutoLogin(int code) {
		// Returns true only when code is 0, the stored password is longer than 17 characters and a
		// view exists. The view's password is then cleared and it switches to "default" mode with
		// the username filled in. Example: code 0 with an 18-character password gives true; a
		// 10-character password gives false.
		boolean login = false;
		String password = "";
		if (userInfo != null) {
			password = userInfo.getPassword();
		}

		String username = "";
		if (userInfo != null) {
			username = userInfo.getUsername();
		}

		// 认证失败 而且有密码就去登陆
		if (code == 0 && !TextUtils.isEmpty(password) && password.length() > 17) {
			if (loginView != null) {
				loginView.clearPassword();
				loginView.switchLoginMode(activity, username, "default");
				login = true;
			}
		}
		return login;
	}

	/**
	 * 用户信息更新完成
	 *
	 * @param result
	 */
	private void handleUserInfo(NetResult result) {
		if (result == null) {
			Logger.msg("getsdkUserInfo 方法调用为null");
		}
		if (result != null) {
			// sdk 用户登录成功,修改游戏内支付状态, 默认登录后没有在支付中
			YTAppService.isPaying = false;
			// 使用实体类获取需要的数据
			UserInfoBean infoBean = new UserInfoBean(result.data);
			AdvertUtil.setAdvertUid(infoBean.getId());
			// 将用户信息保存在登录实体类中
			PreferencesUtil.saveSharedPreferencesBean(activity, infoBean, PreferencesUtil.USER_INFO_BEAN_KEY);
			// The chain continues only for a login or register action on a view; any other action
			// is treated as a balance refresh and is only logged.
			if (loginView != null && !TextUtils.isEmpty(action) && (action.equals("login") || action.equals("register"))) {
				// loginType has to change before the request, because the info result comes back
				// to this instance and is dispatched on loginType. action becomes "login" even
				// after a register.
				setLoginType(SDK_INFO_TYPE);
				setAction("login");
				// 用户信息更新完了 接下来获取 info
				AccountApi.requestInfo(activity, "login", this);
			} else {
				Logger.msg("平台币更新成功");
			}
		}
	}

	/**
	 * 处理登录的结果
	 *
	 * @param result
	 */
	private void handleLoginResult(NetResult result) {
		// Only code 1 counts as success. Phone flows first copy the returned fields into userInfo,
		// so doLogin and the registration check below see the new values.
		if (result != null && result.code == 1) {
			if (TEL_LOGIN_TYPE.equals(loginType) || PHONE_AUTH_LOGIN_TYPE.equals(loginType)) {
				updateUserInfo(result);
			}
			// 统计登录或注册
			if (TEL_LOGIN_TYPE.equals(loginType) || PHONE_AUTH_LOGIN_TYPE.equals(loginType)) {
				// An is_register of "1" is reported as a mobile registration; otherwise the result
				// is reported as a mobile login.
				if (userInfo != null && userInfo.getIs_register().equals("1")) {
					AdvertUtil.advertOnRegister(activity, "mobile");
				} else {
					AdvertUtil.advertLogin("mobile");
				}
			} else {
				AdvertUtil.advertLogin("mobile");
			}
			doLogin(userInfo, result);
			// Continues the chain: the user-info result comes back to this callback with the
			// "login" action.
			LoginUtil.requestUserInfo(activity, this, "login");
		} else {
			// A null result is reported as code 0 with a generic message. The view is reset to
			// default mode before the error is shown.
			int code = (result != null) ? result.code : 0;
			String msg = (result != null) ? result.msg : "服务器内部错误，请您联系客服";
			if (loginView != null) {
				loginView.switchLoginMode(activity, "", "default");
			}
			LoginErrorMsg loginErrorMsg = new LoginErrorMsg(code, msg);
			if (loginView != null) {
				loginView.onLoginError(activity, loginErrorMsg);
			}
		}
	}

	/**
	 * 更新用户的信息 手机登陆的时候
	 *
	 * @param result
	 */
	private void updateUserInfo(NetResult result) {
		// The password comes from key "c", and optString gives "" when that key is missing.
		// Username and is_register are overwritten only when their keys exist. A parse failure
		// leaves userInfo unchanged.
		try {
			if (result != null && userInfo != null) {
				JSONObject object = new JSONObject(result.data);
				// 更新密码
				userInfo.setPassword(object.optString("c"));
				if (object.has("mobile")) {
					userInfo.setUsername(object.optString("mobile"));
				}
				// 统计需要 手机用户需要这个字段
				if (object.has("is_register")) {
					userInfo.setIs_register(object.optString("is_register"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理短信验证码的发送结果
	 *
	 * @param result
	 */
	private void handleTelLoginMsg(NetResult result) {
		// Serves both the SMS login code and the forgot-password code. Both send the same
		// TEL_LOGIN_MSG_OK_TYPE message; a code other than 1 does nothing.
		if (result != null && result.code == 1) {
			if (listener != null) {
				LoginMessage msg = new LoginMessage();
				msg.type = TEL_LOGIN_MSG_OK_TYPE;
				listener.onMessage(msg);
			}
			ResponseHandler.showToast(activity, "发送成功，请耐心等待短信", result);
		}
	}

	/**
	 * 处理忘记密码
	 *
	 * @param result
	 */
	private void handleForgetPassword(NetResult result) {
		// Acts on any non-null result, whatever its code: it closes the loading dialog, hides the
		// reset view and returns the view to default mode.
		if (result != null) {
			LoadingDialog.dismiss();
			if (loginView != null) {
				loginView.hideForgetPassword();
				// 转换到归位
				loginView.switchLoginMode(activity, "", "default");
			}
			ResponseHandler.showToast(activity, "密码重置成功", result);
		}
	}

	/**
	 * 获取悬浮球信息
	 *
	 * @param result
	 */
	private void handleNotice(NetResult result) {
		// Shows the notice only when code is 1 and the raw data contains "id"; the whole data
		// string is passed as the context token.
		if (result != null && result.code == 1) {
			// 接着进行弹窗
			if (!TextUtils.isEmpty(result.data) && result.data.contains("id")) {
				SdkContext context = new SdkContext();
				context.setActivity(activity);
				context.setToken(result.data);
				FloatNoticeView.getInstance(YTSDKManager.getGameContext()).show(context);
			}
		}
	}

	@Override
	public void onNetFail(NetResult result) {
		// Each branch shows its own message. For info, user-info and login failures in quickLogin
		// mode, the view returns to default mode so the user can log in by hand.
		switch (loginType) {
		// 配置表
		case SDK_INFO_TYPE:
			Logger.msg("配置信息获取失败");
			ResponseHandler.showToast(activity, "网络不稳定，请重试...", result);
			LoadingDialog.dismiss();
			if (loginView != null) {
				// 如果是自动登录 失败就显示登录按钮
				if ("quickLogin".equals(loginMode)) {
					loginView.switchLoginMode(activity, "", "default");
				}
			}
			break;
		// 用户信息
		case SDK_USER_INFO_TYPE:
			Logger.msg("用户信息获取失败");
			ResponseHandler.showToast(activity, "网络不稳定，请重试...", result);
			LoadingDialog.dismiss();
			if (loginView != null) {
				// 如果是自动登录 失败就显示登录按钮
				if ("quickLogin".equals(loginMode)) {
					loginView.switchLoginMode(activity, "", "default");
				}
			}
			break;
		// 登录模块
		case SDK_LOGIN_TYPE:
			LoadingDialog.dismiss();
			ResponseHandler.showToast(activity, "网络不稳定，请重试...", result);
			if (loginView != null) {
				// 如果是自动登录 失败就显示登录按钮
				if ("quickLogin".equals(loginMode)) {
					loginView.switchLoginMode(activity, "", "default");
				} else {
					if (result != null) {
						// For a manual login, a failure with code 0 may switch to default mode
						// through tryAutoLogin; a null result skips this.
						tryAutoLogin(result.code);
					}
				}
			}
			break;
		case SDK_NOTICE_TYPE:
			Logger.msg("公告请求失败");
			break;
		// 短信登录信息获取
		case TEL_LOGIN_MSG_TYPE:
			Logger.msg("短信登录获取验证码失败");
			// Code 9001 is passed to the listener as a "telRegisterMsgErr" message instead of
			// being shown as a toast.
			if (result != null && result.code == 9001) {
				LoginMessage msg = new LoginMessage();
				msg.type = "telRegisterMsgErr";// 错误信息
				listener.onMessage(msg);
			} else {
				ResponseHandler.showToast(activity, "网络不稳定，请重试...", result);
			}
			break;
		// 短信登录
		case TEL_LOGIN_TYPE:
			Logger.msg("短信登录失败");
			ResponseHandler.showToast(activity, "网络不稳定，请重试...", result);
			break;
		case PHONE_AUTH_LOGIN_TYPE:
			Logger.msg("手机一键登录");
			ResponseHandler.showToast(activity, "一键登录失败，请尝试其他登录方式。", result);
			break;
		case FORGET_PASSWORD_MSG_TYPE:
			Logger.msg("忘记密码");
			ResponseHandler.showToast(activity, "网络不稳定，请重试...", result);
			break;
		case FORGET_PASSWORD_TYPE:
			LoadingDialog.dismiss();
			ResponseHandler.showToast(activity, "网络不稳定，请重试...", result);
			break;
		default:
			break;
		}
	}

	@Override
	public void onNetSuccess(NetResult result) {
		// The loading dialog is dismissed before handleInfo runs. All three login types share
		// handleLoginResult, the two SMS-code types share handleTelLoginMsg, and unknown types are
		// ignored.
		if (SDK_INFO_TYPE.equals(loginType)) {
			// 获取配置信息成功
			LoadingDialog.dismiss();
			handleInfo(result);
		} else if (SDK_USER_INFO_TYPE.equals(loginType)) {
			handleUserInfo(result);
		} else if (SDK_LOGIN_TYPE.equals(loginType)) {
			handleLoginResult(result);
		} else if (SDK_NOTICE_TYPE.equals(loginType)) {
			handleNotice(result);
		} else if (TEL_LOGIN_MSG_TYPE.equals(loginType)) {
			handleTelLoginMsg(result);
		} else if (TEL_LOGIN_TYPE.equals(loginType)) {
			handleLoginResult(result);
		} else if (PHONE_AUTH_LOGIN_TYPE.equals(loginType)) {
			handleLoginResult(result);
		} else if (FORGET_PASSWORD_MSG_TYPE.equals(loginType)) {
			handleTelLoginMsg(result);
		} else if (FORGET_PASSWORD_TYPE.equals(loginType)) {
			// 忘记密码
			handleForgetPassword(result);
		}
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setListener(LoginListener listener) {
		this.listener = listener;
	}

	/**
	 * Set this to the type of the request about to be sent; it decides which handler receives the
	 * result.
	 */
	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	/**
	 * "quickLogin" changes how failures are handled; the default is "handLogin".
	 */
	public void setLoginMode(String loginMode) {
		this.loginMode = loginMode;
	}

	/**
	 * handleUserInfo reads this to decide whether to continue on to the info request.
	 */
	public void setAction(String action) {
		this.action = action;
	}

}
