/*
 * Checks whether the device looks rooted by searching for an executable file named su, either in a
 * fixed list of system directories or in each directory of the PATH environment variable. Each
 * check stops at the first hit and returns false when an exception is caught.
 */
package com.game.sdk.utils;

import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class AExecuteAsRoot {
    private static List<String> getPathDirs() {
        return Arrays.asList(System.getenv("PATH").split(":"));
    }

    /*
     *  检测是否 root 方法一
	 *  遍历常见的系统目录，当文件系统中存在su文件，并且该文件可执行，则机器已经root
     */
	public static boolean hasExecutableSuInSystemDirs() {
		boolean flag = false;
        String[] roots = "/system/bin/,/system/xbin/,/system/sbin/,/sbin/,/vendor/bin/".split(",");
		try {
			for (String root : roots) {
				File f = new File(root + "su");
				if (f.exists() && f.canExecute()) {
					flag = true;
					break;
				}
			}
		} catch (Exception e) {
            Log.e("catch","err: ",e);
		}
		return flag;
	}

	public static boolean hasExecutableSuInPath() {
		boolean flag = false;
		// getPathDirs runs before the try, so if PATH is unset the null from System.getenv makes
		// split throw out of this method.
		List<String> dirs = getPathDirs();
		try {
			for (String e : dirs) {
			    File f = new File(e, "su");
				System.out.println("f.getAbsolutePath():" + f.getAbsolutePath());
				if (f.exists() && f.canExecute()) {
					flag = true;
					break;
				}
			}
		} catch (Exception e) {
            Log.e("catch","err: ",e);
		}
		return flag;
	}
}
