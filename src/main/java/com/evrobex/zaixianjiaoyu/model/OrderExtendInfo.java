/*
 * Carries shipping details tied to an order through orderID: send and receive times, express name
 * and number, and distribution way, all Strings with plain accessors and no checks. Times stay
 * unparsed text, so an unset receive time is null, and any format checking or date arithmetic is
 * up to the caller.
 */
package com.evrobex.zaixianjiaoyu.model;

public class OrderExtendInfo {
	private String extendID;
	private String orderID;
	private String sendTime;
	private String receiveTime;
	private String expressSN;
	private String expressName;
	private String distributeWay;

	public String getExtendID() {
		return extendID;
	}

	public void setExtendID(String extendID) {
		this.extendID = extendID;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

	public String getExpressSN() {
		return expressSN;
	}

	public void setExpressSN(String expressSN) {
		this.expressSN = expressSN;
	}

	public String getExpressName() {
		return expressName;
	}

	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}

	public String getDistributeWay() {
		return distributeWay;
	}

	public void setDistributeWay(String distributeWay) {
		this.distributeWay = distributeWay;
	}

}
