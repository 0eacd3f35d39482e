/*
 * Shows the user centre: a fixed layout with profile, message badge, order counters and a grid of
 * entries that each open another screen. Values are first drawn from the locally cached user, then
 * a server request replaces and re-saves that user and redraws when it answers with code 100.
 * initValues runs from onCreate and again from every onResume, so each return to the page redraws
 * from cache and refetches. All clickable views share this class as listener and are told apart in
 * onClick by view id.
 */
package com.evrobex.zaixianjiaoyu.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.course.CourseIntegralListActivity;
import com.evrobex.zaixianjiaoyu.activity.course.CourseUserCollectListActivity;
import com.evrobex.zaixianjiaoyu.activity.course.CourseUserExchangeActivity;
import com.evrobex.zaixianjiaoyu.activity.goods.GoodsOrderActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserAddressListActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserCouponListActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserCustomerServiceActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserFollowActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserInfoActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserInvitateActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserSettingActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserSettingFeedbackActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserSystemMessageActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserWalletActivity;
import com.evrobex.zaixianjiaoyu.datamanager.UserDataManager;
import com.evrobex.zaixianjiaoyu.model.UserInfo;
import com.evrobex.zaixianjiaoyu.shopscart.ShoppingCarActivity;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseFragment;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.util.TurnsUtils;

public class UserCenterFragment extends HHSoftUIBaseFragment implements View.OnClickListener {
	/**
	 * Starts as the cached user and is replaced by each successful server reply; setUserInfo reads
	 * it without a null check, so it must be assigned before that call.
	 */
	private UserInfo userInfo;

	// 头部信息展示
	// 消息
	private ImageView messageImageView;
	private TextView messageNumTextView;
	// 我的信息
	private LinearLayout myInfoLinearLayout;
	private ImageView headImageView;
	private TextView nameTextView;
	private TextView integralTextView;

	// 我的订单
	private LinearLayout allOrderLinearLayout;
	private FrameLayout payFrameLayout;
	private TextView payNumTextView;
	private TextView sendTextView;
	private TextView sendNumTextView;
	private TextView getTextView;
	private TextView getNumTextView;
	private FrameLayout completeFrameLayout;
	private TextView completeNumTextView;

	// 我的总体列表
	private TextView accountTextView;
	private TextView followTextView;
	private TextView invitationTextView;
	private TextView collectTextView;
	private TextView exchangeTextView;
	private TextView addressTextView;
	private TextView feedbackTextView;
	private TextView serviceTextView;
	private TextView settingTextView;
	//优惠券。购物车
	private TextView couponTextView;
	private TextView shoppingCartTextView;
	private TextView integralShopTextView;

	@Override
	protected void onCreate() {
		topViewManager().topView().setVisibility(View.GONE);
		// Views must be bound before initValues, whose setUserInfo writes into them, and before
		// initListener registers clicks on them.
		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		View headerView = View.inflate(getPageContext(), R.layout.fragment_user_center, null);
		containerView().addView(headerView);

		messageImageView = getViewByID(headerView, R.id.iv_user_center_message);
		messageNumTextView = getViewByID(headerView, R.id.tv_user_center_message_num);
		myInfoLinearLayout = getViewByID(headerView, R.id.ll_user_center_my_info);
		headImageView = getViewByID(headerView, R.id.iv_user_center_head_img);
		nameTextView = getViewByID(headerView, R.id.tv_user_center_nick_name);
		integralTextView = getViewByID(headerView, R.id.tv_user_center_integral);
		allOrderLinearLayout = getViewByID(headerView, R.id.ll_user_center_all_order);
		payFrameLayout = getViewByID(headerView, R.id.fl_user_center_wait_pay);
		payNumTextView = getViewByID(headerView, R.id.tv_user_center_wait_pay_num);
		sendTextView = getViewByID(headerView, R.id.tv_user_center_wait_send_goods);
		sendNumTextView = getViewByID(headerView, R.id.tv_user_center_wait_send_goods_num);
		getTextView = getViewByID(headerView, R.id.tv_user_center_wait_get_goods);
		getNumTextView = getViewByID(headerView, R.id.tv_user_center_wait_get_goods_num);
		completeFrameLayout = getViewByID(headerView, R.id.fl_user_center_complete);
		completeNumTextView = getViewByID(headerView, R.id.tv_user_center_complete_num);
		accountTextView = getViewByID(headerView, R.id.tv_user_center_my_account);
		followTextView = getViewByID(headerView, R.id.tv_user_center_my_follow);
		invitationTextView = getViewByID(headerView, R.id.tv_user_center_my_invitation);
		collectTextView = getViewByID(headerView, R.id.tv_user_center_my_collect);
		exchangeTextView = getViewByID(headerView, R.id.tv_user_center_my_exchange);
		addressTextView = getViewByID(headerView, R.id.tv_user_center_my_receive_address);
		feedbackTextView = getViewByID(headerView, R.id.tv_user_center_my_feedback);
		serviceTextView = getViewByID(headerView, R.id.tv_user_center_my_customer_service);
		settingTextView = getViewByID(headerView, R.id.tv_user_center_my_setting);
		couponTextView = getViewByID(headerView, R.id.tv_user_center_coupon);
		shoppingCartTextView = getViewByID(headerView, R.id.tv_user_center_coupon_shopping_cart);
		integralShopTextView = getViewByID(headerView, R.id.tv_user_center_integral_shop);

	}

	private void initValues() {
		userInfo = UserInfoUtils.getUserInfo(getPageContext());
		// The cached values are drawn at once; getUserInfo then updates them asynchronously if the
		// server answers with code 100.
		setUserInfo();
		getUserInfo();
	}

	private void setUserInfo() {
		// The avatar loads as a circle, using the default round head drawable as the placeholder.
		HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head_circle, userInfo.getHeadImg(), headImageView);
		nameTextView.setText(userInfo.getNickName());
		// Fills the points count into the can_use_integral format string.
		integralTextView.setText(String.format(getString(R.string.can_use_integral), userInfo.getUserPoints()));
		// 页面头部信息
		if (TurnsUtils.getInt(userInfo.getInfoCount(), 0) > 0) {
			messageNumTextView.setVisibility(View.VISIBLE);
		} else {
			messageNumTextView.setVisibility(View.GONE);
		}
		//订单
		int payOrderCount = TurnsUtils.getInt(userInfo.getUnpaidCount(), 0);
		if (payOrderCount > 0 && payOrderCount <= 99) {
			payNumTextView.setVisibility(View.VISIBLE);
			payNumTextView.setText(userInfo.getUnpaidCount());
		} else if (payOrderCount > 99) {
			payNumTextView.setVisibility(View.VISIBLE);
			payNumTextView.setText("99+");
		} else {
			payNumTextView.setVisibility(View.GONE);
		}
		// Awaiting-shipment badge, same 1 to 99, "99+" and hidden rule as the unpaid counter.
		int sendOrderCount = TurnsUtils.getInt(userInfo.getDeliverCount(), 0);
		if (sendOrderCount > 0 && sendOrderCount <= 99) {
			sendNumTextView.setVisibility(View.VISIBLE);
			sendNumTextView.setText(userInfo.getDeliverCount());
		} else if (sendOrderCount > 99) {
			sendNumTextView.setVisibility(View.VISIBLE);
			sendNumTextView.setText("99+");
		} else {
			sendNumTextView.setVisibility(View.GONE);
		}
		// Awaiting-receipt badge, same rule.
		int getOrderCount = TurnsUtils.getInt(userInfo.getReceivedCount(), 0);
		if (getOrderCount > 0 && getOrderCount <= 99) {
			getNumTextView.setVisibility(View.VISIBLE);
			getNumTextView.setText(userInfo.getReceivedCount());
		} else if (getOrderCount > 99) {
			getNumTextView.setVisibility(View.VISIBLE);
			getNumTextView.setText("99+");
		} else {
			getNumTextView.setVisibility(View.GONE);
		}
		// Completed-orders badge, same rule.
		int completeOrderCount = TurnsUtils.getInt(userInfo.getCompleteCount(), 0);
		if (completeOrderCount > 0 && completeOrderCount <= 99) {
			completeNumTextView.setVisibility(View.VISIBLE);
			completeNumTextView.setText(userInfo.getCompleteCount());
		} else if (completeOrderCount > 99) {
			completeNumTextView.setVisibility(View.VISIBLE);
			completeNumTextView.setText("99+");
		} else {
			completeNumTextView.setVisibility(View.GONE);
		}

	}

	/**
	 * 重新获取数据
	 */
	private void getUserInfo() {
		// A non-100 code or a request failure is ignored, leaving the cached values on screen.
		UserDataManager.getUserInfo(UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
			if (100 == response.code) {
				userInfo = (UserInfo) response.object;
				// Saving the fresh user means the next initValues, for example from onResume,
				// starts from these values.
				UserInfoUtils.saveUserInfo(getPageContext(), userInfo);
				setUserInfo();
			}
		}, (call, throwable) -> {
		});

	}

	private void initListener() {
		// Nineteen views are registered here, and onClick has a case for each of their ids.
		messageImageView.setOnClickListener(this);
		myInfoLinearLayout.setOnClickListener(this);
		allOrderLinearLayout.setOnClickListener(this);
		payFrameLayout.setOnClickListener(this);
		sendTextView.setOnClickListener(this);
		getTextView.setOnClickListener(this);
		completeFrameLayout.setOnClickListener(this);
		accountTextView.setOnClickListener(this);
		followTextView.setOnClickListener(this);
		invitationTextView.setOnClickListener(this);
		collectTextView.setOnClickListener(this);
		exchangeTextView.setOnClickListener(this);
		addressTextView.setOnClickListener(this);
		feedbackTextView.setOnClickListener(this);
		serviceTextView.setOnClickListener(this);
		settingTextView.setOnClickListener(this);
		couponTextView.setOnClickListener(this);
		shoppingCartTextView.setOnClickListener(this);
		integralShopTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Ids unknown to the switch fall to the default branch and do nothing.
		switch (v.getId()) {
			// 头部
			case R.id.iv_user_center_message:
				// 消息
				startActivity(new Intent(getPageContext(), UserSystemMessageActivity.class));

				break;
			case R.id.ll_user_center_my_info:
				// 我的信息
				startActivity(new Intent(getPageContext(), UserInfoActivity.class));

				break;

			// 我的订单
			case R.id.ll_user_center_all_order:
				// 全部订单
				intent = new Intent(getPageContext(), GoodsOrderActivity.class);
				// The five order entries pass "position" 0 to 4 in the order they appear on this
				// page: all, unpaid, awaiting shipment, awaiting receipt, completed.
				intent.putExtra("position", 0);
				startActivity(intent);

				break;
			case R.id.fl_user_center_wait_pay:
				// 待付款
				intent = new Intent(getPageContext(), GoodsOrderActivity.class);
				intent.putExtra("position", 1);
				startActivity(intent);

				break;
			case R.id.tv_user_center_wait_send_goods:
				// 待发货
				intent = new Intent(getPageContext(), GoodsOrderActivity.class);
				intent.putExtra("position", 2);
				startActivity(intent);

				break;
			case R.id.tv_user_center_wait_get_goods:
				// 待收货
				intent = new Intent(getPageContext(), GoodsOrderActivity.class);
				intent.putExtra("position", 3);
				startActivity(intent);

				break;
			case R.id.fl_user_center_complete:
				// 已完成
				intent = new Intent(getPageContext(), GoodsOrderActivity.class);
				intent.putExtra("position", 4);
				startActivity(intent);

				break;
			case R.id.tv_user_center_my_account:
				// 我的钱包
				startActivity(new Intent(getPageContext(), UserWalletActivity.class));
				break;


			case R.id.tv_user_center_my_follow:
				// 我的关注
				startActivity(new Intent(getPageContext(), UserFollowActivity.class));


				break;
			case R.id.tv_user_center_my_invitation:
				// 邀请好友
				startActivity(new Intent(getPageContext(), UserInvitateActivity.class));


				break;

			case R.id.tv_user_center_coupon_shopping_cart:
				//购物车
				startActivity(new Intent(getPageContext(), ShoppingCarActivity.class));

				break;
			case R.id.tv_user_center_coupon:
				//优惠券
				startActivity(new Intent(getPageContext(), UserCouponListActivity.class));

				break;
			case R.id.tv_user_center_integral_shop:
				//积分商城
				startActivity(new Intent(getPageContext(), CourseIntegralListActivity.class));

				break;
			case R.id.tv_user_center_my_collect:
				// 我的收藏
				startActivity(new Intent(getPageContext(), CourseUserCollectListActivity.class));


				break;
			case R.id.tv_user_center_my_exchange:
				// 我的兑换
				startActivity(new Intent(getPageContext(), CourseUserExchangeActivity.class));


				break;
			case R.id.tv_user_center_my_receive_address:
				// 收货地址
				intent = new Intent(getPageContext(), UserAddressListActivity.class);
				// Opened from here, the address list always receives false for isChooseAddress.
				intent.putExtra("isChooseAddress", false);
				startActivity(intent);


				break;
			case R.id.tv_user_center_my_feedback:
				// 意见反馈
				startActivity(new Intent(getPageContext(), UserSettingFeedbackActivity.class));
				break;
			case R.id.tv_user_center_my_customer_service:
				// 在线客服
				startActivity(new Intent(getPageContext(), UserCustomerServiceActivity.class));


				break;
			case R.id.tv_user_center_my_setting:
				// 系统设置
				startActivity(new Intent(getPageContext(), UserSettingActivity.class));


				break;

			default:
				break;
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume shows points, badges and profile changes made while another
		// screen was in front.
		initValues();
	}
}
