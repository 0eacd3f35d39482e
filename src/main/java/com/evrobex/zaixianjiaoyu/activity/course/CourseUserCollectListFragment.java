/*
 * Fragment form of the collected-courses list, with the same request, row style, page size and tap
 * handling as CourseUserCollectListActivity. The main difference is setup: it clears the base
 * class's top bar entirely instead of setting a title. It also adds a tap handler on the no-data
 * view that switches the page back to LOADING. getListData sends the user ID and current page
 * index and hands the result, or null on error, back to the base class.
 */
package com.evrobex.zaixianjiaoyu.activity.course;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;

import java.util.List;

/**
 * 个人中心-我的收藏界面
 */
public class CourseUserCollectListFragment extends HHSoftUIBaseListFragment<CourseInfo> {

    @Override
    protected void onCreate() {
        super.onCreate();
        // All views are removed from the top bar, so this fragment shows no header of its own; the
        // screen that embeds it is expected to supply any title.
        topViewManager().topView().removeAllViews();
        // Spacing is based on whatever dip2px returns for 5: three times that for side and bottom
        // padding and twice that for the gaps between rows.
        int marginSize = HHSoftDensityUtils.dip2px(getPageContext(), 5);
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
        getPageListView().setPadding(3 * marginSize, 0, 3 * marginSize, 3 * marginSize);
        getPageListView().setDivider(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.background)));
        getPageListView().setDividerHeight(2 * marginSize);
        topViewManager().lineView().setVisibility(View.GONE);

        // Tapping the empty-list view switches the page back to LOADING, which gives the user a
        // way to retry from the no-data state.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        addRequestCallToMap("getCourseCollectList",
                CourseDataManager.getCourseCollectList(UserInfoUtils.getUserID(getPageContext()),
                        getPageIndex(), (call, response) -> {
                            // The response object is passed through without any code check; a
                            // request error hands null to the base class instead.
                            callBack.callBack(response.object);
                        }, (call, ex) -> {
                            callBack.callBack(null);
                        }));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CourseInfo> datas) {
        return new CourseListAdapter(getPageContext(), datas, 3);
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), CourseDetailActivity.class);
        // Tapping a row always opens CourseDetailActivity here; unlike the sign-up list, it does
        // not branch on whether the course is a points course.
        intent.putExtra("course_id", getPageListData().get(position).getCourseID());
        startActivity(intent);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

}
