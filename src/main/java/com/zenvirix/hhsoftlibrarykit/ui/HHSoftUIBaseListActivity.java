/*
 * Adds paging to the load activity. onCreate wires an HHSoftPageListManager over the content area
 * and a ListView, and each of its hooks delegates to an abstract method below. A load starts when
 * the load manager calls onPageLoad, which calls listManager.load(); that asks for data through
 * requestListData. Each result comes back paired with its request serial, and load states go to
 * loadViewManager(). Page index, loaded data and the list view are read through the manager.
 */
package com.zenvirix.hhsoftlibrarykit.ui;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;

import java.util.List;

/**
 * 分页列表Activity基类：页码从1开始，下拉刷新，滑到底部且上一页满页时加载下一页
 */
public abstract class HHSoftUIBaseListActivity<T> extends HHSoftUIBaseLoadActivity {
    /**
     * 是否正在加载数据
     */
    protected boolean mIsLoading;

    private HHSoftPageListManager<T> listManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: super.onCreate creates loadViewManager(), which changeLoadState below
        // calls.
        super.onCreate(savedInstanceState);
        listManager = new HHSoftPageListManager<T>(getPageContext(), containerView(), createPageListView()) {
            @Override
            void requestListData() {
                // The serial is taken when the request starts, so each result reaches onListData
                // paired with the serial of the request that produced it.
                final int serial = requestSerial();
                getListData(result -> onListData(serial, result));
            }

            @Override
            BaseAdapter createAdapter(List<T> list) {
                return instanceAdapter(list);
            }

            @Override
            void onItemClick(int position) {
                itemClickListener(position);
            }

            @Override
            int pageSize() {
                return getPageSize();
            }

            @Override
            void changeLoadState(HHSoftLoadStatus state) {
                loadViewManager().changeLoadState(state);
            }

            @Override
            void onLoadingChanged(boolean isLoading) {
                // Keeps mIsLoading in step with the manager for subclasses that read it.
                mIsLoading = isLoading;
            }
        };
    }

    /** 创建列表控件 */
    protected ListView createPageListView() {
        // Called once from onCreate, while the list manager is being built; override it to supply
        // a customised ListView.
        return new ListView(getPageContext());
    }

    /** 加载当前页 */
    @Override
    protected void onPageLoad() {
        listManager.load();
    }

    /** 获取当前页的数据，成功回调 List（可为空列表），失败回调 null */
    protected abstract void getListData(HHSoftCallBack callBack);

    /** 创建列表适配器，list 为页面保存的全部数据 */
    protected abstract BaseAdapter instanceAdapter(List<T> list);

    /** 列表条目点击，position 不含头部视图 */
    protected abstract void itemClickListener(int position);

    /** 每页条数 */
    protected abstract int getPageSize();

    /** 获取当前页码，从1开始 */
    public int getPageIndex() {
        return listManager.getPageIndex();
    }

    /** 设置当前页码 */
    public void setPageIndex(int pageIndex) {
        listManager.setPageIndex(pageIndex);
    }

    /** 获取已加载的全部数据 */
    public List<T> getPageListData() {
        return listManager.getPageListData();
    }

    /** 获取列表控件 */
    public ListView getPageListView() {
        return listManager.getListView();
    }
}
