/*
 * Runs Robolectric UI tests of the shop. Each test builds activities from intents, waits for the
 * test server's data, then clicks views by resource ID. It checks the next started intent, toasts,
 * popup windows and the server store's goods and cart tables. cell builds a two-goods row straight
 * from a list adapter, find walks the view tree, and next takes started intents one at a time.
 * popup, chip and click act on the latest spec popup. The expected names, counts and IDs come from
 * the server store's seed data.
 */
package com.evrobex.zaixianjiaoyu.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.AppTestCase;
import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.MainActivity;
import com.evrobex.zaixianjiaoyu.activity.SearchActivity;
import com.evrobex.zaixianjiaoyu.activity.goods.GoodsClassActivity;
import com.evrobex.zaixianjiaoyu.activity.goods.GoodsCommentListActivity;
import com.evrobex.zaixianjiaoyu.activity.goods.GoodsConfirmOrderActivity;
import com.evrobex.zaixianjiaoyu.activity.goods.GoodsSearchResultActivity;
import com.evrobex.zaixianjiaoyu.db.DBManager;
import com.evrobex.zaixianjiaoyu.fragment.GoodsListFragment;
import com.evrobex.zaixianjiaoyu.model.GoodsInfo;
import com.zenvirix.util.BigImageActivity;
import com.evrobex.zaixianjiaoyu.activity.goods.GoodsDetailActivity;
import com.evrobex.zaixianjiaoyu.fragment.IndexShoppingFragment;
import com.evrobex.zaixianjiaoyu.shopscart.ShoppingCarActivity;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 商城页，二级分类商品，商品搜索结果与排序，商品详情，商品评价，选择规格与数量，加入购物车，立即购买，分享商品 */
public class GoodsTest extends AppTestCase {

    /** 列表第 row 行（不含头部）第 col 格 */
    private static View cell(ListView list, int row, int col) {
        // The row is built fresh from the adapter, at a position offset past the header views,
        // rather than read from the screen. Row 0 is the first data row, and its children are the
        // goods cells.
        ViewGroup rowView = (ViewGroup) list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
        return rowView.getChildAt(col);
    }

    private static String text(View parent, int id) {
        // Throws if id is not found under parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static <V extends View> V find(View root, Class<V> type, String text) {
        // Searches depth-first, checking the node before its children. A node matches if it has
        // the type and any of these hold: no text was asked for, it is not a TextView, or its text
        // equals text. The first match in child order is returned, or null.
        if (type.isInstance(root) && (text == null || !(root instanceof TextView) || text.contentEquals(((TextView) root).getText()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type, text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static Intent next() {
        // getNextStartedActivity removes the intent it returns, so repeated calls step through
        // started activities; it gives null when none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void shopTabShowsClassesBannerGoodsAndCart() {
        loginAs("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        find(main.getWindow().getDecorView(), RadioButton.class, "商城").performClick();
        // The waitFor result is not asserted; the cast below relies on the fragment having
        // appeared.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("main_fragment_1") != null);
        IndexShoppingFragment shop = (IndexShoppingFragment) main.getSupportFragmentManager().findFragmentByTag("main_fragment_1");
        ListView list = shop.getPageListView();
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3));
        // 6 件在售商品，两个一行
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The first data row holds the first two goods in list order.
        assertEquals("经典绘本套装", text(cell(list, 0, 0), R.id.tv_goods_name));
        assertEquals("小学同步练习", text(cell(list, 0, 1), R.id.tv_goods_name));
        assertEquals("120人付款", text(cell(list, 0, 0), R.id.tv_goods_num));
        // Clicking row 0's second cell opens detail for goods "2".
        cell(list, 0, 1).performClick();
        Intent detail = next();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("goods_id"));

        ViewGroup banner = shop.getView().findViewById(R.id.banner_shopping_advert);
        // The banner's first child is a ViewPager with one page per advert, here 2.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        RecyclerView classes = shop.getView().findViewById(R.id.rv_shopping_class);
        assertEquals(3, classes.getAdapter().getItemCount());
        // getChildAt reads laid-out child views, not adapter items, so the test waits for all
        // three classes to be laid out.
        waitFor(() -> classes.getChildCount() == 3);
        assertEquals("玩具", text(classes.getChildAt(2), R.id.tv_goods_class_name));
        classes.getChildAt(2).findViewById(R.id.tv_goods_class_name).performClick();
        Intent byClass = next();
        assertEquals(GoodsClassActivity.class.getName(), byClass.getComponent().getClassName());
        assertEquals("3", byClass.getStringExtra("goodsClassID"));
        assertEquals("玩具", byClass.getStringExtra("goodsClassName"));

        shop.getView().findViewById(R.id.iv_shopping_search).performClick();
        Intent search = next();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // Search type "2" is the goods search; the search-results test reads history under the
        // same type.
        assertEquals("2", search.getStringExtra("type"));

        ImageView cart = null;
        // The loop keeps the last ImageView child. If there is none, cart stays null and the click
        // throws.
        for (int i = 0; i < shop.containerView().getChildCount(); i++) {
            if (shop.containerView().getChildAt(i) instanceof ImageView) {
                cart = (ImageView) shop.containerView().getChildAt(i);
            }
        }
        cart.performClick();
        assertEquals(ShoppingCarActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void classPageShowsATabAndGridPerSubClass() {
        // Adds goods 8 under subclass "12", which falls in class "1" (图书).
        addGoods(8, "二年级口算", "12");
        Intent intent = new Intent(context, GoodsClassActivity.class).putExtra("goodsClassID", "1").putExtra("goodsClassName", "图书");
        GoodsClassActivity page = Robolectric.buildActivity(GoodsClassActivity.class, intent).setup().get();
        TabLayout tabs = page.findViewById(R.id.tl_goods_class);
        assertTrue(waitFor(() -> tabs.getTabCount() == 2));
        assertEquals("图书", page.topViewManager().titleTextView().getText().toString());
        assertEquals("绘本", text(tabs.getTabAt(0).getCustomView(), R.id.tab_text));
        assertEquals("教辅", text(tabs.getTabAt(1).getCustomView(), R.id.tab_text));
        ViewPager pager = page.findViewById(R.id.vp_goods_class);
        ((View) tabs.getTabAt(1).getCustomView().getParent()).performClick();
        assertEquals(1, pager.getCurrentItem());
        ListView list = tabPage(pager, 1).getPageListView();
        assertTrue(waitFor(() -> list.getAdapter() != null));
        // Both goods in subclass 12 share the first row.
        assertEquals("小学同步练习", text(cell(list, 0, 0), R.id.tv_goods_name));
        assertEquals("二年级口算", text(cell(list, 0, 1), R.id.tv_goods_name));
        // 上下各一条留白：一行商品夹在两条之间
        assertTrue(waitFor(() -> list.getChildCount() == 3));
        // The top spacer starts at the top of the list.
        assertEquals(0, list.getChildAt(0).getTop());
        cell(list, 0, 1).performClick();
        assertEquals("8", next().getStringExtra("goods_id"));
    }

    /** 分类页第 i 个标签的商品列表 */
    private static GoodsListFragment tabPage(ViewPager pager, int i) {
        return (GoodsListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    /** 复制 2 号商品为新的在售商品 */
    private void addGoods(int id, String name, String secondID) {
        // get(1) is the second goods row, and deepCopy keeps these edits off goods 2 itself.
        JsonObject g = server.store().table("goods").get(1).deepCopy();
        g.addProperty("goodsID", "" + id);
        g.addProperty("goodsName", name);
        g.addProperty("secondID", secondID);
        // The class ID is the first character of the second ID: "12" gives "1" and "31" gives "3".
        // This only holds for single-digit class IDs.
        g.addProperty("goodsClassID", secondID.substring(0, 1));
        g.addProperty("orderWeight", "0");
        server.store().table("goods").add(g);
    }

    @Test
    public void searchResultsSortByPriceAndSalesAndSaveHistory() {
        loginAs("1");
        // The keyword 笔 matches two goods.
        Intent intent = new Intent(context, GoodsSearchResultActivity.class).putExtra("keyWord", "笔").putExtra("hotSearchID", "0");
        GoodsSearchResultActivity page = Robolectric.buildActivity(GoodsSearchResultActivity.class, intent).setup().get();
        ListView list = page.getPageListView();
        assertTrue(waitFor(() -> list.getAdapter() != null));
        assertEquals("学生钢笔", text(cell(list, 0, 0), R.id.tv_goods_name));
        assertEquals("A5笔记本", text(cell(list, 0, 1), R.id.tv_goods_name));
        // Each pair names a sort button and the goods expected in the first cell after clicking
        // it. A second click on price or sale reverses the order; for example, price first puts
        // A5笔记本 first, and price again puts 学生钢笔 first. def restores the default order.
        String[][] sorts = {{"price", "A5笔记本"}, {"price", "学生钢笔"}, {"sale", "A5笔记本"}, {"sale", "学生钢笔"}, {"def", "学生钢笔"}};
        for (String[] sort : sorts) {
            page.findViewById("price".equals(sort[0]) ? R.id.tv_goods_search_result_sort_price
                    : "sale".equals(sort[0]) ? R.id.tv_goods_search_result_sort_sale : R.id.tv_goods_search_result_sort_def).performClick();
            // The sort name is the failure message, so a failing step is identifiable.
            assertTrue(sort[0], waitFor(() -> sort[1].equals(text(cell(list, 0, 0), R.id.tv_goods_name))));
        }
        EditText box = page.findViewById(R.id.tv_goods_search_result_key_word);
        // A keyword of only whitespace is refused with a toast.
        box.setText(" ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        box.setText("绘本");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A new search replaces the list with its single match.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1 && "经典绘本套装".equals(text(cell(list, 0, 0), R.id.tv_goods_name))));
        // The keyword is saved under user 1 and search type "2".
        assertTrue(waitFor(() -> DBManager.getInstance(context).getSearchHistoryList("1", "2").contains("绘本")));
    }

    private GoodsDetailActivity detail(String goodsID) {
        Intent intent = new Intent(context, GoodsDetailActivity.class).putExtra("goods_id", goodsID);
        GoodsDetailActivity page = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        // Returns only after the name is filled, that is, once the detail reply has been shown.
        assertTrue(waitFor(() -> ((TextView) page.findViewById(R.id.tv_goods_detail_name)).getText().length() > 0));
        return page;
    }

    @Test
    public void detailShowsGoodsGalleryAndCommentPreview() {
        GoodsDetailActivity page = detail("1");
        assertEquals("经典绘本套装", text(page.getWindow().getDecorView(), R.id.tv_goods_detail_name));
        // The price is shown with ¥ and two decimals.
        assertEquals("¥68.00", text(page.getWindow().getDecorView(), R.id.tv_goods_detail_price));
        assertEquals("库存20件", text(page.getWindow().getDecorView(), R.id.tv_goods_detail_stock));
        assertEquals("已售120件", text(page.getWindow().getDecorView(), R.id.tv_goods_detail_sale));
        assertEquals("评价(2)", text(page.getWindow().getDecorView(), R.id.tv_goods_detail_evaluate));
        assertEquals(2, ((ListView) page.findViewById(R.id.lv_goods_detail_evaluate)).getAdapter().getCount());
        assertEquals("1/3", text(page.getWindow().getDecorView(), R.id.tv_goods_detail_indicator));
        ViewPager gallery = (ViewPager) ((ViewGroup) page.findViewById(R.id.bv_goods_detail)).getChildAt(0);
        // The gallery pages must exist before one can be clicked.
        assertTrue(waitFor(() -> gallery.getChildCount() > 0));
        gallery.getChildAt(0).performClick();
        Intent big = next();
        assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
        // The whole gallery of 3 images is passed, not just the clicked one.
        assertEquals(3, big.getStringArrayListExtra(BigImageActivity.EXTRA_IMAGE_LIST).size());
        // The indicator counts from 1, so index 2 shows 3/3.
        gallery.setCurrentItem(2);
        assertEquals("3/3", text(page.getWindow().getDecorView(), R.id.tv_goods_detail_indicator));
    }

    @Test
    public void allCommentsListWithTheirImages() {
        // The intent started from the comment preview is reused to build the comment list.
        detail("1").findViewById(R.id.ll_goods_detail_evaluate).performClick();
        Intent intent = next();
        assertEquals("1", intent.getStringExtra("goodsID"));
        GoodsCommentListActivity page = Robolectric.buildActivity(GoodsCommentListActivity.class, intent).setup().get();
        ListView list = page.getPageListView();
        assertTrue(waitFor(() -> list.getAdapter() != null));
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second comment.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("绘本印刷很好，孩子爱看。", text(row, R.id.tv_goods_evaluate_detail));
        GridView images = row.findViewById(R.id.gv_goods_evaluate_gallery);
        images.performItemClick(images.getAdapter().getView(0, null, images), 0, 0);
        List<String> big = next().getStringArrayListExtra(BigImageActivity.EXTRA_IMAGE_LIST);
        assertEquals(1, big.size());
        // Only that comment's single image is passed to the viewer.
        assertTrue(big.get(0).endsWith("comment_1.png"));
    }

    private static PopupWindow popup() {
        // Returns the most recently shown popup window.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View chip(PopupWindow pop, int i) {
        // Spec chips are the FlexboxLayout's children in spec order.
        return ((FlexboxLayout) pop.getContentView().findViewById(R.id.fl_goods_detail_spec)).getChildAt(i);
    }

    private static void click(PopupWindow pop, int id) {
        pop.getContentView().findViewById(id).performClick();
    }

    @Test
    public void specPopupRefusesNoSpecSoldOutSpecAndCountPastStock() {
        // Spec 0 of goods 1 is set to stock 2 before the detail loads, which caps the count at 2;
        // the seed data makes spec 1 sold out.
        server.store().table("goods").get(0).getAsJsonArray("specs").get(0).getAsJsonObject().addProperty("specsStock", "2");
        // Opened from the specifications row, the popup shows both the add-to-cart and buy-now
        // buttons.
        detail("1").findViewById(R.id.ll_goods_detail_specifications).performClick();
        PopupWindow pop = popup();
        assertTrue(pop.isShowing());
        assertEquals(View.VISIBLE, pop.getContentView().findViewById(R.id.tv_goods_detail_add_shopping).getVisibility());
        assertEquals(View.VISIBLE, pop.getContentView().findViewById(R.id.tv_goods_detail_immediately_buy).getVisibility());
        // Pressing plus before a spec is chosen is refused.
        click(pop, R.id.iv_goods_detail_w_add);
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
        chip(pop, 1).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        chip(pop, 0).performClick();
        assertEquals("1", text(pop.getContentView(), R.id.tv_goods_detail_w_count));
        // Choosing a spec shows the price with ¥. After a count change the text is the plain
        // total: 68.00 × 2 = 136.00.
        assertEquals("¥68.00", text(pop.getContentView(), R.id.tv_shop_detail_w_buy_price));
        click(pop, R.id.iv_goods_detail_w_add);
        assertEquals("136.00", text(pop.getContentView(), R.id.tv_shop_detail_w_buy_price));
        // A third plus at stock 2 adds exactly one toast and leaves the count at 2.
        int toasts = ShadowToast.shownToastCount();
        click(pop, R.id.iv_goods_detail_w_add);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("2", text(pop.getContentView(), R.id.tv_goods_detail_w_count));
        // Two presses from 2 leave 1, so the count does not drop below 1.
        click(pop, R.id.iv_goods_detail_w_cut);
        click(pop, R.id.iv_goods_detail_w_cut);
        assertEquals("1", text(pop.getContentView(), R.id.tv_goods_detail_w_count));
        assertEquals("68.00", text(pop.getContentView(), R.id.tv_shop_detail_w_buy_price));
    }

    private JsonObject cartRow(String goodsID) {
        for (JsonObject c : server.store().table("cart")) {
            // Only user 1's cart rows are searched, and the first row with the goodsID is
            // returned.
            if ("1".equals(c.get("userID").getAsString()) && goodsID.equals(c.get("goodsID").getAsString())) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void addToCartGrowsTheCartWithinStock() {
        loginAs("1");
        GoodsDetailActivity page = detail("2");
        // Opened from add-to-cart, the popup hides buy-now.
        page.findViewById(R.id.tv_goods_detail_add_shopping).performClick();
        PopupWindow pop = popup();
        assertEquals(View.GONE, pop.getContentView().findViewById(R.id.tv_goods_detail_immediately_buy).getVisibility());
        // Chip 1 is spec "4". One item plus two presses gives 3.
        chip(pop, 1).performClick();
        click(pop, R.id.iv_goods_detail_w_add);
        click(pop, R.id.iv_goods_detail_w_add);
        click(pop, R.id.tv_goods_detail_add_shopping);
        assertTrue(waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(pop.isShowing());
        assertEquals("4", cartRow("2").get("specsID").getAsString());
        assertEquals("3", cartRow("2").get("buyNum").getAsString());
        // 再加 3 件超过库存 5
        page.findViewById(R.id.tv_goods_detail_add_shopping).performClick();
        click(pop, R.id.tv_goods_detail_add_shopping);
        assertTrue(waitFor(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast())));
        // On refusal the popup stays open and the cart row keeps 3.
        assertTrue(pop.isShowing());
        assertEquals("3", cartRow("2").get("buyNum").getAsString());
    }

    @Test
    public void buyNowOpensConfirmOrderWithTheChosenSpec() {
        loginAs("1");
        int cartSize = server.store().table("cart").size();
        detail("1").findViewById(R.id.tv_goods_detail_immediately_buy).performClick();
        PopupWindow pop = popup();
        assertEquals(View.GONE, pop.getContentView().findViewById(R.id.tv_goods_detail_add_shopping).getVisibility());
        chip(pop, 0).performClick();
        click(pop, R.id.iv_goods_detail_w_add);
        click(pop, R.id.tv_goods_detail_immediately_buy);
        // The array lets the lambda keep the intent. Each probe calls next, which consumes one
        // started intent.
        Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> (started[0] = next()) != null));
        assertFalse(pop.isShowing());
        assertEquals(GoodsConfirmOrderActivity.class.getName(), started[0].getComponent().getClassName());
        // The default is true, so passing shows that false was set explicitly.
        assertFalse(started[0].getBooleanExtra("is_shopping_car", true));
        assertEquals("1", started[0].getStringExtra("specID"));
        assertEquals("2", started[0].getStringExtra("buyNum"));
        GoodsInfo info = (GoodsInfo) started[0].getSerializableExtra("goods_info");
        assertEquals("平装10册", info.getSpecsName());
        assertEquals("2", info.getBuyNum());
        // Buy now leaves the cart table the same size.
        assertEquals(cartSize, server.store().table("cart").size());
    }

    @Test
    public void shareGoodsReportsTheResult() {
        detail("1").findViewById(R.id.tv_goods_detail_share).performClick();
        PopupWindow sheet = popup();
        assertTrue(sheet.isShowing());
        GridView targets = sheet.getContentView().findViewById(R.id.gv_hh_share);
        // The share sheet offers 5 targets, and the first is clicked.
        assertEquals(5, targets.getAdapter().getCount());
        targets.performItemClick(targets.getAdapter().getView(0, null, targets), 0, 0);
        assertFalse(sheet.isShowing());
        // The sheet closes first, and the result toast arrives afterwards.
        assertTrue(waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void subClassGridPagesByFifteen() {
        // Adds ids 8 to 21, 14 goods, to subclass 31.
        for (int id = 8; id < 22; id++) {
            addGoods(id, "拼图" + id, "31");
        }
        Intent intent = new Intent(context, GoodsClassActivity.class).putExtra("goodsClassID", "3").putExtra("goodsClassName", "玩具");
        GoodsClassActivity page = Robolectric.buildActivity(GoodsClassActivity.class, intent).setup().get();
        ViewPager pager = page.findViewById(R.id.vp_goods_class);
        assertTrue(waitFor(() -> pager.getAdapter() != null));
        ListView list = tabPage(pager, 0).getPageListView();
        assertTrue(waitFor(() -> list.getAdapter() != null));
        // 16 件：第一页 15 件共 8 行，滑到底再取 1 件
        assertEquals(15, tabPage(pager, 0).getPageListData().size());
        // Ten scrolls of one list height reach the end, which triggers the next page.
        for (int i = 0; i < 10; i++) {
            list.scrollListBy(list.getHeight());
        }
        assertTrue(waitFor(() -> tabPage(pager, 0).getPageListData().size() == 16));
        // 16 goods at two per row end in row 7, whose second cell holds the 16th item, 拼图21.
        assertEquals("拼图21", text(cell(list, 7, 1), R.id.tv_goods_name));
    }

    @Test
    public void unknownOrOffSaleItemsShowNoData() {
        // Goods 7 is off sale, so the page shows the no-data hint.
        GoodsDetailActivity offSale = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent(context, GoodsDetailActivity.class).putExtra("goods_id", "7")).setup().get();
        assertTrue(waitFor(() -> "暂无数据".equals(text(offSale.getWindow().getDecorView(), R.id.hh_load_hint))));
        // Class 9 has no subclasses, so the page shows the no-data hint.
        GoodsClassActivity noClasses = Robolectric.buildActivity(GoodsClassActivity.class,
                new Intent(context, GoodsClassActivity.class).putExtra("goodsClassID", "9")).setup().get();
        assertTrue(waitFor(() -> "暂无数据".equals(text(noClasses.getWindow().getDecorView(), R.id.hh_load_hint))));
        // With the server stopped for the rest of the test, the search shows the retry hint.
        server.stop();
        GoodsSearchResultActivity noServer = Robolectric.buildActivity(GoodsSearchResultActivity.class,
                new Intent(context, GoodsSearchResultActivity.class).putExtra("keyWord", "笔")).setup().get();
        assertTrue(waitFor(() -> "加载失败，点击重试".equals(text(noServer.getWindow().getDecorView(), R.id.hh_load_hint))));
    }
}
