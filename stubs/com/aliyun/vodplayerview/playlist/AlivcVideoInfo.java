/*
 * Stand-in for com.aliyun.vodplayerview.playlist.AlivcVideoInfo of the Aliyun player demo UI module
 * (source module, not served by any registry). The app only names its nested types as a list's element type.
 */
package com.aliyun.vodplayerview.playlist;

/**
 * 播放列表信息（替身）
 */
public class AlivcVideoInfo {

    /** 列表数据 */
    public static class DataBean {

        /** 列表中的视频 */
        public static class VideoListBean {
        }
    }
}
