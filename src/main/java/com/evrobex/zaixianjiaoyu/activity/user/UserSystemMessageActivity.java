/*
 * Shows the current user's system messages as a paged, swipeable list and lets the user open,
 * delete or clear them. getListData fetches each page of 15 and toggles the title bar's clear-all
 * button, and instanceAdapter builds the adapter that editMsgStatus later refreshes. Tapping a row
 * opens its target directly, or, when the message is not yet read, first marks it read on the
 * server and then opens it. Swiping a row reveals a single delete action that reloads the list
 * from page one. Clear-all asks for confirmation and then switches the page to its no-data state.
 */
package com.evrobex.zaixianjiaoyu.activity.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.BaseAdapter;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.activities.ActivityInfoActivity;
import com.evrobex.zaixianjiaoyu.activity.goods.GoodsOrderDetailActivity;
import com.evrobex.zaixianjiaoyu.adapter.user.SystemMessageAdapter;
import com.evrobex.zaixianjiaoyu.base.WebViewHelperActivity;
import com.evrobex.zaixianjiaoyu.datamanager.UserDataManager;
import com.evrobex.zaixianjiaoyu.model.SystemUserInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.activity.HHSoftUIBaseSwipeListActivity;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.util.ResponseUtils;
import com.zenvirix.util.dialog.DialogUtils;
import com.zenvirix.view.swipe.SwipeMenuItem;

import java.util.List;

/**
 * Description:系统消息
 * <p>
 */
public class UserSystemMessageActivity extends HHSoftUIBaseSwipeListActivity<SystemUserInfo> {

    /**
     * Kept from instanceAdapter so editMsgStatus can redraw the list after it flips a message's
     * read flag locally.
     */
    private SystemMessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPageListView().setBackgroundColor(getResources().getColor(R.color.background));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().titleTextView().setText(R.string.system_message);
        initListeners();
        initClearView();
        // Tapping the empty-state view switches back to the loading state, which gives the user a
        // way to retry after an empty result or after clearing.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        // The "clear all" button is shown once a page has at least one message, and hidden only
        // when page 1 is empty or fails.
        addRequestCallToMap("getSystemMessage", UserDataManager.getSystemMessage(UserInfoUtils.getUserID(getPageContext()), getPageIndex(), getPageSize(), (call, response) -> {
            // The response object is cast unchecked to the message list. A null or empty list on a
            // later page leaves the button as it was, so scrolling past the last page does not
            // hide it.
            List<SystemUserInfo> list = (List<SystemUserInfo>) response.object;
            if (list != null && list.size() > 0) {
                topViewManager().moreTextView().setVisibility(View.VISIBLE);
            } else if (getPageIndex() == 1) {
                topViewManager().moreTextView().setVisibility(View.GONE);
            }
            // The raw object is passed on as it is, so an empty page reaches the callback as an
            // empty or null list.
            callBack.callBack(response.object);
        }, (call, e) -> {
            if (getPageIndex() == 1) {
                topViewManager().moreTextView().setVisibility(View.GONE);
            }
            // A failed request reports null to the callback, the same value a missing list would
            // give.
            callBack.callBack(null);
        }));
    }

    /**
     * The clear-all button starts hidden, and only getListData shows it. The confirm dialog is
     * dismissed on any choice, and only the positive action sends the clear request.
     */
    private void initClearView() {
        topViewManager().moreTextView().setText(R.string.clear_all);
        topViewManager().moreTextView().setVisibility(View.GONE);
        topViewManager().moreTextView().setOnClickListener(view -> DialogUtils.showOptionDialog(getPageContext(), getResources().getString(R.string.clear_system_message_tip), (dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                clearSystemMessage();
            }
        }));
    }

    /**
     * 清空系统消息
     */
    private void clearSystemMessage() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        // The server's message is shown as a toast whatever the code. Only code 100 counts as
        // cleared; then the button is hidden and the page goes straight to the no-data state
        // instead of reloading the list.
        addRequestCallToMap("clearSystemMessage", UserDataManager.clearSystemMessage(UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                topViewManager().moreTextView().setVisibility(View.GONE);
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<SystemUserInfo> list) {
        adapter = new SystemMessageAdapter(getPageContext(), list);
        return adapter;
    }

    @Override
    protected void itemClickListener(int position) {
        // Read state is the string "1". Anything else, including null, goes through editMsgStatus
        // so the server is updated before the message opens.
        if ("1".equals(getPageListData().get(position).getIsRead())) {
            jumpToSystemMessageInfo(position);
        } else {
            editMsgStatus(position);
        }
    }

    private void jumpToSystemMessageInfo(int position) {
        // Type "2" sends logoID as an activity ID and type "5" sends it as an order ID. Every
        // other type opens the message's infoUrl in the web view under the system-message title.
        switch (getPageListData().get(position).getType()) {
            case "2":
                Intent intent = new Intent(getPageContext(), ActivityInfoActivity.class);
                intent.putExtra("activityID", getPageListData().get(position).getLogoID());
                startActivity(intent);
                break;
            case "5":
                intent = new Intent(getPageContext(), GoodsOrderDetailActivity.class);
                intent.putExtra("order_id", getPageListData().get(position).getLogoID());
                startActivity(intent);
                break;
            default:
                intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                intent.putExtra("title", getString(R.string.system_message));
                intent.putExtra("url", getPageListData().get(position).getInfoUrl());
                startActivity(intent);
                break;
        }
    }

    private void editMsgStatus(int position) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        // Only on code 100 is the row marked read locally and opened, so a rejected update leaves
        // the message unread and the user stays on the list. On failure the progress dialog is
        // closed before the default failure handling runs.
        addRequestCallToMap("editsystemusermsgstate", UserDataManager.editsystemusermsgstate(UserInfoUtils.getUserID(getPageContext()), getPageListData().get(position).getInfoID(), (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                getPageListData().get(position).setIsRead("1");
                adapter.notifyDataSetChanged();
                jumpToSystemMessageInfo(position);
            }
        }, (call, e) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            ResponseUtils.defaultFailureCallBack(getPageContext(), call);
        }));
    }

    @Override
    protected int getPageSize() {
        // This size is passed with getPageIndex() to getSystemMessage, so each request asks for at
        // most 15 messages.
        return 15;
    }

    /*
     * 删除单条消息
     * */
    private void delOneMsg(final int position) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        // Unlike the other calls, delOneMsg takes the message ID before the user ID. The message
        // is picked by position when the request is built, not when it returns.
        addRequestCallToMap("delOneMsg", UserDataManager.delOneMsg(getPageListData().get(position).getInfoID(), UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                // 刷新当前页
                setPageIndex(1);
                onPageLoad();
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    private void initListeners() {
        // Every row gets the same single red delete item, 80 dp wide, so the position argument is
        // not used here.
        getPageListView().setMenuCreator((menu, position) -> {
            // create "delete" item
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
            // There is only one menu item, so the index is ignored and any click deletes the
            // swiped row.
            delOneMsg(position);
            return false;
        });
    }

}
