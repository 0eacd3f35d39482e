/*
 * Holds one advert entry as strings and exposes one image to the image browser interface. Because
 * it is Serializable, instances can be passed in an Intent or Bundle.
 */
package com.evrobex.zaixianjiaoyu.model;

import com.zenvirix.imp.IImageBrower;

import java.io.Serializable;

/**
 * 广告信息（也用作商品图集）
 */
public class AdvertInfo implements IImageBrower, Serializable {
	private String keyID;
	/**
	 * 1：广告页，2：链接，3：课程，4：商品，5：活动
	 */
	private String advertType;
	private String advertTitle;
	private String linkUrl;
	private String bigImg;
	private String thumbImg;

	public String getKeyID() {
		return keyID;
	}

	public void setKeyID(String keyID) {
		this.keyID = keyID;
	}

	public String getAdvertType() {
		return advertType;
	}

	/**
	 * advertType is stored as text, so checks against the documented codes are string comparisons.
	 */
	public void setAdvertType(String advertType) {
		this.advertType = advertType;
	}

	public String getAdvertTitle() {
		return advertTitle;
	}

	public void setAdvertTitle(String advertTitle) {
		this.advertTitle = advertTitle;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getBigImg() {
		return bigImg;
	}

	public void setBigImg(String bigImg) {
		this.bigImg = bigImg;
	}

	public String getThumbImg() {
		return thumbImg;
	}

	public void setThumbImg(String thumbImg) {
		this.thumbImg = thumbImg;
	}

	/**
	 * banner显示的图片
	 */
	@Override
	public String sourceImage() {
		// This is always the large image; thumbImg is only reachable through its getter.
		return bigImg;
	}
}
