/*
 * Stand-in for com.aliyun.vodplayerview.view.more.AliyunShowMoreValue of the Aliyun player demo UI module
 * (source module, not served by any registry). The initial values of the "more" panel (ShowMoreView).
 */
package com.aliyun.vodplayerview.view.more;

/**
 * 更多设置的初始值（替身）
 */
public class AliyunShowMoreValue {
    private SpeedValue speed = SpeedValue.One;
    private int volume;

    /** 获取倍速 */
    public SpeedValue getSpeed() {
        return speed;
    }

    public void setSpeed(SpeedValue speed) {
        this.speed = speed;
    }

    /** 获取音量（0-100） */
    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
