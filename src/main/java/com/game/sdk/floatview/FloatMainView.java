/*
 * User-centre float: a singleton whose view is added through FloatView and wrapped in a MainPanel,
 * with the layout chosen from YTSDKManager's getScreenView(). The static hideView(), showView()
 * and showMainPanel() post work to the stored hostActivity's UI thread and act on the current
 * instance, so callers need no reference. hostActivity is static and, unlike the instance, is not
 * cleared by dismiss(), so the first non-BaseActivity host is kept for later instances.
 */
package com.game.sdk.floatview;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.SdkContext;
import com.game.sdk.domain.base.ResponseHandler;
import com.game.sdk.ui.base.BaseActivity;
import com.game.sdk.utils.Logger;
import com.game.sdk.view.main.MainPanel;

/**
 * 主要用来显示用户中心的悬浮窗口 同一时间只显示一个用户中心
 * 
 */
public class FloatMainView extends FloatView {
	public static final String TAG = "FloatMainView";

	private static FloatMainView instance;

	public MainPanel mainView;

	/**
	 * Used instead of the inherited activity field for toasts, MainPanel and layout choice; it is
	 * set at most once, by the first constructor call that gets a non-BaseActivity.
	 */
	private static Activity hostActivity;

	private FloatMainView(Activity activity) {
		Logger.msg("FloatMainView当前的activity:" + hostActivity + "\t" + " 传入的activity:" + activity);
		if (activity instanceof BaseActivity) {
			return;
		}
		if (hostActivity == null) {
			hostActivity = activity;
		}
	}

	public synchronized static FloatMainView getInstance(Activity activity) {
		// Unlike the other floats this checks the stored hostActivity, not the argument, so a null
		// argument does not force a new instance.
		if (instance == null || hostActivity == null) {
			instance = new FloatMainView(activity);
		}
		return instance;
	}

	/**
	 * Returns the current singleton or null, without creating one.
	 */
	public static FloatMainView getCurrentInstance() {
		return instance;
	}

	public static void dismissInstance() {
		if (instance != null)
			instance.dismiss();
	}

	/**
	 * Posted to hostActivity's UI thread because view visibility must change there; it does nothing
	 * before any hostActivity is stored.
	 */
	public static void hideView() {
		if (hostActivity == null) {
			return;
		}
		hostActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 仅在getScreenView()为0时隐藏
                if (YTSDKManager.getInstance(hostActivity).getScreenView() == 0 && instance != null
                        && instance.view != null) {
                    Logger.msg("隐藏浮点页面");
                    instance.view.setVisibility(View.GONE);
                }
            }
        });
	}

	/**
	 * 在getScreenView()为0时重新显示被隐藏的浮点
	 */
	public static void showView() {
		if (hostActivity == null) {
			return;
		}
		hostActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (YTSDKManager.getInstance(hostActivity).getScreenView() == 0 && instance != null
                        && instance.view != null) {
                    if (instance.view.getVisibility() == View.GONE) {
                        Logger.msg("显示浮点页面");
                        instance.view.setVisibility(View.VISIBLE);
                    }

                }

            }
        });
	}

	public static void showMainPanel() {
		if (hostActivity == null) {
			return;
		}
		// Needs a shown instance, because mainView is assigned in populate() only when the view
		// was inflated.
		hostActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (instance != null
                        && instance.view != null) {
                    Logger.msg("显示浮点页面");
                    instance.mainView.setPanelState(View.VISIBLE);
                }
            }
        });
	}

	@Override
	protected void populate() {
		if (view == null) {
			ResponseHandler.showToast(hostActivity, "弹出浮窗页面失败", null);
		} else {
			mainView = new MainPanel(view, hostActivity, this);
		}
	}

	@Override
	public void show(SdkContext info) {

		super.show(info);
	}

	@Override
	protected String getLayoutName() {
		// ORIENTATION_PORTRAIT selects the portrait layout; any other getScreenView() value,
		// including the 0 that hideView() checks for, selects landscape.
		if (Configuration.ORIENTATION_PORTRAIT == YTSDKManager.getInstance(hostActivity).getScreenView()) {
			return "sdk_main_view_portrait";
		} else {
			return "sdk_main_view_landscape";
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		instance = null;
	}

	/**
	 * Reads the static instance, not this object, so after dismiss() any reference reports false.
	 */
	public boolean isShowing() {
		return null != instance && null != instance.view;
	}
}
