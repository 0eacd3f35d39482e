/*
 * Carries an ID, a title and a content String with plain getters and setters; nothing validates or
 * trims them, and each starts as null.
 */
package com.evrobex.zaixianjiaoyu.model;

public class ExplainSetting {

	private String explainID;
	private String explainTitle;
	private String explainContent;

	public String getExplainID() {
		return explainID;
	}

	public void setExplainID(String explainID) {
		this.explainID = explainID;
	}

	public String getExplainTitle() {
		return explainTitle;
	}

	public void setExplainTitle(String explainTitle) {
		this.explainTitle = explainTitle;
	}

	public String getExplainContent() {
		return explainContent;
	}

	public void setExplainContent(String explainContent) {
		this.explainContent = explainContent;
	}

}
