/*
 * Represents one followed question together with display data for it, such as comment count and
 * head image, all as Strings with getters and setters that do nothing else.
 */
package com.evrobex.zaixianjiaoyu.model;

public class FollowInfo {
	private String followID;
	/**
	 * The accessors for this field are getQuestionID and setQuestionID, so bean tools see the
	 * property questionID while field-based mapping sees questionsID; renaming either side changes
	 * which key maps to it.
	 */
	private String questionsID;
	private String questionsTitle;
	private String questionsDesc;
	private String commentCount;
	private String headImg;
	private String userID;
	private String addTime;

	public String getFollowID() {
		return followID;
	}

	public void setFollowID(String followID) {
		this.followID = followID;
	}

	public String getQuestionID() {
		return questionsID;
	}

	public void setQuestionID(String questionsID) {
		this.questionsID = questionsID;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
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

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
}
