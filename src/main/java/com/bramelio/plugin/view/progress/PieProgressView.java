/*
 * Draws a pie-style progress indicator: a filled white wedge sweeps clockwise from twelve o'clock
 * inside a thin white ring. The view measures itself as a fixed square. onSizeChanged sets the
 * wedge rectangle, inset by the same amount the ring's radius uses. setProgress stores the value
 * and requests a redraw, so onDraw recomputes the wedge angle each time.
 */
package com.bramelio.plugin.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Pie progress view.
 */
final class PieProgressView extends View implements ProgressTarget {

    private Paint fillPaint;
    private Paint ringPaint;
    private int maxValue = 100;
    private int mProgress = 0;
    private RectF arcBounds;

    public PieProgressView(final Context context) {
        super(context);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setStrokeWidth(DensityUtil.dp2px(0.1f, getContext()));
        fillPaint.setColor(0xffffffff);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(DensityUtil.dp2px(2f, getContext()));
        ringPaint.setColor(0xffffffff);
        arcBounds = new RectF();
    }

    @Override
    protected final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // With progress 50 and max 100 the sweep is 180 degrees, which fills the right half of the
        // pie.
        float angle = (mProgress * 360f) / maxValue;
        // With useCenter set to true the arc is closed through the centre, which produces a filled
        // wedge rather than a curve.
        canvas.drawArc(arcBounds, -90f, angle, true, fillPaint);
        int p = DensityUtil.dp2px(4f, getContext());
        // The radius width / 2 - p equals the half-width of arcBounds when the view is square, so
        // the ring and the wedge share one circle. For a 120-wide view with p of 12, both have
        // radius 48 around (60, 60).
        canvas.drawCircle(getWidth() / 2, getHeight() / 2,
                getWidth() / 2 - p, ringPaint);
    }

    @Override
    protected final void onMeasure(final int widthMeasureSpec,
                                   final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = DensityUtil.dp2px(40f, getContext());
        setMeasuredDimension(w, w);
    }

    @Override
    protected final void onSizeChanged(final int w, final int h,
                                       final int oldw,
                                       final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int p = DensityUtil.dp2px(4f, getContext());
        arcBounds.set(p, p, w - p, h - p);
    }

    @Override
    public final void setMax(final int max) {
        // The value is only stored and takes effect on the next draw.
        maxValue = max;
    }

    @Override
    public final void setProgress(final int progress) {
        mProgress = progress;
        invalidate();
    }
}
