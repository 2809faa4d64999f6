/*
 * Holds process-wide SDK state in public static fields that other classes read and write directly,
 * for example skipVersionCheck, which the heartbeat receiver reads. Static helpers start and stop
 * this service, check whether it is running, and collect a log string. startYTService and
 * stopYTService consult isServiceWorked first, so a start while running or a stop while stopped
 * does nothing. The service refuses binding and asks the system to recreate it after it is killed.
 */
package com.game.sdk;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.game.sdk.bean.UserInfo;
import com.game.sdk.bean.DeviceMsg;
import com.game.sdk.domain.DesDeclaration;

import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 简单的对外的服务
 *
 */
public class YTAppService extends Service {

	
	public static String v2API = "";
	/**
	 * 是否保存log
	 */
	public static boolean isSaveLog;
	public static boolean isLoadOk = false;
	/**
	 * 心跳的间隔时间
	 */
	public static int heartInterval;
	public static boolean PLOGIN;
	public static boolean PLAY;
	/**
	 * Fixed key strings, unlike the mutable statics around them.
	 */
	public final static String ODER_RED_KEY = "redpack";
	public final static String ODER_BAG_KEY = "luckybag";
	public static char[] keyChars;
	public static DesDeclaration sec;
	/**
	 * 是否在支付
	 */
	public static boolean isPlay;
	/** 为 true 时心跳结果不做版本检查 */
	public static boolean skipVersionCheck;
	public static String lunchVersion = "";
	/***/
	public static StringBuffer stringBuffer = null;
	/**
	 * 设备信息
	 */
	public static DeviceMsg deviceMsg;
	/** 超时时间，默认 60 秒 */
	public static int timeout = 60;
	/** 游戏角色ID **/
	public static String roleID = "";
	public static String ucSdkId = "0";
	/** 角色名称 **/
	public static String roleName = "";

	public static TreeMap<String, HashMap<String, String>> maplistData;
	/** android 系统版本号 **/
	public static String osVersion = "";
	
	
	/** 角色登录令牌 **/
	public static String roleToken = "";

	public static String version = "";

	/*用户基本信息*/
	public static UserInfo userInfo;
	/**
	 * 默认为不登录
	 */
	public static boolean isLogin;
	/**
	 * 身份验证的key
	 */
	public static String key = "";


	public static JSONObject configInfo;

	/**
	 * 渠道编号
	 */
	public static String channel_code = "";
	public static final boolean DEBUG = true;

	/**
	 * 来自配置信息的url地址
	 */
	public static String url_config = "";



	public static String session_key = "";



	public static String deviceID = "";

	public static boolean isFirN = true;
	public static String appid = "";

	public static int startMode = 1;
	public static int displayMode = 2;
	public static int counter;
	public static String extraInfo;
	public static String extraText;
	public static String extraValue;
	public static String extraData;
	public static String extraParam;
	public static String extraField;

	/** 请求服务的线程池 */
	public static ExecutorService executorService = Executors.newCachedThreadPool();
	public static ExecutorService threadPool = Executors.newCachedThreadPool();
	/** 设备信息 */
	public static DeviceMsg sdkConfig;
	/** 是否已登录 */
	public static boolean isLoggedIn;
	public static DesDeclaration desHelper;
	/** 首次安装协议弹窗的开关 */
	public static int heartbeatInterval;
	/** 心跳周期（秒） */
	public static int heartbeatSeconds;
	public static boolean initSuccessPending;
	public static boolean showMainViewOnResume;
	public static boolean noElement;
	public static String deviceData = "";
	public static String signedParams = "";
	public static String paramsKey = "";
	public static boolean canDevMode;
	public static JSONObject anticheatConfig;
	public static String debugConfig = "";
	public static String staticUrl = "";
	public static boolean reportAdCallbackLog;
	public static int openRegisterOne;
	public static String announceUrl = "";
	public static String sdkIPV6;
	public static String childGameId = "";
	public static int baiduAppId;
	public static String baiduKey = "";
	public static int openPicCaptcha;
	public static int defaultLoginWay;
	public static String contactQq = "";
	public static String aliAuthKey = "";
	public static String appId = "";
	public static String agentId = "";
	public static String clientId = "";
	public static String clientKey = "";
	public static String sdkVersion = "";
	public static String aqyAppId = "";
	public static String ucAppName = "";
	public static TreeMap<String, HashMap<String, String>> configMap;
	public static boolean isPaying;
	/**
	 * 启动服务
	 *
	 * @param context
	 */
	public static void startYTService(Context context) {

		// A null context is ignored instead of throwing.
		if (context == null)
			return;

		if (YTAppService.isServiceWorked(context)) {
			return;
		}

		// Explicit intent, so the system starts this exact class.
		Intent mIntent = new Intent(context, YTAppService.class);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startService(mIntent); // 开始服务

	}

	/**
	 * 方法描述 停止推送服务
	 *
	 * @param context
	 */
	public static void stopYTService(Context context) {
		if (context == null)
			return;
		if (!YTAppService.isServiceWorked(context)) {
			return;
		}
		Intent mIntent = new Intent(context, YTAppService.class);
		context.stopService(mIntent);
	}

	/**
	 * Discards everything appended so far; the next append starts a fresh buffer.
	 */
	public static void clearStringBuffer(){
		stringBuffer = null;
	}
	/**添加一个日志，记录日志
	 * 
	 * @param str
	 */
	public static void addStringBufferStr(String str){
		// Created lazily, so appending right after a clear works.
		if (stringBuffer == null) {
			stringBuffer = new StringBuffer();
		}
		// Each entry is prefixed with &: appending "a" and then "b" yields "&a&b".
		stringBuffer.append("&"+str);
	}
	/**
	 * 判断 当前是否已经运行
	 *
	 * @param context
	 * @return
	 */
	public static boolean isServiceWorked(Context context) {
		ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningService = myManager
				.getRunningServices(Integer.MAX_VALUE);
		if (runningService == null || runningService.size() == 0) {
			return false;
		}
		for (int i = 0; i < runningService.size(); i++) {
			// Compared by fully qualified class name against every running service entry.
			if (runningService.get(i).service.getClassName().equals(YTAppService.class.getName())) {
				return true;
			}
		}
		return false;
	}

	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is only started and stopped.
		return null;
	}


	//服务启动的时候调用
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 初始化
		initial();
		// START_STICKY asks the system to recreate the service after the process is killed,
		// calling onStartCommand again, possibly with a null intent.
		return START_STICKY;
	}

	/**
	 * 初始化
	 */
	private void initial() {
	}

}
