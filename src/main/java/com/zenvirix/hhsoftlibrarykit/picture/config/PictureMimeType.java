/*
 * Supplies the fixed type code 1 used for picking images.
 */
package com.zenvirix.hhsoftlibrarykit.picture.config;

/**
 * 图片选择器选择的类型
 */
public class PictureMimeType {
    /**
     * 图片类型
     *
     * @return 1
     */
    public static int ofImage() {
        return 1;
    }
}
