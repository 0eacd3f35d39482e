/*
 * Builds one banner page. createView inflates the item layout and keeps its ImageView, and onBind
 * loads the item's image into it with Glide. createView must run first, because onBind writes into
 * mImageView. Images are center-cropped and then rounded. The placeholder, also used on error,
 * depends on module: 2 uses the 3:1 drawable, and every other value, 1 included, uses the 2:1 one.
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
 * Describe:广告图 公共样式
 */
public class CommonBannerAdvertViewHolder implements BannerViewHolder<IImageBrower> {
    private ImageView mImageView;
    private int module;

    public CommonBannerAdvertViewHolder(int module) {
        this.module = module;
    }

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.banner_item_normal, null);
        mImageView = view.findViewById(R.id.banner_normal_image);
        return view;
    }

    @Override
    public void onBind(Context context, int position, IImageBrower data) {
        int default_img = R.drawable.default_img_round_2_1;
        // The branch for module 1 is empty, so it keeps the 2:1 default.
        if (1 == module) {
        } else if (2 == module) {
            default_img = R.drawable.default_img_round_3_1;
        }
        // dip2px turns 5 dp into pixels for the current screen density, so the corner radius looks
        // the same across devices.
        RoundedCorners roundedCorners = new RoundedCorners(HHSoftDensityUtils.dip2px(context, 5));
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), roundedCorners);
        Glide.with(context).asBitmap().load(data.sourceImage()).placeholder(default_img).error(default_img)
                .apply(options).into(mImageView);

    }
}
