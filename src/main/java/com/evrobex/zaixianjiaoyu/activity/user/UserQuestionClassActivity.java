/*
 * Lets the user choose a question category from one list and hands the choice back to the caller.
 * The base list activity calls getListData and builds the adapter from the returned list. A tap
 * ends the screen with the chosen entry's "class_id" and "class_name" extras and RESULT_OK.
 */
package com.evrobex.zaixianjiaoyu.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.adapter.user.UserClassAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.UserDataManager;
import com.evrobex.zaixianjiaoyu.model.QuestionsClassInfo;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;

import java.util.List;

import retrofit2.Call;

/**
 * @category 问答分类
 */
public class UserQuestionClassActivity extends HHSoftUIBaseListActivity<QuestionsClassInfo> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.choose_class);
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(HHSoftCallBack callBack) {
		Call<String> questionsClassList = UserDataManager.getQuestionsClassList(
				(call, response) -> callBack.callBack(response.object),
				(call, e) -> callBack.callBack(null));
		addRequestCallToMap("getQuestionsClassList", questionsClassList);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<QuestionsClassInfo> pageList) {
		return new UserClassAdapter(getPageContext(), pageList);
	}

	@Override
	protected void itemClickListener(int position) {
		Intent intent = new Intent();
		intent.putExtra("class_id", getPageListData().get(position).getQuestionsClassID());
		intent.putExtra("class_name", getPageListData().get(position).getQuestionsClassName());
		// The caller reads the category from the two extras when the result is RESULT_OK.
		this.setResult(Activity.RESULT_OK, intent);
		this.finish();
	}

	/**
	 * The category request takes no paging arguments, so the largest int is used as the page size.
	 */
	@Override
	protected int getPageSize() {
		return Integer.MAX_VALUE;
	}

}
