/*
 * Banner page click handler that opens a big-image viewer over only the pages that have an image.
 * onPageClick ignores clicks on empty pages and copies each remaining image into a
 * GalleryUploadImageInfo. It maps the clicked banner position to that image's index in the
 * filtered list, then calls ImageUtils.lookBigImage.
 */
package com.evrobex.zaixianjiaoyu.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrobex.zaixianjiaoyu.model.AdvertInfo;
import com.evrobex.zaixianjiaoyu.model.GalleryUploadImageInfo;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:图集点击事件，查看大图
 */
public class CommonBannerGalleryClickListener implements BannerView.BannerPageClickListener {
    /**
     * 与banner的页面顺序一致
     */
    private Context context;
    private List<AdvertInfo> list;

    public CommonBannerGalleryClickListener(Context context, List<AdvertInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onPageClick(View view, int position) {
        // 占位页（没有图片）不查看大图
        if (TextUtils.isEmpty(list.get(position).sourceImage())) {
            return;
        }
        ArrayList<GalleryUploadImageInfo> imageList = new ArrayList<>();
        int bigPosition = 0;
        for (int i = 0; i < list.size(); i++) {
            String image = list.get(i).sourceImage();
            if (TextUtils.isEmpty(image)) {
                continue;
            }
            // bigPosition is read before the add, so it equals the new item's index. Example:
            // pages [a, empty, c] clicked at 2 give imageList [a, c] and bigPosition 1.
            if (i == position) {
                bigPosition = imageList.size();
            }
            GalleryUploadImageInfo info = new GalleryUploadImageInfo();
            // Only the big image is set, so the viewer gets this URL through bigImage() and
            // sourceImage().
            info.setBigImage(image);
            imageList.add(info);
        }
        ImageUtils.lookBigImage(context, bigPosition, imageList);
    }
}
