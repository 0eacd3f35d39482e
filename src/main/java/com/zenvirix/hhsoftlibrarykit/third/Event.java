package com.zenvirix.hhsoftlibrarykit.third;

/**
 * 第三方支付和分享结果的事件（EventBus）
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
}
