/*
 * Shows one goods order, fetched by the "order_id" extra, and offers the actions allowed in its
 * current state. onCreate hides the top bar, builds and wires the views, and puts the page into
 * LOADING. onPageLoad requests the details; on success it stores them in info and calls bindData.
 * bindData shows or hides rows for the order state and labels the bottom buttons with integer
 * tags, which bottomOperation later dispatches on. Those tags lead either to a confirm-then-update
 * request or to the pay and evaluate screens. A successful state change, or RESULT_OK from pay or
 * evaluate, re-runs onPageLoad so the page reflects the new state.
 */
package com.evrobex.zaixianjiaoyu.activity.goods;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.user.UserPayActivity;
import com.evrobex.zaixianjiaoyu.adapter.goods.GoodsConfirmOrderAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.ShoppingDataManager;
import com.evrobex.zaixianjiaoyu.model.OrderGoodsInfo;
import com.evrobex.zaixianjiaoyu.utils.SystemUtils;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.util.ResponseUtils;
import com.zenvirix.util.dialog.DialogUtils;

import java.io.Serializable;

public class GoodsOrderDetailActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {


    /**
     * View references looked up once in initView; bindData rewrites their text and visibility on
     * every load.
     */
    private TextView stateTextView, reasonTextView, operationTextView, addressPeopleTextView, addressPhoneTextView,
            addressDetailTextView, memoTextView, orderSnTextView, copySnTextView, orderTimeTextView, payTypeTextView,
            payTimeTextView, sendTypeTextView, sendTimeTextView, sendCompanyTextView, sendSnTextView, copySendSnTextView,
            allPriceTextView, couponMoneyTextView, needPayTextView, bottom1TextView, bottom2TextView, bottom3TextView;
    private HHAtMostListView listView;
    private LinearLayout bottomLinearLayout, memoLinearLayout;

    /**
     * Set only by a successful details response; the click handlers and the list item listener
     * read it, so they rely on the details having loaded.
     */
    private OrderGoodsInfo info;
    /**
     * Both request codes lead to the same reload in onActivityResult; they only tell the two
     * screens apart.
     */
    private static final int REQUEST_CODE_GOTO_EVALUATE = 10;
    private static final int REQUEST_CODE_GO_PAY = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().topView().setVisibility(View.GONE);
        initView();
        initListener();
        // The page starts in LOADING and leaves it only through one of the states set in the
        // onPageLoad callbacks.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_order_detail, null);
        containerView().addView(view);
        stateTextView = getViewByID(view, R.id.tv_order_detail_state);
        reasonTextView = getViewByID(view, R.id.tv_order_detail_reason);
        operationTextView = getViewByID(view, R.id.tv_order_detail_operation);
        addressPeopleTextView = getViewByID(view, R.id.tv_goods_detail_address_people);
        addressPhoneTextView = getViewByID(view, R.id.tv_goods_detail_address_phone);
        addressDetailTextView = getViewByID(view, R.id.tv_goods_detail_address_detail);
        listView = getViewByID(view, R.id.lv_goods_detail_goods);
        memoLinearLayout = getViewByID(view, R.id.ll_order_detail_memo);
        memoTextView = getViewByID(view, R.id.tv_goods_detail_memo);
        orderSnTextView = getViewByID(view, R.id.tv_goods_detail_sn);
        copySnTextView = getViewByID(view, R.id.tv_goods_detail_copy_sn);
        orderTimeTextView = getViewByID(view, R.id.tv_goods_detail_order_time);
        payTypeTextView = getViewByID(view, R.id.tv_goods_detail_pay_type);
        payTimeTextView = getViewByID(view, R.id.tv_goods_detail_pay_time);
        sendTypeTextView = getViewByID(view, R.id.tv_goods_detail_send_type);
        sendTimeTextView = getViewByID(view, R.id.tv_goods_detail_send_time);
        sendCompanyTextView = getViewByID(view, R.id.tv_goods_detail_send_company);
        sendSnTextView = getViewByID(view, R.id.tv_goods_detail_send_sn);
        copySendSnTextView = getViewByID(view, R.id.tv_goods_detail_copy_send_sn);
        allPriceTextView = getViewByID(view, R.id.tv_goods_detail_all_price);
        couponMoneyTextView = getViewByID(view, R.id.tv_goods_detail_coupon_money);
        needPayTextView = getViewByID(view, R.id.tv_goods_detail_need_pay);
        bottom1TextView = getViewByID(view, R.id.tv_order_detail_bottom_1);
        bottom2TextView = getViewByID(view, R.id.tv_order_detail_bottom_2);
        bottom3TextView = getViewByID(view, R.id.tv_order_detail_bottom_3);
        bottomLinearLayout = getViewByID(view, R.id.ll_order_detail_bottom);
    }

    private void initListener() {
        copySnTextView.setOnClickListener(this);
        operationTextView.setOnClickListener(this);
        copySendSnTextView.setOnClickListener(this);
        bottom1TextView.setOnClickListener(this);
        bottom2TextView.setOnClickListener(this);
        bottom3TextView.setOnClickListener(this);
        // position indexes the order's goods list directly, so the adapter rows must match that
        // list in order.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getPageContext(), GoodsDetailActivity.class);
            intent.putExtra("goods_id", info.getOrderGoodsList().get(position).getGoodsID());
            startActivity(intent);
        });
    }

    @Override
    protected void onPageLoad() {
        // The id comes from the launching intent each time, so a reload after an action fetches
        // the same order again.
        addRequestCallToMap("getOrderDetails", ShoppingDataManager.getOrderDetails(getIntent().getStringExtra("order_id"),
                (call, response) -> {
                    // Code 100 binds the data, 101 shows the empty state, and any other code or a
                    // network failure shows the failed state.
                    if (100 == response.code) {
                        // Assigned before bindData, which reads every field from info.
                        info = (OrderGoodsInfo) response.object;
                        bindData();
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == response.code) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, t) -> {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                }));
    }

    private void bindData() {
        stateTextView.setText(info.getOrderStateName());
        // Each case sets every view it toggles explicitly, because bindData runs again after each
        // reload and a view hidden in an earlier state must be shown again. A state outside 1–6
        // matches no case and leaves visibility as it was. Button tags set here: 10 cancel, 12
        // pay, 13 confirm receipt, 14 delete, 15 evaluate.
        switch (info.getOrderState()) {
            case "1"://待付款
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_detail_waite_pay, 0, 0, 0);
                reasonTextView.setVisibility(View.VISIBLE);
                // The automatic-cancel time is placed in front of the remaining-time text.
                reasonTextView.setText(info.getAutoCancelTime() + getString(R.string.surplus_pay_time));
                operationTextView.setVisibility(View.VISIBLE);
                payTimeTextView.setVisibility(View.GONE);
                sendTimeTextView.setVisibility(View.GONE);
                sendCompanyTextView.setVisibility(View.GONE);
                sendSnTextView.setVisibility(View.GONE);
                copySendSnTextView.setVisibility(View.GONE);
                bottom1TextView.setVisibility(View.VISIBLE);
                bottom2TextView.setVisibility(View.GONE);
                bottom3TextView.setVisibility(View.VISIBLE);
                bottom1TextView.setText(getString(R.string.cancel_order));
                // Tag 10 makes bottomOperation ask for confirmation, then send state "1".
                bottom1TextView.setTag(10);
                bottom3TextView.setText(getString(R.string.order_pay));
                // Tag 12 opens the pay screen, the same as the operation button at the top.
                bottom3TextView.setTag(12);
                bottomLinearLayout.setVisibility(View.VISIBLE);
                break;
            // Awaiting shipment offers no actions, so the whole bottom bar is hidden.
            case "2"://待发货
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_detail_waite_pay, 0, 0, 0);
                reasonTextView.setVisibility(View.GONE);
                operationTextView.setVisibility(View.GONE);
                payTimeTextView.setVisibility(View.VISIBLE);
                sendTimeTextView.setVisibility(View.GONE);
                sendCompanyTextView.setVisibility(View.GONE);
                sendSnTextView.setVisibility(View.GONE);
                copySendSnTextView.setVisibility(View.GONE);
                bottom1TextView.setVisibility(View.GONE);
                bottom2TextView.setVisibility(View.GONE);
                bottom3TextView.setVisibility(View.GONE);
                bottomLinearLayout.setVisibility(View.GONE);
                break;
            case "3"://待收货
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_detail_waite_pay, 0, 0, 0);
                reasonTextView.setVisibility(View.GONE);
                operationTextView.setVisibility(View.GONE);
                payTimeTextView.setVisibility(View.VISIBLE);
                sendTimeTextView.setVisibility(View.VISIBLE);
                sendCompanyTextView.setVisibility(View.VISIBLE);
                sendSnTextView.setVisibility(View.VISIBLE);
                copySendSnTextView.setVisibility(View.VISIBLE);
                bottom1TextView.setVisibility(View.VISIBLE);
                bottom2TextView.setVisibility(View.GONE);
                bottom3TextView.setVisibility(View.GONE);
                bottom1TextView.setText(getString(R.string.confirm_receipt));
                // Tag 13 sends state "3" after confirmation.
                bottom1TextView.setTag(13);
                bottomLinearLayout.setVisibility(View.VISIBLE);
                break;
            case "4"://待评价
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_detail_complete, 0, 0, 0);
                reasonTextView.setVisibility(View.GONE);
                operationTextView.setVisibility(View.GONE);
                payTimeTextView.setVisibility(View.VISIBLE);
                sendTimeTextView.setVisibility(View.VISIBLE);
                sendCompanyTextView.setVisibility(View.VISIBLE);
                sendSnTextView.setVisibility(View.VISIBLE);
                copySendSnTextView.setVisibility(View.VISIBLE);
                bottom1TextView.setVisibility(View.VISIBLE);
                bottom2TextView.setVisibility(View.GONE);
                bottom3TextView.setVisibility(View.GONE);
                bottom1TextView.setText(getString(R.string.goto_evaluate));
                // Tag 15 opens the comment screen with the order's goods list.
                bottom1TextView.setTag(15);
                bottomLinearLayout.setVisibility(View.VISIBLE);
                break;
            case "5"://已完成
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_detail_complete, 0, 0, 0);
                reasonTextView.setVisibility(View.GONE);
                operationTextView.setVisibility(View.GONE);
                payTimeTextView.setVisibility(View.VISIBLE);
                sendTimeTextView.setVisibility(View.VISIBLE);
                sendCompanyTextView.setVisibility(View.VISIBLE);
                sendSnTextView.setVisibility(View.VISIBLE);
                copySendSnTextView.setVisibility(View.VISIBLE);
                bottom1TextView.setVisibility(View.GONE);
                bottom2TextView.setVisibility(View.GONE);
                bottom3TextView.setVisibility(View.GONE);
                bottomLinearLayout.setVisibility(View.GONE);
                break;
            case "6"://已取消
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_detail_cancle, 0, 0, 0);
                // Only an IsCancel of exactly "0" hides the reason; any other value, including
                // null, shows the arrive-time cancel text.
                if ("0".equals(info.getIsCancel())) {
                    reasonTextView.setVisibility(View.GONE);
                } else {
                    reasonTextView.setText(getString(R.string.arrive_time_cancel));
                    reasonTextView.setVisibility(View.VISIBLE);
                }
                operationTextView.setVisibility(View.GONE);
                payTimeTextView.setVisibility(View.GONE);
                sendTimeTextView.setVisibility(View.GONE);
                sendCompanyTextView.setVisibility(View.GONE);
                sendSnTextView.setVisibility(View.GONE);
                copySendSnTextView.setVisibility(View.GONE);
                bottom1TextView.setVisibility(View.VISIBLE);
                bottom1TextView.setText(getString(R.string.delete_order));
                // Tag 14 sends state "2" after confirmation.
                bottom1TextView.setTag(14);
                bottom2TextView.setVisibility(View.GONE);
                bottom3TextView.setVisibility(View.GONE);
                bottomLinearLayout.setVisibility(View.VISIBLE);
                break;
        }
        addressPeopleTextView.setText(info.getConsignee());
        addressPhoneTextView.setText(info.getTelphone());
        addressDetailTextView.setText(info.getAddressDetail());
        // A new adapter is built on every bind, so a reload replaces the goods rows instead of
        // appending to them.
        listView.setAdapter(new GoodsConfirmOrderAdapter(getPageContext(), info.getOrderGoodsList()));
        String memo = info.getMemo();
        memoTextView.setText(memo);
        // The memo row is hidden when the memo is null or empty.
        if (TextUtils.isEmpty(memo)) {
            memoLinearLayout.setVisibility(View.GONE);
        } else {
            memoLinearLayout.setVisibility(View.VISIBLE);
        }
        orderSnTextView.setText(changeTextColor(getString(R.string.order_sn), info.getOrderSN()));
        orderTimeTextView.setText(changeTextColor(getString(R.string.order_time), info.getAddTime()));
        String payTypeCN = "";
        // Codes 0, 2 and 3 have labels; any other code leaves payTypeCN empty, so only the label
        // part is shown.
        switch (info.getPayType()) {
            case "0":
                payTypeCN = getString(R.string.no_pay);
                break;
            case "2":
                payTypeCN = getString(R.string.zhifubao);
                break;
            case "3":
                payTypeCN = getString(R.string.weixin);
                break;
        }
        payTypeTextView.setText(changeTextColor(getString(R.string.pay_type), payTypeCN));
        payTimeTextView.setText(changeTextColor(getString(R.string.pay_time), info.getPayTime()));
        // Only "1" maps to express; every other value, including null, shows logistics.
        String way = "1".equals(info.getDistributeWay()) ? getString(R.string.send_buy_express) : getString(R.string.send_buy_logistics);
        sendTypeTextView.setText(changeTextColor(getString(R.string.send_type), way));
        sendTimeTextView.setText(changeTextColor(getString(R.string.send_time), info.getSendTime()));
        sendCompanyTextView.setText(changeTextColor(getString(R.string.send_company), info.getExpressName()));
        sendSnTextView.setText(changeTextColor(getString(R.string.send_sn), info.getExpressSN()));
        allPriceTextView.setText(getString(R.string.money_symbol) + info.getTotalFees());
        // The coupon amount is shown with a leading minus sign to mark it as a deduction from the
        // total.
        couponMoneyTextView.setText("-" + getString(R.string.money_symbol) + info.getCouponFees());
        needPayTextView.setText(getString(R.string.money_symbol) + info.getPayAmount());
    }

    @Override
    public void onClick(View v) {
        // The copy buttons put the shipment or order number on the clipboard. The three bottom
        // buttons share one handler that reads the tag set in bindData.
        switch (v.getId()) {
            case R.id.tv_goods_detail_copy_send_sn:
                SystemUtils.copyToClipboard(getPageContext(), info.getExpressSN());
                break;
            case R.id.tv_goods_detail_copy_sn:
                SystemUtils.copyToClipboard(getPageContext(), info.getOrderSN());
                break;
            case R.id.tv_order_detail_operation:
                // The pay screen gets the order number, the amount due, payMark "1" and the order
                // ID; a RESULT_OK return reloads this page.
                Intent intent = new Intent(getPageContext(), UserPayActivity.class);
                intent.putExtra("orderSN", info.getOrderSN());
                intent.putExtra("needPayPrice", info.getPayAmount());
                intent.putExtra("payMark", "1");
                intent.putExtra("orderID", info.getOrderID());
                startActivityForResult(intent, REQUEST_CODE_GO_PAY);
                break;
            case R.id.tv_order_detail_bottom_1:
            case R.id.tv_order_detail_bottom_2:
            case R.id.tv_order_detail_bottom_3:
                bottomOperation(v);
                break;
        }
    }

    private void bottomOperation(View v) {
        // Update requests use the id from the launching intent, not info.getOrderID().
        String orderId = getIntent().getStringExtra("order_id");
        // The tag is the boxed int set in bindData, so it must be unboxed to switch on it.
        switch ((int) v.getTag()) {
            case 10:
                editOrderState(getString(R.string.confirm_cancel_order), orderId, "1");
                break;
            case 12:
                Intent intent = new Intent(getPageContext(), UserPayActivity.class);
                intent.putExtra("orderSN", info.getOrderSN());
                intent.putExtra("needPayPrice", info.getPayAmount());
                intent.putExtra("payMark", "1");
                intent.putExtra("orderID", info.getOrderID());
                startActivityForResult(intent, REQUEST_CODE_GO_PAY);
                break;
            case 13:
                editOrderState(getString(R.string.is_confirm_receipt), orderId, "3");
                break;
            case 14:
                editOrderState(getString(R.string.is_confirm_delete), orderId, "2");
                break;
            case 15:
                Intent intent2 = new Intent(getPageContext(), GoodsOrderCommentAddActivity.class);
                // The list is passed as a Serializable extra, so its runtime type must be
                // serializable.
                intent2.putExtra("goods_list", (Serializable) info.getOrderGoodsList());
                startActivityForResult(intent2, REQUEST_CODE_GOTO_EVALUATE);
                break;
        }
    }

    /**
     * The label takes the hint colour and the value is bold. Example: label "No.:" (4 chars) +
     * value "123" gives a colour span over 0–4 and bold over 4–7. A null value is concatenated as
     * the text "null".
     */
    private SpannableString changeTextColor(String label, String value) {
        SpannableString spannableString = new SpannableString(label + value);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black_hint)),
                0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The bold span runs from the end of the label to the end of the whole string, so an empty
        // value gives a zero-length span.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                label.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void editOrderState(String msg, String id, String state) {
        // The user ID is read before the dialog opens and is captured by the callback.
        String userID = UserInfoUtils.getUserID(getPageContext());
        DialogUtils.showOptionDialog(getPageContext(), msg, (dialog, which) -> {
            dialog.dismiss();
            // Only the positive action sends the request; any other choice just closes the dialog.
            if (which == HHSoftDialogActionEnum.POSITIVE) {
                // The progress dialog stays up until the success callback dismisses it.
                HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
                addRequestCallToMap("ediGoodsOrderState", ShoppingDataManager.ediGoodsOrderState(id, state, userID,
                        (call, response) -> {
                            HHSoftTipUtils.getInstance().dismissProgressDialog();
                            // The server's message is shown as a toast whatever the result code
                            // is.
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                            if (100 == response.code) {
                                // On success the details are fetched again, and bindData switches
                                // the page to the new state's layout.
                                onPageLoad();
                            }
                        }, (call, t) -> {
                            // Network failures go to the shared default failure handler with the
                            // failed call.
                            ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                        }));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns from the pay and comment screens leave the page as it is.
        if (RESULT_OK == resultCode) {
            if (REQUEST_CODE_GOTO_EVALUATE == requestCode || REQUEST_CODE_GO_PAY == requestCode) {
                onPageLoad();
            }
        }
    }
}
