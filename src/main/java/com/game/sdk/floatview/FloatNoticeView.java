/*
 * Notice float: a singleton that adds the sdk_notice_layout window through FloatView. When the
 * SdkContext carries a non-empty token, it builds a NoticePanel that shows that token.
 * dismissInstance() lets callers close it without a reference, and dismiss() clears the singleton
 * so the next getInstance() creates a new one.
 */
package com.game.sdk.floatview;

import android.app.Activity;
import android.text.TextUtils;

import com.game.sdk.bean.SdkContext;
import com.game.sdk.domain.base.ResponseHandler;
import com.game.sdk.ui.base.BaseActivity;
import com.game.sdk.utils.Logger;
import com.game.sdk.view.tool.NoticePanel;

/**
 * 公告浮窗
 * 
 */
public class FloatNoticeView extends FloatView {
	public static final String TAG = "FloatNoticeView";
	private static FloatNoticeView instance;

	private FloatNoticeView(Activity activity) {
		Logger.msg("FloatNoticeView当前的activity:" + this.activity + "\t" + " 传入的activity:" + activity);
		if (activity instanceof BaseActivity) {
			return;
		}
		if (this.activity == null) {
			this.activity = activity;
		}
	}

	public synchronized static FloatNoticeView getInstance(Activity activity) {
		// A null activity always forces a new instance; a non-null one reuses the stored float.
		if (activity == null||instance==null) {
			instance = new FloatNoticeView(activity);
		}
		return instance;
	}

	
	public static void dismissInstance() {
		if (instance != null)
			instance.dismiss();
	}

	@Override
	protected void populate() {
		if (view == null) {
			ResponseHandler.showToast(activity, "弹出页面失败", null);
		} else {
			if (info==null)
				return;
			
			// With an empty token no panel is built, though toggleView() has already added the
			// window.
			if (TextUtils.isEmpty(info.getToken())) {
				Logger.msg("没有公告");
				return;
			} else {
				NoticePanel panel = new NoticePanel(view, activity, instance);
				panel.show(info.getToken());
			}
		}
	}

	@Override
	public void show(SdkContext info) {
		super.show(info);
	}

	@Override
	protected String getLayoutName() {
		return "sdk_notice_layout";
	}

	@Override
	public void dismiss() {
		super.dismiss();
		instance = null;
	}	
}
