/*
 * Shows one notice from a JSON string and wires its close button. Closing sends a read mark with
 * the notice id and dismisses the host without waiting for the answer.
 */
package com.game.sdk.view.tool;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.YTAppService;
import com.game.sdk.bean.NameValue;
import com.game.sdk.bean.NetResult;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.domain.SdkNetData;
import com.game.sdk.floatview.FloatNoticeView;
import com.game.sdk.utils.Constants;
import com.game.sdk.utils.Logger;
import com.game.sdk.utils.MResource;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录后的公告：标题与内容（可含 HTML），关闭时标记已读
 */
public class NoticePanel {
    private final View view;
    private final Activity activity;
    private final FloatNoticeView host;

    public NoticePanel(View view, Activity activity, FloatNoticeView host) {
        this.view = view;
        this.activity = activity;
        this.host = host;
    }

    private View find(String id) {
        return view.findViewById(MResource.getIdByName(activity, "id", id));
    }

    /**
     * JSON that does not parse is logged and the host is dismissed, so no read mark is sent.
     */
    public void show(String json) {
        final JSONObject notice;
        try {
            notice = new JSONObject(json);
        } catch (JSONException e) {
            Logger.msg("公告数据错误 " + json);
            host.dismiss();
            return;
        }
        ((TextView) find("tv_notice_title")).setText(notice.optString("title"));
        ((TextView) find("tv_notice_content")).setText(Html.fromHtml(notice.optString("content"), Html.FROM_HTML_MODE_LEGACY));
        // The id is read at click time from the notice parsed in show; a missing id is read
        // through optString.
        find("btn_notice_close").setOnClickListener(v -> {
            markRead(notice.optString("id"));
            host.dismiss();
        });
    }

    private void markRead(String id) {
        // The form keeps its field order: id first, then mem_id and user_token.
        List<NameValue> form = new ArrayList<>();
        form.add(new NameValue("id", id));
        // Without a logged-in user, only the id is posted.
        if (YTAppService.userInfo != null) {
            form.add(new NameValue("mem_id", YTAppService.userInfo.mem_id));
            form.add(new NameValue("user_token", YTAppService.userInfo.user_token));
        }
        // Both outcomes are only logged, and a failed mark is not retried.
        SdkNetData.postForm(activity, Constants.NOTICEREAD, form, "markRead", new NetCallBack() {
            @Override
            public void onNetSuccess(NetResult result) {
                Logger.msg("公告已读 " + id);
            }

            @Override
            public void onNetFail(NetResult result) {
                Logger.msg("公告已读标记失败 " + id);
            }
        });
    }
}
