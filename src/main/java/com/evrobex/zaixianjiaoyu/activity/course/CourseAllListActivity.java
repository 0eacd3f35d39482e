/*
 * Loads the course class list and shows it in a left-hand ListView. The first successful load adds
 * a single CourseAllListFragment into fl_course for the class named by the "classID" extra, or for
 * the first class. Clicking a class highlights it and asks the fragment to reload for that class
 * id.
 */
package com.evrobex.zaixianjiaoyu.activity.course;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.adapter.course.CourseClassListAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.CourseDataManager;
import com.evrobex.zaixianjiaoyu.model.CourseClassInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;

import java.util.List;

import retrofit2.Call;

/**
 * 全部课程页面，左侧为课程分类列表
 */
public class CourseAllListActivity extends HHSoftUIBaseLoadActivity
{
	private ListView classListView;
	private CourseClassListAdapter adapter;
	private CourseAllListFragment courseFragment;
	/**
	 * Filled only by a successful onPageLoad; click handling and bindData index into it by list
	 * position.
	 */
	private List<CourseClassInfo> classInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.course_all);
		initViews();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	/**
	 * 初始化方法
	 */
	private void initViews()
	{
		View view = View.inflate(getPageContext(), R.layout.activity_course_with_class, null);
		classListView = getViewByID(view, R.id.lv_course_class);
		containerView().addView(view);
		classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
			{
				// Clicks are ignored until the fragment exists and while it is still loading, so
				// the highlighted row cannot drift from the class whose courses are being fetched.
				if (null != courseFragment && !courseFragment.isLoading())
				{
					adapter.setClickPosi(position);
					adapter.notifyDataSetChanged();
					courseFragment.refresh(classInfos.get(position).getCourseClassID());
				}
			}
		});
	}

	/**
	 * 绑定数据
	 */
	private void bindData()
	{
		String classID = getIntent().getStringExtra("classID");
		// The selection defaults to the first class. A classID matching the third entry gives 2,
		// while an empty or unmatched classID stays 0.
		int selectItem = 0;
		if (!TextUtils.isEmpty(classID))
		{
			for (int i = 0; i < classInfos.size(); i++)
			{
				if (classID.equals(classInfos.get(i).getCourseClassID()))
				{
					selectItem = i;
					break;
				}
			}
		}
		// The fragment is added only once. A later bindData rebuilds the adapter but keeps the
		// existing fragment.
		if (null == courseFragment)
		{
			courseFragment = CourseAllListFragment.newInstance(classInfos.get(selectItem).getCourseClassID());
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.fl_course, courseFragment);
			transaction.show(courseFragment);
			// commitAllowingStateLoss lets the transaction go through even if the activity's state
			// has already been saved when the network callback arrives.
			transaction.commitAllowingStateLoss();
		}
		adapter = new CourseClassListAdapter(getPageContext(), classInfos);
		adapter.setClickPosi(selectItem);
		classListView.setAdapter(adapter);
	}

	@Override
	protected void onPageLoad()
	{
		Call<HHSoftBaseResponse> call = CourseDataManager.getCourseClassList(UserInfoUtils.getUserID(getPageContext()), "0", (requestCall, response) -> {
			// Every code other than 100 is shown as FAILED; this page has no separate no-data
			// state.
			if (100 == response.code)
			{
				classInfos = (List<CourseClassInfo>) response.object;
				bindData();
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			} else
			{
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}
		}, (requestCall, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
		addRequestCallToMap("getCourseClassList", call);
	}
}
