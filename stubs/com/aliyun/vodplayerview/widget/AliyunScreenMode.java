/*
 * Stand-in for com.aliyun.vodplayerview.widget.AliyunScreenMode of the Aliyun player demo UI module
 * (source module, not served by any registry).
 */
package com.aliyun.vodplayerview.widget;

/**
 * 屏幕模式：小屏、全屏（替身）
 */
public enum AliyunScreenMode {
    Small, Full
}
