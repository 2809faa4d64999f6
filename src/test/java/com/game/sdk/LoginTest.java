/*
 * Drives the login window through its views by resource id, the way a player would, and checks
 * what loginListener records in events against the server's accounts, sessions and codes. session
 * builds the exact entry expected for an account, so each equality check also proves that the game
 * received the session the server holds. SMS and image codes are read back from server.smsCodes
 * and server.imageCodes, not typed as fixed values. Tests that log in a second time clear events
 * first, so the next awaitLogin and assertion see only that login.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.game.backend.StandInServer;
import com.game.sdk.login.RegisterWindowJavaScriptInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

/** The login window driven as a user drives it; the game's OnLoginListener records the outcome. */
public class LoginTest extends SdkTestBase {

    private String session(StandInServer.Account account) {
        // Builds the expected entry from the memId and the server's current session: memId 7 with
        // session abc gives loginSuccess:7:abc.
        return "loginSuccess:" + account.memId + ":" + server.sessions.get(account.memId);
    }

    private void accountLogin(String account, String password) {
        // Both fields are filled before the button is pressed, because the click reads whatever
        // the fields hold at that moment.
        type("et_account", account);
        type("et_password", password);
        click("btn_login");
    }

    @Test
    public void accountLoginReachesTheGame() {
        StandInServer.Account player = server.addAccount("player01", "secret01", "");
        showLogin(true);
        accountLogin("player01", "secret01");
        awaitLogin();
        assertEquals(List.of(session(player)), events);
        // The static login flag is set once the login succeeds.
        assertTrue(YTAppService.isLoggedIn);
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndNoSuccess() {
        server.addAccount("player01", "secret01", "");
        showLogin(true);
        accountLogin("player01", "wrong001");
        // The server's error message reaches the player as a toast; no success is recorded and the
        // login window stays open.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(events.isEmpty());
        assertNotNull(sdkView("btn_login"));
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() {
        showLogin(true);
        accountLogin("", "secret01");
        // An empty account is refused in the window itself, so no login request reaches the
        // server.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/sdk/login.php"));
    }

    @Test
    public void quickLoginUsesTheLastAccount() {
        StandInServer.Account player = server.addAccount("player01", "secret01", "");
        Activity game = showLogin(true);
        accountLogin("player01", "secret01");
        awaitLogin();
        events.clear();

        // Showing login again after a successful login offers the saved account and logs in
        // without typing.
        YTSDKManager.getInstance(game).showLogin(game, true, loginListener);
        awaitView("tv_quick_account");
        awaitLogin();
        assertEquals(List.of(session(player)), events);
    }

    @Test
    public void loginWorksAfterLoginIsShownASecondTime() {
        StandInServer.Account player = server.addAccount("player01", "secret01", "");
        Activity game = showLogin(true);
        awaitView("btn_login");
        // A second showLogin while the window is already open must still leave a login button that
        // works.
        YTSDKManager.getInstance(game).showLogin(game, true, loginListener);
        accountLogin("player01", "secret01");
        awaitLogin();
        assertEquals(List.of(session(player)), events);
    }

    @Test
    public void phoneLoginWithTheSmsCodeThenQuickLoginAsThatPhone() {
        StandInServer.Account player = server.addAccount("player05", "secret05", "13800000005");
        Activity game = showLogin(true);
        click("tv_tellogin");
        type("et_tel_phone", "13800000005");
        click("btn_tel_get_code");
        await(() -> server.smsCodes.containsKey("13800000005"));
        type("et_tel_code", server.smsCodes.get("13800000005"));
        click("btn_tel_login");
        awaitLogin();
        assertEquals(List.of(session(player)), events);
        events.clear();

        // After a phone login, quick login uses that phone account.
        YTSDKManager.getInstance(game).showLogin(game, true, loginListener);
        awaitLogin();
        assertEquals(List.of(session(player)), events);
    }

    @Test
    public void fastRegisterThroughTheSuccessScreen() {
        showLogin(true);
        click("tv_fast_register");
        await(() -> sdkView("et_fast_account") != null && !text("et_fast_account").isEmpty());
        // The generated account is kept so it can be compared with the success screen and looked
        // up on the server.
        String account = text("et_fast_account");
        click("btn_fast_register");
        awaitView("btn_enter_game");
        // The success screen shows the account that was just registered.
        assertEquals("账号：" + account, text("tv_success_account"));
        click("btn_enter_game");
        awaitLogin();
        assertEquals(List.of(session(server.account(account))), events);
    }

    @Test
    public void imageCodeIsAskedOn9001() throws Exception {
        // With open_pic_captcha on, the first submit asks for an image code, and the second
        // submit, with the server's code, completes the registration.
        server.initData.put("open_pic_captcha", 1);
        showLogin(true);
        click("tv_fast_register");
        await(() -> sdkView("et_fast_account") != null && !text("et_fast_account").isEmpty());
        String account = text("et_fast_account");
        click("btn_fast_register");
        awaitView("et_image_code");
        await(() -> server.imageCodes.size() == 1);
        type("et_image_code", server.imageCodes.values().iterator().next());
        click("btn_fast_register");
        awaitView("btn_enter_game");
        assertNotNull(server.account(account));
    }

    /** The bridge that the web captcha page (pic_captcha_vendor 2) calls, once the page is loaded. */
    private static RegisterWindowJavaScriptInterface captchaPage() {
        awaitView("register_webview");
        ShadowWebView page = shadowOf((WebView) sdkView("register_webview"));
        // The URL check makes sure the interface belongs to the captcha page and not some other
        // web view.
        assertTrue(page.getLastLoadedUrl().endsWith("/static/captcha/index.html"));
        return (RegisterWindowJavaScriptInterface) page.getJavascriptInterface("register");
    }

    @Test
    public void webCaptchaPageRegistersByAccountAndByPhone() throws Exception {
        server.initData.put("open_pic_captcha", 1).put("pic_captcha_vendor", 2);
        Activity game = showLogin(true);
        click("tv_fast_register");
        // Registering from the page leads to the success screen, whose enter-game button then logs
        // in.
        captchaPage().fastRegister(new JSONObject().put("account", "webuser1").put("password", "webpass1").toString(), "1");
        click("btn_enter_game");
        awaitLogin();
        assertEquals(List.of(session(server.account("webuser1"))), events);
        events.clear();

        YTSDKManager.getInstance(game).switchAccount(game, loginListener);
        click("tv_telregister");
        // Asks for a register SMS code through the page with an empty second argument.
        captchaPage().getMsgCode("13800000006", "", "register");
        await(() -> server.smsCodes.containsKey("13800000006"));
        captchaPage().phoneRegister("13800000006", "webpass2", server.smsCodes.get("13800000006"));
        awaitLogin();
        assertEquals(List.of(session(server.account("13800000006"))), events);
    }

    @Test
    public void phoneRegisterLogsIn() {
        showLogin(true);
        click("tv_telregister");
        type("et_reg_phone", "13800000003");
        click("btn_reg_get_code");
        await(() -> server.smsCodes.containsKey("13800000003"));
        type("et_reg_code", server.smsCodes.get("13800000003"));
        type("et_reg_password", "newpass1");
        click("btn_reg_submit");
        awaitLogin();
        StandInServer.Account player = server.account("13800000003");
        // The password submitted with the phone registration is stored as typed.
        assertEquals("newpass1", player.password);
        assertEquals(List.of(session(player)), events);
    }

    @Test
    public void forgetPasswordThenLoginWithTheNewOne() {
        StandInServer.Account player = server.addAccount("player04", "oldpass1", "13800000004");
        showLogin(true);
        click("btn_forget");
        type("et_forget_phone", "13800000004");
        click("btn_forget_get_code");
        await(() -> server.smsCodes.containsKey("13800000004"));
        type("et_forget_code", server.smsCodes.get("13800000004"));
        // The & and = in the password check that it is sent without being split as form fields.
        type("et_forget_password", "new&pass=2");
        click("btn_forget_submit");
        await(() -> "new&pass=2".equals(player.password));
        accountLogin("player04", "new&pass=2");
        awaitLogin();
        assertEquals(List.of(session(player)), events);
    }

    @Test
    public void switchAccountLogsOutAndShowsTheLoginWindowAgain() {
        StandInServer.Account player = server.addAccount("player01", "secret01", "");
        Activity game = showLogin(true);
        accountLogin("player01", "secret01");
        awaitLogin();

        YTSDKManager.getInstance(game).switchAccount(game, loginListener);
        // Switching account sends a logout, removes the player's session on the server, and
        // reopens login with the old account already filled in.
        await(() -> server.last("/sdk/logout.php") != null && !server.sessions.containsKey(player.memId));
        awaitView("btn_login");
        assertEquals("player01", text("et_account"));
    }

    private static String text(String id) {
        return ((android.widget.TextView) sdkView(id)).getText().toString();
    }
}
