/*
 * Stand-in for com.aliyun.vodplayerview.view.tipsview.ErrorInfo of the Aliyun player demo UI module
 * (source module, not served by any registry).
 */
package com.aliyun.vodplayerview.view.tipsview;

/**
 * 错误类型（替身）
 */
public enum ErrorInfo {
    Normal, UnConnectInternet
}
