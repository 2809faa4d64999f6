/*
 * Shows an exit confirmation dialog unless the floating menu is handled instead. When
 * FloatMainView.removeFromWindow returns true, that view is dismissed and no dialog appears.
 * Otherwise a fresh dialog is inflated from dialog_outapp_layout on each call. Its close and exit
 * buttons dismiss it and then call the callback's cancel or confirm.
 */
package com.game.sdk.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.game.sdk.callback.ClickCallback;
import com.game.sdk.floatview.FloatMainView;
import com.game.sdk.utils.MResource;

public class ExitConfirmDialog {

	public static Dialog dialog;

	public static void show(Activity context, boolean canCancel, ClickCallback callback) {
		if (!FloatMainView.getInstance(context).removeFromWindow()) {
			// A dialog still showing is closed first; a new one is built on every call, so the
			// isShowing check below always sees the fresh one.
			dismiss();
			createDialog(context, callback);
			if (dialog != null && !dialog.isShowing()) {
				// canCancel replaces the setCancelable(true) made in createDialog, which governs
				// the back key. Touches outside still close the dialog, and neither the back key
				// nor an outside touch calls the callback.
				dialog.setCancelable(canCancel);
				dialog.show();
			}
		} else {
			FloatMainView.getInstance(context).dismiss();
		}
	}

	public static boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	@SuppressLint("InflateParams")
	private static void createDialog(final Activity context, final ClickCallback callback) {
		dialog = new Dialog(context,MResource.getIdByName(context, "style", "MyDialog"));
		Window window = dialog.getWindow();
		if (window != null) {
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			window.setAttributes(layoutParams);
		}
		LayoutInflater factory = LayoutInflater.from(context);
		View root = factory.inflate(MResource.getIdByName(context, "layout", "dialog_outapp_layout"), null);

		Button close = root.findViewById(MResource.getIdByName(context, "id", "btn_close"));
		Button out = root.findViewById(MResource.getIdByName(context, "id", "btn_out_sdk"));

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(root);

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A button tap dismisses the dialog but leaves the static reference set, so
				// isShowing relies on Dialog.isShowing until the next show replaces it.
				if (dialog != null) {
					dialog.dismiss();
				}
				callback.cancel();
			}
		});
		out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
				callback.confirm();
			}
		});
	}

	private static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
