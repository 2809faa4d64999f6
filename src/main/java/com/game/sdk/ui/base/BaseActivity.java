/*
 * Base Activity that shows one view at a time from its own stack of views, forces portrait
 * orientation only for FullwebViewActivity, and ties lifecycle callbacks to ad tracking and
 * loading-dialog cleanup. pushView and popView keep the stack top and the content view in step,
 * and popping the last view finishes the activity.
 */
package com.game.sdk.ui.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.game.sdk.advertUtils.AdvertUtil;
import com.game.sdk.ui.FullwebViewActivity;
import com.game.sdk.view.dialog.LoadingDialog;

import java.util.Stack;

public class BaseActivity extends Activity {

	protected Stack<View> viewStack = new Stack<View>();

	private static final String TAG = "BaseActivity";

	protected void setPortrait() {
		if (this instanceof FullwebViewActivity) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	protected void pushView(View view) {
		// Focus moves from the old top to the new view, so only the shown view holds it.
		if (viewStack.size() > 0) {
			View peek = viewStack.peek();
			peek.clearFocus();
		}
		viewStack.push(view);
		setContentView(view);
		view.requestFocus();
	}

	protected void popView() {
		// With one view or none left, popping finishes the activity instead; the last view stays
		// on the stack.
		if (viewStack.size() > 1) {
			View viewElm = viewStack.pop();
			viewElm.clearFocus();
			View viewElmNext = viewStack.peek();
			setContentView(viewElmNext);
			viewElmNext.requestFocus();
		}else{
			finish();
		}
	}

	public Boolean hasPreviousView() {
		return viewStack != null && viewStack.size() > 1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setPortrait();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoadingDialog.dismissForActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AdvertUtil.advertOnPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdvertUtil.advertOnResume(this);
	}

}
