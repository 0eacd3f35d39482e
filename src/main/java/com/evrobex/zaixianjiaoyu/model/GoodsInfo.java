/*
 * Describes one goods item and also carries related data: an address, nested goods, gallery
 * adverts, comments and specs. Every scalar is a String, including prices, counts, stock and
 * points, and the class holds no logic, so parsing, totals and stock checks happen in callers. A
 * cart ID and an order ID sit beside the item data, and each stays null unless set.
 */
package com.evrobex.zaixianjiaoyu.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable without a declared serialVersionUID; serializing an instance also writes the
 * address object, the lists and every element in them, so each of those objects must be
 * serializable or writeObject throws NotSerializableException.
 */
public class GoodsInfo implements Serializable {

	private String goodsID;
	private String goodsName;
	private String goodsDesc;
	private String goodsImg;
	private String buyNum;
	/**
	 * Price is text, so sums or comparisons need a numeric parse; comparing "9.00" and "10.00" as
	 * Strings puts "10.00" first.
	 */
	private String goodsPrice;
	private String saleNum;
	private String commentNum;
	private String goodsDetailUrl;
	private String goodsShareUrl;
	/**
	 * Stock, sale and buy numbers are separate Strings with nothing keeping them consistent;
	 * setting buyNum changes nothing else, so stock checks must be done by the caller.
	 */
	private String goodsStock;
	private String orderID;
	private String cartID;
	private String specsName;// 选择商品的规格
	private String isCheckIgnore;
	private String needpoints;
	private String shareTitle;
	private String shareContent;

	/**
	 * Null until set; callers that read the address must handle null.
	 */
	private UserAddressInfo userAddressModel;
	/**
	 * A list of the same type, so items can nest; the getter returns the stored list itself, so
	 * changes made through it change this object's contents.
	 */
	private List<GoodsInfo> goodsList;
	private List<AdvertInfo> goodsGalleryList;
	private List<GoodsCommentInfo> goodsCommentList;
	private List<GoodsSpecsInfo> goodsSpecsList;

	private String islose; // 是否失效

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getGoodsShareUrl() {
		return goodsShareUrl;
	}

	public void setGoodsShareUrl(String goodsShareUrl) {
		this.goodsShareUrl = goodsShareUrl;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getSpecsName() {
		return specsName;
	}

	public String getCartID() {
		return cartID;
	}

	public void setCartID(String cartID) {
		this.cartID = cartID;
	}

	public void setSpecsName(String specsName) {
		this.specsName = specsName;
	}

	public String getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}

	public List<GoodsInfo> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<GoodsInfo> goodsList) {
		this.goodsList = goodsList;
	}

	public UserAddressInfo getUserAddressModel() {
		return userAddressModel;
	}

	public void setUserAddressModel(UserAddressInfo userAddressModel) {
		this.userAddressModel = userAddressModel;
	}

	public String getGoodsID() {
		return goodsID;
	}

	public void setGoodsID(String goodsID) {
		this.goodsID = goodsID;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public String getNeedpoints() {
		return needpoints;
	}

	public void setNeedpoints(String needpoints) {
		this.needpoints = needpoints;
	}

	public String getGoodsImg() {
		return goodsImg;
	}

	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}

	public String getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(String saleNum) {
		this.saleNum = saleNum;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public List<AdvertInfo> getGoodsGalleryList() {
		return goodsGalleryList;
	}

	public void setGoodsGalleryList(List<AdvertInfo> goodsGalleryList) {
		this.goodsGalleryList = goodsGalleryList;
	}

	public String getGoodsStock() {
		return goodsStock;
	}

	public void setGoodsStock(String goodsStock) {
		this.goodsStock = goodsStock;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getGoodsDetailUrl() {
		return goodsDetailUrl;
	}

	public void setGoodsDetailUrl(String goodsDetailUrl) {
		this.goodsDetailUrl = goodsDetailUrl;
	}

	public List<GoodsCommentInfo> getGoodsCommentList() {
		return goodsCommentList;
	}

	public void setGoodsCommentList(List<GoodsCommentInfo> goodsCommentList) {
		this.goodsCommentList = goodsCommentList;
	}

	public List<GoodsSpecsInfo> getGoodsSpecsList() {
		return goodsSpecsList;
	}

	public void setGoodsSpecsList(List<GoodsSpecsInfo> goodsSpecsList) {
		this.goodsSpecsList = goodsSpecsList;
	}

	public String getIslose() {
		return islose;
	}

	public void setIslose(String islose) {
		this.islose = islose;
	}

	public String getIsCheckIgnore() {
		return isCheckIgnore;
	}

	public void setIsCheckIgnore(String isCheckIgnore) {
		this.isCheckIgnore = isCheckIgnore;
	}

}
