/*
 * Checks the floating views the SDK shows after login. Which float appears follows float_icon_type
 * in the server's info, the ball opens a user centre whose tabs come from the server menu, and the
 * notification bar links to the announcement from the init data. Each test logs in through the
 * local loggedIn overload, which sets the float type before the account logs in.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.pay.WindowJavaScriptInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The float ball, user centre, lucky bag, red packet and notification bar after login. */
public class FloatTest extends SdkTestBase {

    /**
     * Writes the float type into the info response before logging in a fresh player01.
     */
    private Activity loggedIn(String floatType) throws Exception {
        server.info.put("float_icon_type", floatType);
        return loggedIn(server.addAccount("player01", "secret01", ""));
    }

    @Test
    public void ballShowsAfterLoginAndItsTapOpensTheUserCentreWithTheServerTabs() throws Exception {
        loggedIn("default");
        awaitView("sdk_float_ball");
        click("sdk_float_ball");
        // The two tabs come from the server menu, and the first one is the account tab.
        await(() -> sdkView("ll_main_tabs") != null && ((LinearLayout) sdkView("ll_main_tabs")).getChildCount() == 2);
        LinearLayout tabs = (LinearLayout) sdkView("ll_main_tabs");
        assertEquals("账号", ((TextView) tabs.getChildAt(0)).getText().toString());
        WebView page = (WebView) ((ViewGroup) sdkView("fl_main_content")).getChildAt(0);
        // The first tab's page loads the mine route under the server's base URL.
        assertEquals(server.baseUrl() + "/static/public/dist/index.html#/mine", shadowOf(page).getLastLoadedUrl());
        // A new account's balance line shows 0 platform coins.
        await(() -> "平台币：0".equals(((TextView) sdkView("tv_main_balance")).getText().toString()));

        click("tv_main_close");
        // Closing removes the user-centre window, so its views can no longer be found.
        assertNull(sdkView("ll_main_tabs"));
    }

    @Test
    public void userCentreWithoutAServerMenuSaysTheTabsFailedToLoad() throws Exception {
        // With no menu from the server, the tabs cannot be built and a load-failure toast is
        // shown.
        server.menu = null;
        loggedIn("default");
        click("sdk_float_ball");
        await(() -> "加载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ballDocksAfterItsMinuteWhenTheServerSetsTheLuckyBagTime() throws Exception {
        // The server asks for 600 seconds, yet the test idles only 61, so the ball docks after its
        // own minute here; a negative x means its window has moved partly past the left edge.
        server.info.put("luckybag", new JSONObject().put("float_first_full_show_seconds", 600));
        loggedIn("default");
        awaitView("sdk_float_ball");
        // The root view's LayoutParams are the WindowManager parameters of the ball's own window.
        View ball = sdkView("sdk_float_ball").getRootView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(((WindowManager.LayoutParams) ball.getLayoutParams()).x < 0);
    }

    @Test
    public void ballHidesAndShowsAgain() throws Exception {
        loggedIn("default");
        awaitView("sdk_float_ball");
        // Hiding takes the ball out of the view tree, and showing adds it back.
        YTSDKManager.hidFloatView();
        assertNull(sdkView("sdk_float_ball"));
        YTSDKManager.showFloatView();
        assertNotNull(sdkView("sdk_float_ball"));
    }

    @Test
    public void luckyBagAndRedPacketFloatsFollowTheServerType() throws Exception {
        // With the luckybag type the lucky bag float replaces the ball, and hidFloatView hides it
        // as well.
        loggedIn("luckybag");
        awaitView("float_luckybag_img");
        assertNull(sdkView("sdk_float_ball"));
        YTSDKManager.hidFloatView();
        assertNull(sdkView("float_luckybag_img"));

        // After the type changes and the player switches account and logs in again, the red packet
        // float appears.
        server.info.put("float_icon_type", "redpack");
        Activity game = YTSDKManager.getGameContext();
        events.clear();
        YTSDKManager.getInstance(game).switchAccount(game, loginListener);
        type("et_account", "player01");
        type("et_password", "secret01");
        click("btn_login");
        awaitLogin();
        awaitView("sdk_float_redpack");
    }

    @Test
    public void userCentrePageCopyPutsTheCodeOnTheClipboard() throws Exception {
        loggedIn("default");
        awaitView("sdk_float_ball");
        click("sdk_float_ball");
        awaitView("fl_main_content");
        await(() -> ((ViewGroup) sdkView("fl_main_content")).getChildCount() == 1);
        WebView page = (WebView) ((ViewGroup) sdkView("fl_main_content")).getChildAt(0);
        ((WindowJavaScriptInterface) shadowOf(page).getJavascriptInterface("android")).copyToClipCode("GIFT-2024");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void notificationBarShowsTheAnnouncementAndCloses() throws Exception {
        // The announcement URL comes from the init data.
        server.initData.put("announce", server.baseUrl() + "/notice/1.html");
        loggedIn("default");
        YTSDKManager.showNotificationBar();
        awaitView("tv_bar_text");
        click("tv_bar_text");
        // Tapping the bar starts an activity whose agreementUrl extra is the announcement, and
        // closes the bar.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(server.baseUrl() + "/notice/1.html", opened.getStringExtra("agreementUrl"));
        assertNull(sdkView("tv_bar_text"));

        // The bar is shown a second time to check that its close button removes it too.
        YTSDKManager.showNotificationBar();
        click("tv_bar_close");
        assertNull(sdkView("tv_bar_text"));
    }
}
