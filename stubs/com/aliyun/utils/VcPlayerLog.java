/*
 * Stand-in for com.aliyun.utils.VcPlayerLog of the Aliyun player SDK (AAR, not served by any registry).
 * Hands on to android.util.Log.
 */
package com.aliyun.utils;

import android.util.Log;

/**
 * 播放器日志（替身）
 */
public class VcPlayerLog {

    private VcPlayerLog() {
    }

    /** 错误日志 */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /** 调试日志 */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
