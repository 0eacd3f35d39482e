/*
 * Summary of one goods order: its ID, serial number, state code with display name, total and paid
 * amounts, and the goods it contains. The amounts are strings, so any arithmetic on totalFees or
 * payAmount needs parsing first.
 */
package com.evrobex.zaixianjiaoyu.model;

import java.util.List;

/**
 * 商品订单信息
 */
public class GoodsOrderInfo {
	private String goodsOrderID;
	private String orderSN;
	/**
	 * The state code and its display name are separate fields; nothing here keeps one consistent
	 * with the other.
	 */
	private String orderState;
	private String orderStateName;
	private String totalFees;
	private String payAmount;
	/**
	 * This list is null until it is set, so callers iterating it should check for null first.
	 */
	private List<GoodsInfo> orderGoodsList;

	public String getGoodsOrderID() {
		return goodsOrderID;
	}

	public void setGoodsOrderID(String goodsOrderID) {
		this.goodsOrderID = goodsOrderID;
	}

	public String getOrderSN() {
		return orderSN;
	}

	public void setOrderSN(String orderSN) {
		this.orderSN = orderSN;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getOrderStateName() {
		return orderStateName;
	}

	public void setOrderStateName(String orderStateName) {
		this.orderStateName = orderStateName;
	}

	public String getTotalFees() {
		return totalFees;
	}

	public void setTotalFees(String totalFees) {
		this.totalFees = totalFees;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public List<GoodsInfo> getOrderGoodsList() {
		return orderGoodsList;
	}

	public void setOrderGoodsList(List<GoodsInfo> orderGoodsList) {
		this.orderGoodsList = orderGoodsList;
	}
}
