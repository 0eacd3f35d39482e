/*
 * Holds a question and answer pair plus a check flag, the only non-string field.
 */
package com.evrobex.zaixianjiaoyu.model;

/**
 * 常见问题信息
 */
public class CommonProblemInfo {
	private String problemTitle;
	private String problemContent;
	/**
	 * It is a primitive boolean, so it starts false and is never null.
	 */
	private boolean check;

	public String getProblemTitle() {
		return problemTitle;
	}

	public void setProblemTitle(String problemTitle) {
		this.problemTitle = problemTitle;
	}

	public String getProblemContent() {
		return problemContent;
	}

	public void setProblemContent(String problemContent) {
		this.problemContent = problemContent;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
