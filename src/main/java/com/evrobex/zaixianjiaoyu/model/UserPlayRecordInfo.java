/*
 * Records one playback position for a user, keyed by record type, target ID and chapter ID, with
 * the progress and last update time. All fields are Strings with no defaults, and the accessors
 * only store and return them.
 */
package com.evrobex.zaixianjiaoyu.model;

/**
 * 用户播放记录实体
 */

public class UserPlayRecordInfo {
    private String playRecordID;//播放记录ID
    private String userID;//用户ID
    private String recordType;//播放记录类型
    private String keyID;//播放对象ID
    private String chapterID;//课程章节ID.
    /**
     * Progress is text, so resuming playback means parsing it first; its unit is not fixed by this
     * class, and null means no progress was set.
     */
    private String playTimeSize;//播放进度
    private String updateTime;//更新时间

    public String getPlayRecordID() {
        return playRecordID;
    }

    public void setPlayRecordID(String playRecordID) {
        this.playRecordID = playRecordID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getKeyID() {
        return keyID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getPlayTimeSize() {
        return playTimeSize;
    }

    public void setPlayTimeSize(String playTimeSize) {
        this.playTimeSize = playTimeSize;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}
