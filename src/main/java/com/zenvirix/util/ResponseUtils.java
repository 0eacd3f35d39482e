/*
 * Default failure handling for Retrofit calls: shows a network-error toast unless the call was
 * cancelled.
 */
package com.zenvirix.util;

import android.content.Context;

import com.evrobex.zaixianjiaoyu.R;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;

import retrofit2.Call;

/**
 * 网络请求结果的统一处理
 */
public class ResponseUtils {

    /**
     * 请求失败的默认处理：提示网络异常（请求被取消时不提示）
     *
     * @param context 上下文
     * @param call    失败的请求
     */
    public static void defaultFailureCallBack(Context context, Call call) {
        // Cancelled calls also reach the failure path, so they return without a toast; a null call
        // still shows it.
        if (call != null && call.isCanceled()) {
            return;
        }
        HHSoftTipUtils.getInstance().showToast(context, R.string.zenvirix_net_error);
    }
}
