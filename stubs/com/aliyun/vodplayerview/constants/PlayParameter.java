/*
 * Stand-in for com.aliyun.vodplayerview.constants.PlayParameter of the Aliyun player demo UI module
 * (source module, not served by any registry). The app plays chapters by address, so the play type is
 * "localSource".
 */
package com.aliyun.vodplayerview.constants;

/**
 * 播放参数（替身）
 */
public class PlayParameter {
    /** 播放方式："localSource"为地址播放 */
    public static String PLAY_PARAM_TYPE = "localSource";
    /** 播放地址 */
    public static String PLAY_PARAM_URL = "";
    /** 视频ID */
    public static String PLAY_PARAM_VID = "";
    /** AccessKeyId */
    public static String PLAY_PARAM_AK_ID = "";
    /** AccessKeySecret */
    public static String PLAY_PARAM_AK_SECRE = "";
    /** SecurityToken */
    public static String PLAY_PARAM_SCU_TOKEN = "";
    /** 地域 */
    public static String PLAY_PARAM_REGION = "";

    private PlayParameter() {
    }
}
