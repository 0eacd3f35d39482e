/*
 * Holds a single course order serial number behind a plain getter and setter pair.
 */
package com.evrobex.zaixianjiaoyu.model;

/**
 * 课程订单信息
 */
public class CourseOrderInfo {
	private String courseOrderSN;

	public String getCourseOrderSN() {
		return courseOrderSN;
	}

	public void setCourseOrderSN(String courseOrderSN) {
		this.courseOrderSN = courseOrderSN;
	}
}
