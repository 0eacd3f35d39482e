/*
 * Shows the goods of one class as a paged, two-column list. The class ID comes from the "class_id"
 * fragment argument, and each page of 15 is fetched through ShoppingDataManager. The result goes
 * to the base list fragment's callback, which receives null when the request fails. The top bar is
 * hidden, and thin 5dp strips pad the top and bottom of the list. Tapping a cell opens
 * GoodsDetailActivity with that item's goods ID.
 */
package com.evrobex.zaixianjiaoyu.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.goods.GoodsDetailActivity;
import com.evrobex.zaixianjiaoyu.adapter.goods.GoodsAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.ShoppingDataManager;
import com.evrobex.zaixianjiaoyu.model.GoodsInfo;
import com.zenvirix.adapter.HHMultiItemRowListAdapter;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;

import java.util.List;

/**
 * <p>Description: 商品列表</p>
 *
 */
public class GoodsListFragment extends HHSoftUIBaseListFragment<GoodsInfo> {

    @Override
    protected void onCreate() {
        super.onCreate();
        getPageListView().setBackgroundColor(getResources().getColor(R.color.text_white_light));
        topViewManager().topView().setVisibility(View.GONE);
        TextView textView = new TextView(getPageContext());
        // 5dp is converted to pixels for the screen density, and the same height is reused for
        // both the header and footer spacers.
        int height = HHSoftDensityUtils.dip2px(getPageContext(), 5);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
        textView.setBackgroundColor(getResources().getColor(R.color.text_white_light));
        textView.setLayoutParams(layoutParams);
        getPageListView().addFooterView(textView);
        // The header strip is a view of its own: one view cannot sit in the list twice.
        TextView headerView = new TextView(getPageContext());
        headerView.setBackgroundColor(getResources().getColor(R.color.text_white_light));
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        getPageListView().addHeaderView(headerView);
        // The loading state is shown until the first page arrives.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        String classID = getArguments().getString("class_id");
        // Only the page index, page size and class ID vary; the remaining filter arguments are
        // fixed. The call is registered under "goodsList" with the base class.
        addRequestCallToMap("goodsList", ShoppingDataManager.goodsList(getPageIndex(), getPageSize(), classID, "0", "", "0",
                "0", (call, response) -> callBack.callBack(response.object), (call, error) -> callBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<GoodsInfo> list) {
        GoodsAdapter adapter = new GoodsAdapter(getContext(), list);
        // Each row holds two goods with a 5dp gap. The click listener indexes getPageListData()
        // with the position it receives, so that position must be the item index rather than the
        // row index.
        HHMultiItemRowListAdapter multiAdapter = new HHMultiItemRowListAdapter(getPageContext(), adapter, 2, HHSoftDensityUtils.dip2px(getPageContext(), 5), (parent, view, position, id) -> {
            Intent intent = new Intent(getPageContext(), GoodsDetailActivity.class);
            intent.putExtra("goods_id", getPageListData().get(position).getGoodsID());
            startActivity(intent);
        });
        return multiAdapter;
    }

    /**
     * Left empty because cell clicks are handled by the multi-item row adapter's listener.
     */
    @Override
    protected void itemClickListener(int position) {
    }

    @Override
    protected int getPageSize() {
        // Pages hold 15 goods; getPageIndex() advances through them.
        return 15;
    }
}
