package com.zenvirix.hhsoftlibrarykit.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class HHSoftLogUtils {
    /**
     * 输出info级别日志
     *
     * @param tag 标签
     * @param msg 内容
     */
    public static void i(String tag, String msg) {
        Log.i(tag, msg == null ? "null" : msg);
    }
}
