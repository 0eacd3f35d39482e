/*
 * Stand-in for com.amap.api.location.AMapLocation of the AMap location SDK (not served by any registry).
 * A fix handed on from android.location, with the address from android.location.Geocoder.
 */
package com.amap.api.location;

/**
 * 定位结果（替身）
 */
public class AMapLocation {
    /** 定位成功 */
    static final int LOCATION_SUCCESS = 0;
    /** 没有定位权限 */
    static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    /** 没有可用的定位结果 */
    static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;

    private final int errorCode;
    private final String errorInfo;
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;

    /** 定位成功的结果，地址取不到时为空字符串 */
    AMapLocation(double latitude, double longitude, String province, String city, String district) {
        this.errorCode = LOCATION_SUCCESS;
        this.errorInfo = "success";
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    /** 定位失败的结果 */
    AMapLocation(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.latitude = 0;
        this.longitude = 0;
        this.province = "";
        this.city = "";
        this.district = "";
    }

    /** 获取错误码，0为成功 */
    public int getErrorCode() {
        return errorCode;
    }

    /** 获取错误信息 */
    public String getErrorInfo() {
        return errorInfo;
    }

    /** 获取纬度 */
    public double getLatitude() {
        return latitude;
    }

    /** 获取经度 */
    public double getLongitude() {
        return longitude;
    }

    /** 获取省 */
    public String getProvince() {
        return province;
    }

    /** 获取市 */
    public String getCity() {
        return city;
    }

    /** 获取区县 */
    public String getDistrict() {
        return district;
    }
}
