package com.game.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.game.backend.StandInServer;
import com.game.sdk.init.InitCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the demo game under Robolectric against a fresh stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected StandInServer server;
    protected final List<String> events = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        YTSDKManager.stopAlarmManage();
        server = StandInServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    protected static void await(BooleanSupplier condition) {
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
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        YTSDKManager.getInstance(game, recordingInit());
        return game;
    }

    /** A game activity whose SDK init has succeeded. */
    protected Activity initializedGame() {
        Activity game = startGame();
        await(() -> !events.isEmpty());
        assertTrue(events.toString(), events.get(0).startsWith("initSuccess"));
        events.clear();
        return game;
    }
}
