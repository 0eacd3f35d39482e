/*
 * Base list activity whose list control is an HHSoftSwipeRefreshListView: createPageListView
 * builds it, and getPageListView returns it with that type.
 */
package com.zenvirix.activity;

import android.widget.ListView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.view.swipe.HHSoftSwipeRefreshListView;

/**
 * 列表行可以侧滑出菜单的分页列表Activity基类，列表控件是 HHSoftSwipeRefreshListView
 */
public abstract class HHSoftUIBaseSwipeListActivity<T> extends HHSoftUIBaseListActivity<T> {

    @Override
    protected ListView createPageListView() {
        return new HHSoftSwipeRefreshListView(getPageContext());
    }

    /** 获取可侧滑的列表控件 */
    @Override
    public HHSoftSwipeRefreshListView getPageListView() {
        // The cast holds only because createPageListView returns this type; a subclass returning
        // another ListView there would make this throw ClassCastException.
        return (HHSoftSwipeRefreshListView) super.getPageListView();
    }
}
