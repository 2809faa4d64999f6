/*
 * show follows the same rule as the exit dialog: if FloatMainView.removeFromWindow returns true,
 * the floating view is dismissed and nothing else happens. Otherwise createDialog builds a new
 * dialog in code and shows it with the requested cancelability. The view tree runs linearLayout,
 * scrollView, then column, which holds the close label above a TextView filled from
 * JsonUtil.buildDevice through Html.fromHtml. Each build overwrites the static dialog field, and
 * the close label clears it.
 */
package com.game.sdk.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.game.sdk.YTAppService;
import com.game.sdk.callback.ClickCallback;
import com.game.sdk.floatview.FloatMainView;
import com.game.sdk.utils.JsonUtil;
import com.game.sdk.utils.MResource;

/**
 * Full-screen white dialog that shows device info from YTAppService.anticheatConfig as HTML, with a
 * close label on top.
 */
public class WebInfoDialog {

	public static Dialog dialog;

	public static void show(Activity context, boolean canCancel, ClickCallback callback) {
		if (!FloatMainView.getInstance(context).removeFromWindow()) {
			createDialog(context, callback);
			// The dialog was just created, so it is not yet showing and this branch runs whenever
			// the build succeeded.
			if (dialog != null && !dialog.isShowing()) {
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

			View decorView = window.getDecorView();
			// Clearing the decor padding and setting MATCH_PARENT on both dimensions lets the
			// white content reach the screen edges.
			decorView.setPadding(0, 0, 0, 0);
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			window.setAttributes(layoutParams);
		}
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(param);
		linearLayout.setBackgroundColor(context.getResources().getColor(MResource.getIdByName(context, "color", "white")));

		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(param);
		// setFillViewport stretches the column to at least the scroll view's height, so short text
		// still fills the white page, while longer device info scrolls.
		scrollView.setFillViewport(true);

		LinearLayout column = new LinearLayout(context);
		column.setLayoutParams(param);
		column.setOrientation(LinearLayout.VERTICAL);

		TextView closeButton = new TextView(context);
		closeButton.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "black")));

		closeButton.setText("关闭");
		closeButton.setPadding(5, 5, 5, 5);
		closeButton.setTextSize(12);
		closeButton.setGravity(Gravity.RIGHT);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this label clears the static reference. The back key or an outside touch
				// closes the dialog but leaves dialog set, so isShowing then relies on
				// Dialog.isShowing.
				dismiss();
			}
		});

		TextView webInfoTv = new TextView(context);
		webInfoTv.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "black")));
		webInfoTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		webInfoTv.setTextSize(12);
		webInfoTv.setPadding(10, 0, 10, 0);

		column.addView(closeButton);
		column.addView(webInfoTv);
		scrollView.addView(column);

		linearLayout.addView(scrollView);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(linearLayout);
		// Without anticheatConfig the text view stays empty and only the close label shows.
		if (YTAppService.anticheatConfig != null) {
			String webInfo = JsonUtil.buildDevice(YTAppService.anticheatConfig);
			webInfoTv.setText(Html.fromHtml(webInfo));
		}
	}

	private static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
