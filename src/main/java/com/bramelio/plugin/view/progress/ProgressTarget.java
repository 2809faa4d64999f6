/*
 * Views that accept a maximum and a current progress value.
 */
package com.bramelio.plugin.view.progress;

public interface ProgressTarget {
    void setMax(int max);
    void setProgress(int progress);
}
