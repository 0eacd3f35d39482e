/*
 * Immutable description of one platform entry in a share dialog: an id, a share type code, and the
 * string and drawable resource IDs for its label and icon.
 */
package com.zenvirix.hhsoftlibrarykit.third;

/**
 * 分享窗口中的一个分享平台
 */
public class HHSoftShareItemInfo {
    private final int id;
    private final int shareType;
    private final int titleResID;
    private final int iconResID;

    /**
     * @param id         编号
     * @param shareType  分享类型（选中时回传给监听）
     * @param titleResID 名称的字符串资源ID
     * @param iconResID  图标的资源ID
     */
    public HHSoftShareItemInfo(int id, int shareType, int titleResID, int iconResID) {
        // No validation is done, so any int, including 0, is accepted for every field.
        this.id = id;
        this.shareType = shareType;
        this.titleResID = titleResID;
        this.iconResID = iconResID;
    }

    /**
     * 获取编号
     */
    public int getId() {
        return id;
    }

    /**
     * 获取分享类型
     */
    public int getShareType() {
        return shareType;
    }

    /**
     * 获取名称的字符串资源ID
     */
    public int getTitleResID() {
        return titleResID;
    }

    /**
     * 获取图标的资源ID
     */
    public int getIconResID() {
        return iconResID;
    }
}
