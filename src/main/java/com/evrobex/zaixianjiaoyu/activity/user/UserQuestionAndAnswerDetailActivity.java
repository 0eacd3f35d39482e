/*
 * Shows one question with its answers, and lets the user follow it, answer it, delete it, and
 * adopt, like or delete single answers. onPageLoad fetches the question into the shared info
 * field, and setData then fills the header and builds the answer adapter from it. The share, item,
 * click and adapter handlers all read info, so they assume a load has already succeeded. Changes
 * made on the server are shown either by loading again (answer, adopt, delete answer, comment list
 * result) or by patching info in place (follow, like). Deleting the question ends with RESULT_OK
 * so the caller can refresh its list.
 */
package com.evrobex.zaixianjiaoyu.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.adapter.user.UserQuestionDetailAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.UserDataManager;
import com.evrobex.zaixianjiaoyu.model.QuestionsInfo;
import com.evrobex.zaixianjiaoyu.utils.ShareUtils;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.util.ImageUtils;
import com.zenvirix.util.ResponseUtils;
import com.zenvirix.util.TurnsUtils;
import com.zenvirix.util.dialog.DialogUtils;

import retrofit2.Call;

/**
 * @category 问答资料-问答详情
 */
public class UserQuestionAndAnswerDetailActivity extends HHSoftUIBaseLoadActivity
		implements View.OnClickListener, IAdapterViewClickListener {
	/**
	 * Last loaded question; null until the first successful detail response, and replaced on every
	 * reload.
	 */
	private QuestionsInfo info;
	private ImageView imageView;
	private TextView titleTextView, detailTextView, nameTextView,
			timeTextView, followTextView, numTextView, numberTextView, deleteTextView;
	private HHAtMostListView listView;
	private LinearLayout linearLayout;
	/**
	 * isFollow mirrors the server flag, where "0" means not followed; mark is the action code sent
	 * to followAdd.
	 */
	private String isFollow, mark;
	/**
	 * Request code for the comment list screen; a RESULT_OK from it reloads this page.
	 */
	private final static int REQUEST_CODE_ADD_COMMENT = 10;
	private UserQuestionDetailAdapter adapter;
	/**
	 * Set when the logged-in user wrote the question; it hides the answer bar and the follow
	 * button and is passed to the adapter.
	 */
	private boolean isMySelf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView()
				.setText(getString(R.string.answer_detail));
		initView();
		initListener();
		topViewManager().titleTextView()
				.setTypeface(Typeface.DEFAULT_BOLD);
		topViewManager().moreTextView()
				.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.question_and_answer_share, 0, 0, 0);
		ViewGroup.LayoutParams layoutParams = topViewManager().moreTextView()
				.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		topViewManager().moreTextView().setGravity(Gravity.CENTER);
		topViewManager().moreTextView().setOnClickListener(v -> {
			// Nothing to share until the question has loaded.
			if (info == null) {
				return;
			}
			HHSoftShareInfo hhSoftShareInfo = new HHSoftShareInfo();
			hhSoftShareInfo.setActivity(this);
			hhSoftShareInfo.setLocalImagePath(ImageUtils.createImgPath());
			hhSoftShareInfo.setShareTitle(info.getShareTitle());
			hhSoftShareInfo.setShareDesc(info.getShareDesc());
			hhSoftShareInfo.setLinkUrl(info.getShareUrl());
			ShareUtils.share(getPageContext(), contentView(), hhSoftShareInfo);
		});
		// Starts in the loading state; the page is filled by the detail request in onPageLoad.
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_usre_question_answer, null);
		containerView().addView(view);
		titleTextView = getViewByID(view,
				R.id.tv_question_detail_title);// 问答资料详情标题
		detailTextView = getViewByID(view,
				R.id.tv_question_detail_detail);// 问答资料详情内容
		imageView = getViewByID(view,
				R.id.iv_question_detail_img);// 问答资料头像
		nameTextView = getViewByID(view,
				R.id.tv_question_detail_name);// 问答资料详情名字
		timeTextView = getViewByID(view,
				R.id.tv_question_detail_time);// 问答资料详情时间
		followTextView = getViewByID(view,
				R.id.tv_question_detail_follow);// 问答资料详情关注
		numTextView = getViewByID(view,
				R.id.tv_question_detail_answer_num);// 共 多少人 已回答
		listView = getViewByID(view,
				R.id.iv_question_detail);// 问答资料详情回答列表
		linearLayout = getViewByID(view,
				R.id.ll_question_detail_comment);// 问答资料详情评论
		numberTextView = getViewByID(view,
				R.id.tv_question_num);
		deleteTextView = getViewByID(view,
				R.id.tv_question_detail_detail_delete);//删除
	}

	/**
	 * 初始化监听事件
	 */
	private void initListener() {
		followTextView.setOnClickListener(this);//关注
		linearLayout.setOnClickListener(this);//评论
		deleteTextView.setOnClickListener(this);//删除
		// Positions index straight into info's answer list, which is the same list the adapter
		// shows.
		listView.setOnItemClickListener((parent, view, position, id) -> {
			//评论列表
			Intent intent = new Intent(getPageContext(),
					UserCommentListActivity.class);
			intent.putExtra("questionID", info.getQuestionsID());
			intent.putExtra("answerID", info.getAnswerList().get(position).getAnswerID());
			startActivityForResult(intent, REQUEST_CODE_ADD_COMMENT);
		});
	}

	/**
	 * Loads the question whose id came in the "question_id" extra, as seen by the current user.
	 * Code 100 stores the result and fills the views, 101 shows the empty state, and any other
	 * code or a transport error shows the failure state.
	 */
	@Override
	protected void onPageLoad() {
		Call<String> getQuestion = UserDataManager.getQuestionsDetail(
				getIntent().getStringExtra("question_id"),
				UserInfoUtils
						.getUserID(getPageContext()), (call, response) -> {
					if (100 == response.code) {
						info = (QuestionsInfo) response.object;
						setData();
						loadViewManager().changeLoadState(
								HHSoftLoadStatus.SUCCESS);
					} else if (101 == response.code) {
						loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
					} else {
						loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					}
				}, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
		// Keeps the call under a key so the base activity can track it.
		addRequestCallToMap("getQuestionsDetail", getQuestion);
	}

	/**
	 * 给控件赋值
	 */
	private void setData() {
		// 判断是否是自己发布的问答
		if (info.getUserID().equals(UserInfoUtils
				.getUserID(getPageContext()))) {
			linearLayout.setVisibility(View.GONE);
			isMySelf = true;
		}
		titleTextView.setText(info.getQuestionsTitle());
		timeTextView.setText(info.getQuestionsTitle());
		detailTextView.setText(info.getQuestionsDesc());
		HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head_circle, info.getHeadImg(), imageView);

		nameTextView.setText(info.getNickName());
		String format = getString(R.string.post_time);
		timeTextView.setText(String.format(format, info.getAddTime()));
		String answer = getString(R.string.answer_people);
		numTextView.setText(String.format(answer, info.getCommentCount()));
		numberTextView.setText(info.getCommentCount());
		// The adapter gets the answer list, the owner flag and whether an answer has already been
		// adopted (isAdopt "1"), so the per-answer controls can be shown to match.
		adapter = new UserQuestionDetailAdapter(getPageContext(),
				info.getAnswerList(), isMySelf, this,
				"1".equals(info.getIsAdopt()));
		listView.setAdapter(adapter);
		if (isMySelf) {
			followTextView.setVisibility(View.GONE);
		} else {
			followTextView.setVisibility(View.VISIBLE);
		}
		isFollow = info.getIsFollow();
		// Any value other than "0" is shown as already followed.
		if ("0".equals(isFollow)) {
			followTextView.setText(getString(R.string.follow));
		} else {
			followTextView.setText(getString(R.string.already_follow));
		}
		// Only the author sees the delete button for the question.
		if (UserInfoUtils
				.getUserID(getPageContext()).equals(info.getUserID())) {
			deleteTextView.setVisibility(View.VISIBLE);
		} else {
			deleteTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_question_detail_follow:
			//关注
			follow();
			break;
		case R.id.ll_question_detail_comment:
			//评论
			String questionsID = info.getQuestionsID();
			DialogUtils.showMomentsCommentDialogFragment(
					getSupportFragmentManager(), bundle -> {
						// Sent as "0" for reply and type, which posts a new top-level answer.
						String reply = "0", type = "0";
						String content = bundle.getString("content");
						Call<String> reqs = UserDataManager.questionsAnswerAdd(
								questionsID,
								UserInfoUtils.getUserID(
										getPageContext()),
								content, reply, "0", type, (call1, response1) -> {
									HHSoftTipUtils.getInstance().showToast(
											getPageContext(),
											response1.msg);
									// On success the dialog closes and switching to LOADING
									// refreshes the page so the new answer appears.
									if (100 == response1.code) {
										DialogUtils.closeMomentsCommentDialogFragment();
										loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
									}
								}, (call, e) -> ResponseUtils.defaultFailureCallBack(
										getPageContext(), call));
						addRequestCallToMap("questionsAnswerAdd", reqs);
					});
			break;
		case R.id.tv_question_detail_detail_delete:
			//删除提问
			String delete = getResources().getString(
					R.string.quit_delete_question);
			DialogUtils.showOptionDialog(getPageContext(),
					delete, (dialog, which) -> {
						dialog.dismiss();
						// Only a positive button press sends the delete; any other choice just
						// dismisses the dialog.
						if (HHSoftDialogActionEnum.POSITIVE == which) {
							Call<String> deleteCall = UserDataManager.deleteQuestion(
									UserInfoUtils.getUserID(
											getPageContext()),
									info.getQuestionsID(), (call1, response1) -> {
										HHSoftTipUtils.getInstance()
												.dismissProgressDialog();
										HHSoftTipUtils
												.getInstance()
												.showToast(
														getPageContext(),
														response1.msg);
										// RESULT_OK tells the opening list that this question is
										// gone, for example so the search results reload from page
										// 1.
										if (100 == response1.code) {
											setResult(Activity.RESULT_OK);
											finish();
										}
									}, (call, e) -> ResponseUtils.defaultFailureCallBack(
											getPageContext(), call));
							addRequestCallToMap("deleteQuestion",
									deleteCall);
						}
					});
			break;
		default:
			break;
		}
	}

	//关注
	private void follow() {
		String question_id = getIntent().getStringExtra("question_id");
		// Maps the current state to the action to take: not followed ("0") sends mark "1",
		// anything else sends "2".
		if ("0".equals(isFollow)) {
			mark = "1";
		} else {
			mark = "2";
		}
		HHSoftTipUtils.getInstance().showProgressDialog(
				getPageContext(), R.string.waiting, false);
		Call<String> followCall = UserDataManager.followAdd(question_id,
				UserInfoUtils.getUserID(getPageContext()), mark, (call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(
							getPageContext(), response.msg);

					// On success the local state is flipped rather than reloaded. For example "0"
					// becomes "1", the label reads already-followed, and mark becomes "2" for the
					// next toggle.
					if (100 == response.code) {
						isFollow = "0".equals(isFollow) ? "1"
								: "0";
						if ("0".equals(isFollow)) {
							followTextView
									.setText(getString(R.string.follow));
							mark = "1";
						} else {
							followTextView
									.setText(getString(R.string.already_follow));
							mark = "2";
						}
					}
				}, (call, e) -> ResponseUtils.defaultFailureCallBack(
						getPageContext(), call));
		addRequestCallToMap("followAdd", followCall);
	}

	@Override
	public void adapterClickListener(int position, View view) {
		switch (view.getId()) {
		case R.id.tv_answer_accept:
			//采纳
			accept(position);
			break;
		case R.id.tv_answer_is_good:
			//给个赞
			like(position);
			break;
		case R.id.tv_question_answer_delete:
			//删除回答
			this.deleteComment(position);
			break;
		default:
			break;
		}
	}

	/**
	 * 删除回答
	 */
	private void deleteComment(final int position) {

		// The answer id is resolved when the dialog opens, so the callback uses that answer even
		// if the list changes.
		final String answerID = info.getAnswerList().get(position).getAnswerID();
		String delete = getResources().getString(
				R.string.quit_delete_answer);
		DialogUtils.showOptionDialog(getPageContext(), delete, (dialog, which) -> {
			dialog.dismiss();
			if (HHSoftDialogActionEnum.POSITIVE == which) {
				Call<String> deleteCall = UserDataManager.deleteComment(UserInfoUtils.getUserID(
						getPageContext()), answerID, (call1, response1) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response1.msg);
					if (100 == response1.code) {
						// Reloads the whole question so the answer list and counts come from the
						// server.
						onPageLoad();
					}
				}, (call, e) -> ResponseUtils.defaultFailureCallBack(
						getPageContext(), call));
				addRequestCallToMap("deleteComment", deleteCall);
			}
		});
	}

	/**
	 * 采纳
	 */
	private void accept(final int position) {
		String answerID = info.getAnswerList().get(position).getAnswerID();
		HHSoftTipUtils.getInstance().showProgressDialog(
				getPageContext(), R.string.waiting, false);
		Call<String> accept = UserDataManager.answerEditAdopt(answerID,
				(call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(
							getPageContext(),
							response.msg);
					// Reloads the page once a response arrives, so the adopted state comes from
					// the server.
					onPageLoad();
				}, (call, e) -> ResponseUtils
						.defaultFailureCallBack(
								getPageContext(), call));
		addRequestCallToMap("followAdd", accept);
	}

	/**
	 * 点赞
	 */
	private void like(final int position) {
		String answerID = info.getAnswerList().get(position).getAnswerID();
		// The action code follows the current like state: not liked ("0") sends "1", anything else
		// sends "2".
		String recordState = "0".equals(info.getAnswerList().get(position)
				.getIsRecord()) ? "1" : "2";
		HHSoftTipUtils.getInstance().showProgressDialog(
				getPageContext(), R.string.waiting, false);
		Call<String> like = UserDataManager.praiseAdd(answerID,
				UserInfoUtils.getUserID(getPageContext()), recordState, (call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					// On success the answer row is updated locally. For example, isRecord "0" with
					// count "5" becomes isRecord "1" with count "6", and liking again goes back to
					// "0" and "5".
					if (100 == response.code) {
						String isRecord = info.getAnswerList().get(position).getIsRecord();
						int num = TurnsUtils.getInt(info.getAnswerList().get(position).getRecordCount(), 0);
						if ("0".equals(isRecord)) {
							num += 1;
						} else {
							num -= 1;
						}
						info.getAnswerList().get(position).setRecordCount(num + "");
						isRecord = "0".equals(isRecord) ? "1" : "0";
						info.getAnswerList().get(position).setIsRecord(isRecord);
						adapter.notifyDataSetChanged();
					}
				}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call));
		addRequestCallToMap("followAdd", like);
	}

	/**
	 * Two-level positions are not used on this page.
	 */
	@Override
	public void adapterClickListener(int position, int subPosition, View view) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_CODE_ADD_COMMENT:
				onPageLoad();
				break;

			default:
				break;
			}
		}
	}
}
