/*
 * Decodes a named asset into a bitmap drawable; a missing or unreadable asset becomes an
 * IllegalStateException naming that asset.
 */
package com.bramelio.plugin.view.progress;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads an image from the app's assets.
 */
final class ResourceLoader {

    static Drawable loadDrawable(Context context, String name) {
        // Try-with-resources closes the asset stream after decoding, also when opening or decoding
        // fails.
        try (InputStream in = context.getAssets().open(name)) {
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            throw new IllegalStateException("asset " + name, e);
        }
    }
}
