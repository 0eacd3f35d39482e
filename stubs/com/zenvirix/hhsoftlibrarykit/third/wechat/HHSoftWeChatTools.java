/*
 * Stand-in for com.zenvirix.hhsoftlibrarykit.third.wechat.HHSoftWeChatTools, the kit's wrapper of the WeChat
 * SDK (neither is served by any registry). Billing stand-in: a payment is never made, so every pay() answers
 * unpaid with an Event.ThirdPayEvent posted on the main thread. Only a test in this package can change the
 * answer, through the package-private field payResult.
 */
package com.zenvirix.hhsoftlibrarykit.third.wechat;

import android.os.Handler;
import android.os.Looper;

import com.zenvirix.hhsoftlibrarykit.third.Event;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付（替身）
 */
public class HHSoftWeChatTools {
    //支付失败
    private static final int PAY_RESULT_FAILED = 2;
    /**
     * 支付结果：1成功，3取消，其他失败；默认失败，只有同包的测试可以修改
     */
    static int payResult = PAY_RESULT_FAILED;

    private static final HHSoftWeChatTools INSTANCE = new HHSoftWeChatTools();

    private HHSoftWeChatTools() {
    }

    public static HHSoftWeChatTools getInstance() {
        return INSTANCE;
    }

    /**
     * 微信支付，结果以Event.ThirdPayEvent在主线程发出
     *
     * @param payInfo 服务器返回的支付参数
     */
    public void pay(HHSoftWeChatPayInfo payInfo) {
        final int result = payInfo == null ? PAY_RESULT_FAILED : payResult;
        new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new Event.ThirdPayEvent(result)));
    }
}
