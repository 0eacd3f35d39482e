/*
 * Holds one poster template's ID, name, image, show flag and order weight as Strings, plus a
 * boolean check flag, with accessors only.
 */
package com.evrobex.zaixianjiaoyu.model;

/**
 * 海报模板实体类
 */
public class PosterMouldInfo {
	private String posterID;
	private String posterName;
	private String posterImg;
	private String isShow;
	private String orderWeight;
	/**
	 * Primitive, so false until setCheck is called; it is separate from isShow, and the bean
	 * property name from isCheck and setCheck is check.
	 */
	private boolean isCheck;
	
	public String getPosterID() {
		return posterID;
	}
	public void setPosterID(String posterID) {
		this.posterID = posterID;
	}
	public String getPosterImg() {
		return posterImg;
	}
	public void setPosterImg(String posterImg) {
		this.posterImg = posterImg;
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
	public String getPosterName() {
		return posterName;
	}
	public void setPosterName(String posterName) {
		this.posterName = posterName;
	}
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	
}
