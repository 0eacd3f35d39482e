/*
 * Shows a course's payment summary, lets the user apply a coupon, and starts Alipay or WeChat
 * payment for the order passed in the intent. onPageLoad fetches course payment info for the
 * "courseID" extra and fills in the image, title, price and amount due. A chosen coupon comes back
 * through onActivityResult, which subtracts its value and redraws the amount due. The pay button
 * calls ShoppingDataManager.pay with the "orderSN" and "payMark" extras and hands the returned
 * data to the matching payment tool. The outcome arrives as an EventBus ThirdPayEvent, so the page
 * registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.evrobex.zaixianjiaoyu.activity.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.user.UserChooseCouponActivity;
import com.evrobex.zaixianjiaoyu.datamanager.CourseDataManager;
import com.evrobex.zaixianjiaoyu.datamanager.ShoppingDataManager;
import com.evrobex.zaixianjiaoyu.model.CourseInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.customview.NestRadioGroup;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.third.Event;
import com.zenvirix.hhsoftlibrarykit.third.alipay.HHSoftAlipayTools;
import com.zenvirix.hhsoftlibrarykit.third.wechat.HHSoftWeChatPayInfo;
import com.zenvirix.hhsoftlibrarykit.third.wechat.HHSoftWeChatTools;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.util.ResponseUtils;
import com.zenvirix.util.TurnsUtils;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <p>Title:CoursePayActivity</p>
 * <p>
 * <p>Description:课程支付页面   </p>
 */
public class CoursePayActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    private LinearLayout couponLinearLayout;
    private ImageView imageView;
    private TextView titleTextView, priceTextView, couponTextView, needMoneyTextView, payTextView;
    private NestRadioGroup radioGroup;
    /**
     * Links the coupon picker started in onClick to the result that onActivityResult checks for.
     */
    private static final int REQUEST_CODE_COUPON = 10;
    /**
     * Null until onPageLoad gets code 100; setData, the coupon click and onActivityResult all read
     * it.
     */
    private CourseInfo courseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come first because initListener attaches listeners to the views it binds.
        initView();
        initListener();
        topViewManager().titleTextView().setText(getString(R.string.confirm_pay));
        topViewManager().lineViewVisibility(View.GONE);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        // The isRegistered check keeps this instance from being registered a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initView() {
        View mainView = View.inflate(getPageContext(), R.layout.activity_course_pay, null);
        containerView().addView(mainView);
        imageView = getViewByID(mainView, R.id.iv_course_pay_img);
        titleTextView = getViewByID(mainView, R.id.tv_course_pay_title);
        priceTextView = getViewByID(mainView, R.id.tv_course_pay_price);
        couponLinearLayout = getViewByID(mainView, R.id.ll_course_pay_choose_coupon);
        couponTextView = getViewByID(mainView, R.id.tv_course_pay_coupon);
        radioGroup = getViewByID(mainView, R.id.rg_coupon_pay);
        needMoneyTextView = getViewByID(mainView, R.id.tv_course_pay_need_money);
        payTextView = getViewByID(mainView, R.id.tv_course_pay_immediately_pay);
    }

    private void initListener() {
        couponLinearLayout.setOnClickListener(this);
        payTextView.setOnClickListener(this);
    }

    @Override
    protected void onPageLoad() {
        String userID = UserInfoUtils.getUserID(getPageContext());
        String courseID = getIntent().getStringExtra("courseID");
        addRequestCallToMap("coursePayment", CourseDataManager.coursePayment(courseID, userID, (call, response) -> {
            // Code 100 fills the page and 101 shows the no-data state; any other code, or a
            // network failure, shows the failed state.
            if (100 == response.code) {
                courseInfo = (CourseInfo) response.object;
                setData();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == response.code) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void setData() {
        HHSoftImageUtils.loadRoundImage(getPageContext(), R.drawable.default_img_1_1, courseInfo.getCourseImg(), imageView);
        titleTextView.setText(courseInfo.getCourseTitle());
        String price = getString(R.string.course_price_title);
        // The text is the label, then the currency symbol, then the raw price string, and only the
        // label is shrunk to 12sp.
        SpannableString spannableString = new SpannableString(price + getString(R.string.money_symbol) + courseInfo.getCoursePrice());
        spannableString.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 12)), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceTextView.setText(spannableString);
        // Until a coupon is chosen, the amount due is the full price string as received.
        setNeedPayText(courseInfo.getCoursePrice());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_course_pay_choose_coupon:
                Intent intent = new Intent(getPageContext(), UserChooseCouponActivity.class);
                // The picker receives the course price and ID along with coupon type "2".
                intent.putExtra("goodsAmount", courseInfo.getCoursePrice());
                intent.putExtra("goodsIDStr", courseInfo.getCourseID());
                intent.putExtra("couponType", "2");
                startActivityForResult(intent, REQUEST_CODE_COUPON);
                break;
            case R.id.tv_course_pay_immediately_pay:
                goToPay();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is ignored unless the picker returned RESULT_OK with data for
        // REQUEST_CODE_COUPON.
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE_COUPON == requestCode && data != null) {
            String couponMoney = data.getStringExtra("coupon_price");
            couponTextView.setText("-" + getString(R.string.money_symbol) + couponMoney);
            // Both amounts fall back to 0 when they cannot be parsed. The amount due is their
            // difference with two decimals, so a price of "99.9" and a coupon of "20" give
            // "79.90".
            double coursePrice = TurnsUtils.getDouble(courseInfo.getCoursePrice(), 0);
            double price = TurnsUtils.getDouble(couponMoney, 0);
            String needPayStr = String.format("%.2f", coursePrice - price);
            setNeedPayText(needPayStr);
        }
    }

    private void setNeedPayText(String needPayStr) {
        String needPay = getString(R.string.need_pay_title);
        String allStr = needPay + getString(R.string.money_symbol) + needPayStr;
        SpannableString spannableString = new SpannableString(allStr);
        // The size span starts one character past the label, so the first character after it keeps
        // the default size while the color span still covers it. With a 4-character label, a
        // 1-character symbol and "79.90", allStr has 10 characters: the color span runs from 4 to
        // 10 and the 19sp size from 5 to 10.
        spannableString.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 19)), needPay.length() + 1, allStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_base_color)), needPay.length(), allStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        needMoneyTextView.setText(spannableString);
    }

    private void goToPay() {
        // Pay type "2" is used when rb_zhifubao_coupon_pay is the checked id; any other checked id
        // gives "3".
        if (R.id.rb_zhifubao_coupon_pay == radioGroup.getCheckedRadioButtonId()) {
            doPay("2");
        } else {
            doPay("3");
        }
    }

    private void doPay(String payType) {
        String orderSN = getIntent().getStringExtra("orderSN");
        // Each call sends a fresh base64-encoded random UUID, so repeated taps send different
        // values.
        ShoppingDataManager.pay(orderSN, payType, getIntent().getStringExtra("payMark"), HHSoftEncodeUtils.encodeBase64(UUID.randomUUID().toString()), (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                // On code 100 the type of the response object depends on payType: a String handed
                // to HHSoftAlipayTools for "2", and an HHSoftWeChatPayInfo for "3".
                if ("2".equals(payType)) {
                    HHSoftAlipayTools.getInstance().pay(CoursePayActivity.this, (String) response.object);
                } else if ("3".equals(payType)) {
                    HHSoftWeChatPayInfo weChatPayInfo = (HHSoftWeChatPayInfo) response.object;
                    HHSoftWeChatTools.getInstance().pay(weChatPayInfo);
                }
            } else {
                // Any code other than 100 shows the server message and starts no payment.
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call));
    }

    @Subscribe
    public void onEventMainThread(Event.ThirdPayEvent event) {
        // 1: paid, 3: cancelled, otherwise failed
        if (1 == event.getPayResult()) {
            // Only a "payMark" extra of "2" returns RESULT_OK and closes the page; any other value
            // leaves the page open after a successful payment.
            String payType = getIntent().getStringExtra("payMark");
            if ("2".equals(payType)) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (3 == event.getPayResult()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.pay_cancle));
        } else {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.pay_fail));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so the destroyed page no
        // longer receives ThirdPayEvent.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
