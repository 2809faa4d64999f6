/*
 * Keeps one draggable ball per activity as a window on top of it, shown only while a user is
 * logged in. Showing inflates the layout once and adds the window; after each drag or show it
 * snaps to the nearer side edge and schedules a dock, which after the stored delay slides half the
 * ball off that edge. A tap snaps it back and opens FloatMainView. All timers run on the main
 * looper, and hide keeps the window attached while remove detaches it so the next show builds it
 * again.
 */
package com.game.sdk.floatview;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.game.sdk.YTAppService;
import com.game.sdk.bean.SdkContext;
import com.game.sdk.utils.DimensionUtil;
import com.game.sdk.utils.Logger;
import com.game.sdk.utils.MResource;
import com.game.sdk.utils.PreferencesUtil;

/**
 * 默认悬浮球：挂在游戏窗口上，可拖动，松手后贴边，停留设定时间后半隐藏，点击打开用户中心
 */
public class GameFloatManager {
    /**
     * Only one instance exists at a time; it is replaced when a different non-null activity asks
     * for one.
     */
    private static GameFloatManager instance;
    protected final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One fixed Runnable, so removeCallbacks cancels exactly the pending dock.
     */
    private final Runnable dockTask = this::dock;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    protected View floatView;
    /**
     * True while half-hidden; it keeps a second dock from shifting the ball further off-screen.
     */
    private boolean docked;

    protected GameFloatManager(Activity activity) {
        this.activity = activity;
    }

    public static synchronized GameFloatManager getInstance(Activity activity) {
        // A null activity returns the existing instance; when none exists one is made with a null
        // activity, and show then does nothing.
        if (instance == null || (activity != null && instance.activity != activity)) {
            if (instance != null) {
                // The old ball is detached from the previous activity's window before the new
                // instance replaces it.
                instance.remove();
            }
            instance = new GameFloatManager(activity);
        }
        return instance;
    }

    /**
     * Subclasses can override this to inflate a different layout.
     */
    protected String getLayoutName() {
        return "sdk_float_ball";
    }

    public void show() {
        // Nothing happens unless a user is logged in and the activity exists and is not finishing.
        if (!YTAppService.isLoggedIn || activity == null || activity.isFinishing()) {
            return;
        }
        if (floatView == null) {
            attach();
        }
        floatView.setVisibility(View.VISIBLE);
        // Every show snaps the ball to an edge and restarts the hide countdown.
        restore();
    }

    public void hide() {
        if (floatView != null) {
            // The pending dock is cancelled so a hidden ball is not moved; the view stays
            // attached.
            handler.removeCallbacks(dockTask);
            floatView.setVisibility(View.GONE);
        }
    }

    public void remove() {
        handler.removeCallbacks(dockTask);
        if (floatView != null) {
            try {
                // WindowManager throws IllegalArgumentException for a view it does not hold, which
                // is treated as already removed.
                windowManager.removeView(floatView);
            } catch (IllegalArgumentException e) {
                Logger.msg("浮标已移除");
            }
            // Clearing the view makes the next show attach a fresh one.
            floatView = null;
        }
    }

    private void attach() {
        windowManager = activity.getWindowManager();
        floatView = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", getLayoutName()), null);
        // TYPE_APPLICATION with the activity's decor window token ties the ball to that activity,
        // and FLAG_NOT_FOCUSABLE leaves key input with the game window below.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Top-left gravity makes x and y offsets from the screen's left and top, which restore and
        // dock rely on: x 0 is the left edge.
        params.gravity = Gravity.START | Gravity.TOP;
        params.token = activity.getWindow().getDecorView().getWindowToken();
        // The ball first appears at the left edge, one third of the way down the screen.
        params.y = DimensionUtil.getPhoneHeightPixels(activity) / 3;
        floatView.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;
            private int startX, startY;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Docking is cancelled while a finger is down, and the pointer's raw
                        // position and the window's start position are saved for the drag.
                        handler.removeCallbacks(dockTask);
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = params.x;
                        startY = params.y;
                        moved = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        // Dragging starts only after the pointer moves past the touch slop, then
                        // every move follows: with a slop of 16, an offset of (10, 10) is about 14
                        // and does not move it, while (12, 12) is about 17 and starts the drag.
                        if (moved || Math.hypot(dx, dy) > ViewConfiguration.get(activity).getScaledTouchSlop()) {
                            moved = true;
                            // Raw screen coordinates are used because the view's own coordinates
                            // shift as the window moves under the finger.
                            params.x = startX + (int) dx;
                            params.y = startY + (int) dy;
                            windowManager.updateViewLayout(floatView, params);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        // A release after a drag snaps to an edge; a release without one counts as
                        // a tap and fires the click listener.
                        if (moved) {
                            restore();
                        } else {
                            v.performClick();
                        }
                        return true;
                    default:
                        // Other actions, cancel included, are not consumed.
                        return false;
                }
            }
        });
        floatView.setOnClickListener(v -> {
            // The ball is snapped back and the countdown restarted before the user center opens.
            restore();
            FloatMainView.getInstance(activity).show((SdkContext) null);
        });
        windowManager.addView(floatView, params);
    }

    /** 贴到较近的一边，完整显示，并重新开始隐藏倒计时 */
    private void restore() {
        docked = false;
        int width = DimensionUtil.getPhoneWidthPixels(activity);
        // Snaps by the ball's center: with a screen 1080 wide and a ball 100 wide, x 400 has
        // center 450 below 540 and goes to 0, while x 500 has center 550 and goes to 980.
        params.x = params.x + floatView.getWidth() / 2 < width / 2 ? 0 : width - floatView.getWidth();
        windowManager.updateViewLayout(floatView, params);
        handler.removeCallbacks(dockTask);
        // The delay in milliseconds comes from stored preferences; any earlier pending dock is
        // dropped first so only one is ever queued.
        handler.postDelayed(dockTask, PreferencesUtil.get_hide_float_time(activity));
    }

    /** 半隐藏在边上 */
    private void dock() {
        // After remove the view is null, so a dock that still fires does nothing.
        if (floatView == null || docked) {
            return;
        }
        docked = true;
        // With a ball 100 wide, a left-edge ball at x 0 moves to -50, and a right-edge ball at 980
        // moves to 1030, half past a 1080 screen.
        params.x += params.x == 0 ? -floatView.getWidth() / 2 : floatView.getWidth() / 2;
        windowManager.updateViewLayout(floatView, params);
    }
}
