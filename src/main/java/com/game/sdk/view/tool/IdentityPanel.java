/*
 * Collects a real name and an ID number and sends them through AccountApi.realName. When the
 * result callback's listener fires, it passes a birthday-and-age JSON to the game's
 * RealNameCallback and closes the host. The constructor wires the buttons; bindUserInfo and
 * bindRealNameCallback are called afterwards.
 */
package com.game.sdk.view.tool;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.bean.UserInfoBean;
import com.game.sdk.callback.RealNameCallback;
import com.game.sdk.callback.login.RealNameResultCallback;
import com.game.sdk.floatview.FloatIdentityView;
import com.game.sdk.login.AccountApi;
import com.game.sdk.utils.MResource;
import com.game.sdk.utils.PublicUtil;
import com.game.sdk.view.dialog.LoadingDialog;

/**
 * 实名认证：姓名 + 身份证号提交，成功后把生日与年龄交给游戏并关闭窗口
 */
public class IdentityPanel {
    private final View view;
    private final Activity activity;
    private final FloatIdentityView host;
    /**
     * Null until bindRealNameCallback is called; the window still closes without it.
     */
    private RealNameCallback realNameCallback;

    public IdentityPanel(View view, Activity activity, FloatIdentityView host, UserInfoBean userInfo) {
        this.view = view;
        this.activity = activity;
        this.host = host;
        find("btn_identity_close").setOnClickListener(v -> host.dismiss());
        find("btn_identity_submit").setOnClickListener(v -> submit());
    }

    private View find(String id) {
        return view.findViewById(MResource.getIdByName(activity, "id", id));
    }

    private String text(String id) {
        // The text is trimmed, so input made only of spaces counts as empty.
        return ((TextView) find(id)).getText().toString().trim();
    }

    /** 有实名奖励时一并提示 */
    public void bindUserInfo(UserInfoBean userInfo) {
        // The line is appended to the existing tip text, so calling this twice adds it twice.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getReward())) {
            ((TextView) find("tv_identity_tip")).append("\n完成认证可领取：" + userInfo.getReward());
        }
    }

    public void bindRealNameCallback(RealNameCallback callback) {
        realNameCallback = callback;
    }

    private void submit() {
        final String name = text("et_real_name");
        final String idCard = text("et_id_card");
        // Blank fields stop here with a toast; no request is sent and the window stays open.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
            Toast.makeText(activity, "请填写姓名和身份证号码", Toast.LENGTH_SHORT).show();
            return;
        }
        LoadingDialog.show(activity, "认证中...");
        RealNameResultCallback callback = new RealNameResultCallback(activity);
        callback.setRealNameType(RealNameResultCallback.REAL_NAME_TYPE);
        callback.setListener(message -> {
            if (realNameCallback != null) {
                // The JSON is built locally from the typed ID number, not from the server's
                // answer.
                realNameCallback.onRealSuccess(PublicUtil.buildBirthdayAndAgeJson(idCard, activity));
            }
            host.dismiss();
        });
        AccountApi.realName(activity, name, idCard, callback);
    }
}
