/*
 * Reports screen size in pixels: the width from the resource display metrics, and the height from
 * the display's real metrics, which include the status and navigation bars.
 */
package com.zenvirix.hhsoftlibrarykit.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸工具类
 */
public class HHSoftScreenUtils {
    /**
     * 获取屏幕宽度（px）
     *
     * @param context 上下文
     * @return 屏幕宽度
     */
    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕真实高度（px，包含状态栏和导航栏）
     *
     * @param context 上下文
     * @return 屏幕真实高度
     */
    public static int realScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            // Without a WindowManager the method falls back to the resource metrics height, which
            // can leave out system bars and so be smaller.
            return context.getResources().getDisplayMetrics().heightPixels;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }
}
