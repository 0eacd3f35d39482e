/*
 * Holds one course chapter's data as private fields with plain get and set pairs and no other
 * logic, so every value reads back exactly as last stored and starts as null. All fields but the
 * look flag are Strings, including counts and times, so any caller doing arithmetic must parse
 * them and handle null or non-numeric text.
 */
package com.evrobex.zaixianjiaoyu.model;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the runtime derives one from the
 * class shape; adding, removing or retyping a field changes it, and instances serialized before
 * the change will fail to deserialize.
 */
public class CourseChapterInfo implements Serializable {
	private String courseChapterID;
	private String courseID;
	private String chapterName;
	private String chapterImg;
	private String fileAddress;
	private String courseDesc;
	private String audioCount;
	private String chapterUrl;
	private String courseType;
	private String playCount;
	private String times;
	private String addTime;
	private String auditionTimes;

	/**
	 * A primitive, so it is false until setLook is called; its accessors isLook and setLook give
	 * it the bean property name look, while field-based tools see the name isLook.
	 */
	private boolean isLook;
	private String playTimeSize;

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

	public String getAudioCount() {
		return audioCount;
	}

	public void setAudioCount(String audioCount) {
		this.audioCount = audioCount;
	}

	public String getCourseDesc() {
		return courseDesc;
	}

	public void setCourseDesc(String courseDesc) {
		this.courseDesc = courseDesc;
	}

	public String getCourseChapterID() {
		return courseChapterID;
	}

	public void setCourseChapterID(String courseChapterID) {
		this.courseChapterID = courseChapterID;
	}

	public String getCourseID() {
		return courseID;
	}

	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getChapterImg() {
		return chapterImg;
	}

	public void setChapterImg(String chapterImg) {
		this.chapterImg = chapterImg;
	}

	public String getFileAddress() {
		return fileAddress;
	}

	public void setFileAddress(String fileAddress) {
		this.fileAddress = fileAddress;
	}

	public String getChapterUrl() {
		return chapterUrl;
	}

	public void setChapterUrl(String chapterUrl) {
		this.chapterUrl = chapterUrl;
	}

	public String getCourseType() {
		return courseType;
	}

	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}

	public String getPlayCount() {
		return playCount;
	}

	public void setPlayCount(String playCount) {
		this.playCount = playCount;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getAuditionTimes() {
		return auditionTimes;
	}

	public void setAuditionTimes(String auditionTimes) {
		this.auditionTimes = auditionTimes;
	}

}
