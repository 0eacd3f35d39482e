/*
 * Holds one activity record as plain strings, with a getter and setter per field and no logic.
 * Every value, dates and flags included, stays text, so callers parse or compare it themselves.
 */
package com.evrobex.zaixianjiaoyu.model;

/**
 * 活动信息
 */
public class ActivityInfo {
	private String activityID;
	private String activityTitle;
	private String activityImg;
	/**
	 * activityTime and addTime are separate strings, and no format is enforced here.
	 */
	private String activityTime;
	private String activityDetails;
	private String activityDesc;
	private String addTime;
	/**
	 * Two sign-up fields, isSignUp and userIsSignUp, exist side by side. Both are strings, so they
	 * are tested by string comparison, not as booleans.
	 */
	private String isSignUp;
	private String userIsSignUp;

	public String getActivityID() {
		return activityID;
	}

	public void setActivityID(String activityID) {
		this.activityID = activityID;
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	public String getActivityImg() {
		return activityImg;
	}

	public void setActivityImg(String activityImg) {
		this.activityImg = activityImg;
	}

	public String getActivityTime() {
		return activityTime;
	}

	public void setActivityTime(String activityTime) {
		this.activityTime = activityTime;
	}

	public String getActivityDetails() {
		return activityDetails;
	}

	public void setActivityDetails(String activityDetails) {
		this.activityDetails = activityDetails;
	}

	public String getActivityDesc() {
		return activityDesc;
	}

	public void setActivityDesc(String activityDesc) {
		this.activityDesc = activityDesc;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getIsSignUp() {
		return isSignUp;
	}

	public void setIsSignUp(String isSignUp) {
		this.isSignUp = isSignUp;
	}

	public String getUserIsSignUp() {
		return userIsSignUp;
	}

	public void setUserIsSignUp(String userIsSignUp) {
		this.userIsSignUp = userIsSignUp;
	}
}
