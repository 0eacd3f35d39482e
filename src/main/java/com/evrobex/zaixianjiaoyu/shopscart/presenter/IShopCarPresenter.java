package com.evrobex.zaixianjiaoyu.shopscart.presenter;

import android.content.Context;

import com.evrobex.zaixianjiaoyu.model.GoodsInfo;

import java.util.List;

/**
 * Presenter contract for the shopping cart screen. A position argument indexes the list the action
 * came from.
 */
public interface IShopCarPresenter {
    /**
     * 初始化数据
     *
     * @param memberId
     */
    void initData(String memberId);

    List<GoodsInfo> getMerchantGoodsData();

    List<GoodsInfo> getInvalidGoodsData();

    /**
     * 购物车商家---跳转至商家界面
     *
     * @param position
     */
    void pJumpToMerchantInfo(int position);

    /**
     * 勾选按钮点击事件:根据点此列表的类型（商家列表or失效列表）来处理相关的逻辑
     *
     * @param position
     */
    void pChangeGoodsCheckState(int position);

    /**
     * 设置商品数量+
     *
     * @param userId
     * @param position
     */
    void pAddGoodsNum(String userId, int position);

    /**
     * 设置商品数量-
     *
     * @param userId
     * @param position
     */
    void pReduceGoodsNum(String userId, int position);

    /**
     * 跳转至结算页
     */
    void pGoSettle();

    /**
     * 获取各个条目中的数量、金额
     *
     * @return
     */
    String[] pSetShopCarCheckGoodsNumAndMoney();

    /**
     * 修改当前状态(设置状态下 or 非设置状态下
     *
     * @param state
     */
    void pChangeShopsCartState(int state);

    /**
     * 商家的列表状态id
     * 设置状态下：设置状态下：当按钮设为全选，改为全不选：自己列表类型标志：0；其它类型标志：-1；全部选中
     * 当按钮设为全不选，改为全选：所有标志标志：2；全部选中
     * 非设置状态下：当按钮设为全选，改为全不选：全部选中
     * 当按钮设为全不选，改为全选：全部选中
     *
     * @param type
     */
    void pChangeShopsCartAllGoodsState(int type);

    /**
     * 设置状态下：删除多个选中商品
     *
     * @param userId
     */
    void pDeleteShopsCartGoodsBatch(String userId, Context context);

    /**
     * 设置状态下：修改多个商品数量+-操作
     *
     * @param userId
     * @param position
     * @param goodsNum
     */
    void pChangeShopCarGoodsNum(String userId, int position, String goodsNum);

    /**
     * 非设置状态下：商品删除
     *
     * @param userId
     */
    void pDeleteShopCarGoodsSingle(String userId, int position);

    /**
     * 设置状态下：订单提交成功后：删除相应的购物车数据
     */
    void pDeleteShopCarGoodsAfterOrderSuccess();

    /**
     * 清空失效商品列表
     *
     * @param memberId
     */
    void pClearInvalidGoods(String memberId);
}
