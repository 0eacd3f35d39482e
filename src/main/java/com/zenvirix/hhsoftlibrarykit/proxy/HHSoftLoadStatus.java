package com.zenvirix.hhsoftlibrarykit.proxy;

/**
 * 页面加载状态
 */
public enum HHSoftLoadStatus {
    /** 加载中 */
    LOADING,
    /** 加载成功 */
    SUCCESS,
    /** 暂无数据 */
    NODATA,
    /** 加载失败 */
    FAILED
}
