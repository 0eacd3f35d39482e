/*
 * Shows the signed-in user's shipping addresses as a paged swipe list, 15 per page, filled through
 * getListData and instanceAdapter. Swiping a row reveals a delete item; confirming it sends a
 * delete request, posts a DeleteAddressEvent and reloads. The bottom button opens
 * UserAddressAddActivity to add an address, and a row's edit control opens it in edit mode with
 * that address's id. An OK result from either reloads the list. When started with
 * "isChooseAddress" set to true, tapping a row hands that address back to the caller and closes
 * the screen.
 */
package com.evrobex.zaixianjiaoyu.activity.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.adapter.user.UserAddressListAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.UserDataManager;
import com.evrobex.zaixianjiaoyu.event.Event;
import com.evrobex.zaixianjiaoyu.model.UserAddressInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.activity.HHSoftUIBaseSwipeListActivity;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.util.ResponseUtils;
import com.zenvirix.util.dialog.DialogUtils;
import com.zenvirix.view.swipe.SwipeMenuItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 用户地址列表界面
 *
 */
public class UserAddressListActivity extends HHSoftUIBaseSwipeListActivity<UserAddressInfo> {

	private UserAddressListAdapter adapter;

	/**
	 * Set to false on the first list response with code 100 or 101, so bottomView is attached to
	 * the content view only once, not again on later pages or reloads.
	 */
	private boolean isFirst = true;

	/**
	 * Inflated in onCreate but attached only inside the first list callback that has a data or
	 * no-data code.
	 */
	private View bottomView;

	/**
	 * 新增地址
	 */
	private static final int ADDRESS_ADD = 0;
	/**
	 * 修改地址
	 */
	private static final int ADDRESS_EDIT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().lineView().setVisibility(View.GONE);// 去掉头布局下方的横线
		topViewManager().titleTextView().setText(getResources().getText(R.string.my_receive_address));
		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
		bottomView = View.inflate(getPageContext(), R.layout.bottom_button, null);
		TextView button = getViewByID(bottomView, R.id.tv_bottom_button);
		// The swipe menu creator and click listener are set on the list before the first load.
		initListeners();
		button.setOnClickListener(v -> {
			Intent intent = new Intent(getPageContext(), UserAddressAddActivity.class);
			// The add screen is sent isEdit false with request code ADDRESS_ADD, so an OK result
			// reloads the list.
			intent.putExtra("isEdit", false);
			startActivityForResult(intent, ADDRESS_ADD);
		});
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(HHSoftCallBack callBack) {
		Call<String> call = UserDataManager.getAddressList(UserInfoUtils.getUserID(getPageContext()), getPageIndex(), (call1, response) -> {
			// Code 101 (no data) is replaced by a one-element list holding a blank
			// UserAddressInfo, so the base class receives a non-empty list instead of the
			// response's own object.
			if (101 == response.code) {
				List<UserAddressInfo> list = new ArrayList();
				list.add(new UserAddressInfo());
				response.object = list;
			}
			// Both 100 and 101 count as a loaded page for attaching the bottom button, so it
			// appears even when the user has no addresses.
			if ((101 == response.code || 100 == response.code) && isFirst) {
				isFirst = false;
				contentView().addView(bottomView);
			}
			// Other codes pass response.object unchanged, and a network failure passes null.
			callBack.callBack(response.object);
		}, (call2, t) -> callBack.callBack(null));

		addRequestCallToMap("addressList", call);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<UserAddressInfo> list) {
		adapter = new UserAddressListAdapter(getPageContext(), list, new IAdapterViewClickListener() {

			@Override
			public void adapterClickListener(int position, View v) {
				switch (v.getId()) {
					case R.id.tv_address_manager_edit:
						Intent intent = new Intent(getPageContext(), UserAddressAddActivity.class);
						intent.putExtra("isEdit", true);
						// The position indexes the page list data shared with the adapter, so the
						// id sent matches the row that was tapped.
						intent.putExtra("addressID", getPageListData().get(position).getUserAddressID());
						startActivityForResult(intent, ADDRESS_EDIT);
						break;

				}
			}

			@Override
			public void adapterClickListener(int position, int secondPosition, View v) {

			}
		});
		return adapter;
	}

	@Override
	protected int getPageSize() {
		// Each request asks for 15 addresses per page index.
		return 15;
	}

	@Override
	protected void itemClickListener(int position) {
		// 如果是选择地址，则点击条目后，将该地址信息回传给调用界面
		if (getIntent().getBooleanExtra("isChooseAddress", false)) {
			Intent backIntent = new Intent();
			backIntent.putExtra("address_info", (Serializable) getPageListData().get(position));
			setResult(RESULT_OK, backIntent);
			finish();
		}
	}

	private void deleteDialog(int position) {
		// The dialog is dismissed for any action, and the address is deleted only on the positive
		// action.
		DialogUtils.showOptionDialog(getPageContext(), getPageContext().getString(R.string.sure_delete_address), (dialog, which) -> {
			dialog.dismiss();
			if (HHSoftDialogActionEnum.POSITIVE == which) {
				deleteAddress(position);
			}
		});

	}

	private void deleteAddress(int position) {
		// The id is read before the request, so the event carries the deleted address even after
		// onPageLoad rebuilds the list.
		String addressID = getPageListData().get(position).getUserAddressID();
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		Call<String> call = UserDataManager.addressDel(UserInfoUtils.getUserID(getPageContext()), addressID, (call1, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			// The server message is shown as a toast for every response, whether or not the delete
			// succeeded.
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			// Only code 100 posts the event and reloads, so on other codes the row stays in the
			// list.
			if (100 == response.code) {
				EventBus.getDefault().post(new Event.DeleteAddressEvent(addressID));
				onPageLoad();

			}
		}, (call2, t) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			ResponseUtils.defaultFailureCallBack(getPageContext(), call2);
		});

		addRequestCallToMap("addressDel", call);

	}

	private void setDefaultAddress(int position) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		// Unlike delete, this reloads the list after any response code, showing the server's
		// message as a toast either way.
		Call<String> call = UserDataManager.setDefault(UserInfoUtils.getUserID(getPageContext()), getPageListData().get(position).getUserAddressID(), (call1, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			onPageLoad();
		}, (call2, t) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			ResponseUtils.defaultFailureCallBack(getPageContext(), call2);
		});
		addRequestCallToMap("setDefault", call);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Add and edit share one branch, and a cancelled child screen leaves the list as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case ADDRESS_ADD:
				case ADDRESS_EDIT:
					onPageLoad();
					break;
			}
		}
	}

	private void initListeners() {
		// 加载滚动滑动删除条目ListView
		getPageListView().setMenuCreator((menu, position) -> {
			// Each row gets one red delete item, 80 dp wide, with 16-size white title text.
			SwipeMenuItem deleteItem = new SwipeMenuItem(getPageContext());
			deleteItem.setBackground(ContextCompat.getDrawable(getPageContext(), R.color.red));
			deleteItem.setWidth(HHSoftDensityUtils.dip2px(getPageContext(), 80));
			deleteItem.setTitle(R.string.user_address_del);
			deleteItem.setTitleColor(getResources().getColor(R.color.white));
			deleteItem.setTitleSize(16);
			menu.addMenuItem(deleteItem);
			return true;
		});
		getPageListView().setOnMenuItemClickListener((position, menu, index) -> {
			// The row's position is passed to the confirmation dialog. The index is not checked
			// because the menu has only one item.
			deleteDialog(position);
			return false;
		});
	}
}
