/*
 * Starts the server, drives DemoActivity through setup, and if the activity asked for permissions,
 * grants them in the application and reports the result back to the activity. It then pumps the
 * main looper until the log shows an init result or 15 seconds pass, pumps about one more second
 * for windows opened afterward, and prints every window root other than the game's own with the
 * resource names of its visible views. The server is stopped last.
 */
package com.game.demo;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.game.backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the demo game under Robolectric against the stand-in server on a free loopback
 * port, grants the SDK's permission request as a user would, then prints what the SDK handed the
 * game and which SDK windows are on screen. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        System.out.println("[start] stand-in server at " + server.baseUrl());
        // setup runs the activity through creation and resume, so SDK init and any permission
        // request start here.
        DemoActivity game = Robolectric.buildActivity(DemoActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        // Null when nothing was requested; the grant step is then skipped.
        if (request != null) {
            System.out.println("[start] the user allows " + String.join(", ", request.requestedPermissions));
            // Granting in the application first lets later permission checks pass before the
            // result is handed to the activity.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        long end = System.currentTimeMillis() + 15_000;
        TextView log = findLog(game.getWindow().getDecorView());
        // Each round runs posted main-thread work, then sleeps 20 ms so background threads can
        // progress; the loop ends on "onInit" (success or failure) or at the deadline, and the run
        // continues either way.
        while (!log.getText().toString().contains("onInit") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fifty rounds of about 20 ms give roughly a second for windows opened after init, such as
        // the login shown by onInitSuccess.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Any window root that is not the game's decor view is counted as an SDK window.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window != game.getWindow().getDecorView()) {
                System.out.println("[start] SDK window on screen: " + describe(window));
            }
        }
        server.stop();
    }

    /**
     * Depth-first search for the first TextView that is not a Button (Button extends TextView);
     * returns null when the tree has none.
     */
    private static TextView findLog(View view) {
        if (view instanceof TextView && !(view instanceof android.widget.Button)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findLog(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The window's shown views that have ids, by resource name. */
    private static String describe(View window) {
        // Output is the window's class simple name followed by the collected names, such as
        // "DecorView [a, b]".
        List<String> ids = new ArrayList<>();
        collect(window, ids);
        return window.getClass().getSimpleName() + " " + ids;
    }

    private static void collect(View view, List<String> ids) {
        // An invisible or gone view hides its whole subtree, so nothing beneath it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() != View.NO_ID) {
            try {
                ids.add(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                // a framework view without an SDK id
            }
        }
        // Once 12 names are gathered no further group is entered, though siblings already being
        // visited still add their own ids.
        if (view instanceof ViewGroup && ids.size() < 12) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), ids);
            }
        }
    }
}
