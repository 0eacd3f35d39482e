package com.evrobex.zaixianjiaoyu.shopscart.view;

import com.evrobex.zaixianjiaoyu.model.GoodsInfo;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import retrofit2.Call;

/**
 * Describe:购物车界面
 */

public interface IShopsCartView {

    /**
     * 验证加载下的状态
     *
     * @param loadState 加载状态
     */
    void vChangeLoadState(HHSoftLoadStatus loadState);

    /**
     * 设置没有数据时的提示信息
     *
     * @param info 提示信息
     */
    void vSetNoDataHint(String info);

    /**
     * 设置页面所有数据
     *
     * @param list 数据
     */
    void vSetPageInfo(List<GoodsInfo> list);

    /**
     * 设置已失效商品
     *
     * @param list 已失效商品
     */
    void vSetInvalidGoodsList(List<GoodsInfo> list);

    /**
     * Called when goods already passed through vSetPageInfo or vSetInvalidGoodsList change in
     * place, such as check state or count, so the list redraws without being replaced.
     */
    void vRefreshAdapter();

    /**
     * 改变购物车编辑状态
     *
     * @param state 编辑状态
     */
    void vChangeShopsCartState(@ShopsCartState int state);

    /**
     * 矫正传递的是否全选的值
     *
     * @param state 全选状态
     */
    void vChangeShopsCartAllGoodsState(@ShopsCartAllGoodsState int state);

    /**
     * 设置选中商品总件数与总价格
     *
     * @param data 总件数与总价格
     */
    void vSetShopsCartCheckGoodsNumAndMoney(String[] data);

    /**
     * 显示进度框
     */
    void vShowProgressDialog(int tipResId);

    /**
     * 隐藏进度框
     */
    void vDismissProgressDialog();

    /**
     * 显示Toast
     */
    void vShowToast(int tipResId);

    /**
     * 显示Toast
     */
    void vShowToast(String tipStr);

    /**
     * 确认订单的返回
     */
    void vSureOrder(String cartIDStr);

    /**
     * 跳转到商家信息
     *
     * @param merchantID 商家ID
     */
    void vJumpToMerchantInfo(String merchantID);

    /**
     * 默认的失败回调
     */
    void vDefaultFailureCallBack(Call<String> call);

    /**
     * 添加网络请求对象
     *
     * @param tag  请求标识
     * @param call 请求对象
     */
    void vAddRequestCallToMap(String tag, Call<String> call);

    /**
     * 购物车是否为编辑状态
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ShopsCartState {
        //普通
        int NORMAL = 0;
        //编辑
        int EDIT = 1;
    }

    /**
     * 购物车全选与不全选
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ShopsCartAllGoodsState {
        //全选
        int CHECK = 0;
        //不全选
        int UNCHECK = 1;
    }
}
