/*
 * Clears Glide caches, with the work chosen by the calling thread. On the main thread it clears
 * memory and starts a new thread to clear disk; on any other thread it clears only the disk cache.
 */
package com.evrobex.zaixianjiaoyu.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * Glide缓存清理
 */
public class GlideCacheUtil {
    private static GlideCacheUtil instance;

    public static GlideCacheUtil getInstance() {
        if (instance == null) {
            instance = new GlideCacheUtil();
        }
        return instance;
    }

    /**
     * 清除图片的内存缓存和磁盘缓存
     *
     * @param context 上下文
     */
    public void clearImageAllCache(Context context) {
        // The application context is used so the background thread holds no Activity.
        Context appContext = context.getApplicationContext();
        // Glide requires clearMemory on the main thread, so memory is cleared only in this branch;
        // a call from a worker thread leaves the memory cache as it is.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(appContext).clearMemory();
            // 磁盘缓存只能在子线程清除
            new Thread(() -> Glide.get(appContext).clearDiskCache()).start();
        } else {
            Glide.get(appContext).clearDiskCache();
        }
    }
}
