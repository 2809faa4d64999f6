/*
 * Base for the SDK's floats: each subclass supplies a layout name and a populate() step. show()
 * stores the SdkContext, adds a full-screen window built from that layout and then calls
 * populate() to bind it. The WindowManager is static and obtained once from YTSDKManager's game
 * context, so all floats share it, while each object owns its inflated view. dismiss() only
 * detaches the view from the window.
 */
package com.game.sdk.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.SdkContext;
import com.game.sdk.utils.Logger;
import com.game.sdk.utils.MResource;
import com.game.sdk.view.dialog.LoadingDialog;

/**
 * 浮点类的父类，主要功能是做WindowManager的操作
 * 该类下包含登陆浮点，用户中心浮点，支付浮点类
 *
 */
public abstract class FloatView {

    protected View view;

    protected Activity activity;
    /**
     * Shared by every float; created lazily on the first toggleView() that finds a game context.
     */
    private static WindowManager windowManager;
    
    public SdkContext info;
    /**
     * 切换Window，将通过FloatView的子类的单例来进行显示，目前不能显示多个浮点
     */
    private void toggleView() {
        try {
            // When no view exists a new window is built; otherwise the old view is removed and
            // cleared, and toggleView() recurses once into this branch, so every show() inflates a
            // fresh view.
            if (view == null) {
                // 利用WindowManager获得LayoutParams，并设置部分参数
                if (YTSDKManager.getGameContext() == null) {
                    Logger.msg("游戏传入的context为null");
                    return;
                }
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                if (windowManager == null && YTSDKManager.getGameContext() != null) {
                    windowManager = (WindowManager) YTSDKManager.getGameContext().getSystemService(Context.WINDOW_SERVICE);
                }

                params.type = 1028;

                params.format = PixelFormat.RGBA_8888;

                params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                params.gravity = Gravity.CENTER;
                params.x = 0;
                params.y = 0;
                // 设置悬浮窗口长宽数据
                params.alpha = 1.0f;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;

                // Inflation uses the game context rather than activity, which stays null for
                // BaseActivity hosts.
                LayoutInflater inflate = LayoutInflater.from(YTSDKManager.getGameContext());
                // 这是浮点窗口的布局
                view = inflate.inflate(getLayoutId(), null);
                if (windowManager != null && view != null) {
                    windowManager.addView(view, params);
                } else {
                    throw new Exception("空指指针了");
                }

            } else {
                LoadingDialog.dismiss();
                if (windowManager != null && view != null) {
                    windowManager.removeView(view);
                }
                view = null;
                toggleView();
            }
        } catch (IllegalArgumentException e) {
            Log.e("Exception", "初始化IllegalArgumentException");
        } catch (Exception e) {
            Log.e("catch", "err: ", e);
            Logger.msg("获取mWindowManager失败");
        }
    }

    /**
     * Detaches the view but leaves the view field set, so a later isShowing() or toggle still sees
     * it. Returns true when an attached view was removed.
     */
    public boolean removeFromWindow() {
        Logger.msg("移除LFloatView");
        try {
            if (windowManager != null && view != null && view.isAttachedToWindow()) {
                windowManager.removeView(view);
                return true;
            }
        } catch (IllegalArgumentException e) {
            Log.e("catch", "err: ", e);

        } catch (Exception e) {

            Log.e("catch", "err: ", e);

        }
        return false;
    }

    protected abstract void populate();

    /**
     * 弹出视图，并初始化相关数据
     * 
     * @param value
     */
    public void show(SdkContext value) {
        if (activity != null) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // info must be set before toggleView() and populate(), since populate() reads it to bind
        // the panel.
        this.info = value;
        toggleView();
        populate();
    }

    protected abstract String getLayoutName();

    /**
     * Resolves the layout name to a resource id at runtime through MResource, against the game
     * context.
     */
    protected int getLayoutId() {
        return MResource.getIdByName(YTSDKManager.getGameContext(), "layout", getLayoutName());
    }

    /**
     * Each subclass calls this and then clears its own singleton.
     */
    public void dismiss() {
        removeFromWindow();
    }
}
