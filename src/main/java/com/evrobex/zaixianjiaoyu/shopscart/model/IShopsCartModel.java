package com.evrobex.zaixianjiaoyu.shopscart.model;

import com.evrobex.zaixianjiaoyu.model.GoodsInfo;
import com.evrobex.zaixianjiaoyu.shopscart.base.BaseMVPCallBack;
import com.evrobex.zaixianjiaoyu.shopscart.base.BaseMVPCallBack2;

import java.util.List;

import retrofit2.Call;

/**
 * Description:购物车
 */

public interface IShopsCartModel {
    /**
     * 获取商家商品列表数据
     * @return
     */
    List<GoodsInfo> getShopCarMerchantGoodsList();

    /**
     * 获取失效商品列表数据
     * @return
     */
    List<GoodsInfo> getShopsCartInvalidGoodsList();
    /**
     * 获取商家商品列表数据
     * @param memberId
     */
    void getShopCarJson(String memberId, BaseMVPCallBack callBack);

    /**
     * 删除购物车中的商品
     * @param memberId
     * @param id
     */
    void deleteShopCarGoods(String memberId, String id, BaseMVPCallBack callBack);
    /**
     * 修改购物车中商品数量
     * @param memberId
     * @param id
     * @param goodsNum
     * @return
     */
    Call<String> editShopCarInfo(String memberId, String id, String goodsNum, BaseMVPCallBack2 baseMVPCallBack2);

    /** 清空失效商品
     * @param memberId
     * @param id
     * @param callBack
     */
    void emptyShopsCartGoods(String memberId,String id,BaseMVPCallBack callBack);
}
