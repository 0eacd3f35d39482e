/*
 * Holds one course class record as String fields with matching getters and setters and no logic;
 * values start as null and are returned as stored.
 */
package com.evrobex.zaixianjiaoyu.model;

public class CourseClassInfo {
	private String courseClassID;
	private String homePageClassID;
	private String className;
	private String classImg;
	/**
	 * Stored as text: comparing two weights as Strings puts "10" before "9", so parse to a number
	 * before ordering by it.
	 */
	private String orderWeight;
	private String isShow;

	public String getClassImg() {
		return classImg;
	}

	public void setClassImg(String classImg) {
		this.classImg = classImg;
	}

	public String getCourseClassID() {
		return courseClassID;
	}

	public void setCourseClassID(String courseClassID) {
		this.courseClassID = courseClassID;
	}

	public String getHomePageClassID() {
		return homePageClassID;
	}

	public void setHomePageClassID(String homePageClassID) {
		this.homePageClassID = homePageClassID;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getIsShow() {
		return isShow;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

	public String getOrderWeight() {
		return orderWeight;
	}

	public void setOrderWeight(String orderWeight) {
		this.orderWeight = orderWeight;
	}
}
