/*
 * Stand-in for com.aliyun.player.source.UrlSource of the Aliyun player SDK (AAR, not served by any registry).
 */
package com.aliyun.player.source;

/**
 * 地址播放源（替身）
 */
public class UrlSource {
    private String uri;
    private String title;

    /** 获取播放地址 */
    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /** 获取标题 */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
