/*
 * Keeps one process-wide registry, created lazily by getInstance, that maps caller-chosen string
 * tags to Activity instances. Callers register screens with putActivity and later close them by
 * tag through removeActivity or closeActivity, or in bulk through finishOthers and finishAll. Each
 * of these paths ends in finishActivity and drops the map entries. Only getInstance is
 * synchronized; the map itself has no locking of its own.
 */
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
	private HashMap<String, Activity> activities = null;

	private ActivityStack() {
		activities = new HashMap<String, Activity>();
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
		// Null entries and activities already finishing are skipped, so a tag can be removed twice
		// without a second finish call.
		if (null != activity) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public Activity getActivity(String window) {
		return activities.get(window);
	}

	/**
	 * Returns the Activity previously stored under the same tag; that one is replaced in the map
	 * but not finished.
	 */
	public Activity putActivity(String window, Activity activity) {
		return activities.put(window, activity);
	}

	/**
	 * Finishes whatever is registered under the fromActivity tag, by way of removeActivity on the
	 * singleton.
	 */
	public void closeActivity(Activity activity, String fromActivity) {
		getInstance().removeActivity(fromActivity);
	}

	private static ActivityStack instance;

	public boolean containsActivity(Activity act) {
		return activities.containsValue(act);
	}

	//判断当前正在展示的Activity
	public boolean isTopActivity(Context ctx) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		String cName = "";
		if (am!=null){
			// Compares the class name of the top activity of the most recent task with the class
			// of ctx, so ctx has to be the Activity itself. When no ActivityManager is returned,
			// the empty name makes the result false.
			cName = am.getRunningTasks(1).get(0).topActivity.getClassName();
		}
		return cName.equals(ctx.getClass().getName());
	}

	public boolean isEmpty() {
		return activities.isEmpty();
	}

	public boolean hasActivity(String window) {
		return activities.containsKey(window);
	}

	public int size() {
		return activities.size();
	}

	/**
	 * 结束除当前Activity外的其他Activity
	 */
	public void finishOthers(String window) {
		Set<String> set = activities.keySet();
		// If window is not registered, ac is null and the map ends up holding window mapped to
		// null, so size() returns 1 and hasActivity(window) is true.
		Activity ac = activities.get(window);
		for (String activityname : set) {
			if (activityname.equals(window)) {
				continue;
			}
			finishActivity(activities.get(activityname));
		}
		// The map is cleared after the loop rather than having keys removed inside it, which would
		// break iteration over the key set.
		activities.clear();
		activities.put(window, ac);
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAll() {
		Set<String> set = activities.keySet();
		for (String activityname : set) {
			finishActivity(activities.get(activityname));
		}
		activities.clear();
	}

	/**
	 * 结束指定标签的Activity
	 */
	public void removeActivity(String window) {
		if (activities != null) {
			// remove returns null for an unknown tag, which finishActivity ignores.
			Activity activity = activities.remove(window);
			finishActivity(activity);
		}

	}

	public void logActivities() {
		if (activities != null) {
			for (Activity activity : activities.values()) {
				if (activity != null) {
					Logger.msg("aaa" + activity.getLocalClassName());
				}
			}
		}
	}

}
