/*
 * Finds the files for saved account data and reads and writes them as plain text. lastAccountFile
 * picks the folder from where. The read and write methods log any IOException and carry on, and a
 * read gives "" when the file is absent or unreadable. getDiskFileDir is separate and names a file
 * in the app's external directory.
 */
package com.game.sdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 账号文件：where 为 1 时放在共享存储（同一设备上的游戏共用），为 0 时放在应用私有目录
 */
public class FilesUtil {

    /** 登录历史文件，优先放在应用的外部目录 */
    public static File getDiskFileDir(Context context, String name) {
        File dir = context.getExternalFilesDir(null);
        // Falls back to the internal files directory when getExternalFilesDir returns null.
        return new File(dir != null ? dir : context.getFilesDir(), name);
    }

    private static File lastAccountFile(Context context, int where) {
        // A where of 1 selects the APP_NAME folder on shared storage; any other value, not just 0,
        // selects the private files directory.
        File dir = where == 1 ? new File(Environment.getExternalStorageDirectory(), Constants.APP_NAME)
                : context.getFilesDir();
        return new File(dir, Constants.LAST_ACCOUNT);
    }

    /** 内容为 "账号,密码"，没有时为 "" */
    public static String readAccountFile(Context context, int where) {
        File file = lastAccountFile(context, where);
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            Logger.msg("读取账号文件失败 " + e.getMessage());
            return "";
        }
    }

    public static void saveLastAccountFile(Context context, String content, int where) {
        File file = lastAccountFile(context, where);
        // The result of mkdirs is not checked; if the folder cannot be made, the write that
        // follows fails and is logged.
        file.getParentFile().mkdirs();
        // FileOutputStream truncates the file, so each save replaces the previous content.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.msg("保存账号文件失败 " + e.getMessage());
        }
    }
}
