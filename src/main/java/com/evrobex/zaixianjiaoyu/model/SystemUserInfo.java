/*
 * One system message: ID, title, content, time, read flag, type, logo ID and a link, all stored as
 * strings with plain accessors.
 */
package com.evrobex.zaixianjiaoyu.model;

/**
 * 系统消息信息
 */
public class SystemUserInfo {
	private String infoID;
	private String title;
	private String content;
	private String addTime;
	/**
	 * The read flag is text rather than a boolean, so check it by comparing strings.
	 */
	private String isRead;
	/**
	 * The type is raw text; any branching on it happens in callers, not here.
	 */
	private String type;
	private String logoID;
	/**
	 * The link may be null or empty, so check it before opening it.
	 */
	private String infoUrl;

	public String getInfoID() {
		return infoID;
	}

	public void setInfoID(String infoID) {
		this.infoID = infoID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLogoID() {
		return logoID;
	}

	public void setLogoID(String logoID) {
		this.logoID = logoID;
	}

	public String getInfoUrl() {
		return infoUrl;
	}

	public void setInfoUrl(String infoUrl) {
		this.infoUrl = infoUrl;
	}
}
