/*
 * Carries one order list page: the orders themselves plus five counts kept as strings, for all
 * orders and for those awaiting payment, awaiting delivery, shipped and completed. Nothing here
 * derives a count from the list, so the counts need not match the list's size or contents.
 */
package com.evrobex.zaixianjiaoyu.model.viewmodel;

import com.evrobex.zaixianjiaoyu.model.GoodsOrderInfo;

import java.util.List;

/**
 * 视图模型：订单信息
 *
 */
public class OrderListInfo {
    /**
     * Counts are strings, so any arithmetic needs parsing first; a count never set reads back as
     * null.
     */
    private String wholeOrderNum;
    private String needPaymentNum;
    private String needDeliverGoodsNum;
    private String shippedNum;
    private String completedNum;
    private List<GoodsOrderInfo> orderList;

    public String getWholeOrderNum() {
        return wholeOrderNum;
    }

    public void setWholeOrderNum(String wholeOrderNum) {
        this.wholeOrderNum = wholeOrderNum;
    }

    public String getNeedPaymentNum() {
        return needPaymentNum;
    }

    public void setNeedPaymentNum(String needPaymentNum) {
        this.needPaymentNum = needPaymentNum;
    }

    public String getNeedDeliverGoodsNum() {
        return needDeliverGoodsNum;
    }

    public void setNeedDeliverGoodsNum(String needDeliverGoodsNum) {
        this.needDeliverGoodsNum = needDeliverGoodsNum;
    }

    public String getShippedNum() {
        return shippedNum;
    }

    public void setShippedNum(String shippedNum) {
        this.shippedNum = shippedNum;
    }

    public String getCompletedNum() {
        return completedNum;
    }

    public void setCompletedNum(String completedNum) {
        this.completedNum = completedNum;
    }

    public List<GoodsOrderInfo> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<GoodsOrderInfo> orderList) {
        this.orderList = orderList;
    }
}
