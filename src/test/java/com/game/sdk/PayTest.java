/*
 * Drives the SDK's pay window through its views as a player would, against a StandInServer, and
 * records each OnPaymentListener callback in the shared events list as "paid:<money>" or
 * "error:<msg>". Each test logs in through loggedIn(), which clears the login events so only
 * payment results remain. Most tests then call showPay, wait for the alipay button to be checked
 * and tap btn_pay. For a channel payment the result arrives only after backFromThePayChannel,
 * which waits for YTAppService.isPaying and then calls onResumeSdk. Tests check the event list,
 * the server's orders and coupons, and which activity was started.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.game.backend.StandInServer;
import com.game.sdk.pay.OnPaymentListener;
import com.game.sdk.pay.PaymentCallbackInfo;
import com.game.sdk.pay.PaymentErrorMsg;
import com.game.sdk.pay.WindowJavaScriptInterface;
import com.game.sdk.view.dialog.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The pay window driven as a user drives it; the billing channel takes no money, a test marks orders paid. */
public class PayTest extends SdkTestBase {
    /**
     * Set by loggedIn(); the coupon and platform-coin tests read its memId after login.
     */
    private StandInServer.Account player;

    /**
     * Each outcome becomes a string so a test can compare the whole sequence with one
     * assertEquals; the money field prints as a number, so an amount of "6" is expected as
     * "paid:6.0".
     */
    private final OnPaymentListener payments = new OnPaymentListener() {
        @Override
        public void paymentSuccess(PaymentCallbackInfo info) {
            events.add("paid:" + info.money);
        }

        @Override
        public void paymentError(PaymentErrorMsg errorMsg) {
            events.add("error:" + errorMsg.msg);
        }
    };

    /**
     * Logs in a fresh account through the base loggedIn(Account), then clears events so the login
     * callback is not taken for a payment result.
     */
    private Activity loggedIn() {
        player = server.addAccount("player01", "secret01", "");
        Activity game = loggedIn(player);
        events.clear();
        return game;
    }

    /**
     * Only the amount and the role name vary; these are the inputs whose refusals
     * showPayRefusesBadInput checks.
     */
    private void showPay(Activity game, String amount, String roleName) {
        YTSDKManager.getInstance(game).showPay(game, "r1", amount, "1", "60元宝", "元宝", "", "cp-1", "一区", roleName, payments);
    }

    @Test
    public void paidOrderReachesTheGameWithItsAmountWhenThePlayerComesBack() {
        Activity game = loggedIn();
        // Marking the order paid as soon as it is created makes the later status check report
        // success.
        server.onOrderCreated = order -> server.markPaid(order.orderId);
        showPay(game, "6", "勇者");
        // Waiting for the default channel to be checked means the window is ready before the tap.
        await(() -> sdkView("rb_pay_alipay") != null && ((RadioButton) sdkView("rb_pay_alipay")).isChecked());
        click("btn_pay");
        await(() -> YTAppService.isPaying);
        // The channel opens as a started activity whose data URL names the chosen channel.
        Intent channel = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(channel.getDataString().contains("/pay/alipay"));
        // Nothing is reported and no status query is sent while the player is still away in the
        // channel.
        assertTrue(events.isEmpty());
        assertNull(server.last("/sdk/order/query_status.php"));

        // Coming back leads to the success callback, and the pay window is no longer shown.
        backFromThePayChannel(game);
        await(() -> !events.isEmpty());
        assertEquals(List.of("paid:6.0"), events);
        assertNull(sdkView("btn_pay"));
    }

    @Test
    public void aTapBeforeTheCouponListAnswersPaysOnce() {
        Activity game = loggedIn();
        // Every coupon request waits on the latch until an order exists (5 s at most), so the pay
        // tap lands before the coupon list answers; other requests wait zero seconds and pass at
        // once.
        CountDownLatch created = new CountDownLatch(1);
        server.onRequest = path -> {
            try {
                created.await(path.startsWith("/sdk/coupon/") ? 5 : 0, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        };
        // Counting down only after markPaid releases the held coupon requests once the order is
        // both created and paid.
        server.onOrderCreated = order -> {
            server.markPaid(order.orderId);
            created.countDown();
        };
        showPay(game, "6", "勇者");
        await(() -> sdkView("rb_pay_alipay") != null && ((RadioButton) sdkView("rb_pay_alipay")).isChecked());
        click("btn_pay");
        backFromThePayChannel(game);
        await(() -> !events.isEmpty());
        assertEquals(List.of("paid:6.0"), events);
        // A single order shows that the late coupon answer did not cause a second order.
        assertEquals(1, server.orders.size());
        // The first started activity is the channel; a second one would mean a duplicate payment.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void payLoadingShownOverTheCouponLoadingClosesWithOneDismiss() {
        Activity game = loggedIn();
        // The pay loading dialog is shown while the coupon loading dialog is still up; a single
        // dismiss must leave no dialog showing.
        LoadingDialog.show(game, "加载中...");
        LoadingDialog.show(game, "支付中...");
        LoadingDialog.dismiss();
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
    }

    @Test
    public void unpaidOrderIsAPaymentError() {
        Activity game = loggedIn();
        showPay(game, "6", "勇者");
        await(() -> sdkView("rb_pay_alipay") != null && ((RadioButton) sdkView("rb_pay_alipay")).isChecked());
        // WeChat is chosen and no hook marks the order paid, so the player returns to an unpaid
        // order.
        click("rb_pay_weixin");
        click("btn_pay");
        backFromThePayChannel(game);
        await(() -> !events.isEmpty());
        assertEquals(List.of("error:未支付"), events);
        // the WeChat channel's code from the server's pay-way map
        assertEquals("5", server.orders.values().iterator().next().fields.optString("j"));
    }

    @Test
    public void couponCoveringTheWholeAmountCompletesWithoutAChannel() throws Exception {
        Activity game = loggedIn();
        // A coupon worth 10 against an order of 6 covers the whole amount.
        server.coupons.put(player.memId, new JSONArray().put(new JSONObject().put("id", "c1").put("name", "十元券")
                .put("money", 10).put("mem_id", player.memId).put("is_used", "0")));
        showPay(game, "6", "勇者");
        // Waits until the group has two children, then taps the second one, which holds the
        // coupon.
        await(() -> sdkView("rg_pay_coupons") != null && ((RadioGroup) sdkView("rg_pay_coupons")).getChildCount() == 2);
        ((RadioGroup) sdkView("rg_pay_coupons")).getChildAt(1).performClick();
        click("btn_pay");
        await(() -> !events.isEmpty());
        assertEquals(List.of("paid:6.0"), events);
        // No channel activity is started, and the server records the coupon as used.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("1", server.coupons.get(player.memId).getJSONObject(0).getString("is_used"));
    }

    @Test
    public void showPayRefusesBadInput() {
        // Initialized but not logged in, so the first call meets the login check.
        Activity game = initializedGame();
        showPay(game, "6", "勇者");
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        // Setting the flag directly skips a real login so that the later checks are reached one by
        // one.
        YTAppService.isLoggedIn = true;
        showPay(game, "", "勇者");
        assertEquals("请输入金额,金额为数字", ShadowToast.getTextOfLatestToast());
        showPay(game, "6元", "勇者");
        assertEquals("请输入金额,金额为数字", ShadowToast.getTextOfLatestToast());
        showPay(game, "0", "勇者");
        assertEquals("充值金额要大于0", ShadowToast.getTextOfLatestToast());
        showPay(game, "6", "");
        assertEquals("roleName不能为空", ShadowToast.getTextOfLatestToast());
        // Every refusal is a toast only: no pay window opens and no order is created.
        assertNull(sdkView("btn_pay"));
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void platformCoinRechargeAnswersThePageCallback() throws Exception {
        Activity game = loggedIn();
        server.onOrderCreated = order -> server.markPaid(order.orderId);
        WebView page = new WebView(game);
        // Calls the page bridge directly, as the page's JavaScript would, with the request as a
        // JSON string that names the callback method.
        new WindowJavaScriptInterface(game, page).rechargePtb(new JSONObject().put("uid", player.memId)
                .put("callBackMethodName", "onRecharge").put("rechargeMoney", "30").put("paymentamount", "30")
                .put("selectPayWay", "alipay").toString());
        backFromThePayChannel(game);
        // The result returns as a javascript: URL loaded into the same WebView; its JSON argument
        // is a string literal, so the quotes inside are escaped.
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        String js = shadowOf(page).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:onRecharge("));
        assertTrue(js, js.contains("\\\"code\\\":\\\"1\\\""));
        // reduce keeps the last request under the recharge path, which must be pay.php.
        assertEquals("/sdk/order/rechargeptb/pay.php", server.requests.stream()
                .filter(r -> r.path.startsWith("/sdk/order/rechargeptb/")).reduce((x, y) -> y).get().path);
    }
}
