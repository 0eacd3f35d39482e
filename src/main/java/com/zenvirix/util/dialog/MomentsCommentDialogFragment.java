/*
 * Bottom-sheet comment input. newInstance stores the hint in the arguments, and setCommentCallBack
 * attaches the send handler. The send button trims the text and passes it in a Bundle under
 * "content". The dialog stays open after sending. onStart docks it full-width at the bottom with
 * the keyboard shown, or dismisses it if the callback is gone.
 */
package com.zenvirix.util.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;

/**
 * 底部的评论输入框：点击发送时把输入内容放在Bundle的“content”中回调，不自动关闭
 */
public class MomentsCommentDialogFragment extends DialogFragment {
    private static final String ARG_HINT = "hint";
    /**
     * Kept only in memory, not in the arguments, so it is null after the system recreates the
     * fragment.
     */
    private DialogUtils.CommentCallBack commentCallBack;

    /**
     * 创建评论输入框
     *
     * @param hint 输入框的提示文字，为空时用默认提示
     */
    public static MomentsCommentDialogFragment newInstance(String hint) {
        MomentsCommentDialogFragment fragment = new MomentsCommentDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_HINT, hint);
        // The hint goes into the arguments, so it survives recreation while the callback does not.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 设置点击发送的回调
     */
    public void setCommentCallBack(DialogUtils.CommentCallBack commentCallBack) {
        this.commentCallBack = commentCallBack;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.hh_dialog_comment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hh_dialog_comment, container, false);
        EditText contentEditText = view.findViewById(R.id.et_hh_comment_content);
        TextView sendTextView = view.findViewById(R.id.tv_hh_comment_send);
        // A null or empty hint leaves the layout's own hint in place.
        String hint = getArguments() == null ? null : getArguments().getString(ARG_HINT);
        if (!TextUtils.isEmpty(hint)) {
            contentEditText.setHint(hint);
        }
        sendTextView.setOnClickListener(v -> {
            // Because the text is trimmed, input made only of spaces counts as empty and shows the
            // toast instead of calling back.
            String content = contentEditText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                HHSoftTipUtils.getInstance().showToast(getContext(), R.string.hh_comment_input_empty);
                return;
            }
            // With no callback, the tap does nothing. The text is not cleared after sending, so
            // the caller decides whether to close the dialog.
            if (commentCallBack != null) {
                Bundle bundle = new Bundle();
                bundle.putString("content", content);
                commentCallBack.callBack(bundle);
            }
        });
        // Focus on the field, together with SOFT_INPUT_STATE_VISIBLE in onStart, opens the
        // keyboard on the input.
        contentEditText.requestFocus();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 页面重建后回调已丢失，输入框不再有用
        if (commentCallBack == null) {
            // Returning here skips the window setup for a dialog that is being removed.
            dismissAllowingStateLoss();
            return;
        }
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // The dialog window exists by onStart, so it is sized here: full width, content
            // height.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            // ADJUST_RESIZE shrinks the window above the keyboard so the input and send button
            // stay visible.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
