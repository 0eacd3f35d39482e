/*
 * Lists the user's coupons for the current order on a single page and returns the one the user
 * picks. The request takes the goods amount, goods ids and coupon type from intent extras, with
 * defaults when they are missing. Tapping a coupon whose state is "1" returns its price and user
 * coupon id and closes the screen. Taps on other coupons are ignored.
 */
package com.evrobex.zaixianjiaoyu.activity.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.adapter.user.CouponAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.UserDataManager;
import com.evrobex.zaixianjiaoyu.model.CouponInfo;
import com.evrobex.zaixianjiaoyu.model.viewmodel.CouponListInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 选择优惠券
 *
 */
public class UserChooseCouponActivity extends HHSoftUIBaseListActivity<CouponInfo> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list background is set to the app's background colour so the coupon items stand out
        // from it.
        getPageListView().setBackgroundColor(getResources().getColor(R.color.background));
        topViewManager().titleTextView().setText(getString(R.string.choose_coupon));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {

        // 商品金额，默认为"0"
        String goodsAmount = TextUtils.isEmpty(getIntent().getStringExtra("goodsAmount")) ? "0"
                : getIntent().getStringExtra("goodsAmount");
        // 商品id，默认为"0"
        String goodsID = TextUtils.isEmpty(getIntent().getStringExtra("goodsIDStr")) ? "0"
                : getIntent().getStringExtra("goodsIDStr");
        // 优惠券类型，默认为"1"
        String couponType = TextUtils.isEmpty(getIntent().getStringExtra("couponType")) ? "1"
                : getIntent().getStringExtra("couponType");

        // The first argument is always "1". Code 100 yields the user coupon list from
        // CouponListInfo, and 101 yields an empty list so the screen shows no data rather than an
        // error. Any other code, or a network failure, yields null.
        Call<String> call = UserDataManager.getCouponList("1", goodsAmount, goodsID,
                UserInfoUtils.getUserID(getPageContext()), couponType, (call1, response) -> callBack.callBack(100 == response.code ? ((CouponListInfo) response.object).getUserCouponList()
                        : 101 == response.code ? new ArrayList<>() : null), (call12, t) -> callBack.callBack(null));
        addRequestCallToMap("getCouponList", call);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CouponInfo> list) {
        return new CouponAdapter(getPageContext(), list);
    }

    @Override
    protected void itemClickListener(int position) {
        // Only a coupon whose state is "1" can be chosen. A tap on any other state leaves the
        // screen open with no result.
        if ("1".equals(getPageListData().get(position).getCouponState())) {
            Intent intent = new Intent();
            intent.putExtra("coupon_price", getPageListData().get(position).getCouponPrice());
            intent.putExtra("user_coupon_id", getPageListData().get(position).getUserCouponID());
            setResult(RESULT_OK, intent);
            finish();

        }
    }

    @Override
    protected int getPageSize() {
        // Integer.MAX_VALUE as the page size asks for every coupon in one request.
        return Integer.MAX_VALUE;
    }
}
