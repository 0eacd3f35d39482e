/*
 * Groups three immutable event payloads carrying the outcome of third-party payment, sharing and
 * login. Each payload holds a result code set at construction. The login event also stores the
 * platform user's openID, nickname and avatar exactly as given, whatever the result.
 */
package com.zenvirix.hhsoftlibrarykit.third;

/**
 * 第三方支付、分享和登录结果的事件（EventBus）
 */
public class Event {
    /**
     * 第三方支付结果事件
     */
    public static class ThirdPayEvent {
        private final int payResult;

        /**
         * @param payResult 支付结果：1成功，3取消，其他失败
         */
        public ThirdPayEvent(int payResult) {
            // The code is stored as is; nothing limits it to 1 or 3, so any other value simply
            // reads as failure.
            this.payResult = payResult;
        }

        /**
         * 获取支付结果：1成功，3取消，其他失败
         */
        public int getPayResult() {
            return payResult;
        }
    }

    /**
     * 第三方分享结果事件
     */
    public static class ThirdShareEvent {
        private final int shareResult;

        /**
         * @param shareResult 分享结果：1成功，3取消，其他失败
         */
        public ThirdShareEvent(int shareResult) {
            this.shareResult = shareResult;
        }

        /**
         * 获取分享结果：1成功，3取消，其他失败
         */
        public int getShareResult() {
            return shareResult;
        }
    }

    /**
     * 第三方登录结果事件：授权成功时带平台用户的openID、昵称和头像
     */
    public static class ThirdLoginEvent {
        private final int loginResult;
        private final String openID;
        private final String nickName;
        private final String headImg;

        /**
         * @param loginResult 登录结果：1成功，其他失败
         */
        public ThirdLoginEvent(int loginResult, String openID, String nickName, String headImg) {
            // All fields are final, so an event cannot change once built, and nothing here
            // requires the three strings to be non-null.
            this.loginResult = loginResult;
            this.openID = openID;
            this.nickName = nickName;
            this.headImg = headImg;
        }

        /**
         * 获取登录结果：1成功，其他失败
         */
        public int getLoginResult() {
            return loginResult;
        }

        public String getOpenID() {
            return openID;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImg() {
            return headImg;
        }
    }
}
