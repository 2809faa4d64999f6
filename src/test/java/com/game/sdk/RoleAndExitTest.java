/*
 * Exercises the SDK's role reporting (addUserRole, upGradeRole, upGradeRoles) and its exit dialog
 * from the game's side, recording RolekCallback outcomes in the shared events list. Local refusals
 * are checked by toast text, with no request reaching the server. Server results are checked by
 * the grades stored in the account's roles and by the ad report that BaiduPluginState collects.
 * The exit test taps the dialog's buttons and uses exitStatus to catch the process exit that
 * confirming triggers.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.game.backend.StandInServer;
import com.game.sdk.callback.GameOutCallback;
import com.game.sdk.login.RolekCallback;
import com.game.sdk.plugin.BaiduPluginState;
import com.game.sdk.utils.MResource;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** Roles and levels, switch account's sibling calls and exit, as the game calls them. */
public class RoleAndExitTest extends SdkTestBase {

    /**
     * A failure is recorded with its result appended, so one with no result object reads
     * "roleFailure:null".
     */
    private final RolekCallback roles = new RolekCallback() {
        @Override
        public void onSuccess(Object result) {
            events.add("roleSuccess");
        }

        @Override
        public void onFailure(Object result) {
            events.add("roleFailure:" + result);
        }
    };

    private StandInServer.Account player;

    private Activity loggedIn() {
        player = server.addAccount("player01", "secret01", "");
        Activity game = loggedIn(player);
        events.clear();
        return game;
    }

    /**
     * Copies the stored grades while holding the roles list's lock, so the copy sees a consistent
     * list.
     */
    private List<String> grades() {
        synchronized (player.roles) {
            return player.roles.stream().map(r -> r.optString("roleGrade")).collect(Collectors.toList());
        }
    }

    @Test
    public void roleIsRefusedBeforeLogin() {
        Activity game = initializedGame();
        // Before login the callback fails at once, with no await, and no request is sent.
        YTSDKManager.getInstance(game).addUserRole(game, "一区", "1", "勇者", "r1", "1", roles);
        assertEquals(List.of("roleFailure:null"), events);
        assertNull(server.last("/sdk/user/addUserRole.php"));
    }

    @Test
    public void roleWhileOfflineFailsAndTellsThePlayer() {
        Activity game = loggedIn();
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        YTSDKManager.getInstance(game).addUserRole(game, "一区", "1", "勇者", "r1", "1", roles);
        await(() -> !events.isEmpty());
        assertEquals(List.of("roleFailure:null"), events);
        assertEquals("网络连接错误，请检查当前网络状态！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyNullLikeAndHighGradeFieldsAreRefusedLocally() {
        Activity game = loggedIn();
        YTSDKManager sdk = YTSDKManager.getInstance(game);
        // Each call breaks one rule in turn: an empty roleName, the literal string "null" as
        // roleId, and grade 5 sent through the create call, which points to the upgrade call
        // instead.
        sdk.addUserRole(game, "一区", "1", "", "r1", "1", roles);
        assertEquals("roleName不能为空", ShadowToast.getTextOfLatestToast());
        sdk.addUserRole(game, "一区", "1", "勇者", "null", "1", roles);
        assertEquals("roleId不能为空", ShadowToast.getTextOfLatestToast());
        sdk.addUserRole(game, "一区", "1", "勇者", "r1", "5", roles);
        assertEquals("请使用升级接口上报", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/sdk/user/addUserRole.php"));
        assertTrue(events.isEmpty());
    }

    @Test
    public void createdRoleReachesTheGameAndTheAdReportGetsTheServerRoleId() throws Exception {
        // The ad config asks for a create_role report, and that report must carry the role id the
        // server assigned.
        server.info.put("ad_config", new JSONObject().put("platform", "baidu_native_ocpc")
                .put("create_role", new JSONArray().put(5)));
        Activity game = loggedIn();
        BaiduPluginState.events.clear();
        YTSDKManager.getInstance(game).addUserRole(game, "一区", "1", "勇者", "r1", "1", roles);
        // Waits for both the game callback and the ad report, since either may come first.
        await(() -> !events.isEmpty() && !BaiduPluginState.events.isEmpty());
        assertEquals(List.of("roleSuccess"), events);
        String serverRoleId = player.roles.get(0).getString("id");
        JSONObject report = BaiduPluginState.events.get(0);
        assertEquals("create_role", report.getString("event"));
        assertEquals(serverRoleId, report.getString("rolesdkId"));
    }

    @Test
    public void upgradeOfARoleNamedLikePartOfNullIsStoredOnTheServer() {
        Activity game = loggedIn();
        // The name "ul" is part of "null" yet is accepted and stored with grade 7.
        YTSDKManager.getInstance(game).upGradeRole(game, "一区", "1", "ul", "r1", "7", roles);
        await(() -> !events.isEmpty());
        assertEquals(List.of("roleSuccess"), events);
        assertEquals(List.of("7"), grades());
    }

    @Test
    public void upgradesArrivingWhileOneIsInFlightAreQueuedAndSentInOrder() {
        Activity game = loggedIn();
        YTSDKManager sdk = YTSDKManager.getInstance(game);
        // Three calls go out without waiting, so the later ones arrive while the first is in
        // flight; they must be sent in call order, leaving grades 2, 3 and 4 on the server.
        sdk.upGradeRoles(game, "一区", "1", "勇者", "r1", "2", roles);
        sdk.upGradeRoles(game, "一区", "1", "勇者", "r1", "3", roles);
        sdk.upGradeRoles(game, "一区", "1", "勇者", "r1", "4", roles);
        await(() -> events.size() == 3);
        assertEquals(List.of("roleSuccess", "roleSuccess", "roleSuccess"), events);
        assertEquals(List.of("2", "3", "4"), grades());
    }

    /**
     * Clicks a button in the latest dialog, found through the SDK's id name.
     */
    private void exitDialogButton(String id) {
        ShadowDialog.getLatestDialog().findViewById(MResource.getIdByName(RuntimeEnvironment.getApplication(), "id", id)).performClick();
    }

    @Test
    public void exitCanBeCancelledOrConfirmedWhichLogsOutAndEndsTheProcess() {
        Activity game = loggedIn();
        GameOutCallback out = new GameOutCallback() {
            @Override
            public void onSuccess(String msg) {
                events.add("exit:" + msg);
            }

            @Override
            public void onFail(String msg) {
                events.add("stay:" + msg);
            }
        };
        YTSDKManager sdk = YTSDKManager.getInstance(game);
        // btn_close keeps the game running and reports "继续游戏" through onFail.
        sdk.doOutAdavert(game, true, out);
        exitDialogButton("btn_close");
        assertEquals(List.of("stay:继续游戏"), events);

        // Confirming reports "退出游戏", logs the player out on the server and asks the process to
        // exit with status 0, which exitStatus catches.
        assertEquals(0, exitStatus(() -> {
            sdk.doOutAdavert(game, true, out);
            exitDialogButton("btn_out_sdk");
        }));
        assertEquals(List.of("stay:继续游戏", "exit:退出游戏"), events);
        assertFalse(server.sessions.containsKey(player.memId));
    }
}
