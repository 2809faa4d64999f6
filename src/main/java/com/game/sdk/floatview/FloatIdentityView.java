/*
 * Real-name verification float: a per-process singleton that, unless LocalConfig.noRealName is
 * set, adds the identity layout as a window through FloatView. It then binds an IdentityPanel to
 * the user info and real-name callback carried in the SdkContext. dismiss() detaches the window
 * and clears the singleton, so the next getInstance() builds a fresh object.
 */
package com.game.sdk.floatview;

import android.app.Activity;

import com.game.sdk.bean.SdkContext;
import com.game.sdk.domain.base.ResponseHandler;
import com.game.sdk.ui.base.BaseActivity;
import com.game.sdk.utils.LocalConfig;
import com.game.sdk.utils.Logger;
import com.game.sdk.view.tool.IdentityPanel;

/**
 * 实名验证的窗口
 * 
 */
public class FloatIdentityView extends FloatView {
    public static final String TAG = "FloatIdentityView";
    private static FloatIdentityView instance;

    /**
     * A BaseActivity argument is not stored, so activity stays null and FloatView.show() skips
     * setting the hardware-acceleration flag.
     */
    private FloatIdentityView(Activity activity) {
        Logger.msg("FloatIdentityView当前的activity:" + this.activity + "\t" + " 传入的activity:" + activity);
        if (activity instanceof BaseActivity) {
            return;
        }
        if (this.activity == null) {
            this.activity = activity;
        }
    }

    public synchronized static FloatIdentityView getInstance(Activity activity) {
        // A null argument always replaces the stored instance; a non-null one reuses it, whatever
        // activity that instance was built with.
        if (activity == null || instance == null) {
            instance = new FloatIdentityView(activity);
        }
        return instance;
    }

    @Override
    protected void populate() {
        if (view == null) {
            ResponseHandler.showToast(activity, "弹出页面失败", null);
        } else {
            if (info != null) {
                IdentityPanel panel = new IdentityPanel(view, activity, instance, info.getUserInfo());
                panel.bindUserInfo(info.getUserInfo());
                panel.bindRealNameCallback(info.getRealNameCallback());
            }
        }
    }

    @Override
    public void show(SdkContext info) {
        if (LocalConfig.noRealName) {
            return;
        }
        super.show(info);
    }

    @Override
    protected String getLayoutName() {
        return "sdk_identity_layout";
    }

    @Override
    public void dismiss() {
        super.dismiss();
        instance = null;
    }
}
