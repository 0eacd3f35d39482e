/*
 * Stand-in for com.zenvirix.hhsoftlibrarykit.third.alipay.HHSoftAlipayTools, the kit's wrapper of the Alipay
 * SDK (neither is served by any registry). Billing stand-in: a payment is never made, so every pay() answers
 * unpaid with an Event.ThirdPayEvent posted on the main thread. Only a test in this package can change the
 * answer, through the package-private field payResult.
 */
package com.zenvirix.hhsoftlibrarykit.third.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.third.Event;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付宝支付（替身）
 */
public class HHSoftAlipayTools {
    //支付失败
    private static final int PAY_RESULT_FAILED = 2;
    /**
     * 支付结果：1成功，3取消，其他失败；默认失败，只有同包的测试可以修改
     */
    static int payResult = PAY_RESULT_FAILED;

    private static final HHSoftAlipayTools INSTANCE = new HHSoftAlipayTools();

    private HHSoftAlipayTools() {
    }

    public static HHSoftAlipayTools getInstance() {
        return INSTANCE;
    }

    /**
     * 支付宝支付，结果以Event.ThirdPayEvent在主线程发出
     *
     * @param orderInfo 服务器返回的订单信息
     */
    public void pay(Activity activity, String orderInfo) {
        final int result = TextUtils.isEmpty(orderInfo) ? PAY_RESULT_FAILED : payResult;
        new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new Event.ThirdPayEvent(result)));
    }
}
