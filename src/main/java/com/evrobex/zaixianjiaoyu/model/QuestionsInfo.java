/*
 * Carries one question with its author, category, share details and follow state, plus the list of
 * its answers. Every scalar is a String with no default, so counts such as commentCount and flags
 * such as isRecom, isAdopt and isFollow arrive as text and stay null until set. Accessors store
 * and return values as given, with no checks; the answer list is held by reference, so changes
 * made through one holder show in the other.
 */
package com.evrobex.zaixianjiaoyu.model;

import java.util.List;

/**
 * 问题实体
 */

public class QuestionsInfo {
    private String questionsID;//问题ID
    private String questionsTitle;//问题标题
    private String questionsDesc;//问题描述
    private String headImg;//用户头像
    private String userID;//用户ID
    /**
     * Kept as text, so a count like 12 must be parsed before any arithmetic; a null here means the
     * value was never set, not zero.
     */
    private String commentCount;//回答数
    private String isRecom;//是否主推问题
    private String addTime;//添加时间
    private String questionsClassID;//问题所属分类ID.
    private String isAdopt;//是否有回答被采纳
    private String shareTitle;//分享标题
    private String shareDesc;//分享描述
    private String shareUrl;//分享链接
    private String isFollow;//是否已关注该问题
    /**
     * Unlike the other user fields, userInfo is a single String, so any structure inside it is
     * left to the caller to read.
     */
    private String userInfo;
    private String followID;
    private String nickName;
    /**
     * Starts null rather than empty, so callers iterating the answers must check for null first.
     */
    private List<QuestionsAnswerInfo> answerList;//问答信息

    public String getIsAdopt() {
        return isAdopt;
    }

    public void setIsAdopt(String isAdopt) {
        this.isAdopt = isAdopt;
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

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing answers through it changes
     * this question's list directly.
     */
    public List<QuestionsAnswerInfo> getAnswerList() {
        return answerList;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    /**
     * Keeps the caller's list reference; passing null puts the answers back into the unset state.
     */
    public void setAnswerList(List<QuestionsAnswerInfo> answerList) {
        this.answerList = answerList;
    }

    public String getQuestionsID() {
        return questionsID;
    }

    public void setQuestionsID(String questionsID) {
        this.questionsID = questionsID;
    }

    public String getQuestionsTitle() {
        return questionsTitle;
    }

    public void setQuestionsTitle(String questionsTitle) {
        this.questionsTitle = questionsTitle;
    }

    public String getQuestionsDesc() {
        return questionsDesc;
    }

    public void setQuestionsDesc(String questionsDesc) {
        this.questionsDesc = questionsDesc;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getIsRecom() {
        return isRecom;
    }

    public void setIsRecom(String isRecom) {
        this.isRecom = isRecom;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getQuestionsClassID() {
        return questionsClassID;
    }

    public void setQuestionsClassID(String questionsClassID) {
        this.questionsClassID = questionsClassID;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getFollowID() {
        return followID;
    }

    public void setFollowID(String followID) {
        this.followID = followID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
