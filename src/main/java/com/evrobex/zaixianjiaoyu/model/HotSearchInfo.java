/*
 * Holds one search term with its ID, show flag and order weight as Strings, read and written only
 * through plain getters and setters.
 */
package com.evrobex.zaixianjiaoyu.model;

public class HotSearchInfo {
	private String hotSearchID;
	private String hotSearchTerms;
	private String isShow;
	/**
	 * Compared as text, weight "10" comes before "9"; parse it to sort numerically.
	 */
	private String orderWeight;
	public String getHotSearchID() {
		return hotSearchID;
	}
	public void setHotSearchID(String hotSearchID) {
		this.hotSearchID = hotSearchID;
	}
	public String getHotSearchTerms() {
		return hotSearchTerms;
	}
	public void setHotSearchTerms(String hotSearchTerms) {
		this.hotSearchTerms = hotSearchTerms;
	}
	public String getIsShow() {
		return isShow;
	}
	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}
	public String getOrderWeight() {
		return orderWeight;
	}
	public void setOrderWeight(String orderWeight) {
		this.orderWeight = orderWeight;
	}
}
