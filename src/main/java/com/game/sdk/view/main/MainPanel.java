/*
 * Builds the user-center panel. On creation it posts a form with the current member id and token
 * to fetch the bottom tabs, and it requests balance info. The tab reply arrives in onTabsLoaded,
 * which creates one equal-width tab per menu item and opens the first. The info reply arrives in
 * onPayInfoLoaded, which shows the platform-coin balance and the number of claimable coupons.
 * Opening a tab highlights it, resolves its URL and loads the page into the content web view.
 */
package com.game.sdk.view.main;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.bean.MenuItemBean;
import com.game.sdk.bean.NameValue;
import com.game.sdk.callback.orther.BottomTabCallback;
import com.game.sdk.callback.pay.PayCallback;
import com.game.sdk.domain.SdkNetData;
import com.game.sdk.floatview.FloatMainView;
import com.game.sdk.login.AccountApi;
import com.game.sdk.main.MainTabListener;
import com.game.sdk.pay.PayConfig;
import com.game.sdk.pay.PayInfoListener;
import com.game.sdk.utils.Constants;
import com.game.sdk.utils.MResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心：余额与可领券提示，底部标签（/float.php/Api/Index），每个标签的网页在 SdkMainWebView 中打开
 */
public class MainPanel implements MainTabListener, PayInfoListener {
    private final View view;
    private final Activity activity;

    public MainPanel(View view, Activity activity, final FloatMainView host) {
        this.view = view;
        this.activity = activity;
        find("tv_main_close").setOnClickListener(v -> host.dismiss());
        BottomTabCallback tabs = new BottomTabCallback(activity);
        tabs.setTabTag(BottomTabCallback.BOTTOM_TAG);
        tabs.setMainListener(this);
        List<NameValue> form = new ArrayList<>();
        // Without a logged-in user the form is sent empty rather than skipped.
        if (YTAppService.userInfo != null) {
            form.add(new NameValue("mem_id", YTAppService.userInfo.mem_id));
            form.add(new NameValue("user_token", YTAppService.userInfo.user_token));
        }
        SdkNetData.postForm(activity, Constants.URL_INDEX_TAB, form, BottomTabCallback.BOTTOM_TAG, tabs);
        populate();
    }

    private View find(String id) {
        return view.findViewById(MResource.getIdByName(activity, "id", id));
    }

    public void setPanelState(int state) {
        find("ll_main_panel").setVisibility(state);
    }

    public void show(Activity activity) {
        setPanelState(View.VISIBLE);
    }

    /** 刷新余额与红点 */
    public void populate() {
        PayCallback info = new PayCallback(activity, null);
        info.setRequestTag("floatMainView");
        info.setPayInfoListener(this);
        // populate can be called again to refresh; each call sends a new request tagged
        // "floatMainView".
        AccountApi.requestInfo(activity, "floatMainView", info);
    }

    @Override
    public void onPayInfoLoaded(PayConfig config) {
        ((TextView) find("tv_main_balance")).setText("平台币：" + config.getPlatformCoinBalance());
        // The count adds VIP and lucky-bag coupons; 2 + 1 shows "可领券 3". At 0 the dot is hidden,
        // though its text is still set.
        int coupons = config.getVipCouponCount() + config.getLuckyBagCouponCount();
        TextView dot = (TextView) find("tv_main_reddot");
        dot.setVisibility(coupons > 0 ? View.VISIBLE : View.GONE);
        dot.setText("可领券 " + coupons);
    }

    @Override
    public void onTabsLoaded(ArrayList<MenuItemBean> menus) {
        LinearLayout bar = (LinearLayout) find("ll_main_tabs");
        // Old tabs are removed first, so a repeated reply does not duplicate them. With no menus
        // the bar stays empty and a toast appears.
        bar.removeAllViews();
        if (menus == null || menus.isEmpty()) {
            Toast.makeText(activity, "加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        for (final MenuItemBean menu : menus) {
            TextView tab = new TextView(activity);
            tab.setText(menu.getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(8, 16, 8, 16);
            // Width 0 with weight 1 splits the bar evenly; four tabs take a quarter each.
            tab.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            tab.setOnClickListener(v -> open(bar, (TextView) v, menu));
            bar.addView(tab);
        }
        // Child 0 is the first menu's tab, because the bar was emptied and the tabs were added in
        // list order.
        open(bar, (TextView) bar.getChildAt(0), menus.get(0));
    }

    private void open(LinearLayout bar, TextView tab, MenuItemBean menu) {
        // Every tab is reset to dark grey before the chosen one turns orange, so only one tab
        // stands out.
        for (int i = 0; i < bar.getChildCount(); i++) {
            ((TextView) bar.getChildAt(i)).setTextColor(Color.DKGRAY);
        }
        tab.setTextColor(Color.rgb(0xFF, 0x7A, 0x1A));
        // URLs starting with "http" (which includes https) are used as is. Anything else is
        // treated as relative and prefixed with staticUrl, so "pay/index.html" becomes staticUrl +
        // "pay/index.html".
        String url = menu.getUrl().startsWith("http") ? menu.getUrl() : YTAppService.staticUrl + menu.getUrl();
        // Each tab loads into the web view that SdkMainWebView.attach returns for the content
        // frame.
        SdkMainWebView.attach(activity, (ViewGroup) find("fl_main_content")).loadUrl(url);
    }
}
