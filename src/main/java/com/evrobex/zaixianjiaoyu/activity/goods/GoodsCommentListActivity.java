/*
 * Paged list of the comments on one goods item, showing 15 per page, built on the base list
 * activity. getListData fetches the page at the current index for the "goodsID" extra and passes
 * the result to the base callback. Tapping a row does nothing.
 */
package com.evrobex.zaixianjiaoyu.activity.goods;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.BaseAdapter;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.adapter.goods.GoodsCommentAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.ShoppingDataManager;
import com.evrobex.zaixianjiaoyu.model.GoodsCommentInfo;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;

import java.util.List;

public class GoodsCommentListActivity extends HHSoftUIBaseListActivity<GoodsCommentInfo> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.goods_comment_list);
		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
		getPageListView().setDividerHeight(0);
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(HHSoftCallBack callBack) {
		String goodsID = getIntent().getStringExtra("goodsID");
		addRequestCallToMap("goodsCommentList",
				ShoppingDataManager.goodsCommentList(getPageIndex(), getPageSize(), goodsID, (call, response) -> {
					// The raw response object goes to the base class whatever the response code.
					callBack.callBack(response.object);
				}, (call, e) -> {
					// A network failure is reported as a null result.
					callBack.callBack(null);
				}));
	}

	@Override
	protected int getPageSize() {
		// Also sent as the request's page size, so the server's page and the list's page match.
		return 15;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<GoodsCommentInfo> mList) {
		return new GoodsCommentAdapter(getPageContext(), mList);
	}

	@Override
	protected void itemClickListener(int position) {

	}

}
