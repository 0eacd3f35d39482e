/*
 * One delivery address: receiver name and phone, province, city and district each as an ID plus a
 * name, the detailed address, and a default flag. It is Serializable, and every field is a string
 * set independently.
 */
package com.evrobex.zaixianjiaoyu.model;

import java.io.Serializable;

/**
 * 收货地址信息
 */
public class UserAddressInfo implements Serializable {
	private String userAddressID;
	private String consignee;
	private String telPhone;
	/**
	 * Each region has both an ID and a name, and the setters do not link them, so update both when
	 * the region changes.
	 */
	private String provinceID;
	private String cityID;
	private String districtID;
	private String provinceName;
	private String cityName;
	private String districtName;
	private String addressDetail;
	/**
	 * The default flag is a String, so compare its text rather than expecting a boolean.
	 */
	private String isDefault;

	public String getUserAddressID() {
		return userAddressID;
	}

	public void setUserAddressID(String userAddressID) {
		this.userAddressID = userAddressID;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getTelPhone() {
		return telPhone;
	}

	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}

	public String getProvinceID() {
		return provinceID;
	}

	public void setProvinceID(String provinceID) {
		this.provinceID = provinceID;
	}

	public String getCityID() {
		return cityID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public String getDistrictID() {
		return districtID;
	}

	public void setDistrictID(String districtID) {
		this.districtID = districtID;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getAddressDetail() {
		return addressDetail;
	}

	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
}
