/*
 * Shows one answer to a question at the top of a paged list of its replies, with a bottom bar for
 * writing a new reply. Each page load fetches the answer together with one page of its comments.
 * On success it builds the header and bottom bar once, refills the header from the returned info,
 * and passes the comments to the base list. Liking updates a row in place. Replying resets the
 * load state, deleting a reply reloads from page one, and deleting the head answer closes the
 * screen. Replying to the answer and deleting it read info, which only a successful load sets, and
 * successful changes set RESULT_OK.
 */
package com.evrobex.zaixianjiaoyu.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.adapter.user.UserCommentAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.UserDataManager;
import com.evrobex.zaixianjiaoyu.model.QuestionsAnswerInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.util.ResponseUtils;
import com.zenvirix.util.TurnsUtils;
import com.zenvirix.util.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class UserCommentListActivity extends HHSoftUIBaseListActivity<QuestionsAnswerInfo> {
    private View headView;
    private ImageView imageView;
    private TextView nameTextView, answerTextView, timeTextView, deleteTextView;
    /**
     * Both IDs come from the launching intent in onCreate and go with every list request;
     * questionID is also sent with each new reply.
     */
    private String questionID, answerID;
    /**
     * Latest answer from a successful load, replaced on every page; the header, the bottom bar's
     * click and the item click handler all read it.
     */
    private QuestionsAnswerInfo info;
    private View bottomView;
    private LinearLayout bottomLinearLayout;
    private UserCommentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        topViewManager().titleTextView().setText(getString(R.string.comment_detail));

        questionID = getIntent().getStringExtra("questionID");
        answerID = getIntent().getStringExtra("answerID");

        topViewManager().lineViewVisibility(View.GONE);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        String userID = UserInfoUtils.getUserID(getPageContext());

        // The page index comes from the base class and the page size is 15; the request is
        // registered under the key getCommentList.
        addRequestCallToMap("getCommentList",UserDataManager.getCommentList(getPageIndex(), getPageSize(), questionID, userID, answerID, (call, response) -> {

            // Code 100 delivers the data, 101 hands the base list an empty page and hides the bar,
            // and any other code or a network failure hands it null.
            if (100 == response.code) {
                info = (QuestionsAnswerInfo) response.object;

                // The header and bottom bar are only inflated while their fields are still null,
                // so repeated loads reuse them, but setData refreshes the header text on every
                // successful page.
                initHeadView();
                initBottomView();
                setData();

                callBack.callBack(info.getCommentList());
                bottomLinearLayout.setVisibility(View.VISIBLE);

                // With no comments on the first page, the list gets a fresh empty adapter and the
                // state is forced to SUCCESS, so the screen still shows the header with the
                // answer.
                if (1 == getPageIndex() && info.getCommentList().size() == 0) {
                    getPageListView().setAdapter(instanceAdapter(new ArrayList<QuestionsAnswerInfo>()));
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);

                }
            } else if (101 == response.code) {
                // the bottom bar only exists after a successful load
                if (bottomLinearLayout != null) {
                    bottomLinearLayout.setVisibility(View.GONE);
                }
                callBack.callBack(new ArrayList<QuestionsAnswerInfo>());
            } else {
                if (bottomLinearLayout != null) {
                    bottomLinearLayout.setVisibility(View.GONE);
                }
                callBack.callBack(null);
            }
        }, (call, t) -> callBack.callBack(null)));
    }

    /**
     * Fills the header from info. The delete link is shown only when the signed-in user's ID
     * equals the answer's user ID; its click deletes with type 0, which finishes the screen on
     * success.
     */
    private void setData() {

        HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head_circle, info.getHeadImg(), imageView);
        nameTextView.setText(info.getNickName());
        answerTextView.setText(info.getAnswerContent());
        timeTextView.setText(info.getAddTime());

        if (UserInfoUtils.getUserID(getPageContext()).equals(info.getUserID())) {
            deleteTextView.setVisibility(View.VISIBLE);
        } else {
            deleteTextView.setVisibility(View.GONE);

        }

        deleteTextView.setOnClickListener(v -> deleteComment(0, info.getAnswerID()));
    }

    /**
     * Inflates the reply bar once and adds it to the content view. Tapping it replies to the
     * answer itself: its author is sent as otherID and the answer ID as both answerID and
     * parentAnswerID. The click reads info at tap time, so it uses the most recently loaded
     * answer.
     */
    private void initBottomView() {
        if (bottomView == null) {
            bottomView = View.inflate(getPageContext(), R.layout.bottom_comment, null);
            contentView().addView(bottomView);
            bottomLinearLayout = getViewByID(bottomView, R.id.ll_bottom_comment);
            bottomView.setOnClickListener(v -> comment(info.getUserID(), info.getAnswerID(), info.getAnswerID()));
        }
    }

    /**
     * Inflates the header once, adds it to the list as a header view and keeps its child views for
     * setData.
     */
    private void initHeadView() {
        if (headView == null) {
            headView = View.inflate(getPageContext(), R.layout.activity_user_comment_list_top_view, null);
            getPageListView().addHeaderView(headView);
            imageView = getViewByID(headView, R.id.iv_comment_img);
            nameTextView = getViewByID(headView, R.id.tv_comment_name);
            answerTextView = getViewByID(headView, R.id.tv_comment_answer);
            timeTextView = getViewByID(headView, R.id.tv_comment_time);
            deleteTextView = getViewByID(headView, R.id.tv_comment_delete);

        }
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<QuestionsAnswerInfo> list) {
        // Row clicks either toggle a like or delete a reply; type 1 makes the delete reload the
        // list instead of closing the screen. The adapter is kept so like can redraw after
        // changing a row.
        adapter = new UserCommentAdapter(getPageContext(), list, new IAdapterViewClickListener() {
            @Override
            public void adapterClickListener(int position, View view) {
                if (view.getId() == R.id.tv_comment_is_record) {
                    like(position);

                } else if (view.getId() == R.id.tv_second_comment_delete) {
                    deleteComment(1, getPageListData().get(position).getAnswerID());
                }
            }

            @Override
            public void adapterClickListener(int firstPosition, int secondPosition, View view) {

            }
        });

        return adapter;
    }

    @Override
    protected void itemClickListener(int position) {
        // Tapping a reply starts a reply to it: that reply's author is otherID, the head answer
        // stays answerID, and the reply's ID becomes parentAnswerID.
        comment(getPageListData().get(position).getUserID(), info.getAnswerID(), getPageListData().get(position).getAnswerID());
    }

    /**
     * Toggles the like on one reply. An isRecord of "0" sends state "1"; any other value sends
     * "2". On success the row is changed locally instead of reloading.
     */
    private void like(final int position) {

        String recordID = getPageListData().get(position).getAnswerID();

        String recordState;
        if ("0".equals(getPageListData().get(position).getIsRecord())) {
            recordState = "1";
        } else {
            recordState = "2";
        }
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("followAdd",UserDataManager.praiseAdd(recordID, UserInfoUtils.getUserID(getPageContext()), recordState, (call, o) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), o.msg);
            if (100 == o.code) {
                // isRecord is read again before it is overwritten, so count and flag move
                // together: "0" with count "4" becomes "1" with "5", and "1" with "5" becomes "0"
                // with "4"; an unparsable count starts from the default 0.
                String isRecord = getPageListData().get(position).getIsRecord();
                int recordCount = TurnsUtils.getInt(getPageListData().get(position).getRecordCount(), 0);
                if ("0".equals(isRecord)) {
                    recordCount++;
                } else {
                    recordCount--;
                }
                getPageListData().get(position).setRecordCount(recordCount + "");
                String newRecordState;
                if ("0".equals(isRecord)) {
                    newRecordState = "1";
                } else {
                    newRecordState = "0";
                }
                getPageListData().get(position).setIsRecord(newRecordState);

                adapter.notifyDataSetChanged();
            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * Opens the comment dialog and sends its bundle's "content" text as a new reply from the
     * current user under questionID, with the given target IDs.
     */
    private void comment(String otherID, String answerID, String parentAnswerID) {

        DialogUtils.showMomentsCommentDialogFragment(getSupportFragmentManager(), bundle -> addRequestCallToMap("questionsAnswerAdd",UserDataManager.questionsAnswerAdd(questionID, UserInfoUtils.getUserID(getPageContext()), bundle.getString("content"), otherID, answerID, parentAnswerID, (call, o) -> {

            HHSoftTipUtils.getInstance().showToast(getPageContext(), o.msg);
            // On success the dialog is closed and the load state is set back to LOADING; on other
            // codes the dialog stays open with the server message shown.
            if (100 == o.code) {
                // RESULT_OK lets the caller tell something changed.
                setResult(RESULT_OK);
                DialogUtils.closeMomentsCommentDialogFragment();
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call))));

    }

    /**
     * Asks for confirmation first, and only the positive action sends the delete. Type 0 deletes
     * the head answer and finishes with RESULT_OK; any other type deletes a reply, sets RESULT_OK
     * and reloads from page one.
     */
    private void deleteComment(int type, String answerID) {
        DialogUtils.showOptionDialog(getPageContext(), getResources().getString(R.string.quit_delete_answer), (dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                addRequestCallToMap("deleteComment",UserDataManager.deleteComment(UserInfoUtils.getUserID(getPageContext()), answerID, (call, o) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), o.msg);
                    if (100 == o.code) {
                        if (type == 0) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            setResult(RESULT_OK);
                            setPageIndex(1);
                            onPageLoad();
                        }
                    }
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
            }
        });


    }
}
