package com.zenvirix.hhsoftlibrarykit.utils.dialog;

/**
 * 对话框按钮的类型
 */
public enum HHSoftDialogActionEnum {
    /**
     * 确定按钮
     */
    POSITIVE,
    /**
     * 取消按钮
     */
    NEGATIVE,
    /**
     * 中间按钮
     */
    NEUTRAL
}
