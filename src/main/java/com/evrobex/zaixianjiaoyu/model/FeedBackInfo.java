/*
 * Holds one feedback entry, with its content, type, phone, user ID and add time, as Strings with
 * plain getters and setters and no validation, so an empty or malformed phone or time passes
 * through unchanged.
 */
package com.evrobex.zaixianjiaoyu.model;

public class FeedBackInfo {
	private String feedBackID;
	private String feedBackContent;
	private String telPhone;
	private String userID;
	private String addTime;
	/**
	 * Kept as a String, so its allowed values are not enforced here; callers must check it
	 * themselves.
	 */
	private String feedBackType;
	public String getFeedBackID() {
		return feedBackID;
	}
	public void setFeedBackID(String feedBackID) {
		this.feedBackID = feedBackID;
	}
	public String getFeedBackContent() {
		return feedBackContent;
	}
	public void setFeedBackContent(String feedBackContent) {
		this.feedBackContent = feedBackContent;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getAddTime() {
		return addTime;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public String getFeedBackType() {
		return feedBackType;
	}
	public void setFeedBackType(String feedBackType) {
		this.feedBackType = feedBackType;
	}
	public String getTelPhone() {
		return telPhone;
	}
	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}
}
