/*
 * Shows the points-shop courses of one category as a paged list. newInstance stores the category
 * ID in the arguments, and onCreate reads it and styles the list. getListData requests each page
 * for that category by page index, and a tapped row opens CourseIntegralGoodsDetailActivity for
 * its course.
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
import com.evrobex.zaixianjiaoyu.adapter.course.CourseIntegralListAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.CourseDataManager;
import com.evrobex.zaixianjiaoyu.model.CourseInfo;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;

import java.util.List;

/**
 *功能：积分商品列表
 */
@SuppressWarnings("unchecked")
public class CourseIntegralListFragment extends HHSoftUIBaseListFragment<CourseInfo> {

    /**
     * Defaults to "0", the ID that CourseIntegralListActivity gives its "all" tab.
     */
    private String classID = "0";

    /**
     * @param type          未使用
     * @param bundleClassID 分类ID
     */
    public static CourseIntegralListFragment newInstance(String type, String bundleClassID) {
        Bundle bundle = new Bundle();
        bundle.putString("classID", bundleClassID);
        CourseIntegralListFragment fragment = new CourseIntegralListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        topViewManager().topView().removeAllViews();
        classID = getArguments().getString("classID");
        // A missing or empty argument falls back to "0".
        classID = TextUtils.isEmpty(classID) ? "0" : classID;

        // With u = dip2px(5), the sides and bottom get 3u of padding and the gaps between rows are
        // 2u; for example, u = 10 gives 30 and 20.
        int paddingSize = HHSoftDensityUtils.dip2px(getPageContext(), 5);

        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
        getPageListView().setPadding(paddingSize * 3, 0, paddingSize * 3, paddingSize * 3);
        // The divider uses the background color, so rows look separated by empty space.
        getPageListView().setDivider(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.background)));
        getPageListView().setDividerHeight(paddingSize * 2);
        topViewManager().lineView().setVisibility(View.GONE);
        // Tapping the no-data view puts the list back into the loading state.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        // The fixed arguments "5", "1", "" and "0" go with the category ID and page index. On
        // failure null is passed to the callback instead of a list.
        addRequestCallToMap("getCourseList", CourseDataManager.getCourseList("5", "1", classID, "", "0", getPageIndex(),
                (call, response) -> callBack.callBack(response.object), (call, e) -> callBack.callBack(null)));
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CourseInfo> list) {
        return new CourseIntegralListAdapter(getPageContext(), list);
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), CourseIntegralGoodsDetailActivity.class);
        // The detail page reads this course_id extra both to load the course and to place its
        // order.
        intent.putExtra("course_id", getPageListData().get(position).getCourseID());
        startActivity(intent);
    }
}
