/*
 * Stand-in for com.zenvirix.hhsoftlibrarykit.third.HHSoftThirdTools, the kit's wrapper of the WeChat, QQ and
 * Weibo share SDKs (none is served by any registry). Share service stand-in: a share to one of the five
 * targets (0 WeChat friend, 1 WeChat timeline, 2 QQ, 3 QZone, 4 Weibo) with share info counts as shared; the
 * result is an Event.ThirdShareEvent posted on the main thread (1 shared, 2 failed).
 */
package com.zenvirix.hhsoftlibrarykit.third;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

/**
 * 第三方分享（替身）
 */
public class HHSoftThirdTools {
    //分享成功
    private static final int SHARE_RESULT_SUCCESS = 1;
    //分享失败
    private static final int SHARE_RESULT_FAILED = 2;
    //分享目标：0微信好友 ... 4微博
    private static final int SHARE_TYPE_MIN = 0;
    private static final int SHARE_TYPE_MAX = 4;

    private static final HHSoftThirdTools INSTANCE = new HHSoftThirdTools();

    private HHSoftThirdTools() {
    }

    public static HHSoftThirdTools getInstance() {
        return INSTANCE;
    }

    /**
     * 分享，可在子线程调用，结果以Event.ThirdShareEvent在主线程发出
     *
     * @param shareType 0微信好友，1微信朋友圈，2QQ，3QQ空间，4微博
     */
    public void thirdShare(int shareType, HHSoftShareInfo shareInfo) {
        final int result = shareInfo != null && shareType >= SHARE_TYPE_MIN && shareType <= SHARE_TYPE_MAX
                ? SHARE_RESULT_SUCCESS : SHARE_RESULT_FAILED;
        new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new Event.ThirdShareEvent(result)));
    }
}
