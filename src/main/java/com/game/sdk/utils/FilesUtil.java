package com.game.sdk.utils;

import android.content.Context;
import java.io.File;

/**
 * 账号文件
 */
public class FilesUtil {

    public static File getDiskFileDir(Context context, String name) {
        throw new UnsupportedOperationException("issue 5");
    }

    public static String readAccountFile(Context context, int where) {
        throw new UnsupportedOperationException("issue 5");
    }

    public static void saveLastAccountFile(Context context, String content, int where) {
        throw new UnsupportedOperationException("issue 5");
    }
}
