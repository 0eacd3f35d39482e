/*
 * Holds the request code and the Intent extra keys shared with the picker screen, and unpacks the
 * picked items from the result Intent.
 */
package com.zenvirix.hhsoftlibrarykit.picture;

import android.content.Intent;

import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择器：读取选择结果
 */
public class PictureSelector {
    /**
     * 打开图片选择器的请求码
     */
    public static final int REQUEST_CODE = 188;
    /**
     * 选择的类型（int，见 PictureMimeType）
     */
    public static final String EXTRA_MIME_TYPE = "hh_picture_mime_type";
    /**
     * 最多选择的数量（int）
     */
    public static final String EXTRA_MAX_COUNT = "hh_picture_max_count";
    /**
     * 是否压缩选中的图片（boolean）
     */
    public static final String EXTRA_COMPRESS = "hh_picture_compress";
    /**
     * 选择结果（ArrayList&lt;LocalMedia&gt;）
     */
    public static final String EXTRA_RESULT = "hh_picture_result";

    /**
     * 从选择器返回的Intent中读取选中的图片
     *
     * @param data onActivityResult 的Intent
     * @return 选中的图片，没有时返回空列表
     */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data != null) {
            Serializable result = data.getSerializableExtra(EXTRA_RESULT);
            // A null Intent or a missing or non-list extra yields a new empty list rather than
            // null, so callers can iterate directly.
            if (result instanceof List) {
                // The elements are cast unchecked; this relies on the picker storing an ArrayList
                // of LocalMedia under EXTRA_RESULT.
                return (List<LocalMedia>) result;
            }
        }
        return new ArrayList<>();
    }
}
