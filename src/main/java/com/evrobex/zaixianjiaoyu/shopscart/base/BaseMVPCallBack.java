package com.evrobex.zaixianjiaoyu.shopscart.base;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;

/**
 * Description: MVP 的Model与Presenter之间数据交互接口
 */

public interface BaseMVPCallBack<T> {
    /**
     * 请求成功的回调
     *
     * @param response
     */
    void    onSuccess(Object response);

    /**
     * 请求失败的回调
     *
     * @param response
     */
    void onFail(HHSoftBaseResponse response);
}
