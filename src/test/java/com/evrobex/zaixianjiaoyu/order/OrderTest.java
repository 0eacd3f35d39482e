/*
 * Robolectric tests of the goods order flow. They cover settling the cart into a confirm page,
 * picking an address and a coupon from list pages, paying, the pay success page, the order list
 * tabs and their actions, the order detail page, goods reviews, paging, and empty or failing
 * replies. Each page the app would launch is built by hand from the intent the previous page
 * started. Results are fed back with receiveResult, so every hop of the navigation is replayed.
 * Checks read the server's in-memory tables to prove what each request changed, and waitFor awaits
 * the asynchronous replies.
 */
package com.evrobex.zaixianjiaoyu.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.AppTestCase;
import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.MainActivity;
import com.evrobex.zaixianjiaoyu.activity.goods.GoodsConfirmOrderActivity;
import com.evrobex.zaixianjiaoyu.activity.goods.GoodsDetailActivity;
import com.evrobex.zaixianjiaoyu.activity.goods.GoodsOrderActivity;
import com.evrobex.zaixianjiaoyu.activity.goods.GoodsOrderCommentAddActivity;
import com.evrobex.zaixianjiaoyu.activity.goods.GoodsOrderDetailActivity;
import com.evrobex.zaixianjiaoyu.activity.goods.GoodsPaySuccessActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserAddressListActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserChooseCouponActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserPayActivity;
import com.evrobex.zaixianjiaoyu.datamanager.ShoppingDataManager;
import com.evrobex.zaixianjiaoyu.fragment.GoodsOrderFragment;
import com.evrobex.zaixianjiaoyu.model.CouponInfo;
import com.evrobex.zaixianjiaoyu.model.OrderGoodsInfo;
import com.evrobex.zaixianjiaoyu.shopscart.ShoppingCarActivity;
import com.google.gson.JsonObject;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.third.wechat.HHSoftWeChatTools;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 确认订单，支付，支付成功页，我的订单，取消订单，确认收货，删除订单，订单详情与复制，评价商品 */
public class OrderTest extends AppTestCase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Finds the stored order with a matching goodsOrderID, or returns null. The delete test uses
     * that null to show the row is gone.
     */
    private JsonObject order(String goodsOrderID) {
        for (JsonObject o : server.store().table("goodsOrders")) {
            if (goodsOrderID.equals(o.get("goodsOrderID").getAsString())) {
                return o;
            }
        }
        return null;
    }

    private static Intent nextStarted(Activity a) {
        // Peeks inside the wait so the intent is not consumed, then takes it, so a later call sees
        // the following start.
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        return shadowOf(a).getNextStartedActivity();
    }

    private static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hh_dialog_positive).performClick();
    }

    /** 在列表页点第 position 条，返回它交回给调用页的结果 */
    private static Intent pick(HHSoftUIBaseListActivity<?> list, int position) {
        // The header count is added because item clicks take list positions. The returned intent
        // is whatever the list page set as its result, or null if the click set none.
        ListView lv = list.getPageListView();
        lv.performItemClick(null, position + lv.getHeaderViewsCount(), 0);
        return shadowOf(list).getResultIntent();
    }

    /** 下一个单件商品订单（A5笔记本×2，默认地址），返回订单列表“付款”按钮交给支付页的参数 */
    private Intent unpaidOrder() {
        // Creates an order through the data manager directly rather than through the UI. The
        // failure callback does nothing, so a failed create shows up as a waitFor timeout at the
        // assert. The returned intent carries the four extras the pay page reads, taken from the
        // created order.
        OrderGoodsInfo[] made = new OrderGoodsInfo[1];
        ShoppingDataManager.addGoodsOrder("1", "0", "4", "7", "2", "1", "", (call, r) -> made[0] = (OrderGoodsInfo) r.object,
                (call, e) -> { });
        assertTrue(waitFor(() -> made[0] != null));
        return new Intent(context, UserPayActivity.class).putExtra("orderSN", made[0].getOrderSN())
                .putExtra("needPayPrice", made[0].getPayAmount()).putExtra("payMark", "1")
                .putExtra("orderID", made[0].getGoodsOrderID());
    }

    private static void setPayResult(Class<?> tool, int result) throws Exception {
        // Writes a private static int named payResult on the given class; null is passed as the
        // target because the field is static. The pay test sets 1 and sets it back to 2 in a
        // finally block, so the change does not outlive the test even when an assert fails.
        Field f = tool.getDeclaredField("payResult");
        f.setAccessible(true);
        f.setInt(null, result);
    }

    @Test
    public void confirmOrderNeedsAnAddressThenCreatesAnUnpaidOrder() {
        loginAs("1");
        // The addresses are copied before the table is cleared, so the confirm page starts with
        // none. The copy is added back later, as if the user had created them.
        List<JsonObject> addresses = new ArrayList<>(server.store().table("addresses"));
        server.store().table("addresses").clear();
        ShoppingCarActivity cart = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
        assertTrue(waitFor(() -> ((ListView) cart.findViewById(R.id.lv_shopping_car)).getAdapter() != null));
        cart.findViewById(R.id.img_shopping_car_check_all).performClick();
        cart.findViewById(R.id.tv_shopping_car_go_settle).performClick();
        Intent toConfirm = nextStarted(cart);
        GoodsConfirmOrderActivity confirm = Robolectric.buildActivity(GoodsConfirmOrderActivity.class, toConfirm).setup().get();
        assertEquals(2, ((ListView) confirm.findViewById(R.id.lv_confirm_order)).getAdapter().getCount());
        // Both cart items are checked, giving 3 pieces and 2 × 39.90 + 9.90 = 89.70.
        assertEquals("共3件商品", text(confirm, R.id.tv_confirm_order_add_num));
        assertEquals("¥89.70", text(confirm, R.id.tv_confirm_order_true_pay));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.tv_confirm_order_choode_address).getVisibility());
        // Paying without an address only shows a prompt, and the order table stays at its seeded 5
        // rows.
        confirm.findViewById(R.id.tv_confirm_order_pay_order).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertEquals(5, server.store().table("goodsOrders").size());

        // 用户添加了地址，再从地址列表选第二个
        server.store().table("addresses").addAll(addresses);
        // The address page is opened in choose mode, and the test builds it from that very intent.
        confirm.findViewById(R.id.tv_confirm_order_choode_address).performClick();
        Intent toAddresses = shadowOf(confirm).getNextStartedActivity();
        assertTrue(toAddresses.getBooleanExtra("isChooseAddress", false));
        UserAddressListActivity addressList = Robolectric.buildActivity(UserAddressListActivity.class, toAddresses).setup().get();
        assertTrue(waitFor(() -> addressList.getPageListData().size() == 2));
        // The list order is not fixed, so the index of the address with ID "2" is looked up.
        int second = "2".equals(addressList.getPageListData().get(0).getUserAddressID()) ? 0 : 1;
        // The list page's result is handed to the confirm page as a RESULT_OK return. The
        // consignee shown afterwards comes from the picked address.
        shadowOf(confirm).receiveResult(toAddresses, Activity.RESULT_OK, pick(addressList, second));
        assertEquals("王强", text(confirm, R.id.tv_confirm_order_address_name));

        confirm.findViewById(R.id.ll_confirm_order_coupon).performClick();
        Intent toCoupons = shadowOf(confirm).getNextStartedActivity();
        UserChooseCouponActivity coupons = Robolectric.buildActivity(UserChooseCouponActivity.class, toCoupons).setup().get();
        assertTrue(waitFor(() -> !coupons.getPageListData().isEmpty()));
        List<CouponInfo> couponList = coupons.getPageListData();
        int first = 0;
        // Walks to the coupon whose userCouponID is "1"; it throws IndexOutOfBoundsException if
        // that coupon is absent.
        while (!"1".equals(couponList.get(first).getUserCouponID())) {
            first++;
        }
        shadowOf(confirm).receiveResult(toCoupons, Activity.RESULT_OK, pick(coupons, first));
        // Coupon "1" takes 10.00 off, so 89.70 − 10.00 = 79.70, matching the couponFees stored on
        // the order below.
        assertEquals("¥79.70", text(confirm, R.id.tv_confirm_order_true_pay));
        ((EditText) confirm.findViewById(R.id.et_confirm_order_memo)).setText("请周末送货");

        confirm.findViewById(R.id.tv_confirm_order_pay_order).performClick();
        // Placing the order opens the pay page. The stored order must carry state "1", the same
        // serial number, the chosen consignee, the memo and the coupon fee.
        Intent toPay = nextStarted(confirm);
        assertEquals(UserPayActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals("79.70", toPay.getStringExtra("needPayPrice"));
        JsonObject made = order(toPay.getStringExtra("orderID"));
        assertEquals("1", made.get("orderState").getAsString());
        assertEquals(toPay.getStringExtra("orderSN"), made.get("orderSN").getAsString());
        assertEquals("王强", made.get("consignee").getAsString());
        assertEquals("请周末送货", made.get("memo").getAsString());
        assertEquals("10.00", made.get("couponFees").getAsString());
        // The two ordered rows leave the 4-row cart table, and the two invalid ones remain.
        assertEquals(2, server.store().table("cart").size());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        // 回到购物车后重新加载，已下单的商品不再显示
        shadowOf(cart).receiveResult(toConfirm, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> ((ListView) cart.findViewById(R.id.lv_shopping_car)).getAdapter().getCount() == 0));
        assertEquals(2, ((ListView) cart.findViewById(R.id.lv_shopping_car_invalid_goods_list)).getAdapter().getCount());
        cart.findViewById(R.id.img_shopping_car_check_all).performClick();
        assertEquals("合计：¥0.00", text(cart, R.id.tv_shopping_car_total_price));
    }

    @Test
    public void payStaysUnpaidUntilThePayToolAnswersPaid() throws Exception {
        loginAs("1");
        Intent toPay = unpaidOrder();
        UserPayActivity pay = Robolectric.buildActivity(UserPayActivity.class, toPay).setup().get();
        // The created order needs 19.80, as shown on the pay page.
        assertEquals("¥19.80", text(pay, R.id.tv_pay_money));
        // The first attempt with the default pay method fails with a toast. The order stays in
        // state "1" and no page is started.
        pay.findViewById(R.id.tv_confirm_order_pay).performClick();
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("1", order(toPay.getStringExtra("orderID")).get("orderState").getAsString());
        assertEquals(null, shadowOf(pay).getNextStartedActivity());

        // With payResult set to 1 and WeChat selected, paying opens the success page with the
        // order id and the paid amount.
        setPayResult(HHSoftWeChatTools.class, 1);
        try {
            pay.findViewById(R.id.rb_weixin_pay).performClick();
            pay.findViewById(R.id.tv_confirm_order_pay).performClick();
            Intent success = nextStarted(pay);
            assertEquals(GoodsPaySuccessActivity.class.getName(), success.getComponent().getClassName());
            assertEquals(toPay.getStringExtra("orderID"), success.getStringExtra("order_id"));
            assertEquals("19.80", success.getStringExtra("pay_money"));
        } finally {
            setPayResult(HHSoftWeChatTools.class, 2);
        }
    }

    @Test
    public void paySuccessPageLinksToOrderHomeAndRecommendedGoods() {
        // The page is built straight from an intent carrying an order id and an amount, and its
        // recommended list loads six items.
        Intent in = new Intent(context, GoodsPaySuccessActivity.class).putExtra("order_id", "1").putExtra("pay_money", "89.00");
        GoodsPaySuccessActivity page = Robolectric.buildActivity(GoodsPaySuccessActivity.class, in).setup().get();
        assertEquals("支付金额：¥89.00", text(page, R.id.tv_pay_success_money));
        assertTrue(waitFor(() -> page.getPageListData().size() == 6));
        page.findViewById(R.id.tv_pay_success_look_order).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(GoodsOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("order_id"));
        page.findViewById(R.id.tv_pay_success_back_index).performClick();
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Going back home starts the main page with index 0.
        assertEquals(0, next.getIntExtra("index", -1));

        ListView grid = page.getPageListView();
        // Each adapter row holds several goods cells. Child 1 of the first row is the second goods
        // item, so the detail intent must carry page data item 1's goods ID.
        View row = grid.getAdapter().getView(grid.getHeaderViewsCount(), null, grid);
        ((android.view.ViewGroup) row).getChildAt(1).performClick();
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(page.getPageListData().get(1).getGoodsID(), next.getStringExtra("goods_id"));
    }

    private GoodsOrderActivity orders(int position) {
        loginAs("1");
        Intent in = new Intent(context, GoodsOrderActivity.class).putExtra("position", position);
        // position picks the tab the order page opens on; tab() below finds a tab's fragment by
        // its type argument.
        return Robolectric.buildActivity(GoodsOrderActivity.class, in).setup().get();
    }

    private static GoodsOrderFragment tab(GoodsOrderActivity a, int type) {
        // Returns the GoodsOrderFragment whose "type" argument equals the number as text, or null
        // if that tab's fragment was not created.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof GoodsOrderFragment && ("" + type).equals(f.getArguments().getString("type"))) {
                return (GoodsOrderFragment) f;
            }
        }
        return null;
    }

    /** 订单列表第 i 行里的某个视图 */
    private static TextView rowView(GoodsOrderFragment f, int i, int id) {
        // Adds the header offset and casts the found view to TextView, so callers must pass IDs of
        // text views.
        ListView lv = f.getPageListView();
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv).findViewById(id);
    }

    @Test
    public void ordersShowCountsInTabsAndButtonsByState() {
        GoodsOrderActivity page = orders(0);
        GoodsOrderFragment all = tab(page, 0);
        // 每个标签的数量由它自己那一页的回复写上
        assertTrue(waitFor(() -> all.getPageListData().size() == 5 && tab(page, 2).getPageListData().size() == 1
                && tab(page, 3).getPageListData().size() == 1 && tab(page, 4).getPageListData().size() == 2));
        assertEquals("全部(5)", page.getTextView().get(0).getText().toString());
        assertEquals("待付款", page.getTextView().get(1).getText().toString());
        assertEquals("待发货(1)", page.getTextView().get(2).getText().toString());
        assertEquals("待收货(1)", page.getTextView().get(3).getText().toString());
        assertEquals("已完成(2)", page.getTextView().get(4).getText().toString());
        // Row checks cover the serial number and state text, the piece count and price of row 2,
        // the review button on a completed row, and a hidden first button on row 4.
        assertEquals("订单编号：2026120810000001", rowView(all, 0, R.id.tv_order_sn).getText().toString());
        assertEquals("待发货", rowView(all, 0, R.id.tv_order_state).getText().toString());
        assertEquals("共4件商品", rowView(all, 2, R.id.tv_order_num).getText().toString());
        assertEquals("合计：¥97.70", rowView(all, 2, R.id.tv_order_price).getText().toString());
        assertEquals("去评价", rowView(all, 2, R.id.tv_order_bottom_2).getText().toString());
        assertEquals(View.GONE, rowView(all, 4, R.id.tv_order_bottom_1).getVisibility());

        ListView lv = all.getPageListView();
        // Tapping data row 1 opens the detail page for order "2".
        lv.performItemClick(null, 1 + lv.getHeaderViewsCount(), 0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(GoodsOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("order_id"));
    }

    @Test
    public void cancelAnUnpaidOrderFromTheList() {
        // The order is created before the page opens, so the unpaid tab loads with exactly one
        // row.
        String orderID = unpaidOrder().getStringExtra("orderID");
        GoodsOrderActivity page = orders(1);
        GoodsOrderFragment unpaid = tab(page, 1);
        assertTrue(waitFor(() -> unpaid.getPageListData().size() == 1 && "待付款(1)".equals(page.getTextView().get(1).getText().toString())));
        TextView cancel = rowView(unpaid, 0, R.id.tv_order_bottom_1);
        assertEquals("取消订单", cancel.getText().toString());
        cancel.performClick();
        assertEquals("确定取消该订单吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_hh_dialog_content)).getText().toString());
        confirmDialog();
        // After the dialog is confirmed the row leaves the tab. The stored order moves to state
        // "6", and the tab label drops its count.
        assertTrue(waitFor(() -> unpaid.getPageListData().isEmpty()));
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertEquals("6", order(orderID).get("orderState").getAsString());
        assertEquals("待付款", page.getTextView().get(1).getText().toString());
    }

    @Test
    public void confirmReceiptMovesTheOrderToCompleted() {
        GoodsOrderActivity page = orders(3);
        GoodsOrderFragment shipped = tab(page, 3);
        assertTrue(waitFor(() -> shipped.getPageListData().size() == 1));
        // On the shipped tab the second button confirms receipt, which moves order "2" to state
        // "4" and out of that tab.
        rowView(shipped, 0, R.id.tv_order_bottom_2).performClick();
        confirmDialog();
        assertTrue(waitFor(() -> shipped.getPageListData().isEmpty()));
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        assertEquals("4", order("2").get("orderState").getAsString());
    }

    @Test
    public void deleteACompletedOrder() {
        GoodsOrderActivity page = orders(4);
        GoodsOrderFragment done = tab(page, 4);
        assertTrue(waitFor(() -> done.getPageListData().size() == 2));
        // Row 1 of the completed tab is order "4". Deleting it shrinks the table from 5 to 4 and
        // the tab to one row.
        TextView delete = rowView(done, 1, R.id.tv_order_bottom_1);
        assertEquals("删除订单", delete.getText().toString());
        delete.performClick();
        confirmDialog();
        assertTrue(waitFor(() -> done.getPageListData().size() == 1));
        assertEquals("订单已删除", ShadowToast.getTextOfLatestToast());
        assertEquals(null, order("4"));
        assertEquals(4, server.store().table("goodsOrders").size());
    }

    @Test
    public void orderDetailShowsTheOrderAndCopiesItsNumbers() {
        loginAs("1");
        Intent in = new Intent(context, GoodsOrderDetailActivity.class).putExtra("order_id", "2");
        GoodsOrderDetailActivity detail = Robolectric.buildActivity(GoodsOrderDetailActivity.class, in).setup().get();
        assertTrue(waitFor(() -> "待收货".equals(text(detail, R.id.tv_order_detail_state))));
        assertEquals("张丽", text(detail, R.id.tv_goods_detail_address_people));
        assertEquals("订单编号：2026120710000002", text(detail, R.id.tv_goods_detail_sn));
        assertEquals("支付方式：微信支付", text(detail, R.id.tv_goods_detail_pay_type));
        assertEquals(1, ((ListView) detail.findViewById(R.id.lv_goods_detail_goods)).getAdapter().getCount());
        assertEquals("¥79.80", text(detail, R.id.tv_goods_detail_need_pay));
        assertEquals("确认收货", text(detail, R.id.tv_order_detail_bottom_1));

        // The copy buttons put the order serial number, then the shipping number, on the system
        // clipboard.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        detail.findViewById(R.id.tv_goods_detail_copy_sn).performClick();
        assertEquals("2026120710000002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.tv_goods_detail_copy_send_sn).performClick();
        assertEquals("SF100000002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void evaluateTheGoodsOfAnOrder() throws Exception {
        GoodsOrderActivity page = orders(4);
        GoodsOrderFragment done = tab(page, 4);
        assertTrue(waitFor(() -> done.getPageListData().size() == 2));
        // The second button of completed row 0 opens the review page for order "3", which holds
        // two goods rows.
        rowView(done, 0, R.id.tv_order_bottom_2).performClick();
        Intent toComment = shadowOf(page).getNextStartedActivity();
        GoodsOrderCommentAddActivity add = Robolectric.buildActivity(GoodsOrderCommentAddActivity.class, toComment).setup().get();
        View submit = add.findViewById(R.id.tv_add_comment_submit);
        // Submitting with no text is refused with a prompt.
        submit.performClick();
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());

        android.view.ViewGroup rows = add.findViewById(R.id.ll_add_comment);
        assertEquals(2, rows.getChildCount());
        View stars = rows.getChildAt(0).findViewById(R.id.hh_brb_goods_comment_score);
        // measure(0, 0) gives the rating view a width without a layout pass. An ACTION_UP at 70%
        // of that width sets a score, stored below as "4.0".
        stars.measure(0, 0);
        stars.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, stars.getMeasuredWidth() * 0.7f, 1, 0));
        ((EditText) rows.getChildAt(0).findViewById(R.id.hh_et_goods_comment_content)).setText("孩子很喜欢，印刷清楚");
        GridView gallery = rows.getChildAt(1).findViewById(R.id.hh_gv_goods_comment_gallery);
        // Tapping the first gallery cell starts the picture picker. Its result is fed back with a
        // temp file, so the picked media has a real path on disk.
        gallery.performItemClick(null, 0, 0);
        Intent toPicker = shadowOf(add).getNextStartedActivity();
        File img = File.createTempFile("comment", ".png");
        Files.write(img.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(new LocalMedia(img.getPath()));
        shadowOf(add).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, chosen));
        // 选了图片但第二件没写内容
        submit.performClick();
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        ((EditText) rows.getChildAt(1).findViewById(R.id.hh_et_goods_comment_content)).setText("纸张厚实");
        submit.performClick();
        // A valid submit finishes the page with RESULT_OK. Order "3" moves to state "5", and two
        // comments join the three seeded ones.
        assertTrue(waitFor(add::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals("5", order("3").get("orderState").getAsString());
        List<JsonObject> comments = server.store().table("goodsComments");
        assertEquals(5, comments.size());
        // The two new comments sit at indexes 3 and 4 in either order, so goodsID "1" decides
        // which one holds the text and score and which one holds the image.
        JsonObject book = comments.get(3).get("goodsID").getAsString().equals("1") ? comments.get(3) : comments.get(4);
        JsonObject notebook = book == comments.get(3) ? comments.get(4) : comments.get(3);
        assertEquals("孩子很喜欢，印刷清楚", book.get("commentContent").getAsString());
        assertEquals("4.0", book.get("score").getAsString());
        assertEquals(1, notebook.getAsJsonArray("images").size());
    }

    @Test
    public void orderListLoadsFifteenAPageAndMoreOnScroll() throws Exception {
        // Adds 18 copies of order "5" with new IDs, serial numbers and times, giving 5 + 18 = 23
        // orders, more than one page of 15.
        for (int i = 0; i < 18; i++) {
            JsonObject o = order("5").deepCopy();
            o.addProperty("goodsOrderID", "" + (100 + i));
            o.addProperty("orderSN", "20261101100001" + (10 + i));
            o.addProperty("addTime", "2026-11-01 10:" + (10 + i) + ":00");
            server.store().table("goodsOrders").add(o);
        }
        GoodsOrderActivity page = orders(0);
        GoodsOrderFragment all = tab(page, 0);
        // The first page holds 15 rows, while the tab label shows the full count of 23.
        assertTrue(waitFor(() -> all.getPageListData().size() == 15));
        assertEquals("全部(23)", page.getTextView().get(0).getText().toString());
        ListView lv = all.getPageListView();
        // 列表滚到底（底部“加载中”出现）时加载下一页：由框架回调滚动监听
        Field scroll = android.widget.AbsListView.class.getDeclaredField("mOnScrollListener");
        scroll.setAccessible(true);
        ((android.widget.AbsListView.OnScrollListener) scroll.get(lv)).onScroll(lv, lv.getCount() - 4, 4, lv.getCount());
        assertTrue(waitFor(() -> all.getPageListData().size() == 23));
        assertEquals(2, all.getPageIndex());
    }

    @Test
    public void emptyRepliesShowNoDataAndFailuresShowTheServerMessage() {
        // User "2" has no cart rows or orders, and order "99" does not exist, so each page shows
        // the no-data hint.
        loginAs("2");
        ShoppingCarActivity cart = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
        assertTrue(waitFor(() -> "暂无数据".equals(text(cart, R.id.hh_load_hint))));
        GoodsOrderFragment unpaid = tab(orders(1), 1);
        assertTrue(waitFor(() -> "暂无数据".equals(((TextView) unpaid.getView().findViewById(R.id.hh_load_hint)).getText().toString())));

        Intent in = new Intent(context, GoodsOrderDetailActivity.class).putExtra("order_id", "99");
        GoodsOrderDetailActivity detail = Robolectric.buildActivity(GoodsOrderDetailActivity.class, in).setup().get();
        assertTrue(waitFor(() -> "暂无数据".equals(text(detail, R.id.hh_load_hint))));

        Intent toPay = new Intent(context, UserPayActivity.class).putExtra("orderSN", "2026120410000005")
                .putExtra("needPayPrice", "25.00").putExtra("payMark", "1").putExtra("orderID", "5");
        // Paying order "5" gets a failure reply, and the page shows the server's message as a
        // toast.
        UserPayActivity pay = Robolectric.buildActivity(UserPayActivity.class, toPay).setup().get();
        pay.findViewById(R.id.tv_confirm_order_pay).performClick();
        assertTrue(waitFor(() -> "订单已支付或已取消".equals(ShadowToast.getTextOfLatestToast())));
    }
}
