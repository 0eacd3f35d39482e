/*
 * Holds one chapter comment as four strings with getters and setters and no logic. CourseInfo
 * keeps these in its commentList, which Gson fills when parsing a CourseInfo reply.
 */
package com.evrobex.zaixianjiaoyu.model;

/**
 * 章节留言信息
 */
public class ChapterCommentInfo {
	private String headImg;
	private String nickName;
	private String addTime;
	private String commentContent;

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}
}
