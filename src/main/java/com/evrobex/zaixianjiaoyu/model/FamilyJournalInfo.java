/*
 * Plain holder for one family journal entry: an image, a name, a short description, the full
 * content and a count. Each is kept as a String with matching getters and setters, and no value is
 * checked or converted.
 */
package com.evrobex.zaixianjiaoyu.model;

/**
 * 家庭日志信息
 */
public class FamilyJournalInfo {
	private String journalImg;
	private String journalName;
	private String simpleDescribe;
	private String journalContent;
	/**
	 * The count is stored as text, so callers must parse it before doing any arithmetic or numeric
	 * comparison with it.
	 */
	private String journalCount;

	public String getJournalImg() {
		return journalImg;
	}

	public void setJournalImg(String journalImg) {
		this.journalImg = journalImg;
	}

	public String getJournalName() {
		return journalName;
	}

	public void setJournalName(String journalName) {
		this.journalName = journalName;
	}

	public String getSimpleDescribe() {
		return simpleDescribe;
	}

	public void setSimpleDescribe(String simpleDescribe) {
		this.simpleDescribe = simpleDescribe;
	}

	public String getJournalContent() {
		return journalContent;
	}

	public void setJournalContent(String journalContent) {
		this.journalContent = journalContent;
	}

	public String getJournalCount() {
		return journalCount;
	}

	public void setJournalCount(String journalCount) {
		this.journalCount = journalCount;
	}
}
