/*
 * Holds one coupon as eight strings with plain getters and setters and no logic.
 */
package com.evrobex.zaixianjiaoyu.model;

/**
 * 优惠券信息
 */
public class CouponInfo {
	private String couponID;
	/**
	 * This is a second ID beside couponID. The two are separate fields, and neither is derived
	 * from the other here.
	 */
	private String userCouponID;
	private String couponName;
	/**
	 * couponPrice and limitFees are text, so any amount comparison needs parsing first.
	 */
	private String couponPrice;
	private String limitFees;
	private String couponState;
	/**
	 * startTime and endTime are also plain strings, and no ordering between them is checked.
	 */
	private String startTime;
	private String endTime;

	public String getCouponID() {
		return couponID;
	}

	public void setCouponID(String couponID) {
		this.couponID = couponID;
	}

	public String getUserCouponID() {
		return userCouponID;
	}

	public void setUserCouponID(String userCouponID) {
		this.userCouponID = userCouponID;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public String getCouponPrice() {
		return couponPrice;
	}

	public void setCouponPrice(String couponPrice) {
		this.couponPrice = couponPrice;
	}

	public String getLimitFees() {
		return limitFees;
	}

	public void setLimitFees(String limitFees) {
		this.limitFees = limitFees;
	}

	public String getCouponState() {
		return couponState;
	}

	public void setCouponState(String couponState) {
		this.couponState = couponState;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
