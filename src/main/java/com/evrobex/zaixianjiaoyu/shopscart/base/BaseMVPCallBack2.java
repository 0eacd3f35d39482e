/*
 * Declares a two-outcome callback that returns the Retrofit Call together with either the parsed
 * response or the Throwable.
 */
package com.evrobex.zaixianjiaoyu.shopscart.base;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;

import retrofit2.Call;

public interface BaseMVPCallBack2 {
    /**
     * 请求成功的回调
     *
     * @param response
     */
    void onSuccess(Call<String> call, HHSoftBaseResponse response);

    /**
     * 请求失败的回调
     *
     * @param throwable
     */
    void onFail(Call<String> call, Throwable throwable);
}
