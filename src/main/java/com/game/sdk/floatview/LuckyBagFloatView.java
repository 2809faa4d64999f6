/*
 * Keeps one draggable lucky-bag button in its own WindowManager window above the host activity.
 * Touches on the bag drive it: a drag moves the window, lifting the finger snaps it to the nearer
 * side, and a tap opens FloatMainView and restarts the dock timer. A DockHandler turns delayed
 * MSG_DOCK and MSG_RESTORE messages into slide animations. Docking pushes the full-bag layout
 * partly past the edge and swaps in a half view with a red packet on that side; restoring slides
 * it back. The touch listener, handler and animation callbacks share the docked, touching, moved
 * and saved-position fields. show() builds the window lazily, and remove() tears it down and
 * clears the singleton.
 */
package com.game.sdk.floatview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.SdkContext;
import com.game.sdk.ui.base.BaseActivity;
import com.game.sdk.utils.Logger;
import com.game.sdk.utils.MResource;
import com.game.sdk.utils.PreferencesUtil;
import com.game.sdk.utils.PublicUtil;
import com.game.sdk.utils.VirtualkeyboardHeight;

public class LuckyBagFloatView {

    public static final String TAG = "FloatViewImpl";
    private static final int MSG_DOCK = 1;
    private static final int MSG_RESTORE = 2;
    /**
     * Singleton slot; remove() resets it to null, so the next getInstance builds a fresh object.
     */
    private static LuckyBagFloatView instance;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, which onMove compares against to tell a drag
     * from a tap.
     */
    private float downX;
    private float downY;
    private RelativeLayout floatLayout;
    private RelativeLayout luckyBagRelative;
    private Activity activity;
    private DockHandler handler = new DockHandler();
    /**
     * Set by snapToEdge from the drop position and read when MSG_DOCK fires to choose the slide
     * direction.
     */
    private boolean leftSide = true;
    /**
     * Refreshed on every touch event from getScreenView() == 1 and read by snapToEdge to pick its
     * branch.
     */
    private boolean landscape = false;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Becomes true when a dock animation starts and false when a restore starts; onMove and
     * onBagClicked use it to queue a restore first.
     */
    private boolean docked = false;
    private boolean moved = false;
    /**
     * True between ACTION_DOWN and ACTION_UP; dockToEdge and restoreFromDock do nothing while it
     * is set, so timers that fire mid-gesture are dropped.
     */
    private boolean touching;
    /**
     * Top-left of the window taken from the last drop. Both start at 0, so the first placement is
     * at the left edge and top.
     */
    private float posX;
    private float posY;
    private ImageView luckyBagImg;
    /**
     * Created once and reused for every dock, with new animators passed to playTogether each time.
     */
    private AnimatorSet leftAnimSet;
    private AnimatorSet restoreAnimSet;

    private ImageView leftRedpacketImg;
    private ImageView rightRedpacketImg;
    private WindowManager windowManager;
    private RelativeLayout showAllLayout;
    private RelativeLayout showHalfLayout;

    /**
     * CycleInterpolator maps each 3000 ms pass onto cycleTime sine waves from -1 to 1, so the
     * 20-degree target swings the view between -20 and 20 degrees about its centre; bindViews
     * passes 2, giving two wobbles every 3 seconds, repeated forever.
     */
    public static Animation createRotateAnimation(int cycleTime) {

        Animation rotateAnimation = new RotateAnimation(0f, 20f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setInterpolator(new CycleInterpolator(cycleTime));
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(3000);

        return rotateAnimation;
    }

    /**
     * 获取浮标实例。
     */
    public synchronized static LuckyBagFloatView getInstance(Activity act) {
        if (instance == null)
            instance = new LuckyBagFloatView(act);
        return instance;
    }

    /**
     * When act is a BaseActivity the object is built with no activity stored.
     */
    private LuckyBagFloatView(Activity act) {
        Logger.msg("当前的activity:" + activity + "\t 传入的activity:" + act);

        if (act instanceof BaseActivity) {

            return;
        }
        if (this.activity == null) {
            this.activity = act;
        }

    }

    /**
     * Removing any pending MSG_DOCK first means only the latest request counts, so each tap or
     * drop restarts the countdown rather than adding a second one.
     */
    private void scheduleDock(long time) {
        if (handler == null)
            handler = new DockHandler();
        handler.removeMessages(MSG_DOCK);
        Message msg = handler.obtainMessage(MSG_DOCK);
        handler.sendMessageDelayed(msg, time);
    }

    /**
     * While docked, a drag only queues a restore 100 ms later and leaves the window in place. Once
     * undocked, each move centres the window on the finger: at (500, 800) with a 120x120 layout
     * the window goes to (440, 740).
     */
    private void onMove(MotionEvent event) {
        float moveX = event.getRawX();
        float moveY = event.getRawY();
        Logger.msg("move = " + moveX + " == " + moveY);
        // Moving more than 10 px along either axis counts as a drag.
        if (Math.abs(downY - moveY) > 10
                || Math.abs(downX - moveX) > 10) {
            moved = true;
            if (docked) {
                scheduleRestore(100);
            } else {
                layoutParams.alpha = 1.0f;
                layoutParams.x = (int) (moveX - floatLayout.getMeasuredWidth() / 2);
                layoutParams.y = (int) (moveY - floatLayout.getMeasuredHeight() / 2);
                Logger.msg("更新view的位置" + layoutParams.x + " == " + layoutParams.y);
                windowManager.updateViewLayout(floatLayout, layoutParams);
            }
        }
    }

    /**
     * The slide distance is the layout width minus the red packet image width, or half the layout
     * width when that image has no width yet. Example: layout 120 px and packet 40 px slide 80 px,
     * negative toward the left. showDocked runs only after the animation ends.
     */
    private void dockToEdge(final View mImg, final boolean toLeft) {
        if (mImg == null) {
            return;
        }
        if (!touching) {
            docked = true;

            // Holds the vertical translation at 0 while the horizontal slide runs.
            ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(mImg,
                    "translationY", new float[]{0,
                            0});

            int leftWidth = 0;
            if (leftRedpacketImg != null) {
                leftWidth = leftRedpacketImg.getWidth();
            }
            Logger.msg("leftWidth1 = " + leftWidth);
            if (0 == leftWidth) {
                leftWidth = mImg.getWidth() / 2;
            }
            Logger.msg("leftWidth2 = " + leftWidth);
            int offset = mImg.getWidth() - leftWidth;
            Logger.msg("leftWidth3 = " + leftWidth);
            ObjectAnimator anim = null;
            if (toLeft) {
                anim = ObjectAnimator.ofFloat(mImg,
                        "translationX", new float[]{0, -offset});
            } else {
                anim = ObjectAnimator.ofFloat(mImg,
                        "translationX", new float[]{0, offset});
            }
            anim.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Logger.msg("靠左动画结束");
                    showDocked(toLeft);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            if (leftAnimSet == null) {
                leftAnimSet = new AnimatorSet();
            }
            leftAnimSet.playTogether(translationYAnim, anim);
            leftAnimSet.setDuration(1000);
            leftAnimSet.start();
        }

    }

    /**
     * 靠边之后展现的红包缩略图
     *
     * @param toLeft
     */
    private void showDocked(boolean toLeft) {
        if (null == showAllLayout || null == showHalfLayout) {
            return;
        }

        Logger.msg("方位" + toLeft);
        if (toLeft) {
            leftRedpacketImg.setVisibility(View.VISIBLE);
            rightRedpacketImg.setVisibility(View.GONE);
        } else {
            leftRedpacketImg.setVisibility(View.GONE);
            rightRedpacketImg.setVisibility(View.VISIBLE);
        }

        Logger.msg("隐藏红包全图");
        showAllLayout.setVisibility(View.GONE);
        showHalfLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Works like scheduleDock: a newer restore request replaces any one still pending.
     */
    private void scheduleRestore(long time) {
        if (handler == null)
            handler = new DockHandler();
        handler.removeMessages(MSG_RESTORE);
        Message msg = handler.obtainMessage(MSG_RESTORE);
        handler.sendMessageDelayed(msg, time);
    }

    /**
     * Stores the top-left that would centre the window on the release point, then lets
     * updatePosition snap it to an edge.
     */
    private void saveDropPosition(MotionEvent event) {
        posX = event.getRawX() - floatLayout.getMeasuredWidth() / 2.0f;
        posY = event.getRawY() - floatLayout.getMeasuredHeight() / 2.0f;
        updatePosition();
    }

    /**
     * Starts from the current translationX, so a restore cut short mid-dock still ends at 0. The
     * layouts are not swapped back here; the touch listener calls showFullBag on move and up.
     */
    private void restoreFromDock(final View mImg) {
        if (mImg == null) {
            return;
        }
        if (!touching) {
            docked = false;

            ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(mImg,
                    "translationY", new float[]{0,
                            0});

            // Restoring starts from the offset the dock ended at, on either side.
            ObjectAnimator anim = ObjectAnimator.ofFloat(mImg,
                    "translationX", new float[]{mImg.getTranslationX(), 0});
            anim.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Logger.msg("还原动画结束");
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            if (restoreAnimSet == null) {
                restoreAnimSet = new AnimatorSet();
            }
            restoreAnimSet.playTogether(translationYAnim, anim);
            restoreAnimSet.setDuration(100);

            restoreAnimSet.start();

        }
    }

    /**
     * Runs on the looper of the thread that created the instance. Both branches set alpha to 1 and
     * push layoutParams to the window, logging any failure such as a view no longer attached;
     * MSG_DOCK skips that update while a finger is down.
     */
    class DockHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DOCK:
                    Logger.msg("靠左");
                    dockToEdge(showAllLayout, leftSide);
                    if (!touching) {
                        layoutParams.alpha = 1.0f;
                        try {
                            if (windowManager != null && floatLayout != null) {
                                windowManager.updateViewLayout(floatLayout, layoutParams);
                            }
                        } catch (Exception e) {
                            Log.e("catch", "err: ", e);
                        }
                    }
                    break;
                case MSG_RESTORE:
                    Logger.msg("还原");
                    restoreFromDock(showAllLayout);
                    layoutParams.alpha = 1.0f;
                    try {
                        if (windowManager != null && floatLayout != null) {
                            windowManager.updateViewLayout(floatLayout, layoutParams);
                        }
                    } catch (Exception e) {
                        Log.e("catch", "err: ", e);
                    }

                    break;
            }
        }

    }

    /**
     * Builds the window only once, while floatLayout is null. FLAG_NOT_FOCUSABLE keeps key input
     * with the host activity, and LEFT|TOP gravity makes x and y absolute offsets. An
     * IllegalArgumentException is only logged; any other exception calls remove(), which also
     * clears the singleton.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView(String sdk_action) {
        try {
            if (windowManager == null) {
                windowManager = (WindowManager) activity
                        .getSystemService(Context.WINDOW_SERVICE);
            }

            if (floatLayout == null) {
                floatLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "float_qifeng_layout_luckybag"), null);
                layoutParams = new WindowManager.LayoutParams();

                layoutParams.type = 1028;
                layoutParams.format = PixelFormat.RGBA_8888;
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                layoutParams.x = 0;
                layoutParams.y = 0;
                layoutParams.alpha = 1.0f;

                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                if (windowManager == null || floatLayout == null) {
                    throw new Exception("空指指针了");
                }
                // The view must be attached before bindViews, because updatePosition at its end
                // calls updateViewLayout, which works only on an attached view.
                windowManager.addView(floatLayout, layoutParams);

                bindViews(sdk_action);
            }
        } catch (IllegalArgumentException e) {
            Log.e("Exception", "初始化浮标 IllegalArgumentException");
        } catch (Exception e) {
            Log.e("Exception", "初始化浮标Exception");
            Logger.msg("获取mWindowManager失败");
            remove();
        }
    }

    /**
     * Finds views by resource name through MResource. Measuring with UNSPECIFIED specs fills
     * getMeasuredWidth and getMeasuredHeight before any layout pass, and onMove and
     * saveDropPosition need those sizes.
     */
    private void bindViews(String sdk_action) {
        if (floatLayout != null) {

            luckyBagRelative = floatLayout.findViewById(MResource.getIdByName(activity, "id", "float_luckybag_relative"));

            showAllLayout = (RelativeLayout) floatLayout
                    .findViewById(MResource.getIdByName(activity, "id", "show_all_luckybag"));
            showHalfLayout = (RelativeLayout) floatLayout
                    .findViewById(MResource.getIdByName(activity, "id", "show_half_luckybag"));

            rightRedpacketImg = floatLayout.findViewById(MResource.getIdByName(activity, "id", "show_right_redpacket_img"));
            leftRedpacketImg = floatLayout.findViewById(MResource.getIdByName(activity, "id", "show_left_redpacket_img"));
            floatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));


            luckyBagImg = floatLayout.findViewById(MResource.getIdByName(activity, "id", "float_luckybag_img"));
            luckyBagImg.setAnimation(createRotateAnimation(2));

            // Only luckyBagRelative gets the touch listener, so drags and taps are detected on
            // that part of the layout.
            if (luckyBagRelative != null)
                luckyBagRelative.setOnTouchListener(new FloatTouchListener());


            // Places the window from the initial posX/posY and starts the first dock timer.
            updatePosition();
        }
    }

    /**
     * 显示全图
     */
    private void showFullBag() {

        if (null == showAllLayout || null == showHalfLayout) {
            return;
        }
        Logger.msg("显示红包全图");
        showAllLayout.setVisibility(View.VISIBLE);
        showHalfLayout.setVisibility(View.GONE);
    }

    /**
     * A tap opens the main view, queues a restore if docked, stores 5000 as the hide delay and
     * starts the dock timer with the delay read back from preferences.
     */
    private void onBagClicked() {
        // This runs only when PublicUtil.isFastClick(1500) returns false. Otherwise the user gets
        // a slow-down toast and no dock timer is started.
        if (!PublicUtil.isFastClick(1500)) {
            notifyTapped();
            if (docked) {
                scheduleRestore(100);
            }
            PreferencesUtil.save_hide_float_time_luckyBag(activity,
                    5000);
            int time = PreferencesUtil.get_hide_float_time_luckyBag(activity);
            scheduleDock(time);
        } else {
            Toast.makeText(activity, "大侠，请慢一些…", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * x and y are reset to 0 and snapToEdge then overrides them, so a left-side drop keeps x at 0.
     * Each placement restarts the dock timer with the stored delay; exceptions are logged and the
     * window stays where it was.
     */
    private void updatePosition() {
        try {
            layoutParams.x = 0;
            layoutParams.y = 0;
            snapToEdge();
            windowManager.updateViewLayout(floatLayout, layoutParams);
            int time = PreferencesUtil.get_hide_float_time_luckyBag(activity);
            Logger.msg("福袋浮标倒计时  = " + time);
            scheduleDock(time);
        } catch (IllegalArgumentException e) {
            Log.e("Exception", "浮标移动 IllegalArgumentException");
        } catch (Exception e) {
            Log.e("Exception", "浮标移动Exception");
        }
    }

    /**
     * leftSide is true when posX is below half the display width. Example: width 1080 and posX 700
     * give leftSide false and x = 1080. A drop exactly at the midpoint leaves x at 0 with leftSide
     * false.
     */
    private void snapToEdge() {
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();

        leftSide = (posX < width / 2.0f);
        // In portrait the bottom UI is hidden whenever the bag goes right; in landscape it is
        // hidden only when posY is within 100 px of the display height.
        if (!landscape) {
            if (posX > width / 2.0f) {
                layoutParams.x = width;
                VirtualkeyboardHeight.hideBottomUIMenu(activity);
            }
        } else {
            if (posX > width / 2.0f) {
                layoutParams.x = width;
            }
            if (Math.abs(posY - height) < 100) {
                VirtualkeyboardHeight.hideBottomUIMenu(activity);
            }
        }

        // y follows the drop point, truncated to int, in both orientations.
        layoutParams.y = (int) posY;

    }

    /**
     * Returns true for every event, so the view keeps the whole gesture and gets the later MOVE
     * and UP events.
     */
    class FloatTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            landscape = YTSDKManager.getInstance(activity)
                    .getScreenView() == 1;
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getRawX();
                    downY = e.getRawY();
                    Logger.msg("down = " + downX + " == " + downY);
                    moved = false;
                    touching = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    showFullBag();
                    onMove(e);
                    break;
                // The moved flag set in onMove decides whether release counts as a tap or a drop.
                case MotionEvent.ACTION_UP:
                    showFullBag();
                    touching = false;
                    if (!moved) {
                        onBagClicked();
                    } else {
                        saveDropPosition(e);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }

    }

    private void notifyTapped() {
        // Opens FloatMainView for the stored activity with a null SdkContext.
        FloatMainView.getInstance((Activity) this.activity).show((SdkContext) null);
    }

    public void show(String sdk_action) {
        Logger.msg("显示浮窗" + "YTAppService.isLogin:"
                + YTAppService.isLoggedIn + "\t instance:" + instance
                + "\t mFloatLayout:" + floatLayout);
        // The view is shown only after YTAppService.isLoggedIn is set. Otherwise any existing
        // float is hidden.
        if (YTAppService.isLoggedIn) {
            // Acts only on the live singleton: once remove() has cleared it, nothing is shown. A
            // later call after hide() just makes the existing window visible again.
            if (instance != null) {
                if (floatLayout == null) {
                    instance.initView(sdk_action);
                } else {
                    if (floatLayout.getVisibility() == View.GONE) {
                        floatLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            hide();
        }
    }

    public boolean isShowing() {
        // Both the window root that hide() toggles and the inner bag layout must be visible.
        if (luckyBagRelative == null || floatLayout == null)
            return false;
        return (floatLayout.getVisibility() == View.VISIBLE && luckyBagRelative.getVisibility() == View.VISIBLE);
    }

    /**
     * Clearing all handler messages first stops pending dock or restore work from touching a
     * removed view. The finally block runs even when removeView fails, so references and the
     * singleton are always cleared.
     */
    public void remove() {
        Logger.msg("移除浮窗");
        handler.removeCallbacksAndMessages(null);
        try {
            if (floatLayout != null) {
                if (showAllLayout != null) {
                    showAllLayout.clearAnimation();
                }

                if (luckyBagImg != null) {
                    luckyBagImg.clearAnimation();
                }

                if (windowManager == null) {
                    windowManager = (WindowManager) activity
                            .getSystemService(Context.WINDOW_SERVICE);
                }


                if (windowManager != null) {
                    windowManager.removeView(floatLayout);
                }
            }
        } catch (IllegalArgumentException e) {
            Log.e("catch", "err: ", e);
        } catch (Exception e) {
            Log.e("FloatViewImpla", "移除浮窗错误");
            Log.e("catch", "err: ", e);
        } finally {
            if (floatLayout != null)
                floatLayout = null;

            if (windowManager != null)
                windowManager = null;

            if (this.activity != null)
                this.activity = null;

            instance = null;
        }
    }

    /**
     * Only sets the window root to GONE; the window stays attached and any pending dock or restore
     * messages still run.
     */
    public void hide() {
        Logger.msg("隐藏浮窗:" + floatLayout);
        if (floatLayout != null
                && floatLayout.getVisibility() == View.VISIBLE) {
            floatLayout.setVisibility(View.GONE);
        }
    }

}
