/*
 * Creates a load-state manager on the content area during onCreate, with onPageLoad as the
 * callback it runs, so subclasses only supply the loading work.
 */
package com.zenvirix.hhsoftlibrarykit.ui;

import android.os.Bundle;

/**
 * 带加载状态的Activity基类：切换到加载中状态时调用 onPageLoad
 */
public abstract class HHSoftUIBaseLoadActivity extends HHSoftUIBaseActivity {
    private HHSoftLoadViewManager loadViewManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate, so containerView() is read once the base activity's setup
        // has run.
        loadViewManager = new HHSoftLoadViewManager(getPageContext(), containerView(), this::onPageLoad);
    }

    /** 获取加载状态管理 */
    public HHSoftLoadViewManager loadViewManager() {
        return loadViewManager;
    }

    /** 加载页面数据 */
    protected abstract void onPageLoad();
}
