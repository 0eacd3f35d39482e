/*
 * Stand-in for com.aliyun.vodplayerview.listener.OnChangeQualityListener of the Aliyun player demo UI module
 * (source module, not served by any registry).
 */
package com.aliyun.vodplayerview.listener;

/**
 * 清晰度切换监听（替身）
 */
public interface OnChangeQualityListener {
    void onChangeQualitySuccess(String finalQuality);

    void onChangeQualityFail(int code, String msg);
}
