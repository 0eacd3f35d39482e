/*
 * Plain pair of a goods category ID and its display name, both strings, with getters and setters
 * and no validation.
 */
package com.evrobex.zaixianjiaoyu.model;

/**
 * 商品分类信息
 */
public class GoodsClassInfo {
	private String goodsClassID;
	private String goodsClassName;

	public String getGoodsClassID() {
		return goodsClassID;
	}

	public void setGoodsClassID(String goodsClassID) {
		this.goodsClassID = goodsClassID;
	}

	public String getGoodsClassName() {
		return goodsClassName;
	}

	public void setGoodsClassName(String goodsClassName) {
		this.goodsClassName = goodsClassName;
	}
}
