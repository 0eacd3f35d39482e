/*
 * Stand-in for com.aliyun.player.nativeclass.MediaInfo of the Aliyun player SDK (AAR, not served by any
 * registry). Built by the stand-in player view once a source is prepared.
 */
package com.aliyun.player.nativeclass;

/**
 * 媒体信息（替身）
 */
public class MediaInfo {
    private final String videoId;

    public MediaInfo(String videoId) {
        this.videoId = videoId;
    }

    /** 获取视频ID（地址播放时为空字符串） */
    public String getVideoId() {
        return videoId;
    }
}
