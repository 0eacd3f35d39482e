/*
 * Stand-in for com.aliyun.vodplayerview.utils.FixedToastUtils of the Aliyun player demo UI module
 * (source module, not served by any registry). One toast is reused, so quick messages replace each other.
 */
package com.aliyun.vodplayerview.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 单一Toast提示（替身）
 */
public class FixedToastUtils {
    private static Toast sToast;

    private FixedToastUtils() {
    }

    /** 显示提示 */
    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    /** 显示提示 */
    public static void show(Context context, String message) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
