/*
 * A paged list of the user's signed-up courses, filtered by a course class ID and a mark, both
 * read from its arguments. newInstance puts them into a Bundle, and onCreate reads them back with
 * defaults. getListData sends the user ID, classID, mark and page index to
 * CourseDataManager.getCourseSignupList. The mark also picks the adapter's row style, and each
 * row's points flag picks which detail screen opens on tap. CourseUserExchangeActivity creates one
 * instance per class tab with mark "2".
 */
package com.evrobex.zaixianjiaoyu.activity.course;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.adapter.course.CourseListAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.CourseDataManager;
import com.evrobex.zaixianjiaoyu.model.CourseInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;

import java.util.List;

/**
 * 个人中心-我的报名界面
 *
 */
public class CourseUserSignUpListFragment extends HHSoftUIBaseListFragment<CourseInfo> {
    /**
     * These defaults hold until onCreate overwrites them from the arguments.
     */
    private String mark = "1";
    private String classID = "0";

    /**
     * Arguments travel in a Bundle, so the values survive the fragment being recreated; onCreate
     * expects these arguments to be present.
     */
    public static CourseUserSignUpListFragment newInstance(String mark, String classID) {
        Bundle args = new Bundle();
        args.putString("mark", mark);
        args.putString("classID", classID);
        CourseUserSignUpListFragment fragment = new CourseUserSignUpListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        topViewManager().topView().removeAllViews();
        // A missing or empty value falls back to "1" for mark and "0" for classID. For example,
        // newInstance("", null) ends up with mark "1" and classID "0".
        mark = getArguments().getString("mark");
        mark = TextUtils.isEmpty(mark) ? "1" : mark;
        classID = getArguments().getString("classID");
        classID = TextUtils.isEmpty(classID) ? "0" : classID;
        int marginSize = HHSoftDensityUtils.dip2px(getPageContext(), 5);
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
        getPageListView().setPadding(3 * marginSize, 0, 3 * marginSize, 3 * marginSize);
        getPageListView().setDivider(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.background)));
        getPageListView().setDividerHeight(2 * marginSize);
        topViewManager().lineView().setVisibility(View.GONE);

        // Tapping the no-data view puts the page back into LOADING as a retry.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        addRequestCallToMap("getCourseSignupList",
                CourseDataManager.getCourseSignupList(UserInfoUtils.getUserID(getPageContext()), classID, mark,
                        getPageIndex(), (call, response) -> {
                            // The response object goes to the base class unchecked; a request
                            // error passes null.
                            callBack.callBack(response.object);
                        }, (call, ex) -> {
                            callBack.callBack(null);
                        }));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CourseInfo> datas) {
        // Mark "1" gives row style 2 and any other mark gives 4, so the exchange tabs, which use
        // mark "2", get style 4.
        return new CourseListAdapter(getPageContext(), datas, "1".equals(mark) ? 2 : 4);
    }

    @Override
    protected void itemClickListener(int position) {
        // Rows whose points flag is "1" open CourseIntegralGoodsDetailActivity and all others open
        // CourseDetailActivity; both get the course ID under "course_id".
        if ("1".equals(getPageListData().get(position).getIsPointsCourse())) {
            Intent intent = new Intent(getPageContext(), CourseIntegralGoodsDetailActivity.class);
            intent.putExtra("course_id", getPageListData().get(position).getCourseID());
            startActivity(intent);
        } else {
            Intent intent = new Intent(getPageContext(), CourseDetailActivity.class);
            intent.putExtra("course_id", getPageListData().get(position).getCourseID());
            startActivity(intent);
        }
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

}
