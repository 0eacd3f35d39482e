/*
 * Wraps SharedPreferences access for the logged-in user: readers with defaults, saving after
 * login, resetting on logout, and a server report of the device's login state. A stored user ID
 * above 0 is what counts as logged in, and resetUserInfo writes "0", so isLogin is false after
 * logout. Most single-value readers turn a missing or empty value into "0" for IDs and times, or
 * "" for tokens, and never return null. outlog ties the rest together: it clears credentials,
 * reports the state "0", and then either clears notifications or runs the caller's callback.
 */
package com.evrobex.zaixianjiaoyu.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.evrobex.zaixianjiaoyu.constant.SharedPreferencesConstant;
import com.evrobex.zaixianjiaoyu.datamanager.SettingDataManager;
import com.evrobex.zaixianjiaoyu.model.UserInfo;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.util.SharedPreferencesUtils;
import com.zenvirix.util.TurnsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe:获取用户信息相关类
 */

public class UserInfoUtils {
    /**
     * 判断是否登录
     *
     * @param context 上下文
     * @return true:已登录，false:未登录
     */
    public static boolean isLogin(Context context) {
        // For example, a missing value or "0" gives 0 and false, while "25" gives true; TurnsUtils
        // uses 0 as its fallback.
        return TurnsUtils.getInt(SharedPreferencesUtils.getInfo(context, SharedPreferencesConstant.USER_ID), 0) > 0;
    }


    public static void updateDeviceState(Context context, String logstate) {
        String clientID = SharedPreferencesUtils.getInfo(context, SharedPreferencesConstant.CLIENT_ID);
        // Both callbacks are empty, so success and failure of this request are both ignored.
        SettingDataManager.updateDeviceState(logstate, clientID, (call, response) -> {
        }, (call, e) -> {
        });
    }

    /**
     * 获取用户信息
     *
     * @param context 上下文
     * @return 用户信息
     */
    public static String getUserInfo(Context context, String key) {
        // Returns the raw stored value with no default applied, unlike the typed readers below.
        return SharedPreferencesUtils.getInfo(context, key);
    }

    /**
     * 获取用户ID
     *
     * @param context 上下文
     * @return 用户ID
     */
    public static String getUserID(Context context) {
        String userID = SharedPreferencesUtils.getInfo(context, SharedPreferencesConstant.USER_ID);
        // Uses "0" for a missing ID, the same value that resetUserInfo writes and getUserInfo
        // defaults to.
        return TextUtils.isEmpty(userID) ? "0" : userID;
    }

    /**
     * 获取推送ID
     *
     * @param context 上下文
     * @return 推送ID
     */
    public static String getClientID(Context context) {
        String clientID = SharedPreferencesUtils.getInfo(context, SharedPreferencesConstant.CLIENT_ID);
        return TextUtils.isEmpty(clientID) ? "" : clientID;
    }

    /**
     * 获取刷新token时的时间戳
     *
     * @param context 上下文
     * @return 刷新token时的时间戳
     */
    public static String getLastRefreshToken(Context context) {
        String time = SharedPreferencesUtils.getInfo(context, SharedPreferencesConstant.LAST_REFRESH_TIME);
        // resetUserInfo stores "" here, which this reader turns into "0".
        return TextUtils.isEmpty(time) ? "0" : time;
    }

    /**
     * 获取登录的token
     *
     * @param context 上下文
     * @return 登录的token
     */
    public static String getAcceToken(Context context) {
        String accessToken = SharedPreferencesUtils.getInfo(context, SharedPreferencesConstant.ACCESS_TOKEN);
        return TextUtils.isEmpty(accessToken) ? "" : accessToken;
    }

    /**
     * 获取刷新access的token
     *
     * @param context 上下文
     * @return 刷新access的token
     */
    public static String getAccessRefreshToken(Context context) {
        String refreshToken = SharedPreferencesUtils.getInfo(context, SharedPreferencesConstant.REFRESH_TOKEN);
        return TextUtils.isEmpty(refreshToken) ? "" : refreshToken;
    }

    /**
     * 登录成功之后保存用户信息
     *
     * @param context 上下文
     * @param info    登录返回的数据
     */
    public static void saveUserInfo(Context context, UserInfo info) {
        // Only the ID and profile fields are written here; the tokens and refresh time are not
        // part of this map.
        Map<String, String> userInfoMap = new HashMap<>();
        userInfoMap.put(SharedPreferencesConstant.USER_ID, info.getUserID());
        userInfoMap.put(SharedPreferencesConstant.NICK_NAME, info.getNickName());
        userInfoMap.put(SharedPreferencesConstant.HEAD_IMG, info.getHeadImg());
        userInfoMap.put(SharedPreferencesConstant.LOGIN_NAME, info.getLoginName());
        userInfoMap.put(SharedPreferencesConstant.INTEGRAL, info.getUserPoints());
        userInfoMap.put(SharedPreferencesConstant.UNPAID_COUNT, info.getUnpaidCount());
        userInfoMap.put(SharedPreferencesConstant.DELIVER_COUNT, info.getDeliverCount());
        userInfoMap.put(SharedPreferencesConstant.RECEIVED_COUNT, info.getReceivedCount());
        userInfoMap.put(SharedPreferencesConstant.COMPLETE_COUNT, info.getCompleteCount());
        userInfoMap.put(SharedPreferencesConstant.INFO_COUNT, info.getInfoCount());
        SharedPreferencesUtils.saveInfo(context, userInfoMap);
    }

    public static UserInfo getUserInfo(Context context) {
        Map<String, String> userInfoMap = new HashMap<>();
        // Each key starts with its logged-out value: "0" for the ID and counters, "" for the text
        // fields and points.
        userInfoMap.put(SharedPreferencesConstant.USER_ID, "0");
        userInfoMap.put(SharedPreferencesConstant.NICK_NAME, "");
        userInfoMap.put(SharedPreferencesConstant.HEAD_IMG, "");
        userInfoMap.put(SharedPreferencesConstant.LOGIN_NAME, "");
        userInfoMap.put(SharedPreferencesConstant.INTEGRAL, "");
        userInfoMap.put(SharedPreferencesConstant.UNPAID_COUNT, "0");
        userInfoMap.put(SharedPreferencesConstant.DELIVER_COUNT, "0");
        userInfoMap.put(SharedPreferencesConstant.RECEIVED_COUNT, "0");
        userInfoMap.put(SharedPreferencesConstant.COMPLETE_COUNT, "0");
        userInfoMap.put(SharedPreferencesConstant.INFO_COUNT, "0");
        // The map is replaced by the one getInfo returns, and the UserInfo is filled from that
        // map.
        userInfoMap = SharedPreferencesUtils.getInfo(context, userInfoMap);
        UserInfo info = new UserInfo();
        info.setUserID(userInfoMap.get(SharedPreferencesConstant.USER_ID));
        info.setNickName(userInfoMap.get(SharedPreferencesConstant.NICK_NAME));
        info.setHeadImg(userInfoMap.get(SharedPreferencesConstant.HEAD_IMG));
        info.setLoginName(userInfoMap.get(SharedPreferencesConstant.LOGIN_NAME));
        info.setUserPoints(userInfoMap.get(SharedPreferencesConstant.INTEGRAL));
        info.setUnpaidCount(userInfoMap.get(SharedPreferencesConstant.UNPAID_COUNT));
        info.setDeliverCount(userInfoMap.get(SharedPreferencesConstant.DELIVER_COUNT));
        info.setReceivedCount(userInfoMap.get(SharedPreferencesConstant.RECEIVED_COUNT));
        info.setCompleteCount(userInfoMap.get(SharedPreferencesConstant.COMPLETE_COUNT));
        info.setInfoCount(userInfoMap.get(SharedPreferencesConstant.INFO_COUNT));
        return info;
    }

    /**
     * 退出登录与清除登录信息
     *
     * @param context 上下文
     */
    public static void outlog(Context context, HHSoftCallBack callback, Handler handler) {
        // Without a callback, all notifications are also cancelled. With a callback, notifications
        // stay, and the callback runs on the handler's thread with null after the reset. It never
        // runs if handler is null.
        if (callback == null) {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();//删除通知消息 在退出登录时
            resetUserInfo(context);
            // CLIENT_ID is not cleared by resetUserInfo, so updateDeviceState can still read it
            // here.
            updateDeviceState(context, "0");
        } else {
            resetUserInfo(context);
            updateDeviceState(context, "0");
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callBack(null);
                    }
                });
            }
        }
    }

    /**
     * 重置用户基本信息
     *
     * @param context 上下文
     */
    public static void resetUserInfo(Context context) {
        // Only the ID, the tokens and the refresh time are reset. Nickname, avatar and the
        // counters stay stored until the next saveUserInfo.
        Map<String, String> resetKeyMap = new HashMap<>();
        resetKeyMap.put(SharedPreferencesConstant.USER_ID, "0");
        resetKeyMap.put(SharedPreferencesConstant.ACCESS_TOKEN, "");
        resetKeyMap.put(SharedPreferencesConstant.REFRESH_TOKEN, "");
        resetKeyMap.put(SharedPreferencesConstant.LAST_REFRESH_TIME, "");
        SharedPreferencesUtils.saveInfo(context, resetKeyMap);

    }
}
