/*
 * Wraps each course and family journal endpoint in one static method. Each method fills a
 * parameter map and hands it to BaseNetworkUtils with the endpoint name and, where a payload is
 * expected, a model class. Five methods ask for a parsed list, four for a single CourseInfo or
 * FamilyJournalInfo, and four for no parsing at all. The returned raw Call is the one already
 * enqueued, so callers can cancel it; results arrive only through the two callbacks. The access
 * token is never put in here because BaseNetworkUtils adds it.
 */
package com.evrobex.zaixianjiaoyu.datamanager;

import com.evrobex.zaixianjiaoyu.model.CourseClassInfo;
import com.evrobex.zaixianjiaoyu.model.CourseInfo;
import com.evrobex.zaixianjiaoyu.model.FamilyJournalChapterInfo;
import com.evrobex.zaixianjiaoyu.model.FamilyJournalInfo;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 课程、家庭日志相关的网络请求（返回原始类型的Call，调用处按需要的类型保存）
 */
public class CourseDataManager {
    /**
     * 每页条数
     */
    private static final String PAGE_SIZE = "15";

    /**
     * 获取课程列表
     *
     * @param courseType    课程类型
     * @param sortType      排序：1默认，2最多播放，3最新
     * @param courseClassID 课程分类ID
     * @param keyWords      搜索关键字
     * @param hotID         热门搜索ID
     * @param pageIndex     页码
     */
    public static Call getCourseList(String courseType, String sortType, String courseClassID, String keyWords,
                                     String hotID, int pageIndex,
                                     BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                     BiConsumer<Call<String>, Throwable> onFailure) {
        // Every key is put even when its value is null. BaseNetworkUtils sends such values as
        // empty strings, so the server always gets all seven fields.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("course_type", courseType);
        paramMap.put("sort_type", sortType);
        paramMap.put("course_class_id", courseClassID);
        paramMap.put("key_words", keyWords);
        paramMap.put("hot_search_id", hotID);
        // The page number goes as decimal text, e.g. pageIndex 2 becomes "2".
        paramMap.put("page", pageIndex + "");
        // The page size is fixed here and in the other two paged list requests.
        paramMap.put("page_size", PAGE_SIZE);
        // Parsed as List<CourseInfo> on code 100 and also on code 101.
        return BaseNetworkUtils.postRequestForList(CourseInfo.class, "courselist", paramMap, onSuccess, onFailure);
    }

    /**
     * 获取课程分类列表
     */
    public static Call getCourseClassList(String userID, String mark,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                          BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_id", userID);
        paramMap.put("mark", mark);
        // Parsed as List<CourseClassInfo>; mark is passed through as given.
        return BaseNetworkUtils.postRequestForList(CourseClassInfo.class, "courseclasslist", paramMap, onSuccess, onFailure);
    }

    /**
     * 获取收藏的课程列表
     */
    public static Call getCourseCollectList(String userID, int pageIndex,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                            BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_id", userID);
        // Uses the same page numbering and fixed page size as getCourseList.
        paramMap.put("page", pageIndex + "");
        paramMap.put("page_size", PAGE_SIZE);
        // Collected courses come back as the same CourseInfo type as the main course list.
        return BaseNetworkUtils.postRequestForList(CourseInfo.class, "usercollectlist", paramMap, onSuccess, onFailure);
    }

    /**
     * 获取报名（兑换）的课程列表
     *
     * @param mark 1：我的课程，2：兑换的课程
     */
    public static Call getCourseSignupList(String userID, String classID, String mark, int pageIndex,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                           BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_id", userID);
        // The class ID goes under course_class_id, the same key getCourseList uses for its filter.
        paramMap.put("course_class_id", classID);
        paramMap.put("mark", mark);
        paramMap.put("page", pageIndex + "");
        paramMap.put("page_size", PAGE_SIZE);
        // Parsed as List<CourseInfo>, like the other course lists.
        return BaseNetworkUtils.postRequestForList(CourseInfo.class, "usersignuplist", paramMap, onSuccess, onFailure);
    }

    /**
     * 收藏、取消收藏课程
     *
     * @param type 1：收藏，2：取消收藏
     */
    public static Call collectAdd(String courseID, String userID, String type,
                                  BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                  BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("course_id", courseID);
        paramMap.put("user_id", userID);
        // type is passed through unchecked, and no value outside the documented ones is rejected
        // here.
        paramMap.put("type", type);
        // With no model, only code, msg and the raw result reach the caller, and object stays
        // null.
        return BaseNetworkUtils.postRequest("collectadd", paramMap, onSuccess, onFailure);
    }

    /**
     * 获取课程购买信息
     */
    public static Call coursePayment(String courseID, String userID,
                                     BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                     BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("course_id", courseID);
        paramMap.put("user_id", userID);
        // The reply is parsed as a single CourseInfo, and only when code is 100.
        return BaseNetworkUtils.postRequest(CourseInfo.class, "coursepayment", paramMap, onSuccess, onFailure);
    }

    /**
     * 获取课程章节详情（含留言列表）
     */
    public static Call getCourseChapterModel(String courseChapterID,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                             BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("course_chapter_id", courseChapterID);
        // The chapter reply is read into CourseInfo, so only keys whose names match CourseInfo
        // fields are kept and the rest are ignored by Gson.
        return BaseNetworkUtils.postRequest(CourseInfo.class, "coursechaptermodel", paramMap, onSuccess, onFailure);
    }

    /**
     * 获取家庭日志章节详情
     */
    public static Call getJournalChapterModel(String chapterID,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                              BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("chapter_id", chapterID);
        // Chapter detail is parsed as FamilyJournalInfo, the same type getJournalModel returns.
        return BaseNetworkUtils.postRequest(FamilyJournalInfo.class, "journalchaptermodel", paramMap, onSuccess, onFailure);
    }

    /**
     * 获取家庭日志详情
     */
    public static Call getJournalModel(String familyJournalID,
                                       BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                       BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("family_journal_id", familyJournalID);
        // Returns a single FamilyJournalInfo, on code 100 only.
        return BaseNetworkUtils.postRequest(FamilyJournalInfo.class, "journalmodel", paramMap, onSuccess, onFailure);
    }

    /**
     * 获取家庭日志章节列表
     */
    public static Call getJournalChapterList(String userID,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                             BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_id", userID);
        // Parsed as List<FamilyJournalChapterInfo>; no paging parameters are sent.
        return BaseNetworkUtils.postRequestForList(FamilyJournalChapterInfo.class, "journalchapterlist", paramMap, onSuccess, onFailure);
    }

    /**
     * 增加播放次数
     */
    public static Call coursePlayNumAdd(String courseID, String courseChapterID,
                                        BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                        BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("course_id", courseID);
        // Both IDs are sent, and a null one goes as an empty field.
        paramMap.put("course_chapter_id", courseChapterID);
        // This call has no model. Callers may pass null callbacks, and then they get no reply.
        return BaseNetworkUtils.postRequest("courseplaynumadd", paramMap, onSuccess, onFailure);
    }

    /**
     * 保存播放记录
     *
     * @param type     1：课程，2：家庭日志
     * @param playTime 播放到的时间
     */
    public static Call editPlayRecord(String userID, String type, String courseID, String courseChapterID, String playTime,
                                      BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                      BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_id", userID);
        paramMap.put("type", type);
        paramMap.put("course_id", courseID);
        paramMap.put("course_chapter_id", courseChapterID);
        // playTime is sent as the caller's string; no unit or format is enforced here.
        paramMap.put("play_time", playTime);
        // With no model, the reply carries only code, msg and result.
        return BaseNetworkUtils.postRequest("editplayrecord", paramMap, onSuccess, onFailure);
    }

    /**
     * 添加章节留言
     */
    public static Call addCourseMessage(String courseChapterID, String userID, String content,
                                        BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                        BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("course_chapter_id", courseChapterID);
        paramMap.put("user_id", userID);
        // content is sent as given, with no trimming or length check here; a null becomes an empty
        // field.
        paramMap.put("content", content);
        return BaseNetworkUtils.postRequest("addcoursemessage", paramMap, onSuccess, onFailure);
    }
}
