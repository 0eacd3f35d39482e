/*
 * Lets the user post a question made of a title, a detail and a class. The class is chosen in
 * UserQuestionClassActivity through startActivityForResult. Submitting validates all three, shows
 * a progress dialog and calls UserDataManager.questionsAdd, and the page closes only when the
 * server answers 100. The close icon and the back key both go through the same confirmation dialog
 * before finishing.
 */
package com.evrobex.zaixianjiaoyu.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.datamanager.UserDataManager;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.util.ResponseUtils;
import com.zenvirix.util.dialog.DialogUtils;

public class UserPostActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
    // 关闭按钮
    private ImageView imageView;
    private EditText titleEditText, detailEditText;
    private LinearLayout classLinearLayout;
    private TextView classTextView;
    /**
     * This request code is the one matched in onActivityResult to recognise the class picker's
     * reply.
     */
    private static final int REQUEST_CODE_CLASS = 10;
    // 问题班级ID
    private String classID = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉头部
        topViewManager().topView().removeAllViews();
        // initListener must run after initView, because it uses the views that initView assigns.
        // The bottom button sets its own listener in initBottomView.
        initView();
        initBottomView();
        initListener();
    }

    /**
     * The submit button is added to contentView, outside the scrolling container. Its id,
     * tv_bottom_button, routes its clicks to the submit case in onClick.
     */
    private void initBottomView() {
        View view = View.inflate(getPageContext(), R.layout.bottom_button, null);
        contentView().addView(view);
        TextView postTextView = getViewByID(view, R.id.tv_bottom_button);
        postTextView.setText(getString(R.string.post_question));
        postTextView.setTypeface(Typeface.DEFAULT_BOLD);
        postTextView.setOnClickListener(this);
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_post, null);
        containerView().addView(view);
        imageView = getViewByID(view, R.id.iv_post_close);
        titleEditText = getViewByID(view, R.id.et_post_title);
        classLinearLayout = getViewByID(view, R.id.ll_post_class);
        classTextView = getViewByID(view, R.id.tv_post_class);
        detailEditText = getViewByID(view, R.id.tv_post_detail);
    }

    private void initListener() {
        imageView.setOnClickListener(this);
        classLinearLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_post_close:
                // 关闭提醒
                showExitDialog();
                break;
            // Checks run in order: title, then detail, then class. The first failure shows its
            // toast and returns. Because of trim(), whitespace-only input counts as empty.
            case R.id.tv_bottom_button:
                // 提问
                String title = titleEditText.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_question_title);
                    return;
                }
                String detail = detailEditText.getText().toString().trim();
                if (TextUtils.isEmpty(detail)) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_question_detail);
                    return;
                }
                if ("-1".equals(classID)) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_question_class);
                    return;
                }
                // The progress dialog shown here is dismissed only in the success callback.
                HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
                addRequestCallToMap("questionsAdd", UserDataManager.questionsAdd(title, detail, UserInfoUtils.getUserID(getPageContext()), classID, (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    // The server message is shown whatever the code is, but the page finishes only
                    // on 100, so the input stays for a retry.
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        finish();
                    }
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
                break;
            case R.id.ll_post_class:
                // 班级
                Intent intent = new Intent(getPageContext(), UserQuestionClassActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CLASS);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is applied only with RESULT_OK, the matching request code and non-null data.
        // Cancelling the picker keeps the previous choice.
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE_CLASS == requestCode && data != null) {
            classID = data.getStringExtra("class_id");
            classTextView.setText(data.getStringExtra("class_name"));
        }
    }

    private void showExitDialog() {
        // Only the positive action finishes the page. Any other action just closes the dialog.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_edit), (dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                finish();
            }
        });
    }

    /**
     * super is not called, so the back key never closes the page directly, only through the
     * confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }
}
