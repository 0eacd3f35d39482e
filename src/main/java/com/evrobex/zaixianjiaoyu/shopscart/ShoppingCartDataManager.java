/*
 * Builds the request parameters for three cart calls: fetching a user's cart, deleting cart
 * entries and changing an entry's quantity. Each method passes its parameters, an endpoint name
 * and GoodsInfo as the result type to BaseNetworkUtils.postRequestForList. Each returns that
 * helper's Call so callers can keep a handle on the request. Replies reach the onSuccess or
 * onFailure callbacks the caller supplies.
 */
package com.evrobex.zaixianjiaoyu.shopscart;

import com.evrobex.zaixianjiaoyu.datamanager.BaseNetworkUtils;
import com.evrobex.zaixianjiaoyu.model.GoodsInfo;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 购物车接口
 *
 */
public class ShoppingCartDataManager {
    /**
     * 购物车数据接口
     *
     * @param userID    用户ID
     * @param onSuccess 成功操作
     * @param onFailure 失败操作
     * @return 相关请求
     */
    public static Call<String> getCartList(String userID,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                           BiConsumer<Call<String>, Throwable> onFailure) {
        // A new map is built for every call, and its key must match the server's parameter name
        // exactly.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        return BaseNetworkUtils.postRequestForList(GoodsInfo.class, "cartlist", params, onSuccess, onFailure);
    }

    /**
     * 删除购物车商品
     *
     * @param cartIDStr 购物车商品id集合
     * @param onSuccess 成功
     * @param onFailure 失败
     * @return 相关请求
     */
    public static Call<String> deleteCartInfo(String cartIDStr,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                              BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        // All ids travel as one string in a single parameter; the caller decides how they are
        // joined.
        params.put("cartIDStr", cartIDStr);
        // Delete also reads its reply as a list of GoodsInfo, like the other two calls.
        return BaseNetworkUtils.postRequestForList(GoodsInfo.class, "deletecartinfo", params, onSuccess, onFailure);
    }

    /**
     * 修改购物车商品数量
     *
     * @param cartID    购物车商品ID
     * @param buyNum    商品数量
     * @param onSuccess 成功
     * @param onFailure 失败
     * @return 相关请求
     */
    public static Call<String> editCartInfo(String cartID, String buyNum,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                            BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("cartID", cartID);
        // The quantity is sent exactly as given. Nothing here checks its range, so a zero or
        // negative value reaches the server unchanged.
        params.put("buyNum", buyNum);
        return BaseNetworkUtils.postRequestForList(GoodsInfo.class, "editcartinfo", params, onSuccess, onFailure);
    }

}
