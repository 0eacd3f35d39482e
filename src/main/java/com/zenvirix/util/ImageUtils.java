/*
 * Helpers for image and file paths and for opening screens. Two methods build paths under cache
 * folders from ConstantParam and create the folders first. One opens the picture selector for a
 * result. One maps gallery items to their big-image URLs and opens BigImageActivity with the extra
 * keys it reads.
 */
package com.zenvirix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evrobex.zaixianjiaoyu.constant.ConstantParam;
import com.evrobex.zaixianjiaoyu.model.GalleryUploadImageInfo;
import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.picture.PictureSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 图片工具类：图片保存路径、图片选择器、查看大图
 */
public class ImageUtils {
    /**
     * 生成一个新的图片保存路径（在图片缓存目录下，文件夹不存在时创建）
     *
     * @return 图片路径
     */
    public static String createImgPath() {
        // The mkdirs result is ignored; it is false both when the folder already exists and when
        // it cannot be made, and the path is returned in both cases.
        new File(ConstantParam.IMAGE_SAVE_CACHE).mkdirs();
        // A random UUID with its dashes removed gives a 32-character name, so repeated calls get
        // distinct files. No separator is added between the folder and the name.
        return ConstantParam.IMAGE_SAVE_CACHE + "img_" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
    }

    /**
     * 获取文件的保存路径（在缓存目录的file文件夹下，文件夹不存在时创建）
     *
     * @param fileName 文件名
     * @return 文件路径
     */
    public static String createFilePath(String fileName) {
        // Unlike createImgPath, this adds a separator, and the same fileName always gives the same
        // path.
        String dir = ConstantParam.BASE_CACHR_DIR + "file" + File.separator;
        new File(dir).mkdirs();
        return dir + fileName;
    }

    /**
     * 打开图片选择器，选择结果在 onActivityResult 中返回（请求码188），用 PictureSelector.obtainMultipleResult 读取
     *
     * @param context    发起选择的页面
     * @param mimeType   选择的类型（只支持图片：PictureMimeType.ofImage()）
     * @param maxCount   最多选择的数量
     * @param isCompress 是否压缩选中的图片
     */
    public static void getImagePictureSelector(Context context, int mimeType, int maxCount, boolean isCompress) {
        // After the extras are set, the context is cast to Activity, so a non-Activity context
        // throws ClassCastException. Results come back under PictureSelector.REQUEST_CODE.
        Intent intent = new Intent(context, PictureSelectorActivity.class);
        intent.putExtra(PictureSelector.EXTRA_MIME_TYPE, mimeType);
        intent.putExtra(PictureSelector.EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(PictureSelector.EXTRA_COMPRESS, isCompress);
        ((Activity) context).startActivityForResult(intent, PictureSelector.REQUEST_CODE);
    }

    /**
     * 查看大图
     *
     * @param context  上下文
     * @param position 首先显示的位置
     * @param list     图片列表（显示每项的大图）
     */
    public static void lookBigImage(Context context, int position, ArrayList<GalleryUploadImageInfo> list) {
        // Only each item's bigImage() is passed on. The list must not be null; an out-of-range
        // position is reset to 0 by the viewer.
        ArrayList<String> imageList = new ArrayList<>();
        for (GalleryUploadImageInfo info : list) {
            imageList.add(info.bigImage());
        }
        Intent intent = new Intent(context, BigImageActivity.class);
        intent.putStringArrayListExtra(BigImageActivity.EXTRA_IMAGE_LIST, imageList);
        intent.putExtra(BigImageActivity.EXTRA_POSITION, position);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
