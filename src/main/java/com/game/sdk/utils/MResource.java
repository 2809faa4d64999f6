/*
 * Looks up a resource id by type and name in the host app's package, with getIdentifier returning
 * 0 when no such resource exists.
 */
package com.game.sdk.utils;

import android.content.Context;

/**
 * 按名字取资源 id
 */
public class MResource {
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
