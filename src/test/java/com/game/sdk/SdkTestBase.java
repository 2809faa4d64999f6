/*
 * Gives each test a fresh SDK state and a fresh StandInServer, and drives the game as a player
 * would. startServer clears static singletons and YTAppService flags that outlive a test in the
 * same JVM. stopServer waits for the SDK's thread pool to finish before stopping the server. The
 * helpers chain: startGame starts SDK init, initializedGame waits for init to succeed, showLogin
 * opens the login window, and loggedIn types the account and waits for a login callback. Callbacks
 * add strings to events, and await keeps the main looper running until a condition holds, so work
 * posted to the main thread can finish.
 */
package com.game.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.game.backend.StandInServer;
import com.game.sdk.floatview.FloatIdentityView;
import com.game.sdk.floatview.FloatLoginView;
import com.game.sdk.floatview.FloatMainView;
import com.game.sdk.floatview.FloatNoticeView;
import com.game.sdk.floatview.FloatPayView;
import com.game.sdk.floatview.FloatView;
import com.game.sdk.floatview.GameFloatManager;
import com.game.sdk.floatview.LuckyBagFloatView;
import com.game.sdk.floatview.NotificationBarManager;
import com.game.sdk.floatview.RedPackFloatManager;
import com.game.sdk.utils.DebugDevUtil;
import com.game.sdk.view.dialog.StartupDialog;
import com.game.sdk.view.login.LoginViewController;
import com.game.sdk.view.login.OneKeyLoginManager;
import com.game.sdk.init.InitCallback;
import com.game.sdk.login.LoginErrorMsg;
import com.game.sdk.login.LogincallBack;
import com.game.sdk.login.OnLoginListener;
import com.game.sdk.utils.MResource;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Runs the demo game under Robolectric against a fresh stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Replaced in startServer before each test.
     */
    protected StandInServer server;
    /**
     * Helpers clear it once a phase is done, so a test's assertions see only the callbacks of the
     * step under test.
     */
    protected final List<String> events = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Each test is a fresh game process: drop what the SDK keeps for the process.
        YTSDKManager.stopAlarmManage();
        // Each of these classes keeps its singleton in a static field named instance; nulling it
        // makes the next test build a new one bound to its own activity.
        for (Class<?> type : new Class<?>[]{FloatLoginView.class, FloatMainView.class, FloatNoticeView.class,
                FloatIdentityView.class, FloatPayView.class, OneKeyLoginManager.class, StartupDialog.class,
                GameFloatManager.class, RedPackFloatManager.class, LuckyBagFloatView.class, NotificationBarManager.class}) {
            clearStatic(type, "instance");
        }
        clearStatic(FloatView.class, "windowManager");
        clearStatic(LoginViewController.class, "sInstance");
        clearStatic(DebugDevUtil.class, "prefs");
        // These flags are static too; an isPaying left true would let backFromThePayChannel return
        // at once in the next test.
        YTAppService.userInfo = null;
        YTAppService.isLoggedIn = false;
        YTAppService.isPaying = false;
        server = StandInServer.start();
        // Granted before any game starts, so SDK code that checks READ_PHONE_STATE finds it
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Reaches private static fields through reflection; a renamed or removed field throws here and
     * fails every test before it runs.
     */
    private static void clearStatic(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @After
    public void stopServer() throws InterruptedException {
        // The test's own requests end here (10 s at most), so their answers cannot reach the next
        // test and start the SDK again with this test's activity.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) YTAppService.threadPool;
        // Polls the pool's active count while running the looper, so callbacks from requests that
        // are finishing can run and the pool can go idle.
        long end = System.currentTimeMillis() + 10_000;
        while (pool.getActiveCount() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final idle runs whatever the last request posted before the server stops.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    protected static void await(BooleanSupplier condition) {
        // Each round runs the looper for 50 ms of virtual time and sleeps 10 ms of real time, so
        // delayed main-thread tasks and pool threads both make progress; the 10 s limit is
        // wall-clock time.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs anything posted by the step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected InitCallback recordingInit() {
        return new InitCallback() {
            @Override
            public void onInitSuccess(String msg) {
                events.add("initSuccess:" + msg);
            }

            @Override
            public void onInitFail(String msg) {
                events.add("initFail:" + msg);
            }
        };
    }

    protected Activity startGame() {
        // setup() moves a bare Activity through create, start and resume.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Passing an InitCallback starts SDK init; its result lands in events.
        YTSDKManager.getInstance(game, recordingInit());
        return game;
    }

    /** A game activity whose SDK init has succeeded. */
    protected Activity initializedGame() {
        Activity game = startGame();
        await(() -> !events.isEmpty());
        // The first event must be the init success; the whole list is printed if it is not.
        assertTrue(events.toString(), events.get(0).startsWith("initSuccess"));
        events.clear();
        return game;
    }

    protected final OnLoginListener loginListener = new OnLoginListener() {
        @Override
        public void loginSuccess(LogincallBack callBack) {
            events.add("loginSuccess:" + callBack.mem_id + ":" + callBack.user_token);
        }

        @Override
        public void loginError(LoginErrorMsg errorMsg) {
            events.add("loginError:" + errorMsg.code + ":" + errorMsg.msg);
        }
    };

    /** The shown view with this SDK id in any window, or null. */
    protected static View sdkView(String id) {
        // Ids are looked up by name at runtime through MResource.
        int resId = MResource.getIdByName(RuntimeEnvironment.getApplication(), "id", id);
        // Searches every window root, because SDK views can sit in dialogs or floating windows,
        // and skips views that exist but are not shown.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            View view = window.findViewById(resId);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    protected static void awaitView(String id) {
        await(() -> sdkView(id) != null);
    }

    protected static void type(String id, String text) {
        awaitView(id);
        ((TextView) sdkView(id)).setText(text);
    }

    protected static void click(String id) {
        awaitView(id);
        sdkView(id).performClick();
        // Idling after the click runs what the click posted before the test's next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the login window after a successful init. */
    protected Activity showLogin(boolean autoLogin) {
        Activity game = initializedGame();
        YTSDKManager.getInstance(game).showLogin(game, autoLogin, loginListener);
        return game;
    }

    /** The game after this account logged in through the login window. */
    protected Activity loggedIn(StandInServer.Account player) {
        // Auto-login is on, and the account is then typed in the login window.
        Activity game = showLogin(true);
        type("et_account", player.username);
        type("et_password", player.password);
        click("btn_login");
        awaitLogin();
        return game;
    }

    /** Runs the action and returns the status the SDK asked the process to exit with, refusing the exit. */
    protected static int exitStatus(Runnable action) {
        // A one-element array lets the anonymous manager store the exit code.
        Integer[] status = new Integer[1];
        SecurityManager previous = System.getSecurityManager();
        // Allows every permission except exit, where it records the code and throws, so the JVM
        // keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            // The exit may come inside action.run or later from the main looper; catching here and
            // then awaiting the status covers both.
            try {
                action.run();
            } catch (SecurityException e) {
                // the exit, refused
            }
            await(() -> status[0] != null);
        } finally {
            // The previous manager comes back even if the await times out.
            System.setSecurityManager(previous);
        }
        return status[0];
    }

    /** The player comes back from the payment channel: the game's onResume reaches the SDK. */
    protected static void backFromThePayChannel(Activity game) {
        // Waits until the SDK marks a payment in progress, which happens once the channel is
        // opened, before simulating the return.
        await(() -> YTAppService.isPaying);
        YTSDKManager.onResumeSdk(game);
    }

    protected void awaitLogin() {
        // Any event starting with "login" ends the wait, so both loginSuccess and loginError
        // count.
        await(() -> events.stream().anyMatch(e -> e.startsWith("login")));
    }
}
