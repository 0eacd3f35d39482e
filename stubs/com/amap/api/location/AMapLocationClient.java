/*
 * Stand-in for com.amap.api.location.AMapLocationClient of the AMap location SDK (not served by any registry).
 * A device stand-in that hands on to android.location: each startLocation() takes the newest last known fix
 * of all LocationManager providers and, when the option asks for the address, the province, city and
 * district from android.location.Geocoder, on a worker thread; the one result is delivered to the
 * listeners on the main thread. Without location permission or without any fix the result has an error
 * code (12 / 13) and an error info.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 定位客户端（替身）
 */
public class AMapLocationClient {
    //开启缓存时，缓存结果的有效时间
    private static final long CACHE_VALID_TIME = 30 * 1000L;
    private static AMapLocation sLastLocation;
    private static long sLastLocationTime;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> mListeners = new CopyOnWriteArrayList<>();
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    //每次开始或停止定位加1，停止后到达的结果不再回调
    private volatile int mRequestID;
    private volatile boolean mStarted;

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 设置定位参数
     */
    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    /**
     * 设置定位监听
     */
    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * 移除定位监听
     */
    public void unRegisterLocationListener(AMapLocationListener listener) {
        mListeners.remove(listener);
    }

    /**
     * 开始定位，结果在主线程回调一次
     */
    public void startLocation() {
        // This stub locates once per call: the worker thread produces one result, and the
        // listeners get it a single time on the main thread, after which mStarted is false. The
        // AMap SDK, unless its option asks for a one-time fix, keeps locating at an interval and
        // calling the listeners until stopLocation.
        mStarted = true;
        final int requestID = ++mRequestID;
        final boolean needAddress = mOption.isNeedAddress();
        final boolean cacheEnable = mOption.isLocationCacheEnable();
        new Thread(() -> {
            AMapLocation location = null;
            synchronized (AMapLocationClient.class) {
                if (cacheEnable && sLastLocation != null && SystemClock.elapsedRealtime() - sLastLocationTime < CACHE_VALID_TIME) {
                    location = sLastLocation;
                }
            }
            if (location == null) {
                location = locate(needAddress);
                if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    synchronized (AMapLocationClient.class) {
                        sLastLocation = location;
                        sLastLocationTime = SystemClock.elapsedRealtime();
                    }
                }
            }
            final AMapLocation result = location;
            mMainHandler.post(() -> {
                if (!mStarted || requestID != mRequestID) {
                    return;
                }
                mStarted = false;
                for (AMapLocationListener listener : mListeners) {
                    listener.onLocationChanged(result);
                }
            });
        }).start();
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        mStarted = false;
        mRequestID++;
    }

    /**
     * 销毁定位客户端
     */
    public void onDestroy() {
        stopLocation();
        mListeners.clear();
    }

    /**
     * 取各定位方式中最新的已知位置，需要时逆地理编码出省市区
     */
    private AMapLocation locate(boolean needAddress) {
        if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) && !hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
        }
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "定位服务不可用");
        }
        Location best = null;
        // No new fix is requested here; the result is only the newest last known location across
        // the LocationManager providers, compared by getTime(). The AMap SDK instead runs its own
        // positioning and returns a current fix.
        for (String provider : locationManager.getAllProviders()) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                //该定位方式不可用，看下一个
            }
        }
        if (best == null) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "没有可用的定位结果，请打开定位服务");
        }
        String province = "";
        String city = "";
        String district = "";
        if (needAddress && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(mContext, Locale.SIMPLIFIED_CHINESE)
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    province = nonNull(address.getAdminArea());
                    //直辖市没有locality时，市取subAdminArea或省
                    city = nonNull(firstNonEmpty(address.getLocality(), address.getSubAdminArea(), address.getAdminArea()));
                    district = nonNull(address.getSubLocality());
                }
            } catch (IOException | IllegalArgumentException e) {
                //逆地理编码失败时只返回经纬度，地址为空
            }
        }
        return new AMapLocation(best.getLatitude(), best.getLongitude(), province, city, district);
    }

    private boolean hasPermission(String permission) {
        return mContext.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    private static String firstNonEmpty(String... values) {
        for (String value : values) {
            if (value != null && value.length() > 0) {
                return value;
            }
        }
        return null;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
