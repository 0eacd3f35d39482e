/*
 * Shows the invite-friends page, which has a points line, an invite count, a paged list of invited
 * users, and a rule page in a web view, with two tabs switching between the list and the rule
 * page. onPageLoad requests page `page` with pageSize rows, and setListData merges each result
 * into mList and the adapter. The first successful load also calls setData to fill the header and
 * load the rule URL. The next page loads when the list goes idle with its last data row visible
 * after a full page. Touch listeners stop the outer ScrollView from taking drags meant for the
 * list or the web view.
 */
package com.evrobex.zaixianjiaoyu.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.adapter.user.InvitationPeopleAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.LoginDataManager;
import com.evrobex.zaixianjiaoyu.datamanager.UserDataManager;
import com.evrobex.zaixianjiaoyu.model.UserInfo;
import com.evrobex.zaixianjiaoyu.model.viewmodel.InvitationInfo;
import com.evrobex.zaixianjiaoyu.utils.ShareUtils;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.util.ImageUtils;
import com.zenvirix.view.swipe.HHSoftSwipeRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：邀请好友
 */
public class UserInvitateActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener{
	
	private ScrollView scrollView;
	
	private TextView invitationTextView, sendInvitationTextView;
	
	private TextView invitationPointTextView, myInvitationTextView, invitationRuleTextView;
	
	private WebView  webView;
	
	private HHSoftSwipeRefreshListView mListView;
	
	/**
	 * Page index starting at 1. It is raised before a scroll-triggered load and lowered again when
	 * that later page fails.
	 */
	private int page = 1;
	
	/**
	 * 邀请对象
	 */
	private InvitationInfo invitationInfo;
	
	/**
	 * 是否是第一次展示邀请信息
	 */
	private boolean isFirst = true;
	
	private List<UserInfo> mList;
	
	private List<UserInfo> mTempList;
	
	private InvitationPeopleAdapter mAdapter;
	
	/**
	 * Row count of the last page received. A value equal to pageSize means another page may exist,
	 * and null or short pages stop paging.
	 */
	private int mPageCount = 0;
	
	/**
	 * Position just past the last visible data row, counted without header and footer views and
	 * updated by onScroll.
	 */
	private int mVisibleCount = 0;
	
	private int pageSize = 15;
	
	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();
		
		setViewScroll();
		
		initListener();
		
		setOnScrollListener();
		
		this.topViewManager().titleTextView().setText(R.string.invitation_friend);
		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		
	}
	/**
	 * listView滑动时，外层scrollView不能移动
	 */
	private void setViewScroll() {
		mListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every action except ACTION_UP stops the ScrollView from intercepting, so the
				// list can scroll, and UP hands interception back. Returning false lets the list
				// still handle the event.
				switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						scrollView.requestDisallowInterceptTouchEvent(false);
						break;
					default:
						scrollView.requestDisallowInterceptTouchEvent(true);
						break;
				}
				return false;
			}
		});
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// For every action the web view asks its parents not to intercept. Unlike the
				// list, there is no separate UP case.
				switch (event.getAction()) {
					default:
						WebView webView = (WebView)v;
						webView.requestDisallowInterceptTouchEvent(true);
						break;
				}
				return false;
			}
		});
		
	}

	private void setOnScrollListener() {
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when the last page was full, the last data row is
				// visible and scrolling has stopped. For example, with 15 rows and a footer,
				// firstVisibleItem 6 and visibleItemCount 10 give 6 + 10 - 1 = 15, which equals
				// getCount() of 15.
				if (mPageCount == pageSize && mVisibleCount == mAdapter.getCount() && scrollState == SCROLL_STATE_IDLE) {
					page++;
					onPageLoad();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				mListView.setFirstVisibleItem(firstVisibleItem);
				mVisibleCount = firstVisibleItem + visibleItemCount - mListView.getFooterViewsCount() - mListView.getHeaderViewsCount();
			}
		});
		
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_invitation_friend, null);
		containerView().addView(view);
		scrollView = getViewByID(view, R.id.sv_invitation);
		invitationTextView = getViewByID(view, R.id.tv_user_immediately_invitation);
		sendInvitationTextView = getViewByID(view, R.id.tv_user_send_poster_invitation);
		invitationPointTextView = getViewByID(view, R.id.tv_user_invitation_num);
		myInvitationTextView = getViewByID(view, R.id.tv_user_my_invitation);
		invitationRuleTextView = getViewByID(view, R.id.tv_user_activity_rule);
		mListView = getViewByID(view, R.id.lv_invitation);
		webView = getViewByID(view, R.id.wv_invitation_rule);
	}
	
	/**
	 * 监听事件
	 */
	private void initListener() {
		
		invitationTextView.setOnClickListener(this);
		sendInvitationTextView.setOnClickListener(this);
		myInvitationTextView.setOnClickListener(this);
		invitationRuleTextView.setOnClickListener(this);
	}
	
	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	protected void onPageLoad() {
		
		addRequestCallToMap("myInvitationList",UserDataManager.myInvitationList(UserInfoUtils.getUserID(getPageContext()),
				page, pageSize, (call, baseResponse) -> {
					// On code 100 the object is an InvitationInfo. Its user list goes to
					// setListData, and setData runs only on the first success.
					if(100 == baseResponse.code){
						invitationInfo = (InvitationInfo) baseResponse.object;
						setListData(mTempList = invitationInfo.getUserList());
						if(isFirst){
							isFirst = false;
							setData();
						}
						loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
					}else if(101 == baseResponse.code){
						// A 101 or error on a later page leaves the list as it is, and only page 1
						// changes the load state. A later page that failed is asked for again on
						// the next scroll.
						if (1 == page) {
							loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
						}
					}else{
						if(page != 1) {
							page--;
							return;
						}
						loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					}
				}, (call, throwable) -> {
					// A network failure follows the same rule as an error code: later pages undo
					// the increment, and page 1 shows FAILED.
					if (page != 1) {
						page--;
						return;
					}
					loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
				}));

	}
	/**
	 * 设置数据
	 * @param tempList 加载获取到的数据
	 */
	private void setListData(List<UserInfo> tempList) {
		mTempList = tempList;
		// A null list counts as zero rows, which also stops paging.
		mPageCount = tempList == null ? 0 : tempList.size();
		if (mListView != null) {
			mListView.onRefreshComplete();
		}
		// The footer is removed once a page comes back short, for example 7 of 15 rows.
		if (mListView != null && mListView.getFooterViewsCount() > 0 && pageSize != mPageCount) {
			mListView.removeFooterView();
		}
		// On page 1 a null list becomes an empty list and nothing else changes. On later pages
		// only a network-error toast is shown.
		if (mTempList == null) {
			if (1 == page) {
				mTempList = new ArrayList<>();
			} else {
				HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_net_error);
			}
		} else if (mTempList.size() == 0) {
			// An empty page 1 clears the old rows and shows NODATA. An empty later page only shows
			// a no-more-data toast.
			if (page == 1) {
				if (mList == null) {
					mList = new ArrayList<>();
				} else {
					mList.clear();
				}
				loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			} else {
				HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_load_state_no_more_data);
			}
		} else {
			loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			// Page 1 builds a new adapter over mList and adds the footer only for a full page.
			// Later pages append to mList and notify the existing adapter.
			if (page == 1) {
				if (mList == null) {
					mList = new ArrayList<>();
				} else {
					mList.clear();
				}
				mList.addAll(mTempList);
				mAdapter = new InvitationPeopleAdapter(getPageContext(), mList);
				if (mPageCount == pageSize && mListView.getFooterViewsCount() == 0) {
					mListView.addFooterView();
				}
				mListView.setAdapter(mAdapter);
			} else {
				mList.addAll(mTempList);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	@SuppressWarnings({"rawtypes", "unchecked"})
	private void setData() {
		// The points value is appended to the label, while the invite count is formatted into
		// my_invitation_num.
		invitationPointTextView.setText(getString(R.string.invitation_get_point)+ invitationInfo.getInvitationsNumPoints());
		myInvitationTextView.setText(String.format(getString(R.string.my_invitation_num), invitationInfo.getInvitationsNum()));
		//获取活动规则地址
		addRequestCallToMap("getExplainSettingUrl",LoginDataManager.getExplainSettingUrl("10", (call, baseResponse) -> {
			// A transparent background lets the layout background show behind the rule page. A
			// failed request leaves the web view blank.
			webView.setBackgroundColor(Color.TRANSPARENT);
			webView.loadUrl((String)baseResponse.object);
		}, (call, throwable) -> {
		}));
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
 		case R.id.tv_user_immediately_invitation:
 			// Shares invitationInfo's link with the app name as both title and description,
 			// together with a new local image path. invitationInfo stays null until the first
 			// successful load.
 			HHSoftShareInfo shareInfo = new HHSoftShareInfo();
			shareInfo.setActivity(this);
			String sharePath = ImageUtils.createImgPath();
			shareInfo.setLocalImagePath(sharePath);
			shareInfo.setShareTitle(getString(R.string.app_name));
			shareInfo.setShareDesc(getString(R.string.app_name));
			shareInfo.setLinkUrl(invitationInfo.getInvitationUrl());
			ShareUtils.share(getPageContext(), contentView(), shareInfo);
			break;
		case R.id.tv_user_send_poster_invitation:
			startActivity(new Intent(getPageContext(), UserPosterChooseActivity.class));
			break;
		case R.id.tv_user_my_invitation:
			//我的邀请
			myInvitationTextView.setTypeface(Typeface.DEFAULT_BOLD);
			invitationRuleTextView.setTypeface(Typeface.DEFAULT);
			myInvitationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_coupon_bottom_line_black);
			invitationRuleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mListView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			break;
		case R.id.tv_user_activity_rule:
			//活动规则
			invitationRuleTextView.setTypeface(Typeface.DEFAULT_BOLD);
			myInvitationTextView.setTypeface(Typeface.DEFAULT);
			invitationRuleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_coupon_bottom_line_black);
			myInvitationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mListView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		
	}
	
}
