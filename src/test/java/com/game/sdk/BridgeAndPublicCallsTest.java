/*
 * Drives the SDK through AndroidToJs the way an H5 game page would, checks the permission request
 * that DemoActivity makes before init, and reads the debug panel's request times. The bridge
 * answers the page by loading a javascript: URL into the WebView, so lastJs reads each reply from
 * the shadow's last loaded URL.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.game.backend.StandInServer;
import com.game.demo.DemoActivity;
import com.game.sdk.utils.DebugDevUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The H5 game bridge and the remaining public calls. */
public class BridgeAndPublicCallsTest extends SdkTestBase {

    private static String lastJs(WebView page) {
        // Stays null until the bridge has loaded its first reply.
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void h5GameCallsReachTheSdkAndAnswersReachThePage() throws Exception {
        StandInServer.Account player = server.addAccount("player01", "secret01", "");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        WebView page = new WebView(game);
        AndroidToJs bridge = new AndroidToJs(game, page);

        bridge.initSDKOfAndriod("onInit");
        await(() -> lastJs(page) != null);
        // The callback name the page passes in becomes the JavaScript function that is called,
        // with the message, empty data and code 1.
        assertEquals("javascript:onInit( {'msg':'初始化成功','data':{},'code':'1'})", lastJs(page));

        bridge.loginSDKOfAndriod("onLogin");
        // Bridge login opens the same native window, so it is filled in like a user would.
        type("et_account", "player01");
        type("et_password", "secret01");
        click("btn_login");
        await(() -> lastJs(page).startsWith("javascript:onLogin("));
        // The userId in the reply must be the memId of the account that logged in.
        assertTrue(lastJs(page), lastJs(page).contains("'userId':'" + player.memId + "'"));

        bridge.roleSDKOfAndriod(new JSONObject().put("areaName", "一区").put("areaID", "1").put("roleName", "勇者")
                .put("roleID", "r1").put("roleRank", "1").toString());
        // The role JSON fields from the bridge end up in the account's role list on the server.
        await(() -> !player.roles.isEmpty());
        assertEquals("勇者", player.roles.get(0).getString("roleName"));

        server.onOrderCreated = order -> server.markPaid(order.orderId);
        bridge.paySDKOfAndriod(new JSONObject().put("amount", "6").put("areaID", "1").put("productId", "p1")
                .put("productName", "60元宝").put("roleID", "r1").put("areaName", "一区").put("roleName", "勇者").toString());
        await(() -> sdkView("rb_pay_alipay") != null && ((RadioButton) sdkView("rb_pay_alipay")).isChecked());
        click("btn_pay");
        backFromThePayChannel(game);
        // The amount string 6 shows up in the toast formatted as 6.0.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付金额数：6.0"));
    }

    @Test
    public void permissionCode64StartsInit() {
        // With the phone-state permission denied, DemoActivity has to ask for it before it can
        // init.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        DemoActivity game = Robolectric.buildActivity(DemoActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(64, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // After granting, the result is handed to onRequestPermissionsResult directly with request
        // code 64, which is what lets init go ahead.
        game.onRequestPermissionsResult(64, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> server.last("/sdk/init.php") != null);
        awaitView("btn_login");
    }

    @Test
    public void debugPanelListsTheRequestsMade() throws Exception {
        // can_dev_mode in the init data turns the debug panel on.
        server.initData.put("can_dev_mode", true);
        Activity game = loggedIn(server.addAccount("player01", "secret01", ""));
        DebugDevUtil.showData(game);
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The panel text is the second child of the dialog content's first child.
        String panel = ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(1)).getText().toString();
        // (?s) lets .* match across lines; the login line has to carry a time such as 2020/01/31
        // 09:05.
        assertTrue(panel, panel.matches("(?s).*登录：\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}.*"));
        // No role was created, so the role line has a label but no time.
        assertTrue(panel, panel.contains("创角：\n"));
    }
}
