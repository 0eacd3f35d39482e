/*
 * Searches questions by keyword and lists the results in pages of 15 under a custom search bar.
 * The initial keyword comes from the "keyWord" extra, and the base list activity loads pages
 * through getListData. Each new search is saved to local history, resets to page 1 and loads
 * again. Tapping a result opens its detail page, and a RESULT_OK from there reloads from page 1.
 */
package com.evrobex.zaixianjiaoyu.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.adapter.user.QuestionsAndAnswerAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.UserDataManager;
import com.evrobex.zaixianjiaoyu.db.DBManager;
import com.evrobex.zaixianjiaoyu.model.QuestionsInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;

import java.util.List;

import retrofit2.Call;

/**
 * @category 问答资料 搜索结果界面
 */
public class UserQuestionSearchResultActivity extends
		HHSoftUIBaseListActivity<QuestionsInfo> {
	private String keyWord;
	private EditText searchEditText;
	private TextView cancelTextView;
	/**
	 * Request code for the detail page, which returns RESULT_OK after its question is deleted.
	 */
	private static final int REQUEST_CODE_DELETE = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing or empty extra becomes "", so the length used for setSelection later is never
		// taken on null.
		keyWord = TextUtils.isEmpty(getIntent().getStringExtra("keyWord")) ? ""
				: getIntent().getStringExtra("keyWord");
		// The default title bar is cleared and replaced with the search bar.
		topViewManager().topView().removeAllViews();
		getPageListView().setBackgroundColor(
				ContextCompat.getColor(getPageContext(),
						R.color.background));
		topViewManager().topView().addView(initTopView());
		initListener();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	/**
	 * 顶部搜索栏
	 */
	private View initTopView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_question_result_top, null);
		searchEditText = getViewByID(view,
				R.id.tv_question_search_result_key_word);
		cancelTextView = getViewByID(view,
				R.id.tv_question_search_result_cancel);
		return view;
	}

	/**
	 * 初始化监听事件
	 */
	private void initListener() {
		searchEditText.setText(keyWord);
		// Puts the cursor at the end of the prefilled keyword.
		searchEditText.setSelection(keyWord.length());
		searchEditText.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				// 搜索功能
				String keyWord = searchEditText.getText().toString()
						.trim();
				// Returning true on blank input keeps the keyboard action consumed and sends no
				// request.
				if (TextUtils.isEmpty(keyWord)) {
					HHSoftTipUtils.getInstance().showToast(
							getPageContext(),
							R.string.please_input_searchcontenr);
					return true;
				}
				// The history entry is written on a separate thread so the database write stays
				// off the UI thread.
				new Thread(() -> DBManager.getInstance(
						getPageContext()).addSearchHistory(
						UserInfoUtils.getUserID(
								getPageContext()), keyWord, "3")).start();
				// A new keyword always starts from the first page.
				setPageIndex(1);
				onPageLoad();
				return true;
			}
			// Other editor actions are left to default handling.
			return false;
		});
		cancelTextView.setOnClickListener(v -> finish());
	}

	@Override
	protected void getListData(HHSoftCallBack callBack) {
		// Each page request reads the current text of the search box instead of the keyWord field,
		// so the term typed in the box is always the one searched.
		String keyWord = searchEditText.getText().toString().trim();
		Call<String> questionsListCall = UserDataManager.getQuestionsList(
				getPageIndex(), getPageSize(), keyWord, "0", "0",
				(call, response) -> callBack.callBack(response.object),
				(call, e) -> callBack.callBack(null));
		addRequestCallToMap("getQuestionsList", questionsListCall);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<QuestionsInfo> pageList) {
		return new QuestionsAndAnswerAdapter(getPageContext(), pageList);
	}

	@Override
	protected void itemClickListener(int position) {
		Intent intent = new Intent(getPageContext(),
				UserQuestionAndAnswerDetailActivity.class);
		intent.putExtra("question_id", getPageListData().get(position)
				.getQuestionsID());
		startActivityForResult(intent, REQUEST_CODE_DELETE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_CODE_DELETE:
				// Goes back to page 1 so the deleted question drops out of the results.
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
