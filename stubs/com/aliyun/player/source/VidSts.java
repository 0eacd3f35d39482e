/*
 * Stand-in for com.aliyun.player.source.VidSts of the Aliyun player SDK (AAR, not served by any registry).
 * A video id with STS credentials.
 */
package com.aliyun.player.source;

/**
 * STS方式播放源（替身）
 */
public class VidSts {
    private String vid;
    /**
     * Region, quality and the force flag are only stored in this stub, unlike the SDK class, which
     * also returns them through getRegion, getQuality and isForceQuality.
     */
    private String region;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String quality;
    private boolean forceQuality;
    private String title;

    /** 获取视频ID */
    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /** 获取AccessKeyId */
    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    /** 获取AccessKeySecret */
    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    /** 获取SecurityToken */
    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    /** 设置清晰度，forceQuality为true时强制使用该清晰度 */
    public void setQuality(String quality, boolean forceQuality) {
        this.quality = quality;
        this.forceQuality = forceQuality;
    }

    /** 获取标题 */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
