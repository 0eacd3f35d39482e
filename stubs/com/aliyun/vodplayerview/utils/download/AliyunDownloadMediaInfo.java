/*
 * Stand-in for com.aliyun.vodplayerview.utils.download.AliyunDownloadMediaInfo of the Aliyun player demo UI
 * module (source module, not served by any registry). The app keeps an always empty download list and only
 * reads the status.
 */
package com.aliyun.vodplayerview.utils.download;

/**
 * 下载信息（替身）
 */
public class AliyunDownloadMediaInfo {
    private Status status = Status.Idle;

    /** 获取下载状态 */
    public Status getStatus() {
        return status;
    }

    /** 下载状态 */
    public enum Status {
        Idle, Start, Stop, Complete, Error
    }
}
