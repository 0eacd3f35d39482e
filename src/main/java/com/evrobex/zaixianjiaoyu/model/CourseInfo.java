/*
 * Holds a course as returned by several course endpoints. BaseNetworkUtils fills it with a default
 * Gson, so each field name must match its JSON key exactly, and keys with no matching field are
 * dropped. The course list, collected list, signed-up list, payment info and chapter detail
 * replies all map to this one type. So any given instance carries only the fields its reply
 * contained, and the rest stay null. Every scalar is a String, and the two nested lists are parsed
 * from their generic types.
 */
package com.evrobex.zaixianjiaoyu.model;

import java.util.List;

/**
 * 课程信息
 */
public class CourseInfo {
	private String courseID;
	private String courseTitle;
	private String courseImg;
	private String courseDesc;
	/**
	 * Price, counts and amounts below are all text. Callers must parse them, and a missing key
	 * leaves null, not zero.
	 */
	private String coursePrice;
	private String buyNum;
	private String chapterSum;
	private String audioCount;
	private String videoCount;
	private String playNum;
	/**
	 * isFree, isCollect, isPointsCourse and orderState are strings too, so tests on them are
	 * string comparisons.
	 */
	private String isFree;
	private String isCollect;
	private String orderState;
	/**
	 * needPoints and payAmount are separate from coursePrice; nothing here relates or computes
	 * them.
	 */
	private String needPoints;
	private String isPointsCourse;
	private String payAmount;
	private String courseUpdateTime;
	private String buyNotice;
	private String teacherName;
	private String teacherImg;
	private String teacherDesc;
	/**
	 * The four share fields are only carried here; nothing in this class builds a share link from
	 * them.
	 */
	private String shareTitle;
	private String shareDesc;
	private String shareImg;
	private String shareUrl;
	/**
	 * Gson builds these from the field's generic type. When a reply omits the key, the list is
	 * null rather than empty, so check before iterating.
	 */
	private List<CourseChapterInfo> chapterList;
	/**
	 * Holds ChapterCommentInfo entries, each with head image, nick name, time and text.
	 */
	private List<ChapterCommentInfo> commentList;

	public String getCourseID() {
		return courseID;
	}

	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	public String getCourseTitle() {
		return courseTitle;
	}

	public void setCourseTitle(String courseTitle) {
		this.courseTitle = courseTitle;
	}

	public String getCourseImg() {
		return courseImg;
	}

	public void setCourseImg(String courseImg) {
		this.courseImg = courseImg;
	}

	public String getCourseDesc() {
		return courseDesc;
	}

	public void setCourseDesc(String courseDesc) {
		this.courseDesc = courseDesc;
	}

	public String getCoursePrice() {
		return coursePrice;
	}

	public void setCoursePrice(String coursePrice) {
		this.coursePrice = coursePrice;
	}

	public String getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}

	public String getChapterSum() {
		return chapterSum;
	}

	public void setChapterSum(String chapterSum) {
		this.chapterSum = chapterSum;
	}

	public String getAudioCount() {
		return audioCount;
	}

	public void setAudioCount(String audioCount) {
		this.audioCount = audioCount;
	}

	public String getVideoCount() {
		return videoCount;
	}

	public void setVideoCount(String videoCount) {
		this.videoCount = videoCount;
	}

	public String getPlayNum() {
		return playNum;
	}

	public void setPlayNum(String playNum) {
		this.playNum = playNum;
	}

	public String getIsFree() {
		return isFree;
	}

	public void setIsFree(String isFree) {
		this.isFree = isFree;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getNeedPoints() {
		return needPoints;
	}

	public void setNeedPoints(String needPoints) {
		this.needPoints = needPoints;
	}

	public String getIsPointsCourse() {
		return isPointsCourse;
	}

	public void setIsPointsCourse(String isPointsCourse) {
		this.isPointsCourse = isPointsCourse;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public String getCourseUpdateTime() {
		return courseUpdateTime;
	}

	public void setCourseUpdateTime(String courseUpdateTime) {
		this.courseUpdateTime = courseUpdateTime;
	}

	public String getBuyNotice() {
		return buyNotice;
	}

	public void setBuyNotice(String buyNotice) {
		this.buyNotice = buyNotice;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTeacherImg() {
		return teacherImg;
	}

	public void setTeacherImg(String teacherImg) {
		this.teacherImg = teacherImg;
	}

	public String getTeacherDesc() {
		return teacherDesc;
	}

	public void setTeacherDesc(String teacherDesc) {
		this.teacherDesc = teacherDesc;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareDesc() {
		return shareDesc;
	}

	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}

	public String getShareImg() {
		return shareImg;
	}

	public void setShareImg(String shareImg) {
		this.shareImg = shareImg;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public List<CourseChapterInfo> getChapterList() {
		return chapterList;
	}

	/**
	 * The setter stores the given list itself, so later changes to that list show through
	 * getChapterList.
	 */
	public void setChapterList(List<CourseChapterInfo> chapterList) {
		this.chapterList = chapterList;
	}

	public List<ChapterCommentInfo> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<ChapterCommentInfo> commentList) {
		this.commentList = commentList;
	}
}
