/*
 * Draws a horizontal progress bar: a rounded white outline with a rounded white fill whose right
 * edge follows progress / max. The view always measures itself at a fixed width and height.
 * onSizeChanged sets the outline rectangle and re-runs setProgress, which recomputes the fill
 * rectangle from the current width and requests a redraw. onDraw only paints the two precomputed
 * rectangles.
 */
package com.bramelio.plugin.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Progress bar view.
 */
final class BarProgressView extends View implements ProgressTarget {

    private Paint borderPaint;
    private int maxValue = 100;
    private int mProgress = 0;
    private RectF bounds;
    private Paint fillPaint;
    private RectF fillRect;
    private float padding;
    private float cornerRadius;

    public BarProgressView(final Context context) {
        super(context);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtil.dp2px(2f, getContext()));
        borderPaint.setColor(0xffffffff);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xffffffff);
        padding = DensityUtil.dp2px(5f, getContext());
        // getWidth() is 0 while the constructor runs, so this rectangle is only a placeholder
        // until setProgress or onSizeChanged recomputes it.
        fillRect = new RectF(padding, padding,
                (getWidth() - padding) * mProgress / maxValue,
                getHeight() - padding);
        cornerRadius = DensityUtil.dp2px(10f, getContext());
        bounds = new RectF();
    }

    @Override
    protected final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // The outline is drawn first so the fill is painted over it.
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, borderPaint);
        canvas.drawRoundRect(fillRect, cornerRadius, cornerRadius, fillPaint);
    }

    @Override
    protected final void onMeasure(final int widthMeasureSpec,
                                   final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = DensityUtil.dp2px(100f, getContext());
        int h = DensityUtil.dp2px(20f, getContext());
        // The size is fixed at dp2px(100) by dp2px(20), and the parent's measure specs are
        // ignored.
        setMeasuredDimension(w, h);
    }

    @Override
    protected final void onSizeChanged(final int w, final int h,
                                       final int oldw,
                                       final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int p = DensityUtil.dp2px(2f, getContext());
        // The outline is inset by 2 so the 2-wide border stroke stays inside the view.
        bounds.set(p, p, w - p, h - p);
        // A value set before layout gets its fill now that the width is known.
        setProgress(mProgress);
    }

    @Override
    public final void setMax(final int max) {
        // The value is only stored, so the fill keeps the old ratio until the next setProgress or
        // size change.
        maxValue = max;
    }

    @Override
    public final void setProgress(final int progress) {
        mProgress = progress;
        // The right edge is (width - padding) * progress / max. With width 200, padding 10,
        // progress 50 and max 100 it lands at 190 * 50 / 100 = 95. At full progress it reaches
        // width - padding, which mirrors the left padding. The arithmetic is float because padding
        // is a float.
        fillRect.set(padding, padding,
                (getWidth() - padding) * mProgress / maxValue,
                getHeight() - padding);
        invalidate();
    }
}
