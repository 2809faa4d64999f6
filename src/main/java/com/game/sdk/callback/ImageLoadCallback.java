/*
 * Told when an image load starts, then handed the finished bitmap.
 */
package com.game.sdk.callback;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
    void loadStart();
    void loadFinish(Bitmap bitmap);
}
