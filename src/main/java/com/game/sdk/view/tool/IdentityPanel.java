package com.game.sdk.view.tool;

import android.app.Activity;
import android.view.View;
import com.game.sdk.bean.UserInfoBean;
import com.game.sdk.callback.RealNameCallback;
import com.game.sdk.floatview.FloatIdentityView;

/**
 * 实名认证面板
 */
public class IdentityPanel {

    public IdentityPanel(View view, Activity activity, FloatIdentityView host, UserInfoBean userInfo) {
        throw new UnsupportedOperationException("issue 6");
    }

    public void bindUserInfo(UserInfoBean userInfo) {
        throw new UnsupportedOperationException("issue 6");
    }

    public void bindRealNameCallback(RealNameCallback callback) {
        throw new UnsupportedOperationException("issue 6");
    }
}
