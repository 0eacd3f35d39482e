/*
 * Records one change to a user's points: title, description, amount, resulting balance, income
 * flag, type, time, a keyID and a memo. All are Strings behind plain getters and setters, so
 * numeric work on the amount or balance needs parsing and null handling by the caller.
 */
package com.evrobex.zaixianjiaoyu.model;

public class PointsChangeRecordInfo {

	private String changeRecordID;
	private String userID;
	private String changeTitle;
	private String changeDesc;
	private String pointsChange;
	/**
	 * Stored on its own: setting pointsChange does not update this balance, so the two only agree
	 * if whoever fills the record sets both.
	 */
	private String userPoints;
	/**
	 * Kept as a String, so nothing in this class ties it to the sign of pointsChange.
	 */
	private String isIncome;
	private String addTime;
	private String changeType;
	private String keyID;
	private String memo;

	public String getChangeRecordID() {
		return changeRecordID;
	}

	public void setChangeRecordID(String changeRecordID) {
		this.changeRecordID = changeRecordID;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getChangeTitle() {
		return changeTitle;
	}

	public void setChangeTitle(String changeTitle) {
		this.changeTitle = changeTitle;
	}

	public String getChangeDesc() {
		return changeDesc;
	}

	public void setChangeDesc(String changeDesc) {
		this.changeDesc = changeDesc;
	}

	public String getPointsChange() {
		return pointsChange;
	}

	public void setPointsChange(String pointsChange) {
		this.pointsChange = pointsChange;
	}

	public String getUserPoints() {
		return userPoints;
	}

	public void setUserPoints(String userPoints) {
		this.userPoints = userPoints;
	}

	public String getIsIncome() {
		return isIncome;
	}

	public void setIsIncome(String isIncome) {
		this.isIncome = isIncome;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getChangeType() {
		return changeType;
	}

	public void setChangeType(String changeType) {
		this.changeType = changeType;
	}

	public String getKeyID() {
		return keyID;
	}

	public void setKeyID(String keyID) {
		this.keyID = keyID;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

}
