/*
 * Holds app-wide mutable statics: the server base URL that request paths are appended to, and
 * cache directory paths that stay null until initCacheDir runs.
 */
package com.evrobex.zaixianjiaoyu.constant;

import android.content.Context;

import java.io.File;

/**
 * 常量参数
 */
public class ConstantParam {
    /**
     * 服务器地址（唯一的服务器地址设置）
     */
    public static String IP = "http://127.0.0.1:8402/";
    /**
     * 缓存根目录（以分隔符结尾）
     */
    public static String BASE_CACHR_DIR;
    /**
     * 图片保存目录（以分隔符结尾）
     */
    public static String IMAGE_SAVE_CACHE;
    /**
     * 日志保存目录（以分隔符结尾）
     */
    public static String LOG_SAVE_CACHE;

    /**
     * 初始化缓存目录：应用的外部文件目录，没有时用缓存目录
     *
     * @param context 上下文
     */
    public static void initCacheDir(Context context) {
        File baseFile = context.getExternalFilesDir(null);
        if (baseFile == null) {
            baseFile = context.getCacheDir();
        }
        // Only path strings are built here and nothing is created on disk; a base of /x/files
        // yields /x/files/cache/, then /x/files/cache/image/ and /x/files/cache/log/.
        BASE_CACHR_DIR = baseFile.getAbsolutePath() + File.separator + "cache" + File.separator;
        IMAGE_SAVE_CACHE = BASE_CACHR_DIR + "image" + File.separator;
        LOG_SAVE_CACHE = BASE_CACHR_DIR + "log" + File.separator;
    }
}
