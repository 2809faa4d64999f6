package com.game.sdk.view.tool;

import android.app.Activity;
import android.view.View;
import com.game.sdk.floatview.FloatNoticeView;

/**
 * 公告面板
 */
public class NoticePanel {

    public NoticePanel(View view, Activity activity, FloatNoticeView host) {
        throw new UnsupportedOperationException("issue 6");
    }

    public void show(String json) {
        throw new UnsupportedOperationException("issue 6");
    }
}
