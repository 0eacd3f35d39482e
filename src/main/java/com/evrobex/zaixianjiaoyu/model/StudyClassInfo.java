/*
 * Pairs a course class ID and name with a home page class ID and a selection flag, exposing them
 * through plain accessors with no checks.
 */
package com.evrobex.zaixianjiaoyu.model;

/**
 * 选课实体
 */

public class StudyClassInfo {

    private String courseClassID;
    private String className;//课程分类名称
    private String homePageClassID;//首页分类ID.
    /**
     * Starts false, so a new entry is unselected; setCheck is the only way to change it.
     */
    private boolean isCheck = false;//是否选中

    public String getCourseClassID() {
        return courseClassID;
    }

    public void setCourseClassID(String courseClassID) {
        this.courseClassID = courseClassID;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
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
}
