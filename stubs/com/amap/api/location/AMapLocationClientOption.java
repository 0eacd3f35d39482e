/*
 * Stand-in for com.amap.api.location.AMapLocationClientOption of the AMap location SDK (not served by any
 * registry).
 */
package com.amap.api.location;

/**
 * 定位参数（替身）
 */
public class AMapLocationClientOption {
    private boolean needAddress = true;
    private boolean locationCacheEnable = true;

    /** 是否返回地址信息（省、市、区） */
    public boolean isNeedAddress() {
        return needAddress;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    /** 是否使用缓存的定位结果 */
    public boolean isLocationCacheEnable() {
        return locationCacheEnable;
    }

    public void setLocationCacheEnable(boolean locationCacheEnable) {
        this.locationCacheEnable = locationCacheEnable;
    }
}
