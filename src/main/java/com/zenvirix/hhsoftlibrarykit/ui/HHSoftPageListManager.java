/*
 * Drives a paged ListView inside a SwipeRefreshLayout. Pull-to-refresh reloads page 1, reaching
 * the last row loads the next page, and every result comes back through onListData. load bumps a
 * request serial before calling requestListData, and onListData drops any result whose serial no
 * longer matches. The manager owns the backing list the adapter wraps. It decides from the page
 * size whether more pages remain and which footer or load state to show.
 */
package com.zenvirix.hhsoftlibrarykit.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表的公共逻辑（列表Activity和列表Fragment共用）：下拉刷新、滑到底部加载下一页、
 * 第一页为空显示暂无数据、第一页失败显示加载失败、后续页失败或为空给出提示
 */
abstract class HHSoftPageListManager<T> {
    private final Context context;
    private final SwipeRefreshLayout refreshLayout;
    private final ListView listView;
    private final TextView footerView;
    private final List<T> pageListData = new ArrayList<>();
    private BaseAdapter adapter;
    private int pageIndex = 1;
    /**
     * 上一页是否返回了满页数据（还有下一页）
     */
    private boolean hasMore;
    /**
     * 当前请求的序号，只处理最后一次请求的结果
     */
    private int requestSerial;
    private boolean loading;
    private boolean footerAdded;

    HHSoftPageListManager(Context context, FrameLayout containerView, ListView listView) {
        this.context = context;
        this.listView = listView;
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.addView(listView);
        containerView.addView(refreshLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A refresh resets to page 1 but keeps the old rows on screen until the new first page
        // replaces them.
        refreshLayout.setOnRefreshListener(() -> {
            pageIndex = 1;
            load();
        });
        footerView = (TextView) LayoutInflater.from(context).inflate(R.layout.hh_list_footer, listView, false);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Header rows shift positions and the footer sits past the data, so positions outside
            // the data range are ignored.
            int dataPosition = position - this.listView.getHeaderViewsCount();
            if (dataPosition >= 0 && dataPosition < pageListData.size()) {
                onItemClick(dataPosition);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 最后一行（加载更多的底部视图）出现时加载下一页
                if (hasMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // The flag is set here because onScroll fires repeatedly before the posted
                    // load runs; without it, each call would bump pageIndex again. For example, 10
                    // rows plus the footer give totalItemCount 11, which is reached only once the
                    // footer is visible.
                    loading = true;
                    listView.post(() -> {
                        pageIndex++;
                        load();
                    });
                }
            }
        });
    }

    /** 请求当前页的数据，结果交给 onListData */
    abstract void requestListData();

    /** 创建列表适配器 */
    abstract BaseAdapter createAdapter(List<T> list);

    /** 条目点击，position 已去掉头部视图 */
    abstract void onItemClick(int position);

    /** 每页条数 */
    abstract int pageSize();

    /** 切换页面加载状态 */
    abstract void changeLoadState(HHSoftLoadStatus state);

    /** 加载状态变化 */
    abstract void onLoadingChanged(boolean isLoading);

    /** 加载当前页 */
    void load() {
        loading = true;
        onLoadingChanged(true);
        // Bumping the serial first gives any earlier request still in flight a stale serial.
        requestSerial++;
        requestListData();
    }

    /** 当前请求的序号，用于识别过期的结果 */
    int requestSerial() {
        return requestSerial;
    }

    /** 处理一页数据：列表，或 null 表示失败 */
    @SuppressWarnings("unchecked")
    void onListData(int serial, Object result) {
        // Stale results return without touching loading, so the newer request keeps its
        // in-progress state.
        if (serial != requestSerial) {
            return;
        }
        loading = false;
        onLoadingChanged(false);
        refreshLayout.setRefreshing(false);
        List<T> list = (List<T>) result;
        if (list == null) {
            // A failed first page shows the failed overlay. A failed later page rolls pageIndex
            // back and leaves hasMore as it was, so the next scroll retries that page: failing
            // page 3 leaves pageIndex at 2.
            if (1 == pageIndex) {
                hasMore = false;
                changeLoadState(HHSoftLoadStatus.FAILED);
            } else {
                pageIndex--;
                HHSoftTipUtils.getInstance().showToast(context, R.string.hh_net_error);
            }
            return;
        }
        if (1 == pageIndex) {
            pageListData.clear();
            pageListData.addAll(list);
            adapter = createAdapter(pageListData);
            // A full page means more may follow: with pageSize 20, a first page of 20 rows keeps
            // paging on, while 19 rows stop it.
            hasMore = list.size() >= pageSize();
            updateFooter();
            listView.setAdapter(adapter);
            changeLoadState(list.isEmpty() ? HHSoftLoadStatus.NODATA : HHSoftLoadStatus.SUCCESS);
            return;
        }
        // An empty later page means the previous page was exactly full, so the index steps back
        // and the footer switches to no more data.
        if (list.isEmpty()) {
            pageIndex--;
            hasMore = false;
            updateFooter();
            HHSoftTipUtils.getInstance().showToast(context, R.string.hh_no_more_data);
            return;
        }
        pageListData.addAll(list);
        hasMore = list.size() >= pageSize();
        updateFooter();
        adapter.notifyDataSetChanged();
    }

    /**
     * 还有下一页时底部显示“加载中”，翻过页后到最后一页显示“没有更多数据了”，只有一页时不显示
     */
    private void updateFooter() {
        // A short single first page shows no footer, and once past page 1 the footer stays. For
        // example, page 1 with 5 of 20 rows gives hasMore false and pageIndex 1, so the footer is
        // removed.
        boolean show = hasMore || pageIndex > 1;
        footerView.setText(hasMore ? R.string.hh_loading : R.string.hh_no_more_data);
        if (show && !footerAdded) {
            // Added as non-selectable, so it never reaches the item click listener.
            listView.addFooterView(footerView, null, false);
        } else if (!show && footerAdded) {
            listView.removeFooterView(footerView);
        }
        footerAdded = show;
    }

    /** 设置是否可以下拉刷新 */
    void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    int getPageIndex() {
        return pageIndex;
    }

    void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    List<T> getPageListData() {
        return pageListData;
    }

    ListView getListView() {
        return listView;
    }
}
