/*
 * Carries the fields of one push message (logoID, title, content, lsUserDevice, type, infoID and
 * infoUrl) as Strings with plain getters and setters; nothing here sends the message or validates
 * the values, and each starts as null.
 */
package com.evrobex.zaixianjiaoyu.model;

public class PushMsgModel {

	private String logoID;
	private String title;
	private String content;
	private String lsUserDevice;
	/**
	 * A free String, so what each type value means is not checked here.
	 */
	private String type;
	private String infoID;
	private String infoUrl;

	public String getInfoID() {
		return infoID;
	}

	public void setInfoID(String infoID) {
		this.infoID = infoID;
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

	public String getLsUserDevice() {
		return lsUserDevice;
	}

	public void setLsUserDevice(String lsUserDevice) {
		this.lsUserDevice = lsUserDevice;
	}

	public String getInfoUrl() {
		return infoUrl;
	}

	public void setInfoUrl(String infoUrl) {
		this.infoUrl = infoUrl;
	}

}
