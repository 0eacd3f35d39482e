/*
 * Confirm-order screen for either a single goods item or a shopping-cart selection, chosen by the
 * "is_shopping_car" extra. bindData reads the serialized GoodsInfo, shows its default address and
 * computes the item count and total price. The address and coupon pickers report back through
 * onActivityResult, which updates addressID, userCouponID and the amount to pay. The pay button
 * sends one of two order requests; on code 100 the screen opens UserPayActivity with the amount,
 * order serial and order ID. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy so that a deleted-address event can clear the chosen address.
 */
package com.evrobex.zaixianjiaoyu.activity.goods;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.user.UserAddressListActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserChooseCouponActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserPayActivity;
import com.evrobex.zaixianjiaoyu.adapter.goods.GoodsConfirmOrderAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.ShoppingDataManager;
import com.evrobex.zaixianjiaoyu.event.Event;
import com.evrobex.zaixianjiaoyu.model.GoodsInfo;
import com.evrobex.zaixianjiaoyu.model.OrderGoodsInfo;
import com.evrobex.zaixianjiaoyu.model.UserAddressInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.util.ResponseUtils;
import com.zenvirix.util.TurnsUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsConfirmOrderActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
	private static final int REQUEST_CODE_ADDRESS = 10;
	private static final int REQUEST_CODE_COUPON = 11;

	private LinearLayout chooseAddressLinearLayout;
	private TextView addressNameTextView, addressPhoneTextView, addressDetailTextView, chooseAddressTextView;
	private HHAtMostListView listView;
	private EditText memoEditText;
	private LinearLayout chooseCouponLinearLayout;
	private TextView allNumTextView, allMoneyTextView;
	private TextView countMoneyTextView;
	private TextView needPayMoneyTextView;

	private TextView payTextView;
	/**
	 * Sum of price × quantity over all listed goods, computed once in bindData. It is the base
	 * both for the coupon picker's amount and for every recomputed payable total.
	 */
	private double price = 0;
	/**
	 * Sent with every order; stays "0" until a coupon is picked.
	 */
	private String userCouponID = "0";
	/**
	 * addressID uses "0" for "no address", which blocks payment. goodsIDStr is set only in
	 * single-goods mode and stays null for cart orders.
	 */
	private String addressID, goodsIDStr;
	private boolean isShoppingCar;
	private TextView couponMoneyTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isShoppingCar = getIntent().getBooleanExtra("is_shopping_car", false);
		topViewManager().titleTextView().setText(R.string.confirm_order);
		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
		// EventBus throws if the same subscriber registers twice, so registration is guarded.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		initView();
		initListener();
		bindData();
	}

	/**
	 * Single-goods order: spec ID and quantity come from the launching intent, and the coupon and
	 * address come from the current selection. The server's message is toasted whatever the code;
	 * only code 100 moves on to payment.
	 */
	private void submitGoodsOrder() {
		String userID = UserInfoUtils.getUserID(getPageContext());
		String specID = getIntent().getStringExtra("specID");
		String buyNum = getIntent().getStringExtra("buyNum");
		String memo = memoEditText.getText().toString().trim();

		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		addRequestCallToMap("addGoodsOrder", ShoppingDataManager.addGoodsOrder(userID, userCouponID, goodsIDStr,
				specID, buyNum, addressID, memo, (call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					if (100 == response.code) {
						OrderGoodsInfo orderGoodsInfo = (OrderGoodsInfo) response.object;
						Intent intent = new Intent(getPageContext(), UserPayActivity.class);
						intent.putExtra("needPayPrice", orderGoodsInfo.getPayAmount());
						intent.putExtra("orderSN", orderGoodsInfo.getOrderSN());
						intent.putExtra("payMark", "1");
						intent.putExtra("orderID", orderGoodsInfo.getGoodsOrderID());
						startActivity(intent);
					}
				}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	/**
	 * Cart order: the cart item IDs come from the launching intent. On code 100 it also sets
	 * RESULT_OK for whichever screen started this one before opening payment.
	 */
	private void submitCartOrder() {
		String userID = UserInfoUtils.getUserID(getPageContext());
		String cartIDStr = getIntent().getStringExtra("cartIDStr");
		String memo = memoEditText.getText().toString().trim();
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		addRequestCallToMap("addCartOrder",
				ShoppingDataManager.addCartOrder(userID, userCouponID, cartIDStr, addressID, memo,
						(call, response) -> {
							HHSoftTipUtils.getInstance().dismissProgressDialog();
							HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
							if (100 == response.code) {
								OrderGoodsInfo orderGoodsInfo = (OrderGoodsInfo) response.object;
								Intent intent = new Intent(getPageContext(), UserPayActivity.class);
								intent.putExtra("needPayPrice", orderGoodsInfo.getPayAmount());
								intent.putExtra("orderSN", orderGoodsInfo.getOrderSN());
								intent.putExtra("payMark", "1");

								intent.putExtra("orderID", orderGoodsInfo.getGoodsOrderID());
								setResult(RESULT_OK);
								startActivity(intent);
							}
						}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_confirm_order, null);
		containerView().addView(view);

		chooseAddressLinearLayout = getViewByID(view, R.id.ll_confirm_order_choose_address);
		addressNameTextView = getViewByID(view, R.id.tv_confirm_order_address_name);
		addressPhoneTextView = getViewByID(view, R.id.tv_confirm_order_address_phone);
		addressDetailTextView = getViewByID(view, R.id.tv_confirm_order_address_detail);

		chooseAddressTextView = getViewByID(view, R.id.tv_confirm_order_choode_address);

		listView = getViewByID(view, R.id.lv_confirm_order);

		memoEditText = getViewByID(view, R.id.et_confirm_order_memo);

		chooseCouponLinearLayout = getViewByID(view, R.id.ll_confirm_order_coupon);
		couponMoneyTextView = getViewByID(view, R.id.tv_confirm_order_coupon_money);
		allNumTextView = getViewByID(view, R.id.tv_confirm_order_add_num);
		allMoneyTextView = getViewByID(view, R.id.tv_confirm_order_all_money);
		countMoneyTextView = getViewByID(view, R.id.tv_confirm_order_count_money);
		needPayMoneyTextView = getViewByID(view, R.id.tv_confirm_order_true_pay);
		payTextView = getViewByID(view, R.id.tv_confirm_order_pay_order);

	}

	private void bindData() {
		// Requires a "goods_info" extra whose address model is non-null; otherwise these lines
		// throw.
		GoodsInfo info = (GoodsInfo) getIntent().getSerializableExtra("goods_info");
		UserAddressInfo addressInfo = info.getUserAddressModel();
		addressNameTextView.setText(addressInfo.getConsignee());
		addressPhoneTextView.setText(addressInfo.getTelPhone());
		addressDetailTextView.setText(addressInfo.getAddressDetail());
		addressID = addressInfo.getUserAddressID();
		// Normalises an empty ID to "0" so that the single "0" check covers both a missing and an
		// empty address.
		if (TextUtils.isEmpty(addressID)) {
			addressID = "0";
		}
		if ("0".equals(addressID)) {
			chooseAddressLinearLayout.setVisibility(View.GONE);
			chooseAddressTextView.setVisibility(View.VISIBLE);
		} else {
			chooseAddressLinearLayout.setVisibility(View.VISIBLE);
			chooseAddressTextView.setVisibility(View.GONE);
		}
		List<GoodsInfo> list = new ArrayList<>();
		// Cart mode shows the nested goods list, while single mode shows the passed item itself
		// and records its ID for the coupon picker.
		if (isShoppingCar) {
			list = info.getGoodsList();
		} else {
			list.add(info);
			goodsIDStr = info.getGoodsID();
		}
		listView.setAdapter(new GoodsConfirmOrderAdapter(getPageContext(), list));
		int allNum = 0;
		// Quantities and prices are parsed with 0 as the TurnsUtils fallback. Example: one item at
		// "12.5" × "2" and another at "3" × "1" give allNum 3 and price 28.00.
		for (int i = 0; i < list.size(); i++) {
			allNum = allNum + TurnsUtils.getInt(list.get(i).getBuyNum(), 0);
			price = price + TurnsUtils.getDouble(list.get(i).getGoodsPrice(), 0) * TurnsUtils.getInt(list.get(i).getBuyNum(), 0);
		}
		allNumTextView.setText(String.format(getString(R.string.all_goods_num), allNum + ""));
		allMoneyTextView.setText(getString(R.string.money_symbol) + String.format("%.2f", price));
		// No coupon is applied yet, so the discount reads zero and the payable amount equals
		// price.
		countMoneyTextView.setText("-" + getString(R.string.money_symbol) + "0");
		needPayMoneyTextView.setText(getString(R.string.money_symbol) + String.format("%.2f", price));
	}

	private void initListener() {
		chooseAddressLinearLayout.setOnClickListener(this);
		chooseAddressTextView.setOnClickListener(this);
		chooseCouponLinearLayout.setOnClickListener(this);
		payTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_confirm_order_choose_address:
			case R.id.tv_confirm_order_choode_address:
				Intent addressIntent = new Intent(getPageContext(), UserAddressListActivity.class);
				addressIntent.putExtra("isChooseAddress", true);
				startActivityForResult(addressIntent, REQUEST_CODE_ADDRESS);
				break;
			case R.id.ll_confirm_order_coupon:
				Intent couponIntent = new Intent(getPageContext(), UserChooseCouponActivity.class);
				// The coupon picker receives the pre-discount total, the goods ID (null for cart
				// orders) and coupon type "1".
				couponIntent.putExtra("goodsAmount", price + "");
				couponIntent.putExtra("goodsIDStr", goodsIDStr);
				couponIntent.putExtra("couponType", "1");
				startActivityForResult(couponIntent, REQUEST_CODE_COUPON);
				break;
			case R.id.tv_confirm_order_pay_order:
				// Payment is refused while no address is set, including after a deleted-address
				// event.
				if ("0".equals(addressID)) {
					HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_address);
					return;
				}
				if (isShoppingCar) {
					submitCartOrder();
				} else {
					submitGoodsOrder();
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply with data changes anything; cancelling a picker keeps the
		// previous address or coupon.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
				case REQUEST_CODE_ADDRESS:
					if (null != data) {
						UserAddressInfo addressInfo = (UserAddressInfo) data.getSerializableExtra("address_info");
						addressID = addressInfo.getUserAddressID();
						addressNameTextView.setText(addressInfo.getConsignee());
						addressPhoneTextView.setText(addressInfo.getTelPhone());
						// A picked address is shown as province + city + district + detail, while
						// bindData shows only the detail field.
						addressDetailTextView.setText(addressInfo.getProvinceName() + addressInfo.getCityName()
								+ addressInfo.getDistrictName() + addressInfo.getAddressDetail());
						chooseAddressLinearLayout.setVisibility(View.VISIBLE);
						chooseAddressTextView.setVisibility(View.GONE);
					}
					break;
				case REQUEST_CODE_COUPON:
					if (null != data) {
						String money = data.getStringExtra("coupon_price");
						countMoneyTextView.setText("-" + getString(R.string.money_symbol) + money);
						couponMoneyTextView.setText("-" + getString(R.string.money_symbol) + money);
						// The payable amount is always recomputed from the original price, so
						// picking a new coupon replaces the old discount instead of stacking.
						// Example: price 28.00 and coupon "5" give 23.00.
						double all = price - TurnsUtils.getDouble(money, 0);
						needPayMoneyTextView.setText(getString(R.string.money_symbol) + String.format("%.2f", all));
						userCouponID = data.getStringExtra("user_coupon_id");
					}
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 当地址被删除后，需要同步删除确认订单里配送到的地址
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getDeleteAddressEvent(Event.DeleteAddressEvent event) {
		// Clears the selection only when the deleted address is the one in use, restoring the
		// "choose address" prompt and the payment block.
		if (event.getAddressID().equals(addressID)) {
			addressID = "0";
			chooseAddressLinearLayout.setVisibility(View.GONE);
			chooseAddressTextView.setVisibility(View.VISIBLE);
		}
	}
}
