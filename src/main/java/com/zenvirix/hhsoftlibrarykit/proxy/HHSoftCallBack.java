package com.zenvirix.hhsoftlibrarykit.proxy;

/**
 * 通用回调
 */
public interface HHSoftCallBack {
    /**
     * 回调结果
     *
     * @param object 结果，由调用者约定类型（列表、Boolean、Integer、Bundle 或 null）
     */
    void callBack(Object object);
}
