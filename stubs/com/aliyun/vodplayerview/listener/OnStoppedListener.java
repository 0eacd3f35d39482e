/*
 * Stand-in for com.aliyun.vodplayerview.listener.OnStoppedListener of the Aliyun player demo UI module
 * (source module, not served by any registry).
 */
package com.aliyun.vodplayerview.listener;

/**
 * 播放停止监听（替身）
 */
public interface OnStoppedListener {
    void onStop();
}
