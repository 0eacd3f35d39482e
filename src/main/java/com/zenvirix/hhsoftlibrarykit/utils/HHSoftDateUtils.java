/*
 * Returns the current wall-clock time as milliseconds since the Unix epoch.
 */
package com.zenvirix.hhsoftlibrarykit.utils;

/**
 * 日期工具类
 */
public class HHSoftDateUtils {
    /**
     * 获取当前时间戳（毫秒）
     *
     * @return 当前时间戳
     */
    public static long currentTimestamp() {
        return System.currentTimeMillis();
    }
}
