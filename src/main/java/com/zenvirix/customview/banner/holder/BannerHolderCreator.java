/*
 * Supplies a new holder for each banner page the pager creates.
 */
package com.zenvirix.customview.banner.holder;

/**
 * 创建轮播图页面的ViewHolder（每一页创建一个）
 */
public interface BannerHolderCreator<VH extends BannerViewHolder> {
    VH createViewHolder();
}
