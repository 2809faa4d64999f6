/*
 * Shows an update prompt, built from a Version that has a download URL, on the most recently
 * supplied activity. The init check (checkUpdate) and the heartbeat check (checkVersion) both go
 * through show, which reuses a dialog already on screen instead of stacking a second one. A forced
 * update has only the download button and cannot be closed. Otherwise "以后再说" and the download
 * button both dismiss the dialog and call YTSDKManager.getUpdateStatus.
 */
package com.game.sdk.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.Version;
import com.game.sdk.init.InitCallback;
import com.game.sdk.utils.Logger;

/**
 * 版本更新弹窗：version_check 带下载地址时弹出；forceupdate 为 "1" 时不能关闭
 */
public class StartupDialog {
    private static StartupDialog instance;
    /**
     * Static and replaced by init or by getInstance with an Activity; show returns false while it
     * is null or finishing.
     */
    private static Activity activity;
    private InitCallback initCallback;
    private AlertDialog dialog;

    public static void init(Activity context) {
        activity = context;
    }

    public static synchronized StartupDialog getInstance(Context context) {
        if (instance == null) {
            instance = new StartupDialog();
        }
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        return instance;
    }

    public void setInitCallback(InitCallback callback) {
        initCallback = callback;
    }

    /**
     * 初始化时检查；返回 true 表示弹窗已显示，初始化成功的回调留到“以后再说”时再给
     */
    public boolean checkUpdate(Version version, String from) {
        if (!show(version, from)) {
            return false;
        }
        // The flag becomes true only when setInitCallback received a non-null callback.
        YTAppService.initSuccessPending = initCallback != null;
        return true;
    }

    /** 心跳时检查 */
    public void checkVersion(Version version, String from) {
        show(version, from);
    }

    private boolean show(final Version version, String from) {
        if (version == null || TextUtils.isEmpty(version.getUrl()) || activity == null || activity.isFinishing()) {
            return false;
        }
        // Returning true here means a repeated checkUpdate treats the visible dialog as shown and
        // sets the pending flag again without a second dialog.
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        Logger.msg("版本更新 " + from + " " + version.getGame_version());
        // Only the exact string "1" forces the update; null or any other value allows postponing.
        final boolean force = "1".equals(version.getForceupdate());
        // setCancelable(false) blocks the back key and outside taps, so the buttons are the only
        // way out. The positive listener is null here and is replaced after show.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + version.getGame_version())
                .setMessage(version.getTip())
                .setCancelable(false)
                .setPositiveButton("立即更新", null);
        if (!force) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    YTSDKManager.getUpdateStatus();
                }
            });
        }
        dialog = builder.create();
        // getButton returns the button only after show(). Giving the button its own
        // OnClickListener replaces the dialog's automatic dismiss, and that is what keeps a forced
        // dialog open.
        dialog.show();
        // 强制更新时点“立即更新”后弹窗仍保留
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl())));
            if (!force) {
                dialog.dismiss();
                YTSDKManager.getUpdateStatus();
            }
        });
        return true;
    }
}
