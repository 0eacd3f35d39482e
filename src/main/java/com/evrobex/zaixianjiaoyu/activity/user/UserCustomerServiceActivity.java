/*
 * Pages through common questions from the server, 15 per page, and expands or collapses one when
 * its title is tapped. getListData passes the response object to the base list's callback, or null
 * on a network failure. The expanded state is the check flag on each CommonProblemInfo, flipped
 * locally without any request.
 */
package com.evrobex.zaixianjiaoyu.activity.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.adapter.user.CustomerServiceAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.UserDataManager;
import com.evrobex.zaixianjiaoyu.model.CommonProblemInfo;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

public class UserCustomerServiceActivity extends HHSoftUIBaseListActivity<CommonProblemInfo> implements IAdapterViewClickListener {
    /**
     * Kept so the click handler can redraw the rows after flipping a flag.
     */
    private CustomerServiceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().titleTextView().setText(R.string.my_customer_service);
        getPageListView().setBackgroundColor(getResources().getColor(R.color.text_white_light));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        addRequestCallToMap("customerService",UserDataManager.customerService(getPageIndex(), getPageSize(), (call, o) -> callBack.callBack(o.object), (call, t) -> callBack.callBack(null)));

    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CommonProblemInfo> list) {
        adapter = new CustomerServiceAdapter(getPageContext(), list, this);
        return adapter;
    }

    @Override
    protected void itemClickListener(int position) {

    }

    @Override
    public void adapterClickListener(int position, View view) {
        // Only the title view toggles; clicks on other views in the row are ignored.
        if (view.getId() == R.id.tv_custom_service_title) {
            if (getPageListData().get(position).isCheck()) {
                getPageListData().get(position).setCheck(false);
            } else {
                getPageListData().get(position).setCheck(true);
            }
            // The rows are redrawn in place so the flipped flag shows.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The two-position click form is not used by this screen.
     */
    @Override
    public void adapterClickListener(int pagePosition, int itemPosition, View view) {

    }
}
