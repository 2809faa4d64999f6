/*
 * Keeps one static agreement dialog, which createDialog builds from sdk_agreement_layout with
 * AgreementLayoutController wiring the caller's callback. show acts only for an Activity that is
 * neither finishing nor destroyed, and shows the dialog as non-cancelable. dismiss closes the
 * dialog and drops the reference, so the next show builds it again.
 */
package com.game.sdk.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.game.sdk.callback.ClickCallback;
import com.game.sdk.utils.MResource;
import com.game.sdk.view.tool.AgreementLayoutController;

public class AgreementDialog {

	private static Dialog dialog;

	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public static void show(Activity context, boolean canCancel, ClickCallback callback) {
		if (context != null && !context.isFinishing() && !context.isDestroyed()) {
			createDialog(context, callback);
			if (dialog != null && !dialog.isShowing()) {
				dialog.setCancelable(false);
				dialog.show();

			}
		}

	}

	public static boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	@SuppressLint("InflateParams")
	private static void createDialog(final Activity context, final ClickCallback callback) {
		// It is reused for the same Activity; another Activity (one recreated, say) gets a new
		// dialog and callback.
		if (dialog == null || ((ContextWrapper) dialog.getContext()).getBaseContext() != context) {
			// A Dialog built with a theme wraps its Activity in its own context, so the base
			// context of that wrapper is what gets compared with the caller's Activity above.
			dialog = new Dialog(context, MResource.getIdByName(context, "style", "MyDialog"));
			Window window = dialog.getWindow();
			if (window != null) {
				WindowManager.LayoutParams layoutParams = window.getAttributes();
				window.setAttributes(layoutParams);
			}
			LayoutInflater factory = LayoutInflater.from(context);
			View root = factory.inflate(MResource.getIdByName(context, "layout", "sdk_agreement_layout"), null);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			new AgreementLayoutController(context, root, callback);
			dialog.setContentView(root);
		}

	}
}
