/*
 * Shows the signed-in user's collected courses as a paged list, 15 per page, on a page with a bold
 * title. For each page the base class asks for, getListData sends the user ID and current page
 * index to CourseDataManager.getCourseCollectList and passes the result back through the supplied
 * callback. instanceAdapter draws the rows and itemClickListener opens the detail screen for the
 * tapped course.
 */
package com.evrobex.zaixianjiaoyu.activity.course;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.BaseAdapter;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.adapter.course.CourseListAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.CourseDataManager;
import com.evrobex.zaixianjiaoyu.model.CourseInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;

import java.util.List;

/**
 * 个人中心-我的收藏界面
 *
 */
public class CourseUserCollectListActivity extends HHSoftUIBaseListActivity<CourseInfo> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.course_my_collect);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        // marginSize is what dip2px returns for 5, and every spacing below is a multiple of it.
        // For example, if it returns 10 the list gets 30 px padding on the sides and bottom, no
        // top padding, and 20 px gaps between rows.
        int marginSize = HHSoftDensityUtils.dip2px(getPageContext(), 5);
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
        getPageListView().setPadding(3 * marginSize, 0, 3 * marginSize, 3 * marginSize);
        // The divider is drawn in the same background colour as the list, so rows appear as
        // separate blocks on a plain background rather than split by a visible line.
        getPageListView().setDivider(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.background)));
        getPageListView().setDividerHeight(2 * marginSize);
        topViewManager().lineView().setVisibility(View.GONE);

        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        // The call is registered under the key "getCourseCollectList". On success response.object
        // goes to the base class as is, with no response-code check; on a network error null is
        // passed instead.
        addRequestCallToMap("getCourseCollectList",
                CourseDataManager.getCourseCollectList(UserInfoUtils.getUserID(getPageContext()),
                        getPageIndex(), (call, response) -> {
                            callBack.callBack(response.object);
                        }, (call, ex) -> {
                            callBack.callBack(null);
                        }));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CourseInfo> datas) {
        // The constant 3 is the row style handed to CourseListAdapter, the same value the fragment
        // version of this screen uses.
        return new CourseListAdapter(getPageContext(), datas, 3);
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), CourseDetailActivity.class);
        // position indexes the list data the base class holds across all loaded pages; the detail
        // screen receives the ID under the key "course_id".
        intent.putExtra("course_id", getPageListData().get(position).getCourseID());
        startActivity(intent);
    }

    @Override
    protected int getPageSize() {
        // The same page size of 15 is used by both collect-list screens and the sign-up list.
        return 15;
    }

}
