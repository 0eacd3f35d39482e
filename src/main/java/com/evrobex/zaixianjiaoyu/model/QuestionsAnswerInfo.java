/*
 * Represents one answer to a question and, through commentList, the replies beneath it, which use
 * the same type and so can nest to any depth. Scalars, including counts and flags, are Strings
 * with plain accessors; the class computes nothing, so commentCount and recordCount are whatever
 * was last set.
 */
package com.evrobex.zaixianjiaoyu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 问答信息实体类
 */
public class QuestionsAnswerInfo implements Serializable{
	private String answerID;
	private String questionsID;
	private String userID;
	private String isAdopt;
	private String addTime;
	private String answerContent;
	private String nickName;
	private String headImg;
	private String isRecord;
	private String recordCount;
	private String commentCount;
	/**
	 * Accessors getpNickName and setpNickName keep the lowercase p, so bean tools derive the
	 * property name pNickName; renaming them to getPNickName would change that name to PNickName.
	 */
	private String pNickName;
	
	/**
	 * Null until set. Nothing ties its size to commentCount, so a record can report a count of "5"
	 * with an empty or null list; serializing walks every nested reply recursively, so deep chains
	 * use more stack.
	 */
	private List<QuestionsAnswerInfo> commentList;
	
	public String getpNickName() {
		return pNickName;
	}
	public void setpNickName(String pNickName) {
		this.pNickName = pNickName;
	}
	public List<QuestionsAnswerInfo> getCommentList() {
		return commentList;
	}
	public void setCommentList(List<QuestionsAnswerInfo> commentList) {
		this.commentList = commentList;
	}
	public String getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}
	public String getIsRecord() {
		return isRecord;
	}
	public void setIsRecord(String isRecord) {
		this.isRecord = isRecord;
	}
	public String getNickName() {
		return nickName;
	}
	public String getRecordCount() {
		return recordCount;
	}
	public void setRecordCount(String recordCount) {
		this.recordCount = recordCount;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	public String getAnswerID() {
		return answerID;
	}
	public void setAnswerID(String answerID) {
		this.answerID = answerID;
	}
	public String getQuestionsID() {
		return questionsID;
	}
	public void setQuestionsID(String questionsID) {
		this.questionsID = questionsID;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getIsAdopt() {
		return isAdopt;
	}
	public void setIsAdopt(String isAdopt) {
		this.isAdopt = isAdopt;
	}
	public String getAddTime() {
		return addTime;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public String getAnswerContent() {
		return answerContent;
	}
	public void setAnswerContent(String answerContent) {
		this.answerContent = answerContent;
	}
	
	
}
