/*
 * Bundles the data for one home screen: class categories, family journal chapters, courses and
 * activities as separate lists, plus a single family journal id. Each field has a plain getter and
 * setter that stores or returns the given reference unchanged. A part that was never set reads
 * back as null, so callers must check before iterating. Nothing here ties the journal id to the
 * chapter list; both are set independently.
 */
package com.evrobex.zaixianjiaoyu.model.viewmodel;

import com.evrobex.zaixianjiaoyu.model.ActivityInfo;
import com.evrobex.zaixianjiaoyu.model.CourseInfo;
import com.evrobex.zaixianjiaoyu.model.FamilyJournalChapterInfo;
import com.evrobex.zaixianjiaoyu.model.HomePageClassInfo;

import java.util.List;

/**
 * 首页多个集合
 *
 */
public class IndexGatherInfo {
    private List<HomePageClassInfo> homeClassList;// 课程分类
    private List<FamilyJournalChapterInfo> chapterList;// 家庭期刊章节
    private List<CourseInfo> courseList;// 课程信息
    private List<ActivityInfo> activityList;// 活动信息
    private String familyJournalID;//家庭期刊id

    public List<HomePageClassInfo> getHomeClassList() {
        return homeClassList;
    }

    public String getFamilyJournalID() {
        return familyJournalID;
    }

    public void setFamilyJournalID(String familyJournalID) {
        this.familyJournalID = familyJournalID;
    }

    /**
     * Stores the list reference itself, so this object and the caller share one list afterwards.
     */
    public void setHomeClassList(List<HomePageClassInfo> homeClassList) {
        this.homeClassList = homeClassList;
    }

    public List<FamilyJournalChapterInfo> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<FamilyJournalChapterInfo> chapterList) {
        this.chapterList = chapterList;
    }

    public List<CourseInfo> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseInfo> courseList) {
        this.courseList = courseList;
    }

    public List<ActivityInfo> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<ActivityInfo> activityList) {
        this.activityList = activityList;
    }
}
