/*
 * Stores one chapter's data in String fields plus a boolean look flag, exposed only through
 * getters and setters with no checks. It is keyed by chapterID and carries chapterSN, and
 * chapterSN and timeNum are text, so ordering or arithmetic on them needs parsing first.
 */
package com.evrobex.zaixianjiaoyu.model;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so changing the field set changes the derived ID
 * and breaks reading older serialized copies.
 */
public class FamilyJournalChapterInfo implements Serializable {

	private String chapterID;
	private String chapterSN;
	private String chapterDescribe;
	private String timeNum;
	private String chapterUrl;
	private String addTime;
	private String chapterType;
	private String fileAddress;

	/**
	 * False by default as a primitive; the bean property is look, taken from isLook and setLook.
	 */
	private boolean isLook;
	private String playTimeSize;

	public String getFileAddress() {
		return fileAddress;
	}

	public void setFileAddress(String fileAddress) {
		this.fileAddress = fileAddress;
	}

	public String getPlayTimeSize() {
		return playTimeSize;
	}

	public void setPlayTimeSize(String playTimeSize) {
		this.playTimeSize = playTimeSize;
	}

	public boolean isLook() {
		return isLook;
	}

	public void setLook(boolean isLook) {
		this.isLook = isLook;
	}

	public String getChapterID() {
		return chapterID;
	}

	public void setChapterID(String chapterID) {
		this.chapterID = chapterID;
	}

	public String getChapterSN() {
		return chapterSN;
	}

	public void setChapterSN(String chapterSN) {
		this.chapterSN = chapterSN;
	}

	public String getChapterDescribe() {
		return chapterDescribe;
	}

	public void setChapterDescribe(String chapterDescribe) {
		this.chapterDescribe = chapterDescribe;
	}

	public String getTimeNum() {
		return timeNum;
	}

	public void setTimeNum(String timeNum) {
		this.timeNum = timeNum;
	}

	public String getChapterUrl() {
		return chapterUrl;
	}

	public void setChapterUrl(String chapterUrl) {
		this.chapterUrl = chapterUrl;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getChapterType() {
		return chapterType;
	}

	public void setChapterType(String chapterType) {
		this.chapterType = chapterType;
	}

}
