package com.evrobex.zaixianjiaoyu.constant;

/**
 * 本地保存的键
 */
public class SharedPreferencesConstant {
    /** 用户ID */
    public static final String USER_ID = "user_id";
    /** 昵称 */
    public static final String NICK_NAME = "nick_name";
    /** 头像 */
    public static final String HEAD_IMG = "head_img";
    /** 登录名 */
    public static final String LOGIN_NAME = "login_name";
    /** 积分 */
    public static final String INTEGRAL = "integral";
    /** 待付款数 */
    public static final String UNPAID_COUNT = "unpaid_count";
    /** 待发货数 */
    public static final String DELIVER_COUNT = "deliver_count";
    /** 待收货数 */
    public static final String RECEIVED_COUNT = "received_count";
    /** 已完成数 */
    public static final String COMPLETE_COUNT = "complete_count";
    /** 消息数 */
    public static final String INFO_COUNT = "info_count";
    /** 推送ID */
    public static final String CLIENT_ID = "client_id";
    /** 登录token */
    public static final String ACCESS_TOKEN = "access_token";
    /** 刷新token */
    public static final String REFRESH_TOKEN = "refresh_token";
    /** 上次刷新token的时间 */
    public static final String LAST_REFRESH_TIME = "last_refresh_time";
}
