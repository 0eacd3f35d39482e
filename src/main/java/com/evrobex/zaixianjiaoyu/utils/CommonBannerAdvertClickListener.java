/*
 * Opens a screen for the tapped banner page, choosing it by the advert's type. The tap position
 * indexes the advert list passed to the constructor, so that list has to match the banner's pages
 * one to one. Types 1 and 2 open the web view with the advert's title and link URL. Types 3, 4 and
 * 5 open course, goods and activity details, each passing the advert's key ID under a different
 * extra name. Any other value, including the fallback 0 used by TurnsUtils, starts nothing.
 */
package com.evrobex.zaixianjiaoyu.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.evrobex.zaixianjiaoyu.activity.activities.ActivityInfoActivity;
import com.evrobex.zaixianjiaoyu.activity.course.CourseDetailActivity;
import com.evrobex.zaixianjiaoyu.activity.goods.GoodsDetailActivity;
import com.evrobex.zaixianjiaoyu.base.WebViewHelperActivity;
import com.evrobex.zaixianjiaoyu.model.AdvertInfo;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.util.TurnsUtils;

import java.util.List;

/**
 * Describe:广告点击事件
 */
public class CommonBannerAdvertClickListener implements BannerView.BannerPageClickListener {
    private Context context;
    private List<AdvertInfo> list;

    public CommonBannerAdvertClickListener(Context context, List<AdvertInfo> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public void onPageClick(View view, int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        AdvertInfo advertInfo = list.get(position);
        int type = TurnsUtils.getInt(advertInfo.getAdvertType(), 0);
        Intent intent = null;
        switch (type) {
            case 1://1:广告页
            case 2://2.url
                intent = new Intent(context, WebViewHelperActivity.class);
                intent.putExtra("title", advertInfo.getAdvertTitle());
                intent.putExtra("url", advertInfo.getLinkUrl());
                Log.i("xie", "url==" + advertInfo.getLinkUrl());
                context.startActivity(intent);
                break;
            case 3://3：课程
                intent = new Intent(context, CourseDetailActivity.class);
                // The extra names differ per target: "course_id", "goods_id" and "activityID".
                intent.putExtra("course_id", advertInfo.getKeyID());
                context.startActivity(intent);
                break;
            case 4://4：商品
                intent = new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("goods_id", advertInfo.getKeyID());
                context.startActivity(intent);
                break;
            case 5://5：活动
                intent = new Intent(context, ActivityInfoActivity.class);
                intent.putExtra("activityID", advertInfo.getKeyID());
                context.startActivity(intent);
                break;
        }
    }
}
