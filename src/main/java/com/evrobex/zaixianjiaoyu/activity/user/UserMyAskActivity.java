/*
 * Lists the user's questions through the base list activity, which calls getListData with the
 * current page index and a page size of 15 and builds rows with UserMyAsksAdapter. Tapping a row
 * opens the detail page for that question's id, and an OK result from that page reloads the list
 * from page 1.
 */
package com.evrobex.zaixianjiaoyu.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.BaseAdapter;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.adapter.user.UserMyAsksAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.UserDataManager;
import com.evrobex.zaixianjiaoyu.model.QuestionsInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;

import java.util.List;

/**
 * 功能：我的提问
 */
public class UserMyAskActivity extends HHSoftUIBaseListActivity<QuestionsInfo> {
	// 请求码
	private final static int REQUEST_CODE_DELETE = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getPageListView().setBackgroundColor(
				ContextCompat.getColor(getPageContext(), R.color.background));
		this.topViewManager().titleTextView()
				.setText(getString(R.string.my_asks));
		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(final HHSoftCallBack callBack) {
		String userID = UserInfoUtils.getUserID(getPageContext());
		// Both outcomes go back to the base class: the response object on success whatever its
		// code, and null on a network failure.
		addRequestCallToMap("getQuestionsList",
				UserDataManager.myQuestionsList(getPageIndex(), getPageSize(),
						userID, (call, baseResponse) -> callBack.callBack(baseResponse.object),
						(call, throwable) -> callBack.callBack(null)));
	}

	@Override
	protected BaseAdapter instanceAdapter(
			List<QuestionsInfo> questionsInfoList) {
		return new UserMyAsksAdapter(getPageContext(), questionsInfoList);
	}

	@Override
	protected void itemClickListener(int position) {
		Intent intent = new Intent(getPageContext(),
				UserQuestionAndAnswerDetailActivity.class);
		intent.putExtra("question_id", getPageListData().get(position)
				.getQuestionsID());

		// Any RESULT_OK from the detail page triggers a reload, even though the request code is
		// named for deletion.
		startActivityForResult(intent, REQUEST_CODE_DELETE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_CODE_DELETE:
				// Setting page 1 before onPageLoad makes the reload rebuild the list from the
				// start instead of appending.
				setPageIndex(1);
				onPageLoad();
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected int getPageSize() {
		return 15;
	}
}
