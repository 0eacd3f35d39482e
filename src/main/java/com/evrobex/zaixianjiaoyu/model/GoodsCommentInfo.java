/*
 * Holds one goods review in two shapes. Display fields cover the author avatar, nickname, text,
 * score, time and a gallery of GalleryUploadImageInfo. Submission fields cover order ID, goods ID,
 * content and a list of image strings. All values are kept exactly as set, and the class is
 * Serializable.
 */
package com.evrobex.zaixianjiaoyu.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价信息
 */
public class GoodsCommentInfo implements Serializable {
	private String headImg;
	private String nickName;
	private String commentContent;
	/**
	 * The score is text, so parse it before comparing or averaging; "10" sorts before "9" as a
	 * string.
	 */
	private String score;
	private String addTime;
	/**
	 * The elements are GalleryUploadImageInfo, which is itself Serializable, so a serializable
	 * list of them keeps this object serializable.
	 */
	private List<GalleryUploadImageInfo> commentGalleryList;
	private String orderID;
	private String goodsID;
	private String content;
	/**
	 * Declared as ArrayList rather than List, so the field's own type is Serializable.
	 */
	private ArrayList<String> imgList;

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

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public List<GalleryUploadImageInfo> getCommentGalleryList() {
		return commentGalleryList;
	}

	public void setCommentGalleryList(List<GalleryUploadImageInfo> commentGalleryList) {
		this.commentGalleryList = commentGalleryList;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getGoodsID() {
		return goodsID;
	}

	public void setGoodsID(String goodsID) {
		this.goodsID = goodsID;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ArrayList<String> getImgList() {
		return imgList;
	}

	public void setImgList(ArrayList<String> imgList) {
		this.imgList = imgList;
	}
}
