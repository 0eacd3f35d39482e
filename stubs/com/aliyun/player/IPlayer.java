/*
 * Stand-in for com.aliyun.player.IPlayer of the Aliyun player SDK (AAR, not served by any registry).
 * Only the listener interfaces the app uses; they are called by the stand-in player view
 * com.aliyun.vodplayerview.widget.AliyunVodPlayerView.
 */
package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;

/**
 * 播放器接口（替身）
 */
public interface IPlayer {

    /** 准备完成监听 */
    interface OnPreparedListener {
        void onPrepared();
    }

    /** 播放完成监听 */
    interface OnCompletionListener {
        void onCompletion();
    }

    /** 首帧渲染监听 */
    interface OnRenderingStartListener {
        void onRenderingStart();
    }

    /** 拖动完成监听 */
    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    /** SEI数据监听 */
    interface OnSeiDataListener {
        void onSeiData(int type, byte[] data);
    }

    /** 出错监听 */
    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }
}
