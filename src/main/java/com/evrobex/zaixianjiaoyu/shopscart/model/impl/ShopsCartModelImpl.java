/*
 * Fetches the cart through ShoppingCartDataManager, splits it into the valid and invalid goods
 * lists that the getters expose, and forwards delete and quantity-edit requests to the same
 * manager. For loads and deletes, server code 100 goes to onSuccess and any other code goes to
 * onFail. Quantity edits pass every response and error straight to BaseMVPCallBack2. The getters
 * return the lists themselves, which stay empty until the first successful load.
 */
package com.evrobex.zaixianjiaoyu.shopscart.model.impl;

import com.evrobex.zaixianjiaoyu.base.HuahanApplication;
import com.evrobex.zaixianjiaoyu.model.GoodsInfo;
import com.evrobex.zaixianjiaoyu.shopscart.ShoppingCartDataManager;
import com.evrobex.zaixianjiaoyu.shopscart.base.BaseMVPCallBack;
import com.evrobex.zaixianjiaoyu.shopscart.base.BaseMVPCallBack2;
import com.evrobex.zaixianjiaoyu.shopscart.model.IShopsCartModel;
import com.zenvirix.util.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Description:购物车Model层实现类
 */

public class ShopsCartModelImpl implements IShopsCartModel {
    /**
     * 商家中的所有商品信息列表
     */
    private List<GoodsInfo> goodsInfoList = new ArrayList<>();

    /**
     * 失效商品
     */
    private List<GoodsInfo> invalidGoodsList = new ArrayList<>();

    /**
     * 商品
     */
    private List<GoodsInfo> shoppingCartList;

    @Override
    public List<GoodsInfo> getShopCarMerchantGoodsList() {
        return goodsInfoList;
    }

    @Override
    public List<GoodsInfo> getShopsCartInvalidGoodsList() {
        return invalidGoodsList;
    }


    @Override
    public void getShopCarJson(String memberId, BaseMVPCallBack callBack) {
        ShoppingCartDataManager.getCartList(memberId, (call, response) -> {
            // The payload is stored before the code check, so a failed load still replaces
            // shoppingCartList while the two split lists keep their previous contents.
            shoppingCartList = (List<GoodsInfo>) response.object;
            if (100 == response.code) {
                // The lists are refilled on every load. An islose value of "0" marks a
                // valid item; any other value, null included, puts the item in the invalid list.
                goodsInfoList.clear();
                invalidGoodsList.clear();
                if (shoppingCartList != null && shoppingCartList.size() > 0) {
                    for (int i = 0; i < shoppingCartList.size(); i++) {
                        if ("0".equals(shoppingCartList.get(i).getIslose())) {
                            goodsInfoList.add(shoppingCartList.get(i));
                        } else {
                            invalidGoodsList.add(shoppingCartList.get(i));
                        }
                    }
                }
                // Passes the full unsplit list, which may be null, to onSuccess; the split results
                // are read through the getters.
                callBack.onSuccess(shoppingCartList);
            } else {
                callBack.onFail(response);
            }
        }, (call, e) -> {
            // A transport error reaches onFail with a null response, so onFail must cope with
            // null.
            callBack.onFail(null);
        });
    }

    @Override
    public void deleteShopCarGoods(String memberId, String id, BaseMVPCallBack callBack) {
        // Only id goes into the request; memberId is not used.
        ShoppingCartDataManager.deleteCartInfo(id, (call, response) -> {
            if (100 == response.code) {
                callBack.onSuccess(response);
            } else {
                callBack.onFail(response);
            }
        }, (call, e) -> {
            // Network errors go to the default failure handler with the application context and
            // never reach callBack.
            ResponseUtils.defaultFailureCallBack(HuahanApplication.getMyApplicationContext(), call);
        });
    }

    @Override
    public Call<String> editShopCarInfo(String memberId, String cartID, String goodsNum,
                                        BaseMVPCallBack2 baseMVPCallBack2) {
        // Returns the Call so the caller can keep or cancel the pending request; the response code
        // is not checked here.
        return ShoppingCartDataManager.editCartInfo(cartID, goodsNum, (call, response) -> {
            baseMVPCallBack2.onSuccess(call, response);
        }, (call, e) -> {
            baseMVPCallBack2.onFail(call, e);
        });
    }

    @Override
    public void emptyShopsCartGoods(String memberId, String id, BaseMVPCallBack callBack) {
        // Sends the same deleteCartInfo request as deleteShopCarGoods, with the same success check
        // and error handling.
        ShoppingCartDataManager.deleteCartInfo(id, (call, response) -> {
            if (100 == response.code) {
                callBack.onSuccess(response);
            } else {
                callBack.onFail(response);
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(HuahanApplication.getMyApplicationContext(), call));
    }
}
