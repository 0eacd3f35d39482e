/*
 * Lists claimable coupons for the signed-in user, 15 per page, and lets a row's state button claim
 * one. The base list activity drives paging through getListData, which passes the response object
 * to the callback, or null on a network failure. The activity is its own adapter click listener; a
 * successful claim sets RESULT_OK and reloads from page one so the row states refresh.
 */
package com.evrobex.zaixianjiaoyu.activity.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.adapter.user.CouponCenterAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.UserDataManager;
import com.evrobex.zaixianjiaoyu.model.CouponInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.util.ResponseUtils;

import java.util.List;

public class UserCouponCenterActivity extends HHSoftUIBaseListActivity<CouponInfo> implements IAdapterViewClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPageListView().setBackgroundColor(getResources().getColor(R.color.text_white_light));

        topViewManager().titleTextView().setText(getString(R.string.coupon_center));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);


        // Tapping the no-data view switches back to the LOADING state, the same state onCreate
        // sets on the next line.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        String userID = UserInfoUtils.getUserID(getPageContext());

        addRequestCallToMap("getCouponCenterList",UserDataManager.getCouponCenterList(getPageIndex(), getPageSize(), userID, (call, o) -> callBack.callBack(o.object), (call, t) -> callBack.callBack(null)));

    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CouponInfo> list) {
        return new CouponCenterAdapter(getPageContext(), list, this);
    }

    @Override
    protected void itemClickListener(int position) {
    }

    @Override
    public void adapterClickListener(int position, View view) {

        // Only the state button claims; the request carries that row's coupon ID and the user ID,
        // and the progress dialog is dismissed once the server replies.
        if (view.getId() == R.id.tv_coupon_center_state) {
            HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);

            addRequestCallToMap("couponAdd",UserDataManager.couponAdd(getPageListData().get(position).getCouponID(), UserInfoUtils.getUserID(getPageContext()), (call, o) -> {
                HHSoftTipUtils.getInstance().dismissProgressDialog();

                HHSoftTipUtils.getInstance().showToast(getPageContext(), o.msg);
                if (100 == o.code) {
                    setResult(RESULT_OK);
                    // The page index is reset before onPageLoad so the reload starts from the
                    // first page.
                    setPageIndex(1);
                    onPageLoad();
                }
            }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
        }
    }

    /**
     * The two-position click form is not used by this screen.
     */
    @Override
    public void adapterClickListener(int pagePosition, int itemPosition, View view) {

    }
}
