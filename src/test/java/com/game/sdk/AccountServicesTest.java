/*
 * Runs account flows end to end against the server object, using helpers inherited from
 * SdkTestBase. It covers one-key login, the notice after login, the identity window, showRealName
 * answers and expired sessions. Each test seeds server state first, drives the SDK views by id,
 * then awaits server records, toasts, started activities or the events list.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.game.backend.StandInServer;
import com.game.sdk.login.RolekCallback;
import com.game.sdk.ui.WarningActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** One-key login, the notice, real-name verification and login expiry. */
public class AccountServicesTest extends SdkTestBase {

    /**
     * Runs after each test so that a phone number set for one-key login does not carry into the
     * next test.
     */
    @After
    public void noPhone() {
        PhoneNumberAuthHelper.setPhoneNumber("");
    }

    @Test
    public void oneKeyLoginEndsInLoginSuccessForThePhone() throws Exception {
        // With both the auth key and a phone number set, showLogin(true) is expected to finish
        // login with no typing.
        server.initData.put("ali_dypns_auth", "demo-auth-key");
        PhoneNumberAuthHelper.setPhoneNumber("13800000009");
        showLogin(true);
        awaitLogin();
        StandInServer.Account player = server.account("13800000009");
        // The only event expected is loginSuccess, with the player's memId and the session the
        // server holds for it.
        assertEquals(List.of("loginSuccess:" + player.memId + ":" + server.sessions.get(player.memId)), events);
        assertTrue(server.last("/sdk/loginMobileOneClick.php") != null);
    }

    @Test
    public void withoutAPhoneOneKeyFallsBackToTheLoginWindow() throws Exception {
        server.initData.put("ali_dypns_auth", "demo-auth-key");
        // Same key but no phone number: the one-key endpoint must not be called, and the login
        // window appears instead.
        showLogin(true);
        awaitView("btn_login");
        assertNull(server.last("/sdk/loginMobileOneClick.php"));
    }

    @Test
    public void noticeShowsAfterLoginAndIsMarkedReadOnClose() throws Exception {
        // The content holds HTML, which NoticePanel renders through Html.fromHtml.
        server.notice = new JSONObject().put("id", "7").put("title", "维护公告").put("content", "今晚<b>维护</b>");
        loggedIn(server.addAccount("player01", "secret01", ""));
        awaitView("tv_notice_title");
        assertEquals("维护公告", textOf("tv_notice_title"));
        click("btn_notice_close");
        // The read mark is asynchronous, so the test waits for the server to record id 7 before
        // checking that the panel is gone.
        await(() -> server.readNotices.contains("7"));
        assertNull(sdkView("tv_notice_title"));
    }

    private void submitIdentity(String name, String idCard) {
        type("et_real_name", name);
        type("et_id_card", idCard);
        click("btn_identity_submit");
    }

    @Test
    public void identityPopupAfterLoginRefusesABadIdAndSendsTheGoodOne() throws Exception {
        server.initData.put("identity_switch", 1);
        StandInServer.Account player = server.addAccount("player01", "secret01", "");
        loggedIn(player);
        awaitView("et_real_name");
        // The first number is expected to be refused with a toast while the window stays open; the
        // second, which differs only in its last character, is accepted and stored on the account.
        submitIdentity("张三", "110105194912310021");
        await(() -> "身份证号码不正确".equals(ShadowToast.getTextOfLatestToast()));
        submitIdentity("张三", "11010519491231002X");
        await(() -> sdkView("et_real_name") == null);
        assertEquals("11010519491231002X", player.idCard);
    }

    private String realName(Activity game) {
        // A one-element array lets the lambda store the result. It is read at once, so it is null
        // unless showRealName answers synchronously.
        String[] json = new String[1];
        YTSDKManager.getInstance(game).showRealName(game, result -> json[0] = result);
        return json[0];
    }

    @Test
    public void realNameGameControlledAnswersAtOnce() throws Exception {
        server.initData.put("identity_switch", 1);
        Activity game = loggedIn(server.addAccount("player01", "secret01", ""));
        // With identity_switch on but no cp-control flag, the answer is immediate and carries
        // drvId "-1".
        assertEquals("-1", new JSONObject(realName(game)).getString("drvId"));
    }

    @Test
    public void realNameRequiredAndMissingOpensTheIdentityWindow() throws Exception {
        // With cp control on and no stored ID, showRealName opens the identity window, and the
        // result arrives only after submission.
        server.initData.put("identity_switch", 1).put("identity_switch_cp_control", true);
        Activity game = loggedIn(server.addAccount("player01", "secret01", ""));
        String[] json = new String[1];
        YTSDKManager.getInstance(game).showRealName(game, result -> json[0] = result);
        submitIdentity("张三", "11010519491231002X");
        await(() -> json[0] != null);
        assertEquals("11010519491231002X", new JSONObject(json[0]).getString("drvId"));
        // Age is checked as a lower bound so the assertion stays true as time passes.
        assertTrue(new JSONObject(json[0]).getInt("age") >= 76);
    }

    /**
     * Seeds an account with a stored ID and returns the parsed showRealName answer.
     */
    private JSONObject realNameOfStoredId(String idCard) throws Exception {
        server.initData.put("identity_switch", 1).put("identity_switch_cp_control", true);
        StandInServer.Account player = server.addAccount("player01", "secret01", "");
        player.idCard = idCard;
        return new JSONObject(realName(loggedIn(player)));
    }

    @Test
    public void realNameKnownReturnsTheStoredId() throws Exception {
        assertEquals("110101200001011232", realNameOfStoredId("110101200001011232").getString("drvId"));
    }

    @Test
    public void realNameWithAMaskedStoredIdGivesNoAge() throws Exception {
        // A masked stored ID has no readable birth date, so the age comes back as 0.
        assertEquals(0, realNameOfStoredId("110101********123X").getInt("age"));
    }

    @Test
    public void expiredSessionOpensWarningActivityAndClearsTheSession() {
        Activity game = loggedIn(server.addAccount("player01", "secret01", ""));
        // Dropping every session makes the next server call see an expired login.
        server.sessions.clear();
        YTSDKManager.getInstance(game).addUserRole(game, "一区", "1", "勇者", "r1", "1", new RolekCallback() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(Object result) {
            }
        });
        Intent[] started = new Intent[1];
        // Polls until the app starts an activity, and keeps that activity's intent.
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(WarningActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("登录已过期，请重新登录", started[0].getStringExtra("msg"));
        // The expiry also clears the stored user.
        assertNull(YTAppService.userInfo);

        events.clear();
        WarningActivity warning = Robolectric.buildActivity(WarningActivity.class, started[0]).setup().get();
        warning.findViewById(com.game.sdk.utils.MResource.getIdByName(warning, "id", "btn_warning_relogin")).performClick();
        awaitView("btn_login");
        // Relogin opens the login window and finishes the warning screen.
        assertTrue(warning.isFinishing());
    }

    @Test
    public void expiredSessionOnSwitchAccountLogsInAgainFromWarningActivity() {
        StandInServer.Account player = server.addAccount("player01", "secret01", "");
        Activity game = loggedIn(player);
        server.sessions.clear();
        YTSDKManager.getInstance(game).switchAccount(game, loginListener);
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        awaitView("btn_login");
        // Keeps the window shown by switchAccount so the next wait can tell a new window from it.
        View shown = sdkView("btn_login");

        WarningActivity warning = Robolectric.buildActivity(WarningActivity.class, started[0]).setup().get();
        warning.findViewById(com.game.sdk.utils.MResource.getIdByName(warning, "id", "btn_warning_relogin")).performClick();
        await(() -> sdkView("btn_login") != null && sdkView("btn_login") != shown);
        events.clear();
        // Only the password is typed, because the account field is expected to be filled already.
        type("et_password", "secret01");
        click("btn_login");
        awaitLogin();
        assertEquals(List.of("loginSuccess:" + player.memId + ":" + server.sessions.get(player.memId)), events);
    }

    private static String textOf(String id) {
        return ((android.widget.TextView) sdkView(id)).getText().toString();
    }
}
