/*
 * Home page category entry holding an ID, a name and an image reference as strings, with plain
 * getters and setters.
 */
package com.evrobex.zaixianjiaoyu.model;

/**
 * 首页分类信息
 */
public class HomePageClassInfo {
	private String homePageClassID;
	private String className;
	/**
	 * The image value is stored as given; nothing here checks whether it is a URL or a path.
	 */
	private String classImg;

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

	public String getClassImg() {
		return classImg;
	}

	public void setClassImg(String classImg) {
		this.classImg = classImg;
	}
}
