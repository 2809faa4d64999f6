/*
 * Builds a dark-gray vertical column holding three progress views set to rising values plus a
 * spinner turning at speed 2, and makes that column the activity's whole content.
 */
package com.bramelio.plugin.view.progress;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

/**
 * Shows each progress view of the library at a value, and the spinner, on a dark screen.
 */
public class ProgressDemoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.DKGRAY);
        // Progress starts at 25 and rises by 25 after each view, so the arc, bar and pie show 25,
        // 50 and 75 out of a maximum of 100.
        int progress = 25;
        for (ProgressTarget view : new ProgressTarget[]{new ArcProgressView(this), new BarProgressView(this), new PieProgressView(this)}) {
            view.setMax(100);
            view.setProgress(progress);
            progress += 25;
            // The cast needs each target to also be a View, since only Views can be added to the
            // column.
            column.addView((android.view.View) view);
        }
        SpinnerView spinner = new SpinnerView(this);
        spinner.setSpeed(2f);
        column.addView(spinner);
        setContentView(column);
    }
}
