/*
 * Holds a class row keyed by secondID that also carries a goodsClassID, a name, a show flag and an
 * order weight, all Strings with plain accessors and no checks.
 */
package com.evrobex.zaixianjiaoyu.model;

public class GoodsSecondClassInfo {
	 private String secondID;
	 private String goodsClassID;
	 private String className;
	 /**
	  * Text weight: "10" sorts before "2" as a String, so parse before ordering.
	  */
	 private String orderWeight;
	 private String isShow;
	public String getSecondID() {
		return secondID;
	}
	public void setSecondID(String secondID) {
		this.secondID = secondID;
	}
	public String getGoodsClassID() {
		return goodsClassID;
	}
	public void setGoodsClassID(String goodsClassID) {
		this.goodsClassID = goodsClassID;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getOrderWeight() {
		return orderWeight;
	}
	public void setOrderWeight(String orderWeight) {
		this.orderWeight = orderWeight;
	}
	public String getIsShow() {
		return isShow;
	}
	public void setIsShow(String isShow) {
		this.isShow = isShow;
	} 
}
