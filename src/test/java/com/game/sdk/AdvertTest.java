/*
 * Checks that the SDK sends activation, registration, login, role, level and purchase conversions
 * to the ad platform named in the server's ad_config, and that a conversion log comes back to the
 * server. serverNames only edits the init data and the info response, so it has to run before the
 * game starts. Calls on the AppLog side show up in the static AppLog.events list, which is cleared
 * before each test and read through appLog. The QiLinTrans calls show up in the server's
 * qilinEvents and qilinPingbacks, after iqiyiApp has set QiLinTrans up again with an app id in the
 * package metadata.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.RadioButton;

import com.bytedance.applog.AppLog;
import com.game.backend.StandInServer;
import com.game.sdk.login.RolekCallback;
import com.game.sdk.pay.OnPaymentListener;
import com.game.sdk.pay.PaymentCallbackInfo;
import com.game.sdk.pay.PaymentErrorMsg;
import com.iqiyi.qilin.trans.QiLinTrans;
import com.iqiyi.qilin.trans.common.QiLinTransGlobal;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Conversions reach the ad platform the server names, and the conversion log reaches the server. */
public class AdvertTest extends SdkTestBase {

    @Before
    public void clearRecords() {
        // AppLog.events is static, so without this, entries left by an earlier test would satisfy
        // the contains checks below.
        AppLog.events.clear();
    }

    /**
     * The numbers in each event's array go to the server exactly as written here; only the
     * platform string changes between tests.
     */
    private void serverNames(String platform) throws Exception {
        server.initData.put("toutiao_appinfo", new JSONObject().put("appid", 123).put("appname", "demo").put("channel", "ch"))
                .put("should_report_ad_callback_log", true);
        server.info.put("ad_config", new JSONObject().put("platform", platform)
                .put("activate", new JSONArray().put(2)).put("register", new JSONArray().put(3))
                .put("create_role", new JSONArray().put(5)).put("pay", new JSONArray().put(4)));
    }

    /**
     * Copies the list while holding its monitor, so the wait conditions and assertions walk a
     * snapshot and never the list that the SDK is appending to.
     */
    private List<String> appLog() {
        synchronized (AppLog.events) {
            return new ArrayList<>(AppLog.events);
        }
    }

    /**
     * The "role" entry lets a test know that addUserRole has called back before it checks what was
     * or was not reported.
     */
    private final RolekCallback roles = new RolekCallback() {
        @Override
        public void onSuccess(Object result) {
            events.add("role");
        }

        @Override
        public void onFailure(Object result) {
            events.add("roleFailure");
        }
    };

    @Test
    public void theNamedPlatformGetsEveryConversionAndTheLogReachesTheServer() throws Exception {
        serverNames("toutiao");
        Activity game = showLogin(true);
        // init:123,ch is built from the appid and channel that serverNames put into
        // toutiao_appinfo.
        await(() -> appLog().contains("init:123,ch") && appLog().contains("resume"));

        click("tv_fast_register");
        // The generated account is filled in asynchronously, so submitting before it appears would
        // register an empty name.
        await(() -> sdkView("et_fast_account") != null && !((android.widget.TextView) sdkView("et_fast_account")).getText().toString().isEmpty());
        click("btn_fast_register");
        await(() -> appLog().contains("register:fastRister,true"));
        click("btn_enter_game");
        awaitLogin();
        // Clearing the first login here means awaitLogin below matches the switched account's
        // login and not the earlier one.
        events.clear();
        StandInServer.Account player = server.addAccount("player01", "secret01", "");
        YTSDKManager.getInstance(game).switchAccount(game, loginListener);
        type("et_account", player.username);
        type("et_password", player.password);
        click("btn_login");
        awaitLogin();
        // Only the prefix is fixed; the rest of the login entry is not checked.
        assertTrue(appLog().toString(), appLog().stream().anyMatch(e -> e.startsWith("login:")));

        YTSDKManager sdk = YTSDKManager.getInstance(game);
        sdk.addUserRole(game, "一区", "1", "勇者", "r1", "1", roles);
        await(() -> appLog().contains("create_role:r1"));
        sdk.upGradeRole(game, "一区", "1", "勇者", "r1", "7", roles);
        await(() -> appLog().contains("update_level:7"));

        // Each new order is marked paid as soon as it is created, so coming back from the pay
        // channel finds a paid order and the purchase conversion can fire.
        server.onOrderCreated = order -> server.markPaid(order.orderId);
        sdk.showPay(game, "r1", "6", "1", "60元宝", "元宝", "", "cp-9", "一区", "勇者", new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo info) {
            }

            @Override
            public void paymentError(PaymentErrorMsg errorMsg) {
            }
        });
        // Alipay being checked shows that the pay page has loaded with its default channel.
        await(() -> sdkView("rb_pay_alipay") != null && ((RadioButton) sdkView("rb_pay_alipay")).isChecked());
        click("btn_pay");
        backFromThePayChannel(game);
        // The 6 is the amount given to showPay, followed by a success flag.
        await(() -> appLog().contains("purchase:6,true"));

        List<String> logged = new ArrayList<>();
        // The server's log list is read under its own lock and copied as strings for the substring
        // checks.
        synchronized (server.adLogs) {
            for (JSONObject log : server.adLogs) {
                logged.add(log.toString());
            }
        }
        // The log entry has to name the platform and the purchase event and carry cp-9, the game
        // order id that was passed to showPay.
        assertTrue(logged.toString(), logged.stream().anyMatch(l -> l.contains("toutiao") && l.contains("onEventPurchase")
                && l.contains("\"order_id\":\"cp-9\"")));
    }

    @Test
    public void aPlatformTheServerDoesNotNameGetsNothing() throws Exception {
        // The server names some other platform, so nothing should arrive in the AppLog list.
        serverNames("kuaishou");
        Activity game = loggedIn(server.addAccount("player01", "secret01", ""));
        YTSDKManager.getInstance(game).addUserRole(game, "一区", "1", "勇者", "r1", "1", roles);
        // Waiting for both the role callback and an info request means ad_config has been read and
        // the role report has run before the absence of entries is checked.
        await(() -> events.contains("role") && server.last("/sdk/info.php") != null);
        assertFalse(appLog().toString(), appLog().stream().anyMatch(e -> e.startsWith("init") || e.startsWith("create_role")));
    }

    private void iqiyiApp() throws Exception {
        // Resets QiLinTrans before qfInitApplication initialises it again, so the metadata set
        // below is the one it reads.
        QiLinTrans.onDestroy();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("DJ_AIQIYIID", "qilin-demo");
        YTSDKManager.qfInitApplication(app);
        // Only activation is configured for this platform.
        server.info.put("ad_config", new JSONObject().put("platform", "iqiyi").put("activate", new JSONArray().put(2)));
    }

    @Test
    public void iqiyiActivationUploadReachesTheServer() throws Exception {
        iqiyiApp();
        initializedGame();
        await(() -> !server.qilinEvents.isEmpty());
        JSONObject event = server.qilinEvents.get(0);
        assertEquals("active_app", event.getString("e"));
        await(() -> !server.qilinPingbacks.isEmpty());
        assertTrue(server.qilinPingbacks.get(0).contains("qilin-demo"));
    }

    @Test
    public void iqiyiDurationReportsEachForegroundSessionOnce() throws Exception {
        iqiyiApp();
        // A one-unit minimum heartbeat lets sessions of about 1.5 s yield duration events; the
        // setting is global, so finally restores 0.
        new QiLinTransGlobal().setCloudMinHeartbeatInterval(1);
        try {
            ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
            YTSDKManager.getInstance(game.get(), recordingInit());
            await(() -> !events.isEmpty());
            // Pausing and stopping the activity ends each foreground session, and each session is
            // expected to yield exactly one duration event.
            Thread.sleep(1500);
            game.pause().stop();
            await(() -> durations().size() == 1);
            game.restart().resume();
            Thread.sleep(1500);
            game.pause().stop();
            await(() -> durations().size() == 2);
            JSONObject first = extra(durations().get(0));
            JSONObject second = extra(durations().get(1));
            // total_time accumulates, so each interval is the growth in the total: totals of 2 and
            // 4 give an interval_time of 2.
            assertEquals(second.getLong("total_time") - first.getLong("total_time"), second.getLong("interval_time"));
        } finally {
            new QiLinTransGlobal().setCloudMinHeartbeatInterval(0);
        }
    }

    private static JSONObject extra(JSONObject event) throws Exception {
        // u_extra holds URL-encoded JSON, so it is decoded as UTF-8 before it is parsed.
        return new JSONObject(URLDecoder.decode(event.getString("u_extra"), "UTF-8"));
    }

    private List<JSONObject> durations() {
        // optString returns an empty string when e is missing, so events without a name are
        // dropped and nothing throws.
        synchronized (server.qilinEvents) {
            return server.qilinEvents.stream().filter(e -> "duration".equals(e.optString("e"))).collect(Collectors.toList());
        }
    }
}
