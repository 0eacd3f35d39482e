/*
 * Builds the title bar and page skeleton in onCreate and sets them as the content view. Subclasses
 * must therefore call super.onCreate before using topViewManager, contentView or containerView,
 * which stay null until then.
 */
package com.zenvirix.hhsoftlibrarykit.ui;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 带页面骨架的Activity基类：纵向的 contentView，上面是标题栏 topView，下面是内容区 containerView，
 * 之后加到 contentView 的视图（如底部按钮）排在内容区下方
 */
public class HHSoftUIBaseActivity extends HHSoftBaseActivity {
    private LinearLayout contentView;
    private FrameLayout containerView;
    private HHSoftTopViewManager topViewManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager = new HHSoftTopViewManager(this);
        contentView = HHSoftPageSkeleton.create(getPageContext(), topViewManager);
        // Index 1 is the content area placed by HHSoftPageSkeleton.create, after the title bar at
        // index 0.
        containerView = (FrameLayout) contentView.getChildAt(1);
        setContentView(contentView);
    }

    /** 获取标题栏管理 */
    public HHSoftTopViewManager topViewManager() {
        return topViewManager;
    }

    /** 获取整个页面布局（标题栏 + 内容区 + 底部视图） */
    public LinearLayout contentView() {
        return contentView;
    }

    /** 获取标题栏下方的内容区 */
    public FrameLayout containerView() {
        return containerView;
    }
}
