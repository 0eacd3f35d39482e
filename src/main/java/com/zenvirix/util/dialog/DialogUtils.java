/*
 * Dialog helpers. showOptionDialog builds a titled dialog with cancel and confirm buttons that
 * both report to one callback. The comment helpers keep one static MomentsCommentDialogFragment,
 * so showing a new one replaces the old, and closeMomentsCommentDialogFragment dismisses it. The
 * fragment never closes itself on send, so callers must call close when they are done.
 */
package com.zenvirix.util.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.evrobex.zaixianjiaoyu.R;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialog;

/**
 * 对话框工具类
 */
public class DialogUtils {
    private static final String COMMENT_FRAGMENT_TAG = "hh_moments_comment";
    /**
     * Holds the comment dialog currently shown, or null when none is open. Only show sets it, and
     * only close clears it.
     */
    private static MomentsCommentDialogFragment commentDialogFragment;

    /**
     * 显示选择对话框（提示、内容、取消和确定按钮）
     *
     * @param context  上下文
     * @param msg      内容
     * @param callback 按钮点击的回调
     */
    public static void showOptionDialog(Context context, String msg, HHSoftDialog.SingleButtonCallback callback) {
        new HHSoftDialog.Builder(context)
                .title(R.string.hh_dialog_title)
                .content(msg)
                .negativeText(R.string.hh_dialog_cancel)
                .positiveText(R.string.hh_dialog_sure)
                .positiveColorRes(R.color.hh_dialog_positive)
                .onAny(callback)
                .show();
    }

    /**
     * 显示底部的评论输入框（提示文字为默认）
     *
     * @param fragmentManager FragmentManager
     * @param callBack        点击发送的回调，输入的内容在Bundle的“content”中
     */
    public static void showMomentsCommentDialogFragment(FragmentManager fragmentManager, CommentCallBack callBack) {
        // With a null hint, the input keeps the layout's default hint.
        showMomentsCommentDialogFragment(fragmentManager, null, callBack);
    }

    /**
     * 显示底部的评论输入框，点击发送后不会自动关闭，需要调用 closeMomentsCommentDialogFragment 关闭
     *
     * @param fragmentManager FragmentManager
     * @param hint            输入框的提示文字，为空时用默认提示
     * @param callBack        点击发送的回调，输入的内容在Bundle的“content”中
     */
    public static void showMomentsCommentDialogFragment(FragmentManager fragmentManager, String hint, CommentCallBack callBack) {
        // Closing first means repeated calls never leave two comment dialogs on screen.
        closeMomentsCommentDialogFragment();
        commentDialogFragment = MomentsCommentDialogFragment.newInstance(hint);
        commentDialogFragment.setCommentCallBack(callBack);
        commentDialogFragment.show(fragmentManager, COMMENT_FRAGMENT_TAG);
    }

    /**
     * 关闭评论输入框
     */
    public static void closeMomentsCommentDialogFragment() {
        if (commentDialogFragment != null) {
            // getFragmentManager is null when the fragment is not attached, and then dismissing is
            // skipped. dismissAllowingStateLoss does not throw after state has been saved.
            if (commentDialogFragment.getFragmentManager() != null) {
                commentDialogFragment.dismissAllowingStateLoss();
            }
            // The reference is dropped even when nothing was dismissed, so a stale fragment is not
            // kept.
            commentDialogFragment = null;
        }
    }

    /**
     * 评论输入框点击发送的回调
     */
    public interface CommentCallBack {
        /**
         * 点击了发送
         *
         * @param bundle 输入的内容在“content”中
         */
        void callBack(Bundle bundle);
    }
}
