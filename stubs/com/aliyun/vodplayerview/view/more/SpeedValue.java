/*
 * Stand-in for com.aliyun.vodplayerview.view.more.SpeedValue of the Aliyun player demo UI module
 * (source module, not served by any registry). One = 1x, OneQuartern = 1.25x, OneHalf = 1.5x, Twice = 2x.
 */
package com.aliyun.vodplayerview.view.more;

/**
 * 播放倍速（替身）
 */
public enum SpeedValue {
    One, OneQuartern, OneHalf, Twice
}
