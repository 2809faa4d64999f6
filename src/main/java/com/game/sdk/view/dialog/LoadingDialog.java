/*
 * Builds the loading dialog from dialog_layout_progress and keeps it, its spinner and its message
 * view in static fields. A rotating animation starts on the spinner when the dialog is shown.
 * createDialog can also hand the fresh view to RomUtils.getGpu when three conditions hold:
 * setNeedGpuInfo(true) was called, RendererUtil.gpuRequested is false and
 * AeisPhoneImitate.canCallPhone allows it. dismiss and dismissAndClear also clear the spinner
 * animation, and all three dismiss methods drop the dialog reference.
 */
package com.game.sdk.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.YTSDKManager;
import com.game.sdk.utils.AeisPhoneImitate;
import com.game.sdk.utils.Logger;
import com.game.sdk.utils.MResource;
import com.game.sdk.utils.RendererUtil;
import com.game.sdk.utils.RomUtils;

/**
 * Single static loading spinner. Every show call closes the dialog still showing and builds a new one.
 */
public class LoadingDialog {

	private static Dialog dialog;
	private static ImageView circleView;
	private static TextView msgView;

	private  static boolean needGpuInfo=false;

	public static void show(Context context, String message) {
		createDialog(context);
		// An empty or null message keeps the text the layout was inflated with.
		if (!TextUtils.isEmpty(message) && msgView != null) {
			msgView.setText(message);
		}
		if (dialog != null && !dialog.isShowing()) {
			if (circleView != null) {
				circleView.startAnimation(createRotateAnimation());
			}
			try {
				// Only an Activity that is not finishing gets the dialog shown; any other Context
				// builds it without showing it. A BadTokenException from a window that is gone is
				// logged instead of thrown.
				if (context != null && context instanceof Activity) {
					Activity act = (Activity) context;
					if (!act.isFinishing()) {
						dialog.show();
					}
				}
			} catch (WindowManager.BadTokenException e) {
				android.util.Log.e("Exception", "catch", e);
			} catch (Exception e) {
				android.util.Log.e("Exception", "catch", e);
			}

		}
	}

	public static void showCancelable(Context context, boolean canCancel, String message) {
		createDialog(context);
		// Unlike show, this sets the message even when empty and shows the dialog without checking
		// the Activity.
		msgView.setText(message);
		if (dialog != null && !dialog.isShowing()) {
			dialog.setCancelable(canCancel);
			if (circleView != null) {
				circleView.startAnimation(createRotateAnimation());
			}
			dialog.show();
		}
	}

	public static void setNeedGpuInfo(boolean need){

		needGpuInfo=need;

	}

	@SuppressLint("InflateParams")
	private static void createDialog(Context context) {
		// dismiss clears dialog only when it was showing; a dialog that was built but not shown is
		// simply replaced by the assignment below.
		dismiss();
		dialog = new Dialog(context, MResource.getIdByName(context, "style", "customDialog"));
		LayoutInflater factory = LayoutInflater.from(context);
		View root = factory.inflate(MResource.getIdByName(context, "layout", "dialog_layout_progress"), null);
		// Runs before the views are looked up; fetchGpuInfo sets the flags that make it a one-time
		// step.
		fetchGpuInfo(context,root);
		circleView = root.findViewById(MResource.getIdByName(context, "id", "iv_circle"));
		msgView = root.findViewById(MResource.getIdByName(context, "id", "tv_msg"));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(root);
	}

	public static void dismissForActivity(Activity activity) {
		try {
			// Nothing is dismissed for a null Activity, and the reference is kept.
			if (activity != null) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			}
		}catch (Exception e){
			android.util.Log.e("catch","err",e);
		}

	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			if (circleView != null) {
				circleView.clearAnimation();
			}
			dialog = null;
		}
	}

	public static void dismissAndClear() throws Exception {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			if (circleView != null) {
				circleView.clearAnimation();
			}
			dialog = null;
		}
	}

	public static Animation createRotateAnimation() {
		// One cycle turns the view from 0 to 355 degrees around its centre in 888 ms. A repeat
		// count of -1 (INFINITE) with RESTART jumps back to 0 each cycle until clearAnimation is
		// called.
		RotateAnimation rotateAnim = new RotateAnimation(0.0f, 355.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnim.setInterpolator(new LinearInterpolator());
		rotateAnim.setDuration(888);// 设置动画持续周期
		rotateAnim.setRepeatCount(-1);// 设置重复次数
		rotateAnim.setStartOffset(0);
		rotateAnim.setRepeatMode(Animation.RESTART);
		return rotateAnim;
	}

	public static boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	private static void fetchGpuInfo( Context context,View root){
		if(needGpuInfo) {
			if(!RendererUtil.gpuRequested) {
				boolean canCallPhone=AeisPhoneImitate.canCallPhone(context);
				Logger.msg("准备获取GPU数据"+canCallPhone);
				if (canCallPhone) {
					Logger.msg("准备获取GPU数据");
					// Both flags are set before the call, so later createDialog calls skip this
					// step while RendererUtil.gpuRequested stays true, even after another
					// setNeedGpuInfo(true). The call gets the SDK game context, not the dialog's
					// context, together with this dialog's root view.
					needGpuInfo=false;
					RendererUtil.gpuRequested=true;
					RomUtils.getGpu(YTSDKManager.getGameContext(), root);
				}
			}
		}
	}
}
