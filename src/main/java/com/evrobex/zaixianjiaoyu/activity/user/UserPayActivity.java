/*
 * Shows the amount to pay and lets the user pick Alipay or WeChat, then requests payment data from
 * the server through ShoppingDataManager.pay. It hands that data to the matching pay tool and
 * reacts to the pay result, which comes back as an Event.ThirdPayEvent over EventBus rather than
 * through the request callback. The activity reads the intent extras needPayPrice, orderSN,
 * payMark and orderID. It registers with EventBus in onCreate and unregisters in onDestroy, so it
 * receives pay results only while it exists.
 */
package com.evrobex.zaixianjiaoyu.activity.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.goods.GoodsPaySuccessActivity;
import com.evrobex.zaixianjiaoyu.datamanager.ShoppingDataManager;
import com.zenvirix.customview.NestRadioGroup;
import com.zenvirix.hhsoftlibrarykit.third.Event;
import com.zenvirix.hhsoftlibrarykit.third.alipay.HHSoftAlipayTools;
import com.zenvirix.hhsoftlibrarykit.third.wechat.HHSoftWeChatPayInfo;
import com.zenvirix.hhsoftlibrarykit.third.wechat.HHSoftWeChatTools;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.util.ResponseUtils;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能：支付
 */
public class UserPayActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
    // 支付金额
    private TextView payMoneyTextView;
    // 支付方式
    private NestRadioGroup payTypeRadioGroup;
    // 支付
    private TextView payTextView;

    /**
     * EventBus registration happens here, before the pay button can be tapped, so the subscriber
     * is in place when a pay result is posted. The isRegistered guard avoids registering the same
     * object twice, which EventBus rejects.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置标题
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().titleTextView().setText(R.string.pay);
        initView();
        // 注册eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The price extra is shown exactly as passed, after the currency symbol, with no
        // formatting or rounding.
        View view = View.inflate(getPageContext(), R.layout.activity_user_pay, null);
        containerView().addView(view);
        payMoneyTextView = getViewByID(view, R.id.tv_pay_money);
        payTypeRadioGroup = getViewByID(view, R.id.rg_pay);
        payTextView = getViewByID(view, R.id.tv_confirm_order_pay);
        // 设置默认值
        payMoneyTextView.setText(getString(R.string.money_symbol) + getIntent().getStringExtra("needPayPrice"));
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        payTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm_order_pay:
                goToPay();
                break;
        }
    }

    /**
     * 去支付
     */
    private void goToPay() {
        //获取支付方式，2是支付宝，3是微信
        String checkType;
        // Any checked id other than the Alipay button falls through to "3", including the case
        // where no button is checked.
        if (R.id.rb_zhifubao_pay == payTypeRadioGroup.getCheckedRadioButtonId()) {
            checkType = "2";
        } else {
            checkType = "3";
        }
        doPay(checkType);
    }

    /**
     * 支付，请求支付数据
     *
     * @param checkType 支付类型，2是支付宝，3是微信
     */
    private void doPay(final String checkType) {
        String orderNumber = getIntent().getStringExtra("orderSN");
        String orderType = getIntent().getStringExtra("payMark");
        // Each request carries a fresh random UUID, Base64-encoded, as its encryption argument, so
        // no two requests share it.
        String encryption = HHSoftEncodeUtils.encodeBase64(UUID.randomUUID().toString());
        ShoppingDataManager.pay(orderNumber, checkType, orderType, encryption, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            // Only code 100 leads to payment. The type of response.object depends on checkType: a
            // String for Alipay and an HHSoftWeChatPayInfo for WeChat, so the casts rely on the
            // server answering for the method that was sent.
            if (100 == response.code) {
                if ("2".equals(checkType)) {
                    // 支付宝
                    HHSoftAlipayTools.getInstance().pay(this, (String) response.object);
                } else if ("3".equals(checkType)) {
                    // 微信支付
                    HHSoftWeChatPayInfo payInfo = (HHSoftWeChatPayInfo) response.object;
                    HHSoftWeChatTools.getInstance().pay(payInfo);
                }
            } else {
                // Any non-100 code shows the server message, and the pay tools are not started.
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call));
    }

    /**
     * 第三方支付回调监听
     *
     * @param event 监听对象
     */
    @Subscribe
    public void onEventMainThread(Event.ThirdPayEvent event) {
        // A result of 1 is handled as success and 3 as cancelled. Every other value shows the
        // failure message.
        if (1 == event.getPayResult()) {
            // Only payMark "1" opens the success page, passing orderID and needPayPrice on. For
            // any other payMark a successful payment leaves this screen as it is.
            if ("1".equals(getIntent().getStringExtra("payMark"))) {
                // 跳转到支付成功界面
                Intent intent = new Intent(getPageContext(), GoodsPaySuccessActivity.class);
                intent.putExtra("order_id", getIntent().getStringExtra("orderID"));
                intent.putExtra("pay_money", getIntent().getStringExtra("needPayPrice"));
                startActivity(intent);
            }
        } else if (3 == event.getPayResult()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.pay_cancle));
        } else {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.pay_fail));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus delivering events to a destroyed activity and releases the
        // reference EventBus holds to it.
        super.onDestroy();
        // 反注册EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
