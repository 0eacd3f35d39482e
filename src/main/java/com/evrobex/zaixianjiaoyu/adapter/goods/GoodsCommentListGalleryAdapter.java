/*
 * Shows a review's photos as square, rounded images in a grid, loading each item's big image URL.
 * The side length is fixed once in the constructor as a third of the screen width minus 40dp. For
 * example, a 1080px screen at density 3 gives (1080 - 120) / 3 = 320px.
 */
package com.evrobex.zaixianjiaoyu.adapter.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.GalleryUploadImageInfo;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;

import java.util.List;

/**
 * 评论相册图集
 */
public class GoodsCommentListGalleryAdapter extends HHSoftBaseAdapter<GalleryUploadImageInfo> {
    private int height, width;

    public GoodsCommentListGalleryAdapter(Context context, List<GalleryUploadImageInfo> list) {
        super(context, list);
        height = (HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context, 40)) / 3;
        width = height;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ImageView is built on each call and convertView is ignored, so no cell is reused.
        // AbsListView.LayoutParams are used because the view goes straight into the grid.
        ImageView imageView = new ImageView(getContext());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);
        imageView.setLayoutParams(params);
        HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_1_1,
                getList().get(position).getBigImg(), imageView);
        return imageView;
    }
}
