/*
 * Reads the app's version name from its own package info, giving an empty string when that name is
 * null or the package cannot be found.
 */
package com.zenvirix.hhsoftlibrarykit.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息工具类
 */
public class HHSoftAppUtils {
    /**
     * 获取应用的版本名称
     *
     * @param context 上下文
     * @return 版本名称，获取不到时返回空字符串
     */
    public static String appVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
