/*
 * Stand-in for com.aliyun.vodplayerview.utils.VidStsUtil of the Aliyun player demo UI module (source module,
 * not served by any registry). The real one asks an STS token server; there is none here (the app plays by
 * address), so every request fails: null from the synchronous form, onFail() on the main thread from the
 * asynchronous one.
 */
package com.aliyun.vodplayerview.utils;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.player.source.VidSts;

/**
 * STS凭证获取（替身）
 */
public class VidStsUtil {

    private VidStsUtil() {
    }

    /** 同步获取STS凭证，获取不到时返回null */
    public static VidSts getVidSts(String vid) {
        return null;
    }

    /** 异步获取STS凭证，结果在主线程回调 */
    public static void getVidSts(String vid, final OnStsResultListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            VidSts vidSts = getVidSts(vid);
            if (vidSts == null) {
                listener.onFail();
            } else {
                listener.onSuccess(vidSts.getVid(), vidSts.getAccessKeyId(), vidSts.getAccessKeySecret(), vidSts.getSecurityToken());
            }
        });
    }

    /** STS凭证结果监听 */
    public interface OnStsResultListener {
        void onSuccess(String vid, String akid, String akSecret, String token);

        void onFail();
    }
}
