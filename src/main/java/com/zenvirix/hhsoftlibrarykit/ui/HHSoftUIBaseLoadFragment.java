/*
 * Fragment version: the load-state manager is made in initPage, which runs once when the view is
 * first built and before onCreate, with onPageLoad as its callback.
 */
package com.zenvirix.hhsoftlibrarykit.ui;

/**
 * 带加载状态的Fragment基类：切换到加载中状态时调用 onPageLoad
 */
public abstract class HHSoftUIBaseLoadFragment extends HHSoftUIBaseFragment {
    private HHSoftLoadViewManager loadViewManager;

    @Override
    void initPage() {
        super.initPage();
        loadViewManager = new HHSoftLoadViewManager(getPageContext(), containerView(), this::onPageLoad);
    }

    /** 获取加载状态管理 */
    public HHSoftLoadViewManager loadViewManager() {
        return loadViewManager;
    }

    /** 加载页面数据 */
    protected abstract void onPageLoad();
}
