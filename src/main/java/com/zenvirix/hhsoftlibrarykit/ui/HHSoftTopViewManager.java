/*
 * Inflates the title bar layout once and exposes its back button, title, right-hand button and
 * divider, so pages can change their text, visibility and listeners directly. The back button is
 * wired at construction to finish the given Activity. A page can replace that behaviour by setting
 * its own listener on backTextView.
 */
package com.zenvirix.hhsoftlibrarykit.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;

/**
 * 页面标题栏管理：返回按钮、标题、右侧按钮和底部分割线
 */
public class HHSoftTopViewManager {
    private final LinearLayout topView;
    private final TextView backTextView;
    private final TextView titleTextView;
    private final TextView moreTextView;
    private final View lineView;

    /**
     * @param activity 页面所在的Activity，返回按钮默认关闭它
     */
    HHSoftTopViewManager(final Activity activity) {
        // Inflated with no parent, so the root's layout params are dropped; HHSoftPageSkeleton
        // supplies them when it adds the view.
        topView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.hh_top_view, null);
        backTextView = topView.findViewById(R.id.hh_top_back);
        titleTextView = topView.findViewById(R.id.hh_top_title);
        moreTextView = topView.findViewById(R.id.hh_top_more);
        lineView = topView.findViewById(R.id.hh_top_line);
        backTextView.setOnClickListener(v -> activity.finish());
    }

    /** 获取标题栏容器 */
    public LinearLayout topView() {
        return topView;
    }

    /** 获取返回按钮 */
    public TextView backTextView() {
        return backTextView;
    }

    /** 获取标题 */
    public TextView titleTextView() {
        return titleTextView;
    }

    /** 获取右侧按钮 */
    public TextView moreTextView() {
        return moreTextView;
    }

    /** 获取标题栏下方的分割线 */
    public View lineView() {
        return lineView;
    }

    /** 设置分割线是否显示 */
    public void lineViewVisibility(int visibility) {
        lineView.setVisibility(visibility);
    }
}
