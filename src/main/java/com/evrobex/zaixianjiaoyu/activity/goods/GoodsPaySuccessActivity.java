/*
 * Confirmation page shown after a payment, built as a paged goods list with a header on top. The
 * header shows the paid amount from the "pay_money" extra, with two buttons. One returns to the
 * main screen and the other opens this order's detail page using the "order_id" extra. getListData
 * fetches 15 goods per page and passes the response object, or null on failure, to the list
 * callback.
 */
package com.evrobex.zaixianjiaoyu.activity.goods;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.MainActivity;
import com.evrobex.zaixianjiaoyu.adapter.goods.GoodsAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.ShoppingDataManager;
import com.evrobex.zaixianjiaoyu.model.GoodsInfo;
import com.zenvirix.adapter.HHMultiItemRowListAdapter;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;

import java.util.List;

public class GoodsPaySuccessActivity extends HHSoftUIBaseListActivity<GoodsInfo> implements View.OnClickListener {

    private TextView moneyTextView, lookOrderTextView, backIndexTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initListHeadView();
        initListener();
        topViewManager().backTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_back_white, 0, 0, 0);
        topViewManager().topView().setBackgroundColor(getResources().getColor(R.color.main_base_color));
        topViewManager().lineViewVisibility(View.GONE);
        getPageListView().setBackgroundColor(getResources().getColor(R.color.background));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initListener() {
        lookOrderTextView.setOnClickListener(this);
        backIndexTextView.setOnClickListener(this);
    }

    private void initListHeadView() {
        View headView = View.inflate(getPageContext(), R.layout.activity_goods_play_success, null);
        getPageListView().addHeaderView(headView);
        moneyTextView = getViewByID(headView, R.id.tv_pay_success_money);
        lookOrderTextView = getViewByID(headView, R.id.tv_pay_success_look_order);
        backIndexTextView = getViewByID(headView, R.id.tv_pay_success_back_index);
        // The amount is inserted into the pay_money format string; a missing extra is formatted as
        // "null".
        String money = getIntent().getStringExtra("pay_money");
        SpannableString spannableString = new SpannableString(String.format(getString(R.string.pay_money), money));
        // The fixed offsets 0–4 and 0–5 count characters of the format string's leading text, so
        // changing that resource means changing these numbers too.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        moneyTextView.setText(spannableString);
    }

    @Override
    protected void itemClickListener(int position) {
        //do nothing
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        // The filter arguments are fixed for this list; a failure hands null to the callback so
        // the base list can show its failed state.
        addRequestCallToMap("goodsList", ShoppingDataManager.goodsList(getPageIndex(), getPageSize(), "0",
                "1", "", "0", "0", (call, response) -> callBack.callBack(response.object), (call, t) -> {
                    callBack.callBack(null);
                }));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<GoodsInfo> list) {
        GoodsAdapter goodsAdapter = new GoodsAdapter(getPageContext(), list);
        // The goods adapter is wrapped in the multi-row adapter with 2 and a 5 dp spacing. The
        // click position indexes the page's goods list directly.
        return new HHMultiItemRowListAdapter(getPageContext(), goodsAdapter, 2, HHSoftDensityUtils.dip2px(getPageContext(), 5), (parent, view, position, id) -> {
            Intent intent = new Intent(getPageContext(), GoodsDetailActivity.class);
            intent.putExtra("goods_id", getPageListData().get(position).getGoodsID());
            startActivity(intent);
        });
    }

    @Override
    protected int getPageSize() {
        // Page size used both for the request and by the base list's paging.
        return 15;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay_success_back_index:
                Intent intent = new Intent(getPageContext(), MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing MainActivity
                // and passes it this intent instead of creating a new one. Index 0 is carried in
                // the "index" extra.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("index", 0);
                startActivity(intent);
                break;
            case R.id.tv_pay_success_look_order:
                Intent intent1 = new Intent(getPageContext(), GoodsOrderDetailActivity.class);
                // The order ID this page was opened with is passed on unchanged, since that page
                // loads the order by "order_id".
                intent1.putExtra("order_id", getIntent().getStringExtra("order_id"));
                startActivity(intent1);
                break;
        }
    }
}
