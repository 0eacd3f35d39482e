/*
 * Drives the shopping cart screen. It loads a user's cart through IShopsCartModel, splits the
 * items into valid and invalid groups, and keeps the view's select-all box, selected total and
 * load state in step as items are checked, resized, deleted or sent to settlement. The view is
 * held weakly, and most view-facing steps first check that it is still attached, so attachView
 * must come before the other calls for them to have any effect. Items are read through
 * getMerchantGoodsData and getInvalidGoodsData and count as selected when their check field equals
 * "1". Deletions and quantity edits go to the server first and change the local list only in the
 * success callback, which then refreshes the adapter and recomputes the total.
 */
package com.evrobex.zaixianjiaoyu.shopscart.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.GoodsInfo;
import com.evrobex.zaixianjiaoyu.shopscart.ShoppingCarActivity;
import com.evrobex.zaixianjiaoyu.shopscart.base.BaseMVPCallBack;
import com.evrobex.zaixianjiaoyu.shopscart.base.BaseMVPCallBack2;
import com.evrobex.zaixianjiaoyu.shopscart.base.BasePresenter;
import com.evrobex.zaixianjiaoyu.shopscart.model.IShopsCartModel;
import com.evrobex.zaixianjiaoyu.shopscart.model.impl.ShopsCartModelImpl;
import com.evrobex.zaixianjiaoyu.shopscart.view.IShopsCartView;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.util.TurnsUtils;
import com.zenvirix.util.dialog.DialogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;

/**
 * description  购物车Presenter
 */
public class ShoppingCartPresenter extends BasePresenter<ShoppingCarActivity> implements IShopCarPresenter {
    /**
     * Weak so the presenter does not keep the view alive. It is null before attachView and after
     * detachView, and the guarded methods below then skip all view work.
     */
    WeakReference<IShopsCartView> mReference;
    /**
     * Source of the cart data and the target of every server call. The goods lists that the
     * methods below change are obtained from it on each access.
     */
    private IShopsCartModel model = new ShopsCartModelImpl();

    public void attachView(IShopsCartView view) {
        mReference = new WeakReference<>(view);
    }

    /**
     * Clearing and nulling the reference means callbacks that arrive after the screen goes away
     * find no view and return quietly.
     */
    public void detachView() {
        if (mReference != null) {
            mReference.clear();
            mReference = null;
        }
    }

    @Override
    public void initData(String userId) {
        // The success payload is cast straight to a list of GoodsInfo, so the model must deliver
        // that type here.
        model.getShopCarJson(userId, new BaseMVPCallBack() {
            @Override
            public void onSuccess(Object o) {
                if (mReference != null && mReference.get() != null) {
                    List<GoodsInfo> merchantList = (List<GoodsInfo>) o;
                    List<GoodsInfo> goodsList = new ArrayList<>();
                    List<GoodsInfo> invalidGoodsList = new ArrayList<>();
                    // A null or empty result sends nothing to the view, so neither list is set and
                    // the load state stays as it was.
                    if (merchantList != null && merchantList.size() > 0) {
                        mReference.get().vChangeLoadState(HHSoftLoadStatus.SUCCESS);
                        for (int merchantPosition = 0; merchantPosition < merchantList.size(); merchantPosition++) {
                            GoodsInfo merchantInfo = merchantList.get(merchantPosition);
                            // Only the exact string "0" counts as valid. Any other value,
                            // including null, puts the item in the invalid list.
                            if ("0".equals(merchantInfo.getIslose())) {
                                // 未失效
                                goodsList.add(merchantList.get(merchantPosition));
                            } else {
                                // 失效商品
                                invalidGoodsList.add(merchantList.get(merchantPosition));
                            }
                        }
                        // The two lists are built fresh on each load and handed to the view
                        // together, valid first and then invalid.
                        mReference.get().vSetPageInfo(goodsList);
                        mReference.get().vSetInvalidGoodsList(invalidGoodsList);
                    }
                }
            }

            @Override
            public void onFail(HHSoftBaseResponse response) {
                if (mReference != null && mReference.get() != null) {
                    if (null == response) {
                        mReference.get().vChangeLoadState(HHSoftLoadStatus.FAILED);
                    } else {
                        // Code 101 shows the no-data state and 100 shows the success state with no
                        // lists passed. Any other code, or a null response, shows the failure
                        // state.
                        if (101 == response.code) {
                            mReference.get().vChangeLoadState(HHSoftLoadStatus.NODATA);
                        } else if (100 == response.code) {
                            mReference.get().vChangeLoadState(HHSoftLoadStatus.SUCCESS);
                        } else {
                            mReference.get().vChangeLoadState(HHSoftLoadStatus.FAILED);
                        }

                    }
                }
            }
        });
    }

    @Override
    public List<GoodsInfo> getMerchantGoodsData() {
        // Delegates on every call rather than caching, so the methods below read and change items
        // through whatever list the model holds at that moment.
        return model.getShopCarMerchantGoodsList();
    }

    @Override
    public List<GoodsInfo> getInvalidGoodsData() {
        return model.getShopsCartInvalidGoodsList();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void pChangeShopsCartState(int shopCarState) {
        if (mReference != null && mReference.get() != null) {
            mReference.get().vChangeShopsCartState(shopCarState);
        }
    }

    @Override
    public void pChangeGoodsCheckState(int position) {
        if (mReference != null && mReference.get() != null) {
            // 商品选中状态取反
            String checkState;
            // Toggles the check flag. Any value other than "1", null included, is treated as
            // unchecked and becomes "1".
            if ("1".equals(getMerchantGoodsData().get(position).getIsCheckIgnore())) {
                checkState = "0";
            } else {
                checkState = "1";
            }
            getMerchantGoodsData().get(position).setIsCheckIgnore(checkState);
            //全选框是否选中
            if ("1".equals(checkState)) {
                // Runs only after an item was checked. It stops at the first unchecked item with
                // UNCHECK. Reaching the last index means every item is "1": with three checked
                // items, g reaches 2 and CHECK is sent.
                for (int g = 0; g < getMerchantGoodsData().size(); g++) {
                    if (!"1".equals(getMerchantGoodsData().get(g).getIsCheckIgnore())) {
                        mReference.get().vChangeShopsCartAllGoodsState(IShopsCartView.ShopsCartAllGoodsState.UNCHECK);
                        break;
                    }
                    if (g == (getMerchantGoodsData().size() - 1)) {
                        mReference.get().vChangeShopsCartAllGoodsState(IShopsCartView.ShopsCartAllGoodsState.CHECK);
                    }
                }
            } else {
                // Unchecking any single item means the list can no longer be fully selected.
                mReference.get().vChangeShopsCartAllGoodsState(IShopsCartView.ShopsCartAllGoodsState.UNCHECK);
            }
            // Refreshes the rows before pushing the new total so both reflect the toggled flag.
            mReference.get().vRefreshAdapter();
            mReference.get().vSetShopsCartCheckGoodsNumAndMoney(pSetShopCarCheckGoodsNumAndMoney());
        }
    }

    @Override
    public String[] pSetShopCarCheckGoodsNumAndMoney() {
        double price = 0;

        // Only checked items add to the sum. Unchecked and invalid goods are ignored.
        for (GoodsInfo gif : getMerchantGoodsData()) {
            if ("1".equals(gif.getIsCheckIgnore())) {
                // Quantity times price. The parse helpers are given 1 and 0.0 as their second
                // arguments. For example, "2" at "9.50" plus "1" at "3" gives 19.0 + 3.0 = 22.0.
                price += (TurnsUtils.getInt(gif.getBuyNum(), 1) * TurnsUtils
                        .getDouble(gif.getGoodsPrice(), 0.0));
            }
        }

        // Returns a one-element array holding only the formatted total, with 2 passed as the
        // decimal count. No item count is included.
        return new String[]{TurnsUtils.setDecimalCount(price, 2)};

    }

    @Override
    public void pChangeShopsCartAllGoodsState(int allChooseState) {
        if (mReference != null && mReference.get() != null) {
            String checkState;
            if (allChooseState == IShopsCartView.ShopsCartAllGoodsState.CHECK) {
                checkState = "1";
            } else {
                checkState = "0";
            }
            // On an empty or null list it returns before telling the view anything, so the
            // select-all box is not updated in that case.
            if (null == getMerchantGoodsData() || getMerchantGoodsData().size() == 0) {
                return;
            }
            // 遍历商铺内的商品选中状态
            for (GoodsInfo gif : getMerchantGoodsData()) {
                // Writes the same flag to every valid item, then refreshes the rows, the box and
                // the total in that order.
                gif.setIsCheckIgnore(checkState);
            }
            mReference.get().vRefreshAdapter();
            mReference.get().vChangeShopsCartAllGoodsState(allChooseState);
            mReference.get().vSetShopsCartCheckGoodsNumAndMoney(pSetShopCarCheckGoodsNumAndMoney());
        }
    }

    @Override
    public void pDeleteShopCarGoodsSingle(String userId, final int position) {
        if (mReference != null && mReference.get() != null) {
            // The cart id is read up front. The position is captured for the callback, which
            // removes by that index.
            String cartId = getMerchantGoodsData().get(position).getCartID();
            mReference.get().vShowProgressDialog(R.string.waiting);
            model.deleteShopCarGoods(userId, cartId, new BaseMVPCallBack<ShoppingCarActivity>() {
                @Override
                public void onSuccess(Object o) {
                    // The local item is removed before the view check, so the list shrinks even if
                    // the screen has been detached.
                    getMerchantGoodsData().remove(position);
                    HHSoftBaseResponse response = (HHSoftBaseResponse) o;
                    String msg = response.msg;
                    if (mReference != null && mReference.get() != null) {
                        // Sends UNCHECK and stops at the first unchecked item, otherwise sends
                        // CHECK once per checked item. An empty list leaves the box untouched.
                        for (GoodsInfo gif : getMerchantGoodsData()) {
                            if (!"1".equals(gif.getIsCheckIgnore())) {
                                mReference.get().vChangeShopsCartAllGoodsState(IShopsCartView.ShopsCartAllGoodsState.UNCHECK);
                                break;
                            }
                            mReference.get().vChangeShopsCartAllGoodsState(IShopsCartView.ShopsCartAllGoodsState.CHECK);
                        }
                        mReference.get().vDismissProgressDialog();
                        mReference.get().vShowToast(msg);
                        mReference.get().vRefreshAdapter();
                        mReference.get().vSetShopsCartCheckGoodsNumAndMoney(pSetShopCarCheckGoodsNumAndMoney());
                        // Only the valid list is tested here, so invalid goods still shown do not
                        // prevent the no-data state.
                        if (getMerchantGoodsData().size() == 0) {
                            mReference.get().vChangeLoadState(HHSoftLoadStatus.NODATA);
                        }
                    }
                }

                @Override
                public void onFail(HHSoftBaseResponse response) {
                    String msg = response.msg;
                    if (mReference != null && mReference.get() != null) {
                        mReference.get().vDismissProgressDialog();
                        mReference.get().vShowToast(msg);
                    }
                }
            });
        }
    }

    @Override
    public void pDeleteShopsCartGoodsBatch(String userId, Context context) {
        if (mReference != null && mReference.get() != null) {
            // Builds a comma-separated id string from the checked items. For example, ids 12 and
            // 15 give "12,15".
            String cartID = "";
            for (GoodsInfo gif : getMerchantGoodsData()) {
                if ("1".equals(gif.getIsCheckIgnore())) {
                    if (TextUtils.isEmpty(cartID)) {
                        cartID = gif.getCartID();
                    } else {
                        cartID = cartID + "," + gif.getCartID();
                    }
                }
            }
            // With nothing checked it shows a prompt and returns, so no dialog or request is made.
            if (TextUtils.isEmpty(cartID)) {
                mReference.get().vShowToast(R.string.please_choose_delete_goods);
                return;
            }
            final String cartids = cartID;
            // The server request runs only after the user confirms. Dismissing or any other action
            // closes the dialog without deleting.
            DialogUtils.showOptionDialog(context, context.getString(R.string.is_delete_choose_goods), (dialog, action) -> {
                dialog.dismiss();
                if (HHSoftDialogActionEnum.POSITIVE == action) {
                    mReference.get().vShowProgressDialog(R.string.waiting);
                    model.deleteShopCarGoods(userId, cartids, new BaseMVPCallBack<ShoppingCarActivity>() {
                        @Override
                        public void onSuccess(Object o) {
                            // Removes through the iterator, because removing from the list inside
                            // a for-each loop would throw ConcurrentModificationException.
                            Iterator<GoodsInfo> iterator = getMerchantGoodsData().iterator();
                            while (iterator.hasNext()) {
                                GoodsInfo gif = iterator.next();
                                if ("1".equals(gif.getIsCheckIgnore())) {
                                    iterator.remove();
                                }
                            }
                            HHSoftBaseResponse response = (HHSoftBaseResponse) o;
                            String msg = response.msg;
                            if (mReference != null && mReference.get() != null) {
                                // Re-sends the shrunk list as page data, then resets the box to
                                // UNCHECK, since no checked items remain.
                                mReference.get().vSetPageInfo(getMerchantGoodsData());
                                mReference.get().vDismissProgressDialog();
                                mReference.get().vShowToast(msg);
                                mReference.get().vRefreshAdapter();
                                mReference.get().vChangeShopsCartAllGoodsState(IShopsCartView.ShopsCartAllGoodsState.UNCHECK);
                                mReference.get().vSetShopsCartCheckGoodsNumAndMoney(pSetShopCarCheckGoodsNumAndMoney());
                                // The no-data state is shown only when both the valid and the
                                // invalid lists are empty.
                                if (getMerchantGoodsData().size() == 0 && (null == getInvalidGoodsData() || getInvalidGoodsData().size() == 0)) {
                                    mReference.get().vChangeLoadState(HHSoftLoadStatus.NODATA);
                                }
                            }
                        }

                        @Override
                        public void onFail(HHSoftBaseResponse response) {
                            String msg = response.msg;
                            if (mReference != null && mReference.get() != null) {
                                mReference.get().vDismissProgressDialog();
                                mReference.get().vShowToast(msg);
                            }
                        }
                    });
                }

            });
        }
    }


    @Override
    public void pDeleteShopCarGoodsAfterOrderSuccess() {
        if (mReference != null && mReference.get() != null) {
            // Removes locally whatever is checked, with no server call, then clears the view
            // state.
            Iterator<GoodsInfo> iterator = getMerchantGoodsData().iterator();
            while (iterator.hasNext()) {
                GoodsInfo gif = iterator.next();
                if ("1".equals(gif.getIsCheckIgnore())) {
                    iterator.remove();
                }
            }
            mReference.get().vRefreshAdapter();
            mReference.get().vChangeShopsCartAllGoodsState(IShopsCartView.ShopsCartAllGoodsState.UNCHECK);
            // The total is set directly to "0.00" rather than recomputed, since every checked item
            // has just been removed.
            mReference.get().vSetShopsCartCheckGoodsNumAndMoney(new String[]{"0.00"});
            if (getMerchantGoodsData().size() == 0) {
                mReference.get().vChangeLoadState(HHSoftLoadStatus.NODATA);
            }
        }
    }

    @Override
    public void pJumpToMerchantInfo(int position) {

    }

    @Override
    public void pAddGoodsNum(String userId, int position) {
        // Reads the current quantity with 1 as the parse fallback and requests one more. For
        // example, "3" becomes a request for "4".
        int goodsNum = TurnsUtils.getInt(getMerchantGoodsData().get(position).getBuyNum(), 1);
        goodsNum = goodsNum + 1;
        pChangeShopCarGoodsNum(userId, position, goodsNum + "");

    }

    @Override
    public void pReduceGoodsNum(String userId, int position) {
        int goodsNum = TurnsUtils.getInt(getMerchantGoodsData().get(position).getBuyNum(), 1);
        // At 1 or below nothing is sent, so the decrease button cannot take the quantity under 1.
        if (goodsNum > 1) {
            goodsNum = goodsNum - 1;
            pChangeShopCarGoodsNum(userId, position, goodsNum + "");
        }

    }

    @Override
    public void pChangeShopCarGoodsNum(String userId, final int position, final String goodsNum) {
        if (mReference != null && mReference.get() != null) {
            mReference.get().vShowProgressDialog(R.string.waiting);
            String cartID = getMerchantGoodsData().get(position).getCartID();
            // The local quantity is not changed yet. It is written only in the success callback,
            // and only when the server accepts.
            Call<String> call = model.editShopCarInfo(userId, cartID, goodsNum, new BaseMVPCallBack2() {
                        @Override
                        public void onSuccess(Call<String> call, HHSoftBaseResponse response) {
                            if (mReference != null && mReference.get() != null) {
                                mReference.get().vDismissProgressDialog();
                                mReference.get().vShowToast(response.msg);
                                // The server message is shown for any response, but only code 100
                                // stores the new quantity and recomputes the total. Other codes
                                // leave the old quantity on screen.
                                if (100 == response.code) {
                                    getMerchantGoodsData().get(position).setBuyNum(goodsNum);
                                    mReference.get().vRefreshAdapter();
                                    mReference.get().vSetShopsCartCheckGoodsNumAndMoney(pSetShopCarCheckGoodsNumAndMoney());
                                }
                            }

                        }

                        @Override
                        public void onFail(Call<String> call, Throwable t) {
                            if (mReference != null && mReference.get() != null) {
                                // Transport failures are passed with their call to the view's
                                // default handler instead of showing a message here.
                                mReference.get().vDefaultFailureCallBack(call);
                            }
                        }
                    }
            );
            // The returned call is registered with the view under the key "editShopCarInfo",
            // checked again for attachment because the request was already started.
            if (mReference != null && mReference.get() != null) {
                mReference.get().vAddRequestCallToMap("editShopCarInfo", call);
            }
        }
    }

    @Override
    public void pGoSettle() {
        if (mReference != null && mReference.get() != null) {
            // 进行结算
            if (null == getMerchantGoodsData() || getMerchantGoodsData().size() <= 0) {
                return;
            }
            // Joins the checked cart ids with commas in list order, in the same way as batch
            // delete.
            String cartID = "";
            for (int i = 0; i < getMerchantGoodsData().size(); i++) {
                GoodsInfo gif = getMerchantGoodsData().get(i);
                if ("1".equals(gif.getIsCheckIgnore())) {
                    if (TextUtils.isEmpty(cartID)) {
                        cartID = gif.getCartID();
                    } else {
                        cartID = cartID + "," + gif.getCartID();
                    }
                }
            }
            // If nothing is checked, a prompt is shown and no order is started.
            if (TextUtils.isEmpty(cartID)) {
                mReference.get().vShowToast(R.string.please_choose_goods);
                return;
            }
            // Hands the joined ids to the view to open order confirmation. Items stay in the cart
            // here, and pDeleteShopCarGoodsAfterOrderSuccess removes them later.
            mReference.get().vSureOrder(cartID);
        }
    }

    @Override
    public void pClearInvalidGoods(String userId) {
        if (mReference != null && mReference.get() != null) {
            String cartID = "";
            // Every invalid item is included regardless of its check flag, so this clears the
            // whole invalid group.
            for (GoodsInfo gif : getInvalidGoodsData()) {
                if (TextUtils.isEmpty(cartID)) {
                    cartID = gif.getCartID();
                } else {
                    cartID = cartID + "," + gif.getCartID();
                }
            }
            model.emptyShopsCartGoods(userId, cartID , new BaseMVPCallBack<ShoppingCarActivity>() {
                @Override
                public void onSuccess(Object o) {
                    // The model's invalid list is emptied before the view check, so it is cleared
                    // even when no view is attached.
                    model.getShopsCartInvalidGoodsList().clear();
                    if (mReference != null && mReference.get() != null) {
                        mReference.get().vDismissProgressDialog();
                        // Passing null to the view hides the invalid group. If the valid list is
                        // also empty, the cart is shown as having no data.
                        mReference.get().vSetInvalidGoodsList(null);
                        if (getMerchantGoodsData() == null || getMerchantGoodsData().size() == 0) {
                            mReference.get().vChangeLoadState(HHSoftLoadStatus.NODATA);
                        }
                    }
                }

                @Override
                public void onFail(HHSoftBaseResponse response) {
                    if (mReference != null && mReference.get() != null) {
                        mReference.get().vDismissProgressDialog();
                        String msg = response.msg;
                        mReference.get().vShowToast(msg);
                    }
                }
            });
        }
    }

}
