/*
 * Covers SDK initialisation started from YTSDKManager.getInstance. It checks the success and
 * failure results recorded in events, the update dialog driven by server.versionCheck, the
 * first-install agreement dialog, and the heartbeat alarm. The agreement tests set
 * YTAppService.heartbeatInterval to 1 before the game starts. closeDialogs puts it back to 0 and
 * dismisses any alert still showing, so neither carries into the next test.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.game.sdk.domain.base.HttpDataImpl;
import com.game.sdk.utils.MResource;
import com.game.sdk.view.dialog.AgreementDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


public class InitTest extends SdkTestBase {

    @After
    public void closeDialogs() {
        // This is a static field, so leaving it at 1 would change how the next test's init
        // behaves.
        YTAppService.heartbeatInterval = 0;
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Test
    public void initSuccessReachesTheGameAndKeepsTheSessionCookie() {
        startGame();
        await(() -> !events.isEmpty());
        assertEquals("[initSuccess:初始化成功]", events.toString());
        // The init request carries 1001 in field a and a non-empty g.
        assertEquals("1001", server.last("/sdk/init.php").fields.optString("a"));
        assertFalse(server.last("/sdk/init.php").fields.optString("g").isEmpty());
        // The session cookie from init is stored in the static huoshuid.
        assertFalse(HttpDataImpl.huoshuid.isEmpty());
    }

    @Test
    public void serverDownFailsAfterTheRetries() {
        server.stop();
        startGame();
        await(() -> !events.isEmpty());
        // With the server stopped, init reports a network error only once its retries are used up.
        assertEquals("[initFail:网络异常]", events.toString());
    }

    @Test
    public void newerVersionShowsTheUpdateDialogAndWithholdsSuccessUntilLater() throws Exception {
        // forceupdate "0" makes the update optional, so the dialog offers a later button.
        server.versionCheck = new JSONObject().put("url", server.baseUrl() + "/game.apk")
                .put("tip", "新版本").put("forceupdate", "0").put("game_version", "v2.0.0");
        startGame();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // While the update dialog is showing, init success is held back from the game.
        assertTrue(events.isEmpty());

        // Choosing later dismisses the dialog and lets the held success reach the game.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> !events.isEmpty());
        assertEquals("[initSuccess:初始化成功]", events.toString());
    }

    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        server.versionCheck = new JSONObject().put("url", server.baseUrl() + "/game.apk")
                .put("forceupdate", "1").put("game_version", "v2.0.0");
        startGame();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A forced update hides the later button.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // Update starts an activity, but the dialog stays up and init never reports to the game.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertNotNull(shadowOf(YTSDKManager.getGameContext()).getNextStartedActivity());
        assertTrue(events.isEmpty());
    }

    private View agreementButton(String id) {
        Activity game = YTSDKManager.getGameContext();
        // The button id is looked up by name through MResource against the game activity, then
        // found in the latest dialog.
        return ShadowDialog.getLatestDialog().findViewById(MResource.getIdByName(game, "id", id));
    }

    @Test
    public void firstInstallAgreementConfirmStartsInit() {
        YTAppService.heartbeatInterval = 1;
        startGame();
        assertTrue(AgreementDialog.isShowing());
        // Until the agreement is answered, no init request is sent.
        assertNull(server.last("/sdk/init.php"));

        agreementButton("btn_agree").performClick();
        await(() -> !events.isEmpty());
        assertEquals("[initSuccess:初始化成功]", events.toString());
    }

    @Test
    public void firstInstallAgreementShowsOnARecreatedGameActivity() {
        YTAppService.heartbeatInterval = 1;
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        YTSDKManager.getInstance(first.get(), recordingInit());
        assertTrue(AgreementDialog.isShowing());
        // Destroying the first activity and starting another one checks that the agreement dialog
        // is shown again on the new activity, not the dead one.
        first.pause().stop().destroy();
        Activity again = startGame();
        assertSame(again, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());

        agreementButton("btn_agree").performClick();
        await(() -> !events.isEmpty());
        assertEquals("[initSuccess:初始化成功]", events.toString());
    }

    @Test
    public void firstInstallAgreementCancelExits() {
        YTAppService.heartbeatInterval = 1;
        startGame();
        // Disagreeing ends the process with status 0, and init is never requested.
        assertEquals(0, exitStatus(() -> agreementButton("btn_disagree").performClick()));
        assertFalse(AgreementDialog.isShowing());
        assertNull(server.last("/sdk/init.php"));
    }

    @Test
    public void heartbeatAlarmAsksTheServerAndShowsANewVersion() throws Exception {
        Activity game = initializedGame();
        server.versionCheck = new JSONObject().put("url", server.baseUrl() + "/game.apk")
                .put("forceupdate", "0").put("game_version", "v3.0.0");
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm heartbeat = shadowOf(alarms).getNextScheduledAlarm();
        // The alarm repeats every heartbeat_cycle seconds in milliseconds: a cycle of 60 gives
        // 60000.
        assertEquals(server.initData.getInt("heartbeat_cycle") * 1000L, heartbeat.getIntervalMs());
        // Fires the alarm's PendingIntent directly instead of waiting for the schedule.
        heartbeat.operation.send();
        await(() -> server.last("/sdk/heartbeat.php") != null);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The dialog title carries the game_version that the heartbeat returned.
        assertEquals("发现新版本 v3.0.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The heartbeat path leaves the stored game activity unchanged.
        assertTrue(game == YTSDKManager.getGameContext());
    }
}
