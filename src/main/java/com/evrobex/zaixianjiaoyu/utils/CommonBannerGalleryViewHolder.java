/*
 * Builds one banner page the same way as the common style: inflate the item layout, keep its
 * ImageView, then load the image with Glide. The image is center-cropped with 5 dp rounded
 * corners. It always uses the 1:1 drawable as placeholder and error image. createView must run
 * before onBind, because onBind writes into the ImageView that createView stores.
 */
package com.evrobex.zaixianjiaoyu.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evrobex.zaixianjiaoyu.R;
import com.zenvirix.customview.banner.holder.BannerViewHolder;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.imp.IImageBrower;

/**
 * Describe:广告图 风景样式
 */
public class CommonBannerGalleryViewHolder implements BannerViewHolder<IImageBrower> {
    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.banner_item_normal, null);
        mImageView = view.findViewById(R.id.banner_normal_image);
        return view;
    }

    @Override
    public void onBind(Context context, int position, IImageBrower data) {
        int default_img = R.drawable.default_img_1_1;
        RoundedCorners roundedCorners = new RoundedCorners(HHSoftDensityUtils.dip2px(context, 5));
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), roundedCorners);
        // The crop runs before the rounding, so the corners are cut from the cropped image.
        Glide.with(context).asBitmap().load(data.sourceImage()).placeholder(default_img).error(default_img)
                .apply(options).into(mImageView);
    }
}
