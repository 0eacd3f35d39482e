/*
 * Shows a paged list of activities on top of the base list activity. getListData fetches page
 * getPageIndex() for the current user and passes response.object, or null on failure, back to the
 * base callback. instanceAdapter wraps the list, and a tap opens ActivityInfoActivity with the
 * "activityID" extra that the detail page reads.
 */
package com.evrobex.zaixianjiaoyu.activity.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.BaseAdapter;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.adapter.index.IndexActivityListAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.IndexDataManager;
import com.evrobex.zaixianjiaoyu.model.ActivityInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;

import java.util.List;

import retrofit2.Call;

/**
 * 活动列表页面
 */
public class ActivityListActivity extends HHSoftUIBaseListActivity<ActivityInfo>
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.activity_list_title);
		// The same 10dp sets the side and bottom padding and the divider height. The divider is
		// drawn in the list's background colour, so gaps between items blend into it.
		int space = HHSoftDensityUtils.dip2px(getPageContext(), 10);
		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
		getPageListView().setPadding(space, 0, space, space);
		getPageListView().setDivider(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.background)));
		getPageListView().setDividerHeight(space);
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(final HHSoftCallBack callBack)
	{
		Call<String> call = IndexDataManager.getActivityList(UserInfoUtils.getUserID(getPageContext()), getPageIndex(),
				(requestCall, response) -> callBack.callBack(response.object),
				(requestCall, t) -> callBack.callBack(null));
		addRequestCallToMap("getActivityList", call);
	}

	@Override
	protected int getPageSize()
	{
		// Each page request asks for 15 items.
		return 15;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<ActivityInfo> datas)
	{
		return new IndexActivityListAdapter(getPageContext(), datas);
	}

	@Override
	protected void itemClickListener(int position)
	{
		// 跳转活动详情
		Intent intent = new Intent(getPageContext(), ActivityInfoActivity.class);
		intent.putExtra("activityID", getPageListData().get(position).getActivityID());
		startActivity(intent);
	}
}
