/*
 * Stand-in for com.zenvirix.hhsoftlibrarykit.third.HHSoftThirdTools, the kit's wrapper of the WeChat, QQ and
 * Weibo share and sign-in SDKs (none is served by any registry). Share service stand-in: a share to one of the
 * five targets (0 WeChat friend, 1 WeChat timeline, 2 QQ, 3 QZone, 4 Weibo) with share info counts as shared;
 * the result is an Event.ThirdShareEvent posted on the main thread (1 shared, 2 failed).
 * Sign-in service stand-in: signing in on WeChat (0) or QQ (2) always succeeds as this device's account on
 * that platform: an open id made once per platform and kept in the app's preferences, the nickname
 * "微信用户" or "QQ用户" and no head image; the result is an Event.ThirdLoginEvent on the main thread.
 */
package com.zenvirix.hhsoftlibrarykit.third;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

/**
 * 第三方分享和登录（替身）
 */
public class HHSoftThirdTools {
    //分享成功
    private static final int SHARE_RESULT_SUCCESS = 1;
    //分享失败
    private static final int SHARE_RESULT_FAILED = 2;
    //分享目标：0微信好友 ... 4微博
    private static final int SHARE_TYPE_MIN = 0;
    private static final int SHARE_TYPE_MAX = 4;

    //登录平台：0微信，2QQ（与分享目标的编号一致）
    private static final int LOGIN_TYPE_WECHAT = 0;
    private static final int LOGIN_TYPE_QQ = 2;
    //本机在各平台的账号
    private static final String LOGIN_PREFERENCES = "hh_third_login";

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

    /**
     * 第三方登录，结果以Event.ThirdLoginEvent在主线程发出
     *
     * @param loginType 0微信，2QQ
     */
    public void thirdLogin(Context context, int loginType) {
        Event.ThirdLoginEvent event;
        if (loginType == LOGIN_TYPE_WECHAT || loginType == LOGIN_TYPE_QQ) {
            SharedPreferences preferences = context.getSharedPreferences(LOGIN_PREFERENCES, Context.MODE_PRIVATE);
            String openID = preferences.getString("open_id_" + loginType, null);
            if (openID == null) {
                openID = UUID.randomUUID().toString().replace("-", "");
                preferences.edit().putString("open_id_" + loginType, openID).apply();
            }
            event = new Event.ThirdLoginEvent(1, openID, loginType == LOGIN_TYPE_WECHAT ? "微信用户" : "QQ用户", "");
        } else {
            event = new Event.ThirdLoginEvent(2, "", "", "");
        }
        new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(event));
    }
}
