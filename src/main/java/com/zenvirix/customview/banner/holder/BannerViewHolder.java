package com.zenvirix.customview.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * 轮播图的一页
 *
 * @param <T> 页面数据的类型
 */
public interface BannerViewHolder<T> {
    /** 创建页面的View */
    View createView(Context context);

    /** 绑定页面数据 */
    void onBind(Context context, int position, T data);
}
