package com.game.sdk.ui.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.game.sdk.utils.Logger;

import java.util.HashMap;
import java.util.Set;

public class ActivityStack {
	/**
	 * activity栈
	 */
	private HashMap<String, Activity> activitys = null;

	private ActivityStack() {
		activitys = new HashMap<String, Activity>();
	}

	/**
	 * 获取Activity栈
	 */
	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	/**
	 * 结束Activity
	 *
	 * @param activity
	 */
	private void finishActivity(Activity activity) {
		if (null != activity) {
			boolean b = activity.isFinishing();
			if (!b) {
				activity.finish();
			}
		}
	}

	public Activity getActivity(String window) {
		return activitys.get(window);
	}

	public Activity putActivity(String window, Activity activity) {
		return activitys.put(window, activity);
	}

	public void closeActivity(Activity activity, String fromActivity) {
		getInstance().removeActivity(fromActivity);
	}

	private static ActivityStack instance;

	public boolean containsActivity(Activity act) {
		return activitys.containsValue(act);
	}

	//判断当前正在展示的Activity
	public boolean isTopActivity(Context ctx) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		String cName = "";
		if (am!=null){
			cName = am.getRunningTasks(1).get(0).topActivity.getClassName();
		}
		if (cName.equals(ctx.getClass().getName())) {
			return true;
		}
		return false;
	}

	public boolean isEmpty() {
		return activitys.isEmpty();
	}

	public boolean hasActivity(String window) {
		return activitys.containsKey(window);
	}

	public int size() {
		return activitys.size();
	}

	/**
	 * 结束除当前Activity外的其他Activity
	 */
	public void finishOthers(String window) {
		Set<String> set = activitys.keySet();
		Activity ac = activitys.get(window);
		for (String activityname : set) {
			if (activityname.equals(window)) {
				continue;
			}
			finishActivity(activitys.get(activityname));
		}
		activitys.clear();
		activitys.put(window, ac);
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAll() {
		Set<String> set = activitys.keySet();
		for (String activityname : set) {
			finishActivity(activitys.get(activityname));
		}
		activitys.clear();
	}

	/**
	 * 结束指定标签的Activity
	 */
	public void removeActivity(String window) {
		if (activitys != null) {
			Activity activity = activitys.remove(window);
			finishActivity(activity);
		}

	}

	public void logActivities() {
		if (activitys != null) {
			for (Activity activity : activitys.values()) {
				if (activity != null) {
					Logger.msg("aaa" + activity.getLocalClassName());
				}
			}
		}
	}

}
