/*
 * Shows the user's points records as a paged list. For each page, the base list activity calls
 * getListData, which sends the user id, page index, page size and the mark extra to
 * UserDataManager.getUserPointDetail. It forwards the result, or null on failure, to the base
 * class. A mark of "1" titles the page as a change record, and any other value titles it as points
 * details.
 */
package com.evrobex.zaixianjiaoyu.activity.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.adapter.user.UserPointAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.UserDataManager;
import com.evrobex.zaixianjiaoyu.model.UserPointInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;

import java.util.List;

/**
 * 功能：积分变更记录
 */
public class UserPointDetailActivity extends HHSoftUIBaseListActivity<UserPointInfo> {
    private String mark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mark is read once and reused for the title and for every page request.
        mark = getIntent().getStringExtra("mark");
        String title = "1".equals(mark) ? getString(R.string.change_record) : getString(R.string.points_details);
        topViewManager().titleTextView().setText(title);
        // 设置背景
        getPageListView().setBackgroundColor(getResources().getColor(R.color.text_white_light));
        topViewManager().lineView().setVisibility(View.GONE);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        // The request is stored under "getUserPointDetail" via addRequestCallToMap. On failure the
        // callback receives null rather than an empty list.
        addRequestCallToMap("getUserPointDetail", UserDataManager.getUserPointDetail(userID, getPageIndex(), getPageSize(), mark, (call, response) -> callBack.callBack(response.object), (call, t) -> callBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserPointInfo> list) {
        return new UserPointAdapter(getPageContext(), list);
    }

    @Override
    protected void itemClickListener(int position) {
        // 无点击事件
    }

    @Override
    protected int getPageSize() {
        // Each page request asks for 15 records.
        return 15;
    }
}
