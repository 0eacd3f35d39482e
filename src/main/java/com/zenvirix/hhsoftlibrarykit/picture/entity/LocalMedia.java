/*
 * Holds one picked picture: its original local path, fixed at construction, plus an optional
 * compressed path that drives the compressed flag.
 */
package com.zenvirix.hhsoftlibrarykit.picture.entity;

import java.io.Serializable;

/**
 * 图片选择器选中的一张图片
 */
public class LocalMedia implements Serializable {
    private static final long serialVersionUID = 1L;
    private String path;
    private String compressPath;
    private boolean compressed;

    /**
     * @param path 原图的本地路径
     */
    public LocalMedia(String path) {
        this.path = path;
    }

    /**
     * 获取原图的本地路径
     */
    public String getPath() {
        return path;
    }

    /**
     * 获取压缩后图片的本地路径
     */
    public String getCompressPath() {
        return compressPath;
    }

    /**
     * 设置压缩后图片的本地路径（同时标记为已压缩）
     */
    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
        // The flag follows the path, so passing null clears it and isCompressed is true only while
        // a compressed path is held.
        this.compressed = compressPath != null;
    }

    /**
     * 是否已压缩
     */
    public boolean isCompressed() {
        return compressed;
    }
}
