/*
 * Shows one tab of the user's coupons, chosen by the "couponState" argument, and fetches that list
 * through UserDataManager.getCouponList. Every response, failures included, also goes to
 * setCouponNum, which rewrites the three tab titles owned by the host UserCouponListActivity and
 * bolds the label of this fragment's own tab. Reloads start from setUserVisibleHint and from
 * onActivityResult after the coupon center, opened by the bottom button, returns RESULT_OK.
 * onCreate must run before any response arrives, because setCouponNum reads the title formats it
 * fills in.
 */
package com.evrobex.zaixianjiaoyu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.user.UserCouponCenterActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserCouponListActivity;
import com.evrobex.zaixianjiaoyu.adapter.user.CouponAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.UserDataManager;
import com.evrobex.zaixianjiaoyu.model.CouponInfo;
import com.evrobex.zaixianjiaoyu.model.viewmodel.CouponListInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.util.TurnsUtils;

import java.util.ArrayList;
import java.util.List;

public class UserCouponListFragment extends HHSoftUIBaseListFragment<CouponInfo> {
	/**
	 * Matched in onActivityResult, so only a return from the coupon center started by the bottom
	 * button triggers a reload.
	 */
	private static final int REQUEST_CODE_COUPON = 10;
	private String[] titles;
	private View bottomView;
	// 已使用、已过期页第一次获取数据时不更新标题
	private boolean isFirstGetData = true;
	/**
	 * Set in onCreate and not cleared anywhere in this class, so every time the page becomes
	 * visible after creation, setUserVisibleHint reloads it from page 1.
	 */
	private boolean isFirst;

	@Override
	protected void onCreate() {
		super.onCreate();
		isFirst = true;
		// Only the first three slots are filled; they are format strings with one placeholder for
		// a count, used when that count is neither null nor "0".
		titles = new String[5];
		titles[0] = getString(R.string.coupon_no_use_num);
		titles[1] = getString(R.string.coupon_already_use_num);
		titles[2] = getString(R.string.coupon_overtime_num);
		initBottomView();
		// Clears the base class's top bar, because the host activity's radio buttons act as the
		// titles here.
		topViewManager().topView().removeAllViews();
		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
		topViewManager().lineViewVisibility(View.GONE);
		// Tapping the no-data view puts the load view back into the LOADING state.
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA,(view)-> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(HHSoftCallBack callBack) {
		String couponState = getArguments().getString("couponState");
		// The callback feeds the list to the base class first and then updates the tab counts from
		// the same CouponListInfo.
		addRequestCallToMap("getCouponList", UserDataManager.getCouponList(couponState, "0", "0",
				UserInfoUtils.getUserID(getPageContext()), "0", (call, response) -> {
					if (100 == response.code) {
						CouponListInfo couponListInfo = (CouponListInfo) response.object;
						callBack.callBack(couponListInfo.getUserCouponList());
						setCouponNum(couponListInfo,couponState);
					} else if (101 == response.code) {
						setCouponNum(new CouponListInfo(),couponState);
						callBack.callBack(new ArrayList<>());
					} else {
						// Any other code, and the failure lambda below, pass null to the callback
						// and still reset the titles, so the tabs never keep stale counts.
						setCouponNum(new CouponListInfo(),couponState);
						callBack.callBack(null);
					}
				}, (call, throwable) -> {
					setCouponNum(new CouponListInfo(),couponState);
					callBack.callBack(null);
				}));
	}

	private void setCouponNum(CouponListInfo couponListInfo, String couponState) {
		// Casts the host activity, so this fragment only works inside UserCouponListActivity,
		// whose getTitles list must hold at least three buttons in not-used, used, expired order.
		List<RadioButton> list = ((UserCouponListActivity) getActivity()).getTitles();
		// TurnsUtils.getInt is given 0 as the fallback; state 0 matches the first case of the
		// switch below, which changes no title.
		int state = TurnsUtils.getInt(couponState,0);
		String noUseNum = couponListInfo.getNotUsedNum();
		String useNum = couponListInfo.getUsedNum();
		String expiredNum = couponListInfo.getExpiredNum();
		SpannableString noUseTitle;
		// A null or "0" count shows the plain label from coupon_state without a number; otherwise
		// the count is formatted in.
		if (noUseNum == null || "0".equals(noUseNum)) {
			noUseTitle = new SpannableString(getResources().getStringArray(R.array.coupon_state)[0]);

		} else {
			noUseTitle = new SpannableString(String.format(titles[0], noUseNum));
		}
		SpannableString useTitle;
		if (useNum == null || "0".equals(useNum)) {
			useTitle = new SpannableString(getResources().getStringArray(R.array.coupon_state)[1]);
		} else {
			useTitle = new SpannableString(String.format(titles[1], useNum));
		}
		SpannableString expiredTitle;
		if (expiredNum == null || "0".equals(expiredNum)) {
			expiredTitle = new SpannableString(getResources().getStringArray(R.array.coupon_state)[2]);
		} else {
			expiredTitle = new SpannableString(String.format(titles[2], expiredNum));
		}
		switch (state) {
			case 0:
				break;
			case 1:
				// The span covers only as many characters as the plain label, not the whole
				// formatted title, so the count part keeps its normal style.
				noUseTitle.setSpan(new StyleSpan(Typeface.BOLD), 0,
						getResources().getStringArray(R.array.coupon_state)[0].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				list.get(0).setText(noUseTitle);

				useTitle.setSpan(new StyleSpan(Typeface.NORMAL), 0,
						getResources().getStringArray(R.array.coupon_state)[1].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				list.get(1).setText(useTitle);

				expiredTitle.setSpan(new StyleSpan(Typeface.NORMAL), 0,
						getResources().getStringArray(R.array.coupon_state)[2].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				list.get(2).setText(expiredTitle);
				break;
			case 2:
				// The first response on the used or expired tab leaves the titles untouched, so
				// loading a neighbouring tab in the background does not move the bold label; later
				// responses update them.
				if (isFirstGetData) {
					isFirstGetData = false;
					return;
				}
				noUseTitle.setSpan(new StyleSpan(Typeface.NORMAL), 0,
						getResources().getStringArray(R.array.coupon_state)[0].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				list.get(0).setText(noUseTitle);

				useTitle.setSpan(new StyleSpan(Typeface.BOLD), 0,
						getResources().getStringArray(R.array.coupon_state)[1].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				list.get(1).setText(useTitle);

				expiredTitle.setSpan(new StyleSpan(Typeface.NORMAL), 0,
						getResources().getStringArray(R.array.coupon_state)[2].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				list.get(2).setText(expiredTitle);
				break;
			case 3:
				if (isFirstGetData) {
					isFirstGetData = false;
					return;
				}
				noUseTitle.setSpan(new StyleSpan(Typeface.NORMAL), 0,
						getResources().getStringArray(R.array.coupon_state)[0].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				list.get(0).setText(noUseTitle);

				useTitle.setSpan(new StyleSpan(Typeface.NORMAL), 0,
						getResources().getStringArray(R.array.coupon_state)[1].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				list.get(1).setText(useTitle);

				expiredTitle.setSpan(new StyleSpan(Typeface.BOLD), 0,
						getResources().getStringArray(R.array.coupon_state)[2].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				list.get(2).setText(expiredTitle);
				break;
			default:
				break;
		}
	}

	@Override
	protected BaseAdapter instanceAdapter(List<CouponInfo> list) {
		return new CouponAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		// The largest int as page size, so a returned page can never fill it and the list is
		// treated as one page.
		return Integer.MAX_VALUE;
	}

	@Override
	protected void itemClickListener(int position) {

	}

	/**
	 * Resets to page 1 before onPageLoad so the list is rebuilt from the start instead of
	 * appending.
	 */
	private void refresh() {
		setPageIndex(1);
		onPageLoad();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isFirst && isVisibleToUser) {
			refresh();
		}
	}

	private void initBottomView() {
		// The null check makes sure the bottom bar is inflated and added to contentView only once.
		if (null == bottomView) {
			bottomView = View.inflate(getPageContext(), R.layout.bottom_button, null);
			bottomView.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
			TextView tvBottom = getViewByID(bottomView, R.id.tv_bottom_button);
			tvBottom.setText(getString(R.string.coupon_center));
			tvBottom.setOnClickListener((v) -> {
				startActivityForResult(new Intent(getPageContext(), UserCouponCenterActivity.class), REQUEST_CODE_COUPON);
			});
			contentView().addView(bottomView);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks are needed: other requests and a cancelled coupon center leave the list as
		// it is.
		if (Activity.RESULT_OK == resultCode && REQUEST_CODE_COUPON == requestCode) {
			refresh();
		}
	}
}
