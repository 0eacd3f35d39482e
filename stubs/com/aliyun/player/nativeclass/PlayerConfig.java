/*
 * Stand-in for com.aliyun.player.nativeclass.PlayerConfig of the Aliyun player SDK (AAR, not served by any
 * registry). Only the field the app sets.
 */
package com.aliyun.player.nativeclass;

/**
 * 播放器配置（替身）
 */
public class PlayerConfig {
    /** 是否开启SEI数据回调 */
    public boolean mEnableSEI = false;
}
