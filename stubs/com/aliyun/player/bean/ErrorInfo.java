/*
 * Stand-in for com.aliyun.player.bean.ErrorInfo of the Aliyun player SDK (AAR, not served by any registry).
 * Carries the code and message of a player error, as reported by the stand-in player view.
 */
package com.aliyun.player.bean;

/**
 * 播放器错误信息（替身）
 */
public class ErrorInfo {
    private final int code;
    private final String msg;

    public ErrorInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /** 获取错误码 */
    public int getCode() {
        return code;
    }

    /** 获取错误信息 */
    public String getMsg() {
        return msg;
    }
}
