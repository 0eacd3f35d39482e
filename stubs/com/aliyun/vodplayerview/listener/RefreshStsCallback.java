/*
 * Stand-in for com.aliyun.vodplayerview.listener.RefreshStsCallback of the Aliyun player demo UI module
 * (source module, not served by any registry).
 */
package com.aliyun.vodplayerview.listener;

import com.aliyun.player.source.VidSts;

/**
 * STS刷新回调（替身）
 */
public interface RefreshStsCallback {
    VidSts refreshSts(String vid, String quality, String format, String title, boolean encript);
}
