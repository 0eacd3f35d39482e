/*
 * File helpers for creating a directory tree, checking for a regular file, and writing a Bitmap in
 * a format chosen by the path's suffix.
 */
package com.zenvirix.hhsoftlibrarykit.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具类
 */
public class HHSoftFileUtils {
    /**
     * 创建文件夹（包括不存在的上级文件夹）
     *
     * @param path 文件夹路径
     * @return 文件夹存在或创建成功返回true
     */
    public static boolean createDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // An existing directory counts as success; if the path is an existing regular file, both
        // checks fail and false is returned.
        return file.isDirectory() || file.mkdirs();
    }

    /**
     * 判断文件是否存在
     *
     * @param path 文件路径
     * @return 存在且是文件返回true
     */
    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /**
     * 把图片保存成文件（按文件后缀选择PNG或JPEG格式）
     *
     * @param bitmap  图片
     * @param path    保存路径
     * @param quality 压缩质量（0-100）
     * @return 是否保存成功
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path, int quality) {
        if (bitmap == null || bitmap.isRecycled() || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent directories are created first; if that fails the save stops before any
        // stream is opened.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        // Case-insensitive suffix check: "a.PNG" is saved as PNG, while ".jpg", ".webp" or no
        // suffix give JPEG. PNG is lossless, so quality only affects JPEG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            boolean success = bitmap.compress(format, quality, outputStream);
            outputStream.flush();
            // Returns what compress reported; an IOException while opening or flushing gives
            // false, and a failure on close is only logged.
            return success;
        } catch (IOException e) {
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
