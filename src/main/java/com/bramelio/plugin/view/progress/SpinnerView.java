/*
 * Shows a spinner bitmap, scaled to a dp2px(30) square, and draws it rotated by rotationAngle
 * about the view centre. Attaching to a window sets attached and posts spinTask, which was built
 * with a reference to this view. Detaching clears attached. spinDelay holds the step interval in
 * milliseconds, and setSpeed rescales it.
 */
package com.bramelio.plugin.view.progress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Spinner view.
 */
final class SpinnerView extends ImageView implements SpeedSetter {

    int spinDelay;
    boolean attached;
    float rotationAngle;
    private Runnable spinTask;

    public SpinnerView(final Context context) {
        super(context);
        Bitmap original = ((BitmapDrawable) ResourceLoader.loadDrawable(getContext(),
                "kprogresshud_spinner.png")).getBitmap();
        Bitmap scaled = Bitmap.createScaledBitmap(original,
                DensityUtil.dp2px(30f, getContext()),
                DensityUtil.dp2px(30f, getContext()),
                true);
        setImageBitmap(scaled);
        // Integer division gives 83 ms, about twelve steps per second.
        spinDelay = 1000 / 12;
        spinTask = new SpinnerTask(this);
    }

    @Override
    public final void setSpeed(final float speed) {
        // Divides the 83 ms base by speed; a speed of 2 gives 41.5, which the cast truncates to
        // 41.
        spinDelay = (int) (1000 / 12 / speed);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        post(spinTask);
    }

    @Override
    protected final void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected final void onDraw(final Canvas canvas) {
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // Rotating the canvas before super.onDraw makes ImageView paint the bitmap already turned
        // about the view centre.
        canvas.rotate(rotationAngle, centerX, centerY);
        super.onDraw(canvas);
    }

}
