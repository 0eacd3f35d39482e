/*
 * View data for the invitation page: a list of invited users, two count strings and the invitation
 * URL, each with a plain getter and setter.
 */
package com.evrobex.zaixianjiaoyu.model.viewmodel;

import com.evrobex.zaixianjiaoyu.model.UserInfo;
import java.util.List;

/**
 * 我的邀请信息
 */
public class InvitationInfo {
	/**
	 * Null until set, so check it before binding it to a list.
	 */
	private List<UserInfo> userList;
	/**
	 * Both counts are strings and must be parsed before any arithmetic.
	 */
	private String invitationsNum;
	private String invitationsNumPoints;
	private String invitationUrl;

	public List<UserInfo> getUserList() {
		return userList;
	}

	public void setUserList(List<UserInfo> userList) {
		this.userList = userList;
	}

	public String getInvitationsNum() {
		return invitationsNum;
	}

	public void setInvitationsNum(String invitationsNum) {
		this.invitationsNum = invitationsNum;
	}

	public String getInvitationsNumPoints() {
		return invitationsNumPoints;
	}

	public void setInvitationsNumPoints(String invitationsNumPoints) {
		this.invitationsNumPoints = invitationsNumPoints;
	}

	public String getInvitationUrl() {
		return invitationUrl;
	}

	public void setInvitationUrl(String invitationUrl) {
		this.invitationUrl = invitationUrl;
	}
}
