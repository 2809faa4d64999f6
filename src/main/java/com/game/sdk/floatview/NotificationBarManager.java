/*
 * Shows a one-off announcement strip as an extra window pinned to the top of the given activity,
 * using the address held in YTAppService.announceUrl. A per-activity singleton keeps the inflated
 * view in bar, so show does nothing while a strip is already attached, and close detaches it and
 * clears the field. Tapping the text opens the announcement in FullwebViewActivity and then closes
 * the strip; the close button only closes it.
 */
package com.game.sdk.floatview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.game.sdk.YTAppService;
import com.game.sdk.ui.FullwebViewActivity;
import com.game.sdk.utils.Logger;
import com.game.sdk.utils.MResource;

/**
 * 通知栏：游戏窗口顶部的公告条（init 返回的公告地址 YTAppService.announceUrl），点击打开公告，可关闭
 */
public class NotificationBarManager {
    /**
     * Cached manager, replaced whenever a different activity is passed, so the bar field always
     * belongs to one activity's window.
     */
    private static NotificationBarManager instance;
    private final Activity activity;
    /**
     * Non-null exactly while the strip is added to the window manager; this is what stops a second
     * strip from being added.
     */
    private View bar;

    private NotificationBarManager(Activity activity) {
        this.activity = activity;
    }

    public static synchronized NotificationBarManager getInstance(Activity activity) {
        // Compares by identity, so a new activity gets a fresh manager with no bar; a strip still
        // attached through the old manager is not removed here.
        if (instance == null || instance.activity != activity) {
            instance = new NotificationBarManager(activity);
        }
        return instance;
    }

    public void show() {
        // Returns early when there is no announcement, a strip is already up, or the activity is
        // missing or finishing; the one log message covers all of these cases.
        if (TextUtils.isEmpty(YTAppService.announceUrl) || bar != null || activity == null || activity.isFinishing()) {
            Logger.msg("没有公告或公告条已显示");
            return;
        }
        bar = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "sdk_notification_bar"), null);
        // Captures the address now, so a later change to announceUrl does not change what this
        // strip opens.
        final String url = YTAppService.announceUrl;
        bar.findViewById(MResource.getIdByName(activity, "id", "tv_bar_text")).setOnClickListener(v -> {
            Intent intent = new Intent(activity, FullwebViewActivity.class);
            intent.putExtra("from", "notice");
            intent.putExtra("agreementUrl", url);
            intent.putExtra("agreementname", "公告");
            activity.startActivity(intent);
            close();
        });
        bar.findViewById(MResource.getIdByName(activity, "id", "tv_bar_close")).setOnClickListener(v -> close());
        // Full-width application window that is not focusable, so key input keeps going to the
        // game.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        // Uses the game window's token, which ties the strip to that activity's window.
        params.token = activity.getWindow().getDecorView().getWindowToken();
        activity.getWindowManager().addView(bar, params);
    }

    private void close() {
        // The null check makes repeated close calls harmless, e.g. a tap on close after the text
        // tap has already closed the strip.
        if (bar != null) {
            activity.getWindowManager().removeView(bar);
            bar = null;
        }
    }
}
