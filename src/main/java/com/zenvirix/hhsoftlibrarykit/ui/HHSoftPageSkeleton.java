/*
 * Builds the page layout for the UI base Activity: a vertical LinearLayout filling its parent,
 * with the title bar at index 0 and an empty FrameLayout content area at index 1.
 */
package com.zenvirix.hhsoftlibrarykit.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evrobex.zaixianjiaoyu.R;

/**
 * 页面骨架：纵向 LinearLayout，第一个子视图是标题栏，第二个是占满剩余高度的内容区 FrameLayout
 */
final class HHSoftPageSkeleton {
    private HHSoftPageSkeleton() {
    }

    /** 创建页面骨架 */
    static LinearLayout create(Context context, HHSoftTopViewManager topViewManager) {
        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(ContextCompat.getColor(context, R.color.hh_page_bg));
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentView.addView(topViewManager.topView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout containerView = new FrameLayout(context);
        // Height 0 with weight 1 gives the content area all the height the title bar leaves.
        // HHSoftUIBaseActivity fetches this view by index 1, so the child order must stay as it
        // is.
        contentView.addView(containerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return contentView;
    }
}
