/*
 * Returns the screenshot folder under the app's external pictures directory and creates it when it
 * is absent.
 */
package com.game.sdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 截图保存目录
 */
public class BitmapUtil {
    public static File creatFile(Context context) {
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), Constants.APP_NAME);
        // A failed mkdirs is only logged, and the directory is returned anyway, so later writes
        // into it can fail.
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.msg("截图目录创建失败 " + dir);
        }
        return dir;
    }
}
