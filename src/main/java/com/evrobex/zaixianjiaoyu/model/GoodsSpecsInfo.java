/*
 * One selectable specification of a goods item, with its ID, name, price and stock as strings,
 * plus a boolean check flag.
 */
package com.evrobex.zaixianjiaoyu.model;

import java.io.Serializable;

/**
 * 商品规格信息
 */
public class GoodsSpecsInfo implements Serializable {
	private String specsID;
	private String specsName;
	private String specsPrice;
	private String specsStock;
	/**
	 * The flag defaults to false. Because it is not transient, it is serialized together with the
	 * data fields.
	 */
	private boolean check;

	public String getSpecsID() {
		return specsID;
	}

	public void setSpecsID(String specsID) {
		this.specsID = specsID;
	}

	public String getSpecsName() {
		return specsName;
	}

	public void setSpecsName(String specsName) {
		this.specsName = specsName;
	}

	public String getSpecsPrice() {
		return specsPrice;
	}

	public void setSpecsPrice(String specsPrice) {
		this.specsPrice = specsPrice;
	}

	public String getSpecsStock() {
		return specsStock;
	}

	public void setSpecsStock(String specsStock) {
		this.specsStock = specsStock;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
