/*
 * Lazily created singleton that tracks one toast and one progress dialog. Each new toast cancels
 * the previous one. Each showProgressDialog call first dismisses the tracked dialog, then builds a
 * new one from the hh_dialog_progress layout, so dismissProgressDialog acts on the most recent
 * dialog.
 */
package com.zenvirix.hhsoftlibrarykit.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evrobex.zaixianjiaoyu.R;

/**
 * 提示工具类：吐司和全局共用的一个进度对话框
 */
public class HHSoftTipUtils {
    private static HHSoftTipUtils instance;
    private Toast toast;
    private Dialog progressDialog;

    private HHSoftTipUtils() {
    }

    /**
     * 获取单例
     */
    public static synchronized HHSoftTipUtils getInstance() {
        // getInstance is synchronized, so concurrent first calls still create a single instance.
        if (instance == null) {
            instance = new HHSoftTipUtils();
        }
        return instance;
    }

    /**
     * 显示吐司
     *
     * @param context 上下文
     * @param msg     提示内容
     */
    public void showToast(Context context, String msg) {
        if (context == null || msg == null || msg.length() == 0) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // The application context is used, so the toast does not keep a reference to the calling
        // page.
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 显示吐司
     *
     * @param context 上下文
     * @param resID   提示内容的资源ID
     */
    public void showToast(Context context, int resID) {
        if (context == null) {
            return;
        }
        // getString throws Resources.NotFoundException for an id that does not exist.
        showToast(context, context.getString(resID));
    }

    /**
     * 显示进度对话框（可取消）
     *
     * @param context 上下文
     * @param resID   提示内容的资源ID
     */
    public void showProgressDialog(Context context, int resID) {
        showProgressDialog(context, resID, true);
    }

    /**
     * 显示进度对话框
     *
     * @param context    上下文
     * @param resID      提示内容的资源ID
     * @param cancelable 是否可以取消
     */
    public void showProgressDialog(Context context, int resID, boolean cancelable) {
        if (context == null) {
            return;
        }
        showProgressDialog(context, context.getString(resID), cancelable);
    }

    /**
     * 显示进度对话框；已有的进度对话框先关闭
     *
     * @param context    上下文（页面）
     * @param msg        提示内容
     * @param cancelable 是否可以取消
     */
    public void showProgressDialog(Context context, String msg, boolean cancelable) {
        dismissProgressDialog();
        // A dialog needs an activity window, so a non-Activity context or a finishing activity
        // shows nothing, though the earlier dialog has already been dismissed.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.hh_dialog_progress, null);
        TextView msgTextView = view.findViewById(R.id.tv_hh_progress_msg);
        msgTextView.setText(msg);
        // A null or empty message hides the text view, leaving only the progress indicator.
        msgTextView.setVisibility(msg == null || msg.length() == 0 ? View.GONE : View.VISIBLE);
        progressDialog = new Dialog(context, R.style.hh_dialog_progress);
        progressDialog.setContentView(view);
        progressDialog.setCancelable(cancelable);
        // Even when cancelable, only the back key closes the dialog; taps outside it do not.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * 关闭进度对话框
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // 所在页面已经销毁，窗口已不存在
                }
            }
            // The reference is cleared even when the dialog was no longer showing, for example
            // after the user cancelled it.
            progressDialog = null;
        }
    }
}
