/*
 * Robolectric tests for the progress views. Each test builds ProgressDemoActivity, draws a view
 * onto ArcCanvas and checks the recorded arcs or rectangles against values worked out from the
 * view's settings.
 */
package com.bramelio.plugin.view.progress;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProgressViewTest {

    /** Records the arcs a view draws (start and sweep angles) and its round rectangles. */
    private static class ArcCanvas extends Canvas {
        final List<Float> arcs = new ArrayList<>();
        final List<RectF> roundRects = new ArrayList<>();

        @Override
        public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
            // The rectangle is copied because the caller may reuse the same RectF for later draws.
            roundRects.add(new RectF(rect));
        }

        @Override
        public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
            // Pairs are stored flat: the start angle, then the sweep.
            arcs.add(startAngle);
            arcs.add(sweepAngle);
        }
    }

    @Test
    public void pieAtHalfDrawsAHalfWedgeFromTwelveOClock() {
        ProgressDemoActivity demo = Robolectric.buildActivity(ProgressDemoActivity.class).setup().get();
        PieProgressView pie = new PieProgressView(demo);
        pie.setMax(200);
        pie.setProgress(100);
        // Zero specs are UNSPECIFIED, so the view takes its own preferred size.
        pie.measure(0, 0);
        pie.layout(0, 0, pie.getMeasuredWidth(), pie.getMeasuredHeight());
        ArcCanvas canvas = new ArcCanvas();
        pie.draw(canvas);
        // 100 of 200 is half a turn: a sweep of 180, starting at -90, which is the top.
        assertEquals(List.of(-90f, 180f), canvas.arcs);
    }

    @Test
    public void demoBarSetAt50BeforeLayoutDrawsItsFillToHalf() {
        ProgressDemoActivity demo = Robolectric.buildActivity(ProgressDemoActivity.class).setup().get();
        ViewGroup column = (ViewGroup) ((ViewGroup) demo.findViewById(android.R.id.content)).getChildAt(0);
        // The bar is the second child of the demo's column.
        BarProgressView bar = (BarProgressView) column.getChildAt(1);
        ArcCanvas canvas = new ArcCanvas();
        // Drawn straight after setup, with no further measure or layout here.
        bar.draw(canvas);
        float padding = DensityUtil.dp2px(5f, demo);
        // The second round rect is the fill. With 5 dp of padding, its right edge sits at (width -
        // padding) / 2; for example, a width of 205 px with 5 px of padding gives 100.
        assertEquals((bar.getWidth() - padding) / 2, canvas.roundRects.get(1).right, 0.01f);
    }

    @Test
    public void demoShowsEachViewAndTheSpinnerImageScaledTo30dp() {
        ProgressDemoActivity demo = Robolectric.buildActivity(ProgressDemoActivity.class).setup().get();
        ViewGroup column = (ViewGroup) ((ViewGroup) demo.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, column.getChildCount());
        SpinnerView spinner = (SpinnerView) column.getChildAt(3);
        BitmapDrawable image = (BitmapDrawable) spinner.getDrawable();
        // The spinner's bitmap width must equal 30 dp in pixels on this display.
        assertEquals(DensityUtil.dp2px(30f, demo), image.getBitmap().getWidth());
    }
}
