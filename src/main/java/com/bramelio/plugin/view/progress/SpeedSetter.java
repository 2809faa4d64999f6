/*
 * Anything whose animation speed can be set with a float.
 */
package com.bramelio.plugin.view.progress;

public interface SpeedSetter {
    void setSpeed(float speed);
}
