/*
 * Full detail of one order: identifiers, pay, total and coupon amounts, state code and name,
 * cancellation data, receiver and address, memo, payment and delivery data, express tracking and
 * the goods list. Every scalar value is a String kept exactly as set, with no parsing or checks.
 * Callers therefore convert numbers, flags and times themselves.
 */
package com.evrobex.zaixianjiaoyu.model;

import java.util.List;

/**
 * 订单信息
 */
public class OrderGoodsInfo {
	/**
	 * orderID and goodsOrderID are independent fields; nothing here requires them to match.
	 */
	private String orderID;
	private String goodsOrderID;
	private String orderSN;
	/**
	 * Money values are strings, so parse them (for example with BigDecimal) before adding or
	 * comparing; compared as text, "10.00" sorts before "9.00".
	 */
	private String payAmount;
	private String totalFees;
	private String couponFees;
	private String orderState;
	private String orderStateName;
	/**
	 * Kept as raw text; this class fixes no unit or format for it.
	 */
	private String autoCancelTime;
	/**
	 * A String flag, not a boolean, so test it by comparing text.
	 */
	private String isCancel;
	private String consignee;
	private String telphone;
	private String addressDetail;
	private String memo;
	private String addTime;
	/**
	 * This and the following payment and delivery fields stay null until assigned, so expect null
	 * wherever they were never set.
	 */
	private String payType;
	private String payTime;
	private String distributeWay;
	private String sendTime;
	private String expressName;
	private String expressSN;
	/**
	 * Uses the same GoodsInfo element type as GoodsOrderInfo and is null until set.
	 */
	private List<GoodsInfo> orderGoodsList;

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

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

	public String getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public String getTotalFees() {
		return totalFees;
	}

	public void setTotalFees(String totalFees) {
		this.totalFees = totalFees;
	}

	public String getCouponFees() {
		return couponFees;
	}

	public void setCouponFees(String couponFees) {
		this.couponFees = couponFees;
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

	public String getAutoCancelTime() {
		return autoCancelTime;
	}

	public void setAutoCancelTime(String autoCancelTime) {
		this.autoCancelTime = autoCancelTime;
	}

	public String getIsCancel() {
		return isCancel;
	}

	public void setIsCancel(String isCancel) {
		this.isCancel = isCancel;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getAddressDetail() {
		return addressDetail;
	}

	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getDistributeWay() {
		return distributeWay;
	}

	public void setDistributeWay(String distributeWay) {
		this.distributeWay = distributeWay;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getExpressName() {
		return expressName;
	}

	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}

	public String getExpressSN() {
		return expressSN;
	}

	public void setExpressSN(String expressSN) {
		this.expressSN = expressSN;
	}

	public List<GoodsInfo> getOrderGoodsList() {
		return orderGoodsList;
	}

	public void setOrderGoodsList(List<GoodsInfo> orderGoodsList) {
		this.orderGoodsList = orderGoodsList;
	}
}
