/*
 * Robolectric tests of the shopping cart page for user "1", whose seed holds two valid and two
 * invalid items. openCart builds the activity and keeps its controller and instance in fields, so
 * a test can later pause, stop and destroy the page. Helpers read row views from the valid-goods
 * adapter and read quantities from the server's "cart" table. Tests click controls and confirm the
 * library dialog through its positive button. They then use waitFor to await the reply before
 * checking both the totals on screen and the stored rows.
 */
package com.evrobex.zaixianjiaoyu.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.AppTestCase;
import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.goods.GoodsConfirmOrderActivity;
import com.evrobex.zaixianjiaoyu.shopscart.ShoppingCarActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 购物车（有效、失效商品与合计），修改数量，选中与全选，删除选中商品，清空失效商品，去结算 */
public class CartTest extends AppTestCase {
    /**
     * Kept so a test can drive the page's lifecycle after setup, as the leaving test does before a
     * reply arrives.
     */
    private ActivityController<ShoppingCarActivity> controller;
    private ShoppingCarActivity cart;

    /** 以测试账号打开购物车，等列表出来（种子数据：2 件有效、2 件失效） */
    private void openCart() {
        loginAs("1");
        controller = Robolectric.buildActivity(ShoppingCarActivity.class).setup();
        cart = controller.get();
        // The adapter is set only when the first cart reply is handled, so its presence marks a
        // finished load.
        assertTrue(waitFor(() -> list(R.id.lv_shopping_car).getAdapter() != null));
    }

    private ListView list(int id) {
        return (ListView) cart.findViewById(id);
    }

    /** 有效商品列表第 i 行里的某个视图 */
    private View rowView(int i, int id) {
        // Each call inflates a fresh row for index i, so text read from it reflects the adapter's
        // current data after a change.
        ListAdapter adapter = list(R.id.lv_shopping_car).getAdapter();
        return adapter.getView(i, null, list(R.id.lv_shopping_car)).findViewById(id);
    }

    private String text(int id) {
        return ((TextView) cart.findViewById(id)).getText().toString();
    }

    /**
     * Returns buyNum as a string, or null once the cart row is deleted. The delete tests rely on
     * that null.
     */
    private String buyNum(String cartID) {
        for (JsonObject c : server.store().table("cart")) {
            if (cartID.equals(c.get("cartID").getAsString())) {
                return c.get("buyNum").getAsString();
            }
        }
        return null;
    }

    /**
     * Clicks the positive button of whichever dialog was shown last, so a caller must have just
     * opened its confirm dialog.
     */
    private void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hh_dialog_positive).performClick();
    }

    @Test
    public void cartShowsValidAndInvalidGoodsWithTotal() {
        openCart();
        // Only the two valid items go into the main list. The two invalid ones are counted in
        // their own section.
        assertEquals(2, list(R.id.lv_shopping_car).getAdapter().getCount());
        assertEquals("学生钢笔", ((TextView) rowView(0, R.id.tv_shop_cart_goods_name)).getText().toString());
        assertEquals("¥39.90", ((TextView) rowView(0, R.id.tv_shop_cart_goods_price)).getText().toString());
        assertEquals("2", ((TextView) rowView(0, R.id.tv_shop_cart_buy_num)).getText().toString());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_shopping_car_invalid_goods).getVisibility());
        assertEquals("失效商品2件", text(R.id.tv_shopping_car_invalid_goods_count));
        assertEquals(2, list(R.id.lv_shopping_car_invalid_goods_list).getAdapter().getCount());
        // Nothing starts checked, so the total is zero even though items are listed.
        assertEquals("合计：¥0.00", text(R.id.tv_shopping_car_total_price));
    }

    @Test
    public void plusAndMinusChangeTheQuantityAndTotal() {
        openCart();
        // Row 0 is checked first so its price counts in the total: after the plus click its
        // quantity is 3, and 3 × 39.90 = 119.70.
        rowView(0, R.id.iv_shop_cart_check).performClick();
        rowView(0, R.id.iv_shop_cart_add).performClick();
        // Waits for both the stored 3 and a toast, because the toast only appears when the reply
        // is handled.
        assertTrue(waitFor(() -> "3".equals(buyNum("1")) && ShadowToast.getLatestToast() != null));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("3", ((TextView) rowView(0, R.id.tv_shop_cart_buy_num)).getText().toString());
        assertEquals("合计：¥119.70", text(R.id.tv_shopping_car_total_price));

        // The count button lowers the quantity to 2, so the total becomes 2 × 39.90 = 79.80.
        rowView(0, R.id.iv_shop_cart_count).performClick();
        assertTrue(waitFor(() -> "2".equals(buyNum("1"))));
        assertTrue(waitFor(() -> "合计：¥79.80".equals(text(R.id.tv_shopping_car_total_price))));
        // 数量为 1 时减号不发请求
        ShadowToast.reset();
        rowView(1, R.id.iv_shop_cart_count).performClick();
        assertEquals("1", buyNum("2"));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void checkingItemsAndCheckAllSumTheCheckedGoods() {
        openCart();
        rowView(0, R.id.iv_shop_cart_check).performClick();
        // With row 0 alone checked the total is 79.80. The check-all tag reads 1 while only some
        // rows are checked.
        assertEquals("合计：¥79.80", text(R.id.tv_shopping_car_total_price));
        assertEquals(1, cart.findViewById(R.id.img_shopping_car_check_all).getTag());
        rowView(1, R.id.iv_shop_cart_check).performClick();
        // Checking row 1 adds 89.70 − 79.80 = 9.90, and the tag switches to 0 once every row is
        // checked.
        assertEquals("合计：¥89.70", text(R.id.tv_shopping_car_total_price));
        assertEquals(0, cart.findViewById(R.id.img_shopping_car_check_all).getTag());
        // Clicking check-all while every row is checked unchecks them all, giving 0.00. A second
        // click checks them all again.
        cart.findViewById(R.id.img_shopping_car_check_all).performClick();
        assertEquals("合计：¥0.00", text(R.id.tv_shopping_car_total_price));
        cart.findViewById(R.id.img_shopping_car_check_all).performClick();
        assertEquals("合计：¥89.70", text(R.id.tv_shopping_car_total_price));
    }

    @Test
    public void deleteRemovesCheckedGoodsAndRefusesNone() {
        openCart();
        TextView edit = cart.findViewById(R.id.hh_top_more);
        // Edit mode swaps the title action's text and shows the bottom delete bar.
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_shopping_car_bottom_edit).getVisibility());
        // With nothing checked, delete shows a prompt and opens no dialog.
        cart.findViewById(R.id.tv_shopping_car_delete).performClick();
        assertEquals("请选择要删除的商品", ShadowToast.getTextOfLatestToast());

        rowView(1, R.id.iv_shop_cart_check).performClick();
        cart.findViewById(R.id.tv_shopping_car_delete).performClick();
        confirmDialog();
        // Waits until row "2" is gone and the list has shrunk to one. Row "1" keeps its quantity,
        // and the invalid rows stay, so 4 stored rows become 3.
        assertTrue(waitFor(() -> buyNum("2") == null && list(R.id.lv_shopping_car).getAdapter().getCount() == 1));
        assertEquals("2", buyNum("1"));
        assertEquals(3, server.store().table("cart").size());
    }

    @Test
    public void clearInvalidGoodsEmptiesTheInvalidSection() {
        openCart();
        // Clearing invalid goods removes the two invalid rows, 4 → 2 stored, and leaves the valid
        // list and its quantities as they were.
        cart.findViewById(R.id.tv_shopping_car_invalid_goods_clear).performClick();
        confirmDialog();
        assertTrue(waitFor(() -> cart.findViewById(R.id.ll_shopping_car_invalid_goods).getVisibility() == View.GONE));
        assertEquals(2, server.store().table("cart").size());
        assertEquals("2", buyNum("1"));
        assertEquals(2, list(R.id.lv_shopping_car).getAdapter().getCount());
    }

    @Test
    public void leavingTheCartBeforeADeleteAnswersIsSafe() {
        openCart();
        rowView(1, R.id.iv_shop_cart_check).performClick();
        cart.findViewById(R.id.tv_shopping_car_delete).performClick();
        confirmDialog();
        // The page is destroyed right after confirming, before the delete reply is handled. The
        // test then waits for the store change and for settled(), so the reply arrives after
        // destroy.
        controller.pause().stop().destroy();
        assertTrue(waitFor(() -> buyNum("2") == null && settled()));

        // 没有有效商品时清空失效商品
        server.store().table("cart").removeIf(c -> "1".equals(c.get("cartID").getAsString()));
        openCart();
        cart.findViewById(R.id.tv_shopping_car_invalid_goods_clear).performClick();
        confirmDialog();
        controller.pause().stop().destroy();
        assertTrue(waitFor(() -> server.store().table("cart").isEmpty() && settled()));
    }

    @Test
    public void settleOpensConfirmOrderWithTheCheckedGoods() {
        openCart();
        // Settling with nothing checked shows a prompt and starts no page.
        cart.findViewById(R.id.tv_shopping_car_go_settle).performClick();
        assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(cart).getNextStartedActivity());

        cart.findViewById(R.id.img_shopping_car_check_all).performClick();
        cart.findViewById(R.id.tv_shopping_car_go_settle).performClick();
        // The wait peeks so the intent is not consumed, and the next line takes it.
        assertTrue(waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null));
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(GoodsConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        // The checked cart IDs are joined with commas in list order.
        assertEquals("1,2", next.getStringExtra("cartIDStr"));
        assertTrue(next.getBooleanExtra("is_shopping_car", false));
    }
}
