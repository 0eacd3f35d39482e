/*
 * Shows a paged course list inside CourseAllListActivity, with a three-option sort bar in place of
 * its top bar. Each page request combines courseType, sortType, courseClassID, keyWords and hotID
 * with the base class's page index. A sort tap or refresh changes sortType or courseClassID,
 * resets the page to 1 and sets LOADING, the same state onCreate sets before the first fetch.
 * While mIsLoading is true, sort taps are ignored, and the hosting activity checks isLoading
 * before calling refresh.
 */
package com.evrobex.zaixianjiaoyu.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.adapter.course.CourseAllListAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.CourseDataManager;
import com.evrobex.zaixianjiaoyu.model.CourseInfo;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftLoadViewConfig;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;

import java.util.List;

import retrofit2.Call;

/**
 * 全部课程列表，带排序筛选栏
 */
public class CourseAllListFragment extends HHSoftUIBaseListFragment<CourseInfo>
{
	/**
	 * Only sortType and courseClassID change here; the other query values stay at these defaults.
	 */
	private String courseType = "4", sortType = "1", keyWords = "", hotID = "0", courseClassID = "0";
	private TextView sortTextView, lookTextView, updateTextView;

	/**
	 * 获取fragment
	 *
	 * @param classID 课程分类id
	 * @return CourseAllListFragment
	 */
	public static CourseAllListFragment newInstance(String classID)
	{
		Bundle bundle = new Bundle();
		bundle.putString("classID", classID);
		CourseAllListFragment fragment = new CourseAllListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void onCreate()
	{
		super.onCreate();
		// The default top bar contents are cleared so that the sort bar added by initFilterView is
		// its only child.
		topViewManager().topView().removeAllViews();
		initFilterView();
		courseClassID = getArguments().getString("classID");
		// A missing or empty argument falls back to the same "0" used as the field default.
		courseClassID = TextUtils.isEmpty(courseClassID) ? "0" : courseClassID;
		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.white));
		// The load view background is set to white to match the list background set above.
		HHSoftLoadViewConfig config = new HHSoftLoadViewConfig();
		config.loadViewBgColor = "#ffffff";
		loadViewManager().initLoadView(config);
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected int getPageSize()
	{
		return 15;
	}

	@Override
	protected void getListData(final HHSoftCallBack callBack)
	{
		Call<HHSoftBaseResponse> call = CourseDataManager.getCourseList(courseType, sortType, courseClassID, keyWords, hotID, getPageIndex(),
				(requestCall, response) -> callBack.callBack(response.object),
				(requestCall, t) -> callBack.callBack(null));
		addRequestCallToMap("getCourseList", call);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<CourseInfo> datas)
	{
		return new CourseAllListAdapter(getPageContext(), datas);
	}

	@Override
	protected void itemClickListener(int position)
	{
		// 跳转课程详情页面
		Intent intent = new Intent(getPageContext(), CourseDetailActivity.class);
		// The course id is passed under the "course_id" key.
		intent.putExtra("course_id", getPageListData().get(position).getCourseID());
		startActivity(intent);
	}

	/**
	 * 获取是否正在加载
	 *
	 * @return true正在加载，否则均为不在加载
	 */
	public boolean isLoading()
	{
		// Reports the base class's mIsLoading flag, which the hosting activity reads before
		// switching class.
		return mIsLoading;
	}

	/**
	 * 刷新分类id
	 *
	 * @param classID 课程分类id
	 */
	public void refresh(String classID)
	{
		// No loading check is made here; callers must check isLoading first, as
		// CourseAllListActivity does.
		courseClassID = classID;
		setPageIndex(1);
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	/**
	 * 初始化筛选栏
	 */
	private void initFilterView()
	{
		View view = View.inflate(getPageContext(), R.layout.include_course_all_filter, null);
		sortTextView = getViewByID(view, R.id.tv_course_filter_sort);
		lookTextView = getViewByID(view, R.id.tv_course_filter_look);
		updateTextView = getViewByID(view, R.id.tv_course_filter_update);
		topViewManager().topView().addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, HHSoftDensityUtils.dip2px(getPageContext(), 50)));
		// Sort starts out selected to match the initial sortType "1".
		sortTextView.setSelected(true);
		sortTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Each option ignores taps while a page is loading, then selects itself and clears
				// the other two, so exactly one option shows as selected. Sort, look and update
				// map to sortType "1", "2" and "3".
				if (mIsLoading)
				{
					return;
				}
				sortTextView.setSelected(true);
				lookTextView.setSelected(false);
				updateTextView.setSelected(false);
				sortType = "1";
				setPageIndex(1);
				loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
			}
		});
		lookTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				if (mIsLoading)
				{
					return;
				}
				sortTextView.setSelected(false);
				lookTextView.setSelected(true);
				updateTextView.setSelected(false);
				sortType = "2";
				setPageIndex(1);
				loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
			}
		});
		updateTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				if (mIsLoading)
				{
					return;
				}
				sortTextView.setSelected(false);
				lookTextView.setSelected(false);
				updateTextView.setSelected(true);
				sortType = "3";
				setPageIndex(1);
				loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
			}
		});
	}

	@Override
	protected boolean isRefresh()
	{
		return false;
	}
}
