/*
 * Shows the shopping cart and hands every decision to a presenter. User taps go to presenter
 * methods, and the presenter calls back through the view interface to fill the valid and invalid
 * item lists, switch between the normal and edit bottom bars, update the total and the check-all
 * icon, and show toasts or progress dialogs. onPageLoad asks the presenter to fetch the current
 * user's cart. Loading is requested by setting the load state to LOADING: in onCreate, on a tap on
 * the no-data view, and after order confirmation returns. Checkout asks the server to confirm the
 * selected cart ids, then opens the order confirmation screen for a result.
 */
package com.evrobex.zaixianjiaoyu.shopscart;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.goods.GoodsConfirmOrderActivity;
import com.evrobex.zaixianjiaoyu.datamanager.ShoppingDataManager;
import com.evrobex.zaixianjiaoyu.model.GoodsInfo;
import com.evrobex.zaixianjiaoyu.shopscart.presenter.ShoppingCartPresenter;
import com.evrobex.zaixianjiaoyu.shopscart.view.IShopsCartView;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.util.ResponseUtils;
import com.zenvirix.util.dialog.DialogUtils;

import java.util.List;

import retrofit2.Call;

/**
 * 购物车主页面
 *
 */
public class ShoppingCarActivity extends HHSoftUIBaseLoadActivity implements IShopsCartView, View.OnClickListener, IAdapterViewClickListener {
    /**
     * Request code for the order confirmation screen; a RESULT_OK answer to it sets the page back
     * to LOADING in onActivityResult.
     */
    private static final int REQUEST_CODE_CONFIRM_ORDER = 0x0000000a;
    private LinearLayout normalLayout;
    private FrameLayout editLayout;
    private HHAtMostListView listView;
    private LinearLayout invalidLinearLayout;
    private TextView invalidCountTextView;
    private TextView clearInvalidTextView;
    private HHAtMostListView invalidListView;
    private TextView goSettleTextView;
    private ImageView checkAllImageView;
    private TextView deleteTextView;
    private TextView totalMoneyTextView;

    private ShoppingCartPresenter presenter;
    private ShopCartMerchantGoodsAdapter adapter;
    /**
     * True only while the cart has at least one item. It gates the edit toggle and per-item check
     * taps, but not the plus and minus buttons.
     */
    private boolean isCanEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.shopping_cart);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().moreTextView().setText(R.string.shopping_car_edit);
        topViewManager().moreTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
        // The toggle reads the current button text to choose the next state: the edit string
        // switches to EDIT and the complete string switches to NORMAL. Any other text does
        // nothing, so the label must stay in step with vChangeShopsCartState.
        topViewManager().moreTextView().setOnClickListener(view -> {
            if (isCanEdit) {
                String moreText = topViewManager().moreTextView().getText()
                        .toString().trim();
                if (getString(R.string.shopping_car_edit).equals(moreText)) {
                    presenter.pChangeShopsCartState(ShopsCartState.EDIT);
                } else if (getString(R.string.shopping_car_complete)
                        .equals(moreText)) {
                    presenter.pChangeShopsCartState(ShopsCartState.NORMAL);
                }
            }
        });
        initView();
        // Created after initView so the views exist before the presenter can call back; attached
        // here and detached in onDestroy.
        presenter = new ShoppingCartPresenter();
        presenter.attachView(this);
        // Tapping the no-data view sets LOADING again, the same state that starts the first load.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA,
                view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // initListeners runs each time onPageLoad runs, and each setOnClickListener call simply
        // replaces the previous listener.
        presenter.initData(UserInfoUtils.getUserID(getPageContext()));
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    private void initView() {
        // The page layout is added to the base class's container, and every view below is found
        // under this inflated root.
        View view = View.inflate(getPageContext(), R.layout.activity_shop_car, null);
        containerView().addView(view);
        listView = getViewByID(view, R.id.lv_shopping_car);
        invalidLinearLayout = getViewByID(view, R.id.ll_shopping_car_invalid_goods);
        invalidCountTextView = getViewByID(view, R.id.tv_shopping_car_invalid_goods_count);
        clearInvalidTextView = getViewByID(view, R.id.tv_shopping_car_invalid_goods_clear);
        invalidListView = getViewByID(view, R.id.lv_shopping_car_invalid_goods_list);
        normalLayout = getViewByID(view, R.id.ll_shopping_car_bottom_normal);
        goSettleTextView = getViewByID(view, R.id.tv_shopping_car_go_settle);
        editLayout = getViewByID(view, R.id.ll_shopping_car_bottom_edit);
        checkAllImageView = getViewByID(view, R.id.img_shopping_car_check_all);
        deleteTextView = getViewByID(view, R.id.tv_shopping_car_delete);
        totalMoneyTextView = view.findViewById(R.id.tv_shopping_car_total_price);
    }

    private void initListeners() {
        clearInvalidTextView.setOnClickListener(this);
        checkAllImageView.setOnClickListener(this);
        goSettleTextView.setOnClickListener(this);
        deleteTextView.setOnClickListener(this);
    }

    @Override
    public void vShowToast(String str) {
        HHSoftTipUtils.getInstance().showToast(getPageContext(), str);
    }

    @Override
    public void vShowToast(int strID) {
        HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(strID));
    }

    @Override
    public void vShowProgressDialog(int messageResID) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), messageResID, false);
    }

    @Override
    public void vDismissProgressDialog() {
        HHSoftTipUtils.getInstance().dismissProgressDialog();
    }

    @Override
    public void vChangeLoadState(HHSoftLoadStatus state) {
        loadViewManager().changeLoadState(state);
    }

    /**
     * Shows the NODATA state with the presenter's text in place of the default hint.
     */
    @Override
    public void vSetNoDataHint(String hintStr) {
        loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.NODATA, hintStr);
    }

    @Override
    public void vJumpToMerchantInfo(String merchantID) {
        //没有跳转页面
    }

    /**
     * Resets the page for a new item list. Editing is allowed only when the list is non-empty, the
     * total returns to 0.00, the bottom bar returns to NORMAL and the check-all icon to unchecked.
     * A new adapter is built on every call, so each row's check mark comes from the isCheckIgnore
     * value of the GoodsInfo objects passed in.
     */
    @Override
    public void vSetPageInfo(List<GoodsInfo> list) {
        //只要有一个有效商品，就可以编辑购物车
        if (list != null && list.size() > 0) {
            isCanEdit = true;
        } else {
            isCanEdit = false;
            topViewManager().moreTextView().setText(R.string.shopping_car_edit);
        }
        vSetShopsCartCheckGoodsNumAndMoney(new String[]{"0.00"});
        vChangeShopsCartState(ShopsCartState.NORMAL);
        // The tag must hold an Integer state, because onClick casts it to int when check-all is
        // tapped.
        checkAllImageView.setTag(ShopsCartAllGoodsState.UNCHECK);
        checkAllImageView.setImageResource(R.drawable.user_center_unchecked);
        adapter = new ShopCartMerchantGoodsAdapter(getPageContext(), list, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void vSetInvalidGoodsList(List<GoodsInfo> list) {
        if (list != null && list.size() > 0) {
            invalidLinearLayout.setVisibility(View.VISIBLE);
            // The count is passed as a string; for example, three invalid items fill the format
            // with "3".
            invalidCountTextView.setText(String.format(getString(R.string.invalid_goods_count), list.size() + ""));
            ShopsInvalidGoodsListAdapter invalidAdapter = new ShopsInvalidGoodsListAdapter(getPageContext(), list);
            invalidListView.setAdapter(invalidAdapter);
        } else {
            // This method is the only place in this class that changes the invalid section's
            // visibility, so an empty or null list hides it.
            invalidLinearLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void vRefreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            //购物车为空时不可编辑
            if (adapter == null || adapter.getCount() == 0) {
                isCanEdit = false;
                topViewManager().moreTextView().setText(R.string.shopping_car_edit);
            }
        }
    }

    @Override
    public void vChangeShopsCartState(int state) {
        if (state == ShopsCartState.EDIT) {
            topViewManager().moreTextView().setText(R.string.shopping_car_complete);
            normalLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
        } else if (state == ShopsCartState.NORMAL) {
            topViewManager().moreTextView().setText(R.string.shopping_car_edit);
            normalLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void vSetShopsCartCheckGoodsNumAndMoney(String[] infoArray) {
        String totalPriceLabel = getString(R.string.sc_ssb_total_price_1);
        SpannableString ss = new SpannableString(totalPriceLabel + infoArray[0]);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 12));
        ss.setSpan(ass, totalPriceLabel.length() - 1, totalPriceLabel.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.text_black_hint));
        ss.setSpan(fcs, 0, totalPriceLabel.length() - 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        totalMoneyTextView.setText(ss);
    }

    @Override
    public void vChangeShopsCartAllGoodsState(int state) {
        checkAllImageView.setTag(state);
        if (state == ShopsCartAllGoodsState.CHECK) {//全选
            checkAllImageView.setImageResource(R.drawable.user_center_checked);
        } else if (state == ShopsCartAllGoodsState.UNCHECK) {//全不选
            checkAllImageView.setImageResource(R.drawable.user_center_unchecked);
        }
    }

    @Override
    public void vSureOrder(String cartIDStr) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // Sends the selected cart ids and the current user to the server for confirmation. The
        // response's message is shown as a toast whatever its code.
        Call<String> call = ShoppingDataManager.cartConfirmOrder(cartIDStr,
                UserInfoUtils.getUserID(getPageContext()),
                (call1, hhSoftBaseResponse) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(),
                            hhSoftBaseResponse.msg);
                    // Only code 100 opens order confirmation, passing the cart ids, a flag marking
                    // the shopping cart origin, and the GoodsInfo the server returned.
                    if (100 == hhSoftBaseResponse.code) {
                        GoodsInfo info = (GoodsInfo) hhSoftBaseResponse.object;
                        Intent intent1 = new Intent(getPageContext(), GoodsConfirmOrderActivity.class);
                        intent1.putExtra("is_shopping_car", true);
                        intent1.putExtra("cartIDStr", cartIDStr);
                        intent1.putExtra("goods_info", info);
                        // Started for a result so onActivityResult can reload the cart when that
                        // screen returns RESULT_OK.
                        startActivityForResult(intent1, REQUEST_CODE_CONFIRM_ORDER);
                    }
                }, (call1, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call1));
        // Stored under a fixed tag in the same request map the presenter uses through
        // vAddRequestCallToMap.
        addRequestCallToMap("cartConfirmOrder", call);
    }

    @Override
    public void vAddRequestCallToMap(String tag, Call<String> call) {
        addRequestCallToMap(tag, call);
    }

    @Override
    public void vDefaultFailureCallBack(Call<String> call) {
        ResponseUtils.defaultFailureCallBack(getPageContext(), call);
    }

    @Override
    public void adapterClickListener(int position, View view) {
        switch (view.getId()) {
            case R.id.iv_shop_cart_add:
                presenter.pAddGoodsNum(UserInfoUtils.getUserID(getPageContext()), position);
                break;
            case R.id.iv_shop_cart_check:
                if (isCanEdit) {
                    presenter.pChangeGoodsCheckState(position);
                }
                break;
            case R.id.iv_shop_cart_count:
                presenter.pReduceGoodsNum(UserInfoUtils.getUserID(getPageContext()), position);
                break;
            default:
                break;
        }
    }

    @Override
    public void adapterClickListener(int groupPosition, int childPosition, View view) {
        //无用回调
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shopping_car_invalid_goods_clear://清除失效商品
                // Clearing starts only after the user picks the positive button in the dialog.
                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.confirm_clear_invalid_goods), (dialog, which) -> {
                    if (HHSoftDialogActionEnum.POSITIVE == which) {
                        presenter.pClearInvalidGoods(UserInfoUtils.getUserID(getPageContext()));
                    }
                });
                break;
            case R.id.img_shopping_car_check_all://全选
                // The tag holds the last state set by vSetPageInfo or
                // vChangeShopsCartAllGoodsState. Any value other than UNCHECK is treated as
                // checked and asks for UNCHECK.
                if ((int) checkAllImageView.getTag() == ShopsCartAllGoodsState.UNCHECK) {
                    presenter.pChangeShopsCartAllGoodsState(ShopsCartAllGoodsState.CHECK);
                } else {
                    presenter.pChangeShopsCartAllGoodsState(ShopsCartAllGoodsState.UNCHECK);
                }
                break;
            case R.id.tv_shopping_car_go_settle://结算
                presenter.pGoSettle();
                break;
            case R.id.tv_shopping_car_delete://删除
                presenter.pDeleteShopsCartGoodsBatch(UserInfoUtils.getUserID(getPageContext()), getPageContext());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the confirmation screen, leaves
        // the cart as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CONFIRM_ORDER:
                // Sets the load state back to LOADING, the same way the page starts on first open.
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                break;
            default:
                break;
        }
    }

}
