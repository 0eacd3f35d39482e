/*
 * Stand-in for com.amap.api.location.AMapLocationListener of the AMap location SDK (not served by any registry).
 */
package com.amap.api.location;

/**
 * 定位结果监听（替身）
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation amapLocation);
}
