/*
 * Stand-in for com.aliyun.vodplayerview.utils.ScreenUtils of the Aliyun player demo UI module
 * (source module, not served by any registry).
 */
package com.aliyun.vodplayerview.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕工具（替身）
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /** 获取屏幕宽度（像素） */
    public static int getWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /** 获取导航栏高度（像素），没有时为0 */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
