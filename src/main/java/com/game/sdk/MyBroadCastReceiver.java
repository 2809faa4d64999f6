/*
 * On each broadcast it received, it sends a heartbeat through SdkNetData.heart, but only while the
 * app's own process is in the foreground. When the heartbeat succeeds and
 * YTAppService.skipVersionCheck is false, it reads the version_check object from the response data
 * and passes it to StartupDialog for a version check tagged "heat". A failed heartbeat is only
 * logged. isTopActivityOwnPackage is a separate check based on the top running task, and it also
 * shows a toast.
 */
package com.game.sdk;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.game.sdk.bean.Version;
import com.game.sdk.bean.NetResult;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.domain.SdkNetData;
import com.game.sdk.utils.Logger;
import com.game.sdk.view.dialog.StartupDialog;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**发送服务请求给服务端的接口
 * 
 *
 */
public class MyBroadCastReceiver extends BroadcastReceiver{
	
	/**发送心跳请求
	 * 
	 * @param context
	 */
	public void sendHeartbeat(Context context){
		SdkNetData.heart(context, new NetCallBack() {
			
			@Override
			public void onNetSuccess(NetResult result) {
				Logger.msg("定时服务发送请求成功");
				if (!YTAppService.skipVersionCheck) {
					//获取接口里面的version_check节点数据
					JSONObject jsonObject;
					try {
						// result.data must be a JSON object string, and a parse error is only
						// logged. If version_check is absent, optJSONObject returns null and that
						// null goes to the Version constructor.
						jsonObject = new JSONObject(result.data);
						Version version = new Version(jsonObject.optJSONObject("version_check"));
						StartupDialog.getInstance(context).checkVersion(version,"heat");//判断是否强制更新
					} catch (JSONException e) {
						Log.e("catch", "err: ", e);
					}
				}
			}
			
			@Override
			public void onNetFail(NetResult result) {
				Logger.msg("定时服务发送请求失败");
			}
		});
	}
	
	
	
	/**
	 * 判断应用是否在前台运行
	 * mPackageName 当前应用程序的包名
	 */
	public   boolean isProcessForeground(Context context,String mPackageName) {
		// The match is on the process name, so a secondary process named for example pkg:remote
		// never equals pkg.
		if(TextUtils.isEmpty(mPackageName))
			return false;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		if (manager == null)
			return false;

		List<ActivityManager.RunningAppProcessInfo> apps = manager.getRunningAppProcesses();
		if (apps != null) {
			Iterator<ActivityManager.RunningAppProcessInfo> iterator = apps
					.iterator();
			while (iterator.hasNext()) {
				ActivityManager.RunningAppProcessInfo info = iterator.next();
				if(info != null){
					//自己的程序
					String myProcess = info.processName;
					Logger.msg("自己的程序包名："+mPackageName);
					//前台运行的程序
					if (myProcess.equals(mPackageName)
							&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						Logger.msg("前台运行的程序包名："+myProcess);
						return true;
					}
				}
			}
		}
		return false;
	}
	public boolean isTopActivityOwnPackage(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most one task; an empty list falls through to false.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
		 ComponentName topActivity = tasks.get(0).topActivity;
		 Logger.msg("前台运行的页面对应的包名："+topActivity.getPackageName()+"&&当前运行的应用包名："+context.getPackageName());
		 Toast.makeText(context, "前台运行的页面对应的包名："+topActivity.getPackageName()+"&&当前运行的应用包名："+context.getPackageName(), Toast.LENGTH_SHORT).show();
			if (topActivity.getPackageName().equals(context.getPackageName())) {
			 return true;
			}
	}
	    return false;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.msg("定时服务计时");
		//判断应用是否在前台运行
		if(isProcessForeground(context, context.getPackageName())){
			//如果应用为前台运行。就发送消息
			sendHeartbeat(context);
		}
	}

}
