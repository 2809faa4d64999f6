/*
 * Draws a circular progress ring: a white arc grows clockwise from twelve o'clock, and a
 * translucent grey track fills the rest of the circle. The view always measures itself as a fixed
 * square. onSizeChanged fits the arc rectangle inside that square. setProgress stores the value
 * and requests a redraw, and onDraw turns the stored progress and maximum into the sweep angle on
 * each frame.
 */
package com.bramelio.plugin.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Arc progress view.
 */
final class ArcProgressView extends View implements ProgressTarget {

    private Paint progressPaint;
    private Paint trackPaint;
    private RectF arcBounds;
    private int maxValue = 100;
    private int mProgress = 0;

    public ArcProgressView(final Context context) {
        super(context);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(DensityUtil.dp2px(3f, getContext()));
        progressPaint.setColor(0xffffffff);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(DensityUtil.dp2px(3f, getContext()));
        trackPaint.setColor(Color.parseColor("#449E9E9E"));
        arcBounds = new RectF();
    }

    @Override
    protected final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Sweep is the fraction of a full turn; with progress 25 and max 100 it is 25 * 360 / 100
        // = 90 degrees.
        float angle = (mProgress * 360f) / maxValue;
        canvas.drawArc(arcBounds, -90f, angle, false, progressPaint);
        // The track starts where the progress arc ends, so with a 90 degree sweep it runs 270
        // degrees from three o'clock back round to twelve.
        canvas.drawArc(arcBounds, -90f + angle, 360f - angle, false, trackPaint);
    }

    @Override
    protected final void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are ignored; the square side from dp2px(40) always wins.
        int w = DensityUtil.dp2px(40f, getContext());
        setMeasuredDimension(w, w);
    }

    @Override
    protected final void onSizeChanged(final int w, final int h,
                                 final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int p = DensityUtil.dp2px(4f, getContext());
        // Insetting by 4 keeps the 3-wide stroke, which is centred on the arc path, from being
        // clipped at the view edges.
        arcBounds.set(p, p, w - p, h - p);
    }

    @Override
    public final void setMax(final int max) {
        // Nothing is invalidated here, so a new maximum shows only at the next draw.
        maxValue = max;
    }

    @Override
    public final void setProgress(final int progress) {
        mProgress = progress;
        invalidate();
    }
}
