/*
 * Shows a paged list of courses, filtered by extras from the launching intent and ordered by one
 * of three filter buttons added to the top view. onCreate reads the title, course type, hot-search
 * ID and keyword extras, styles the list, adds the filter row and switches the load state to
 * LOADING. getListData sends the current filters and page index to CourseDataManager.getCourseList
 * and hands the result, or null on failure, to the base class callback. Each filter button changes
 * sortType and resets the page index to 1, so the fetch that follows starts again from the first
 * page.
 */
package com.evrobex.zaixianjiaoyu.activity.course;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.adapter.course.CourseListAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.CourseDataManager;
import com.evrobex.zaixianjiaoyu.model.CourseInfo;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;

import java.util.List;

/**
 * <p>Title:CourseListActivity</p>
 * <p>
 * <p>Description:课程列表页面  </p>
 */
public class CourseListActivity extends HHSoftUIBaseListActivity<CourseInfo> {
    /**
     * Sent as the course type filter; it is "0" whenever the "courseType" extra is missing or
     * empty.
     */
    private String courseType = "0";
    private String keyWords = "";
    /**
     * Comes from the "hotSearchID" extra, or "0" when that is absent, and is passed unchanged on
     * every request.
     */
    private String hotID = "0";
    /**
     * Set only by the filter buttons: sortTextView sets "1", lookTextView "2" and updateTextView
     * "3".
     */
    private String sortType = "1";//1.默认排序2.按热度最高排序3.按更新时间排序
    private TextView sortTextView;
    private TextView lookTextView;
    private TextView updateTextView;
    /**
     * Nothing in this class reassigns this, so every request sends "0" for the class filter.
     */
    private String courseClassID = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.quality_course);
        }
        topViewManager().titleTextView().setText(title);
        courseType = getIntent().getStringExtra("courseType");
        courseType = TextUtils.isEmpty(courseType) ? "0" : courseType;
        hotID = getIntent().getStringExtra("hotSearchID");
        hotID = TextUtils.isEmpty(hotID) ? "0" : hotID;
        keyWords = getIntent().getStringExtra("keyWord");
        keyWords = TextUtils.isEmpty(keyWords) ? "" : keyWords;
        // This is 5dp in pixels, used as the spacing unit: 15dp side and bottom padding and a 10dp
        // divider. On a density-2 screen width is 10, giving 30 px padding and a 20 px divider.
        int width = HHSoftDensityUtils.dip2px(getPageContext(), 5);
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
        getPageListView().setPadding(width * 3, 0, width * 3, width * 3);
        // The divider uses the list background color, so rows are separated by plain gaps instead
        // of drawn lines.
        getPageListView().setDivider(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.background)));
        getPageListView().setDividerHeight(width * 2);
        topViewManager().lineView().setVisibility(View.GONE);
        initFilterView();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CourseInfo> list) {
        return new CourseListAdapter(getPageContext(), list, 1);
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), CourseDetailActivity.class);
        // position indexes the base class's loaded data directly, so it must follow the same order
        // as the adapter rows.
        intent.putExtra("course_id", getPageListData().get(position).getCourseID());
        startActivity(intent);
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        // The call is registered under "getCourseList" with the base class. On success
        // response.object goes to the callback and on failure null does, leaving the empty and
        // failed handling to the base list logic.
        addRequestCallToMap("getCourseList", CourseDataManager.getCourseList(courseType, sortType, courseClassID, keyWords, hotID, getPageIndex(), (call, response) -> callBack.callBack(response.object), (call, t) -> callBack.callBack(null)));
    }

    private void initFilterView() {
        View includeView = View.inflate(getPageContext(), R.layout.include_course_filter, null);
        sortTextView = getViewByID(includeView, R.id.tv_course_filter_sort);
        lookTextView = getViewByID(includeView, R.id.tv_course_filter_look);
        updateTextView = getViewByID(includeView, R.id.tv_course_filter_update);
        // The sort button starts selected and bold to match the initial sortType of "1".
        sortTextView.setSelected(true);
        sortTextView.setTypeface(Typeface.DEFAULT_BOLD);
        // The filter row is appended to the top view with a fixed height of 50dp.
        topViewManager().topView().addView(includeView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, HHSoftDensityUtils.dip2px(getPageContext(), 50)));
        sortTextView.setOnClickListener(v -> {
            // Taps are ignored while the base class reports a load in progress, so sortType cannot
            // change under a running request.
            if (mIsLoading) {
                return;
            }
            sortTextView.setSelected(true);
            lookTextView.setSelected(false);
            updateTextView.setSelected(false);
            sortTextView.setTypeface(Typeface.DEFAULT_BOLD);
            lookTextView.setTypeface(Typeface.DEFAULT);
            updateTextView.setTypeface(Typeface.DEFAULT);
            sortType = "1";
            // The page index is reset before the state change so that the fetch that follows asks
            // for the first page in the new order.
            setPageIndex(1);
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
        lookTextView.setOnClickListener(v -> {
            if (mIsLoading) {
                return;
            }
            sortTextView.setSelected(false);
            lookTextView.setSelected(true);
            updateTextView.setSelected(false);
            sortTextView.setTypeface(Typeface.DEFAULT);
            lookTextView.setTypeface(Typeface.DEFAULT_BOLD);
            updateTextView.setTypeface(Typeface.DEFAULT);
            sortType = "2";
            setPageIndex(1);
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
        updateTextView.setOnClickListener(v -> {
            if (mIsLoading) {
                return;
            }
            sortTextView.setSelected(false);
            lookTextView.setSelected(false);
            updateTextView.setSelected(true);
            sortTextView.setTypeface(Typeface.DEFAULT);
            lookTextView.setTypeface(Typeface.DEFAULT);
            updateTextView.setTypeface(Typeface.DEFAULT_BOLD);
            sortType = "3";
            setPageIndex(1);
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
    }

    @Override
    protected int getPageSize() {
        // Number of courses per page, reported to the base list class.
        return 15;
    }

}
