/*
 * Entry points the game SDK calls on lifecycle and account events, forwarding them to the
 * per-platform ad utilities. Activation, registration and payment first fetch the backend ad
 * config with SdkNetData.getAdvertInfo. They pass it, with the platform name returned alongside,
 * to AdvertInitUtil.buildAdConfigInfo under the matching stage key. Role creation receives that
 * config from its caller instead.
 */
package com.game.sdk.advertUtils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.game.sdk.callback.AdvertCallback;
import com.game.sdk.domain.SdkNetData;
import com.game.sdk.utils.Logger;

import org.json.JSONObject;

public class AdvertUtil {
	public static void setAdvertUid(String uid) {
		// 设置用户ID
		TouTiaoUtil.setUserUniqueId(uid);
	}

	/**
	 * The OAID is passed to Baidu and iQIYI only.
	 */
	public static void setOaid(Context context, String oaid) {
		BaiduUtil.setBaiDuOaid(context, oaid);
		AqiYAdvertUtil.setOaid(oaid);

	}

	public static void advertActivate(final Activity activity) {
		SdkNetData.getAdvertInfo(activity, new AdvertCallback() {
			@Override
			public void onAllResult(JSONObject info, String type) {
				// A null config ends here, so no "info null" log is written for activation.
				if (info == null)
					return;
				AdvertInitUtil.buildAdConfigInfo(activity,info,type,AdvertInitUtil.activateStep);
			}
		});
	}

	/**
	 * The server's id for the new role goes into setAdRoleData's serverName slot.
	 */
	public static void advertCreateRole(final Activity activity, String roleId, String roleName, String serverRoleId, JSONObject info, String type) {
		Logger.msg("创建角色广告回传开始");
		// Role data is stored before the config is processed because stepAction reads it from
		// static fields.
		AdvertInitUtil.setAdRoleData(roleId,roleName,serverRoleId );
		AdvertInitUtil.buildAdConfigInfo(activity,info,type,AdvertInitUtil.createRoleStep);

	}

	public static void advertDestroy() {
		//退出
		TouTiaoUtil.clearOaidObserver();
		KuaiShouUtil.unregisterOaid(); //快手 解绑监听
		AqiYAdvertUtil.onDestroy();
	}

	public static void advertLogin(String uid) {
		//设置用户ID等_登录
		TouTiaoUtil.onLogin(uid, true);
	}

	public static void advertOnCreate() {
	}

	public static void advertOnPause(Activity activity) {
		// Only Kuaishou and Toutiao get pause; resume below also reaches iQIYI.
		KuaiShouUtil.pause(activity);
		TouTiaoUtil.onPause(activity);
	}

	public static void advertOnRegister(final Activity activity, String adPlatform) {
		SdkNetData.getAdvertInfo(activity, new AdvertCallback() {
			@Override
			public void onAllResult(JSONObject info, String  type) {
				if (info == null)
					return;
				AdvertInitUtil.buildAdConfigInfo(activity,info,type,AdvertInitUtil.registerStep);
			}
		});
	}

	public static void advertOnResume(Activity activity) {
		KuaiShouUtil.resume(activity);
		TouTiaoUtil.onResume(activity);
		AqiYAdvertUtil.onResume(activity);
	}

	public static void advertOrderPayed(final Activity activity, final String payOrderId, final String payProductId, final String payProductName, final float payMoney, final boolean paySuccess, final String payExtra) {
		SdkNetData.getAdvertInfo(activity, new AdvertCallback() {
			@Override
			public void onAllResult(JSONObject info, String type) {
				// Stored before buildAdConfigInfo so stepAction sees this order's values. info is
				// not null-checked here, and buildAdConfigInfo logs a null config as a Toutiao
				// init record.
				AdvertInitUtil.setAdPayData(payOrderId, payProductId, payProductName, payMoney, payExtra);
				AdvertInitUtil.buildAdConfigInfo(activity,info,type,AdvertInitUtil.payStep);
			}
		});
	}

	public static void advertRequestPermissionResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
		BaiduUtil.baiduOnRequestPermissionsResult(context, requestCode, permissions, grantResults);
	}

	public static void advertUpgradeRole(String roleLevel) {
		// Empty or null levels are ignored; a non-numeric value such as "10a" makes
		// Integer.parseInt throw NumberFormatException to the caller.
		if (!TextUtils.isEmpty(roleLevel)) {
			//触发用户等级事件.
			int level = Integer.parseInt(roleLevel);
			TouTiaoUtil.updateLevel(level);
			KuaiShouUtil.upgradeRole(level);
		}
	}
}
