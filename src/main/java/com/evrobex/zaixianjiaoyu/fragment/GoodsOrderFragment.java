/*
 * Shows one tab of the goods-order list, filtered by the "type" fragment argument. Each page load
 * fetches the logged-in user's orders and passes the list to the base class. It then writes this
 * tab's order count into the matching TextView held by the parent GoodsOrderActivity. Row buttons
 * carry an integer tag that selects an action: cancel, view details, pay, confirm receipt, delete
 * or comment. State changes go through a confirmation dialog and reload page one on success. A
 * RESULT_OK return from the pay or comment screen also reloads page one.
 */
package com.evrobex.zaixianjiaoyu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.goods.GoodsOrderActivity;
import com.evrobex.zaixianjiaoyu.activity.goods.GoodsOrderCommentAddActivity;
import com.evrobex.zaixianjiaoyu.activity.goods.GoodsOrderDetailActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserPayActivity;
import com.evrobex.zaixianjiaoyu.adapter.goods.GoodsOrderAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.ShoppingDataManager;
import com.evrobex.zaixianjiaoyu.model.GoodsOrderInfo;
import com.evrobex.zaixianjiaoyu.model.viewmodel.OrderListInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.util.ResponseUtils;
import com.zenvirix.util.TurnsUtils;
import com.zenvirix.util.dialog.DialogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Description: 商品订单列表</p>
 *
 */
public class GoodsOrderFragment extends HHSoftUIBaseListFragment<GoodsOrderInfo> implements IAdapterViewClickListener {
    /**
     * Request codes for the comment and pay screens, matched in onActivityResult to trigger a
     * refresh.
     */
    private static final int REQUEST_CODE_GOTO_EVALUATE = 10;
    private static final int REQUEST_CODE_GO_PAY = 11;
    /**
     * Format strings for the tab labels, indexed by the same tab position 0 to 4 used in
     * setOrderNum.
     */
    private String[] titles;
    /**
     * Set in onCreate and read in setUserVisibleHint to decide whether becoming visible reloads
     * the list.
     */
    private boolean isFirst;

    @Override
    protected void onCreate() {
        super.onCreate();
        isFirst = true;
        // The order of these titles must match the tab index parsed from "type" and the order of
        // the R.array.order_list entries.
        titles = new String[5];
        titles[0] = getString(R.string.all_num);
        titles[1] = getString(R.string.user_center_wait_pay_num);
        titles[2] = getString(R.string.user_center_wait_send_goods_num);
        titles[3] = getString(R.string.user_center_wait_get_goods_num);
        titles[4] = getString(R.string.user_center_complete_num);
        topViewManager().topView().setVisibility(View.GONE);
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        String type = getArguments().getString("type");
        // pos is the tab index that picks both the count and the TextView to update; 0 is passed
        // as the fallback to TurnsUtils.getInt.
        int pos = TurnsUtils.getInt(type, 0);
        addRequestCallToMap("getGoodsOrderList", ShoppingDataManager.getGoodsOrderList(userID, type, getPageIndex(), getPageSize(),
                (call, response) -> {
                    // The response object is cast to OrderListInfo. The list is delivered first,
                    // then the tab count is updated from the same object.
                    OrderListInfo orderListInfo = (OrderListInfo) response.object;
                    callBack.callBack(orderListInfo.getOrderList());
                    setOrderNum(pos, orderListInfo);
                }, (call, error) -> {
                    // On failure a fresh OrderListInfo is used. If its count is empty or "0", the
                    // tab falls back to its plain title.
                    setOrderNum(pos, new OrderListInfo());
                    callBack.callBack(null);
                }));
    }

    /**
     * Picks the count for the tab position; for example, pos 1 reads getNeedPaymentNum(). A count
     * of "0" or an empty count shows the plain name from R.array.order_list[pos]. Any other count
     * is formatted into titles[pos], so a count of "3" fills that format's placeholder. pos must
     * be a valid index into the activity's TextView list, the array and titles.
     */
    private void setOrderNum(int pos, OrderListInfo orderListInfo) {
        String num;
        switch (pos) {
            case 0:
                num = orderListInfo.getWholeOrderNum();
                break;
            case 1:
                num = orderListInfo.getNeedPaymentNum();
                break;
            case 2:
                num = orderListInfo.getNeedDeliverGoodsNum();
                break;
            case 3:
                num = orderListInfo.getShippedNum();
                break;
            case 4:
                num = orderListInfo.getCompletedNum();
                break;
            default:
                num = "0";
                break;
        }
        // Requires the host activity to be GoodsOrderActivity; the cast fails for any other host.
        List<TextView> textViewList = ((GoodsOrderActivity) getActivity()).getTextView();
        // Comparing as "0".equals(num) also copes with a null count, which TextUtils.isEmpty
        // treats as empty.
        if ("0".equals(num) || TextUtils.isEmpty(num)) {
            textViewList.get(pos).setText(getResources().getStringArray(R.array.order_list)[pos]);
        } else {
            textViewList.get(pos).setText(String.format(titles[pos], num));
        }
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<GoodsOrderInfo> list) {
        // Passing this fragment as the listener routes button clicks in each row back to
        // adapterClickListener.
        return new GoodsOrderAdapter(getPageContext(), list, this);
    }

    /**
     * A tap on the whole row always opens the order detail screen.
     */
    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), GoodsOrderDetailActivity.class);
        intent.putExtra("order_id", getPageListData().get(position).getGoodsOrderID());
        startActivity(intent);
    }

    @Override
    public void adapterClickListener(int position, int subPosition, View view) {

    }

    @Override
    public void adapterClickListener(int position, View view) {
        // The tag must be an Integer set by the adapter. It chooses the action, while the view ID
        // only confirms that a bottom button was tapped.
        int tag = (Integer) view.getTag();
        final String goodsOrderID = getPageListData().get(position).getGoodsOrderID();
        switch (view.getId()) {
            // Both bottom buttons share the same tag dispatch, so the action depends on the tag
            // and not on which slot was tapped.
            case R.id.tv_order_bottom_1:
            case R.id.tv_order_bottom_2:
                switch (tag) {
                    // Tags that change state, with the state sent: 10 cancel sends "1", 13 confirm
                    // receipt sends "3", 14 delete sends "2". Tags 11, 12 and 15 open other
                    // screens instead.
                    case 10:
                        //取消订单
                        String cancelOrderHint = getString(R.string.confirm_cancel_order);
                        editOrderState(cancelOrderHint, goodsOrderID, "1");
                        break;
                    case 11:
                        Intent intent = new Intent(getPageContext(), GoodsOrderDetailActivity.class);
                        intent.putExtra("order_id", goodsOrderID);
                        startActivity(intent);
                        break;
                    case 12:
                        // The pay screen receives the order SN, the amount due, payMark "1" and
                        // the order ID. Its result comes back under REQUEST_CODE_GO_PAY.
                        Intent intent1 = new Intent(getPageContext(), UserPayActivity.class);
                        intent1.putExtra("orderSN", getPageListData().get(position).getOrderSN());
                        intent1.putExtra("needPayPrice", getPageListData().get(position).getPayAmount());
                        intent1.putExtra("payMark", "1");
                        intent1.putExtra("orderID", getPageListData().get(position).getGoodsOrderID());
                        startActivityForResult(intent1, REQUEST_CODE_GO_PAY);
                        break;
                    case 13:
                        String confirmReceiptHint = getString(R.string.is_confirm_receipt);
                        editOrderState(confirmReceiptHint, goodsOrderID, "3");
                        break;
                    case 14:
                        String confirmDeleteHint = getString(R.string.is_confirm_delete);
                        editOrderState(confirmDeleteHint, goodsOrderID, "2");
                        break;
                    case 15:
                        Intent evaluateIntent = new Intent(getPageContext(), GoodsOrderCommentAddActivity.class);
                        // The cast succeeds only if the list object itself implements
                        // Serializable; it is then put into the extra as one value.
                        evaluateIntent.putExtra("goods_list", (Serializable) getPageListData().get(position).getOrderGoodsList());
                        startActivityForResult(evaluateIntent, REQUEST_CODE_GOTO_EVALUATE);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation first; only the positive action sends the state change. A
     * non-cancelable progress dialog shows while the request runs. When the response arrives, the
     * progress dialog is dismissed and the server's message is shown as a toast. Failures go to
     * the shared default failure handler.
     */
    private void editOrderState(String title, final String goodsOrderID, final String state) {
        DialogUtils.showOptionDialog(getPageContext(), title, (dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                final String userID = UserInfoUtils.getUserID(getPageContext());
                HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
                addRequestCallToMap("ediGoodsOrderState", ShoppingDataManager.ediGoodsOrderState(goodsOrderID, state, userID,
                        (call, response) -> {
                            HHSoftTipUtils.getInstance().dismissProgressDialog();
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                            // Only response code 100 reloads the list from page one; any other
                            // code just shows the message.
                            if (100 == response.code) {
                                setPageIndex(1);
                                onPageLoad();
                            }
                        }, (call, error) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
            }
        });
    }

    /**
     * Resets to page one before loading, so the list is rebuilt from the start rather than
     * appended.
     */
    private void refresh() {
        setPageIndex(1);
        onPageLoad();
    }

    /**
     * Runs when the pager reports this tab's visibility. isFirst is not cleared anywhere here, so
     * the tab reloads page one each time it becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isFirst && isVisibleToUser) {
            refresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns trigger a refresh; cancelled pay or comment screens leave the
        // list as it is.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_GOTO_EVALUATE://添加评论成功，刷新列表
                case REQUEST_CODE_GO_PAY://支付订单成功，刷新列表
                    refresh();
                    break;
            }
        }
    }

}
