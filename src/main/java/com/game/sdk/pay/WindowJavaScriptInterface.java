/*
 * Exposes methods to JavaScript running in a WebView, each marked @JavascriptInterface. The page
 * uses them to copy text to the clipboard, open WeChat or QQ, dial a number, open customer
 * service, hide or refresh the floating main view, save an updated password and start a
 * platform-coin payment. The payment path runs as follows: rechargePtb parses the JSON,
 * parsePayOrder turns it into a PayOrder, the uid is checked against the logged-in member id, and
 * PayLauncher.launch is called on the UI thread with the same WebView and the JS callback name.
 * The shared context is cast to Activity in rechargePtb and used for every toast and activity
 * start.
 */
package com.game.sdk.pay;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.callback.PermissionCallback;
import com.game.sdk.floatview.FloatMainView;
import com.game.sdk.login.LoginUtil;
import com.game.sdk.qiyukf.CustomerService;
import com.game.sdk.utils.CommonUtil;
import com.game.sdk.utils.Logger;
import com.game.sdk.utils.PermissionUtils;
import com.game.sdk.utils.RomUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WindowJavaScriptInterface {

	/**
	 * rechargePtb casts this to Activity, and only refresh falls back when it is not one.
	 */
	private Context context;
	private WebView webView;

	public WindowJavaScriptInterface(Context context, WebView webView) {
		this.context = context;
		this.webView = webView;
	}

	/**
	 * Returns null for null input. Missing keys become "" through optString, so an absent amount
	 * reads as 0. A present but non-numeric amount makes Float.parseFloat throw
	 * NumberFormatException.
	 */
	private PayOrder parsePayOrder(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		float rechargeMoney =
				TextUtils.isEmpty(jsonObject.optString("rechargeMoney")) ? 0 : Float.parseFloat(jsonObject.optString("rechargeMoney"));
		float paymentAmount =
				TextUtils.isEmpty(jsonObject.optString("paymentamount")) ? 0 : Float.parseFloat(jsonObject.optString("paymentamount"));
		String payWay = jsonObject.optString("selectPayWay");
		String selectCard = jsonObject.optString("selectCard");
		// Profit must be computed before the token, because the token embeds it.
		float profit = CommonUtil.calaulateProfit(CommonUtil.subtraction(rechargeMoney, paymentAmount));
		String cardToken = PayHelper.buildToken(PayHelper.buildCardParams("card", selectCard, profit, 0), "");

		String payWayCode = PayHelper.getPayWayCode(payWay);
		// Needs the code from the previous line as its second argument.
		String payWayParam = PayHelper.getPayWayParam(payWay, payWayCode);

		PayOrder order = new PayOrder();
		order.setRechargeMoney(rechargeMoney);
		order.setPaymentAmount(paymentAmount);
		order.setPayWay(payWay);
		order.setPayWayCode(payWayCode);
		order.setPayWayParam(payWayParam);
		order.setSelectCard(selectCard);
		order.setProfit(profit);
		order.setCardToken(cardToken);
		return order;
	}

	/**
	 * Starts WeChat's launcher activity by explicit component. FLAG_ACTIVITY_NEW_TASK allows a
	 * start from a non-Activity context. If WeChat is absent, ActivityNotFoundException is caught
	 * and a toast is shown instead.
	 */
	private void openWeChat(Context context) {
		if (context == null) {
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);

			ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(cmp);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Uses the android.content clipboard through ClipData, which the callers pick for API levels
	 * above Honeycomb.
	 */
	private void copyText(String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("simple text", text);
		clipboard.setPrimaryClip(clip);
	}

	/**
	 * Uses the older android.text clipboard, which the callers pick for API 11 and below.
	 */
	private void copyTextLegacy(String text) {
		android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(text);
	}

	@JavascriptInterface
	public void callPhone(final String phoneNumber) {
		// Without a SIM card, only a toast is shown. With one, the call starts only inside
		// hasPermission. ACTION_CALL dials directly rather than opening the dialer.
		if (RomUtils.hasSimCard(context)) {
			PermissionUtils.requestPermissions(context, Manifest.permission.CALL_PHONE, new PermissionCallback() {
				@Override
				public void hasPermission() {
					Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
					context.startActivity(dialIntent);
				}
			});
		} else {
			Toast.makeText(context, "很抱歉没有SIM卡,无法拨打电话", Toast.LENGTH_SHORT).show();
		}
	}

	// 复制兑换码到剪切板
	@JavascriptInterface
	public void copyToClipCode(String code) {
		Logger.msg("code = " + code + "版本 = " + Build.VERSION.SDK_INT);
		// HONEYCOMB is API 11, so API 11 itself takes the legacy branch and API 12 and up use
		// ClipData.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			copyText(code);
			Toast.makeText(context, "复制成功,赶紧去使用吧!", Toast.LENGTH_LONG).show();
		} else {
			copyTextLegacy(code);
			Toast.makeText(context, "复制成功,赶紧去使用吧!", Toast.LENGTH_LONG).show();
		}
	}

	// 复制游戏地址到剪切板
	@JavascriptInterface
	public void copyToClipGameUrl(String gameurl) {
		Logger.msg("code = " + gameurl + "版本 = " + Build.VERSION.SDK_INT);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			copyText(gameurl);
			Toast.makeText(context, "复制成功,赶紧去分享给好友吧!", Toast.LENGTH_LONG).show();
		} else {
			copyTextLegacy(gameurl);
			Toast.makeText(context, "复制成功,赶紧去分享给好友吧!", Toast.LENGTH_LONG).show();
		}
	}

	// 复制内容,打开微信
	@JavascriptInterface
	public void copyToClipboard(String code) {
		Logger.msg("code = " + code + "版本 = " + Build.VERSION.SDK_INT);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			copyText(code);
			Toast.makeText(context, "复制成功,请前往微信关注公众号", Toast.LENGTH_LONG).show();
			// The copy and the toast happen first, so the text is already on the clipboard when
			// WeChat opens or when its absence is reported.
			openWeChat(context);
		} else {
			copyTextLegacy(code);
			Toast.makeText(context, "复制成功,请前往微信关注公众号", Toast.LENGTH_LONG).show();
			openWeChat(context);
		}
	}

	@JavascriptInterface
	public void goToQQ(String qq_number) {
		if (RomUtils.isQQInstall(context)) {
			// The number is appended to the URI without any encoding.
			String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq_number;
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} else {
			Toast.makeText(context, "请安装QQ客户端", Toast.LENGTH_SHORT).show();
		}
	}

	// 复制内容,打开微信
	@JavascriptInterface
	public void goToWX(String code, String msg) {
		YTAppService.showMainViewOnResume = true;

		// The text is copied even when WeChat later turns out to be missing.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			copyText(code);
		} else {
			copyTextLegacy(code);
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		if (RomUtils.isWeixinAvailable(context)) {
			openWeChat(context);
		} else {
			Toast.makeText(context, "请安装WX客户端", Toast.LENGTH_SHORT).show();
		}
	}

	// 隐藏主界面
	@JavascriptInterface
	public void goneMainView() {
		FloatMainView.hideView();
	}

	@JavascriptInterface
	public void openServiceOnline(String param) {
		// The param argument is ignored, and the same fixed arguments are always passed.
		CustomerService.open(context, "FloatActivity", "客服中心");
	}

	// 充值平台币
	@JavascriptInterface
	public void rechargePtb(final String jsonString) {
		// A null string does nothing. Malformed JSON only prints a stack trace, so the page gets
		// no callback.
		if (jsonString != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				final String uid = jsonObject.optString("uid");
				final String callBackMethodName = jsonObject.optString("callBackMethodName");
				final PayOrder order = parsePayOrder(jsonObject);
				// The payment starts only when a user is logged in with a non-empty mem_id equal
				// to the page's uid. On any mismatch, nothing happens and no callback is sent.
				if (null != YTAppService.userInfo
						&& !TextUtils.isEmpty(YTAppService.userInfo.mem_id)
						&& uid.equals(YTAppService.userInfo.mem_id)) {
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							PayLauncher.launch((Activity) context, webView, callBackMethodName, YTAppService.userInfo.mem_id, order);
						}
					});

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@JavascriptInterface
	public void refresh(String param) {
		Logger.msg("js 调用" + param);
		if (!TextUtils.isEmpty(param)) {
			// Only "refreshRedDotOrPayCard" has an effect. Empty or other values do nothing.
			switch (param) {
				case "refreshRedDotOrPayCard":
					if (FloatMainView.getCurrentInstance() != null && FloatMainView.getCurrentInstance().mainView != null) {
						// Falls back to the game's Activity when this bridge was built with a
						// non-Activity context.
						Activity mainActivity = context instanceof Activity ?
								(Activity) context :
								YTSDKManager.getGameContext();
						FloatMainView.getCurrentInstance().mainView.show(mainActivity);
						FloatMainView.getCurrentInstance().mainView.populate();
					}
					break;

				default:
					break;
			}
		}
	}

	@JavascriptInterface
	public void shareToQQ(String shareUrl){
		// Only the install check runs, and the toast appears when QQ is absent.
		if (!RomUtils.isQQInstall(context)) {
			Toast.makeText(context, "请安装QQ客户端", Toast.LENGTH_SHORT).show();
			return;
		}
	}

	@JavascriptInterface
	public void shareToWX(String shareUrl){
		if (!RomUtils.isWeixinAvailable(context)) {
			Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}
	}

	//更新本地保存的密码
	@JavascriptInterface
	public void updateLocalPw(String userpw) {
		// Needs a logged-in user with a username. The same account and password are written both
		// to the account database and as the last-used account.
		if (null != YTAppService.userInfo && null != YTAppService.userInfo.getUsername()) {
			String userAccount = YTAppService.userInfo.getUsername();
			LoginUtil.saveAccountToDb(context, userAccount, userpw);
			LoginUtil.saveLastAccount(context, userAccount, userpw);
		}
	}
}
