/*
 * Robolectric tests for the course screens, run against the API stub's seeded courses, orders,
 * collects and users. They cover list sorting and paging, class filtering, search, the detail page
 * when owned, free or paid, collecting and sharing. They also cover taking a free course, paid
 * checkout with a coupon and the payment tool's result, the points shop and exchange, and the
 * user's own lists. Small helpers open a screen with string extras, click a row by data index,
 * read the next started intent as class:course_id, and find an order in the stub. Most checks wait
 * for a network result, then compare ordered lists of course IDs.
 */
package com.evrobex.zaixianjiaoyu.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.AppTestCase;
import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.MainActivity;
import com.evrobex.zaixianjiaoyu.activity.course.CourseAllListActivity;
import com.evrobex.zaixianjiaoyu.activity.course.CourseDetailActivity;
import com.evrobex.zaixianjiaoyu.activity.course.CourseIntegralGoodsDetailActivity;
import com.evrobex.zaixianjiaoyu.activity.course.CourseIntegralListActivity;
import com.evrobex.zaixianjiaoyu.activity.course.CourseListActivity;
import com.evrobex.zaixianjiaoyu.activity.course.CourseListSearchResultActivity;
import com.evrobex.zaixianjiaoyu.activity.course.CoursePayActivity;
import com.evrobex.zaixianjiaoyu.activity.course.CoursePlayActivity;
import com.evrobex.zaixianjiaoyu.activity.course.CourseUserCollectListActivity;
import com.evrobex.zaixianjiaoyu.activity.course.CourseUserExchangeActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserChooseCouponActivity;
import com.evrobex.zaixianjiaoyu.db.DBManager;
import com.evrobex.zaixianjiaoyu.db.record.PlayRecordManager;
import com.evrobex.zaixianjiaoyu.model.CourseInfo;
import com.google.gson.JsonObject;
import com.zenvirix.hhsoftlibrarykit.third.alipay.HHSoftAlipayTools;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 课程：课程列表与排序、全部课程、课程搜索、课程详情、收藏、分享、免费领取、购买支付、积分商城、积分兑换、我的课程、我的收藏、我的兑换 */
public class CourseTest extends AppTestCase {

    /**
     * Extras are read as name, value pairs; for example, open(X, "course_id", "3") adds one extra,
     * and an odd count throws on the last name.
     */
    private <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent(context, cls);
        for (int k = 0; k < extras.length; k += 2) {
            intent.putExtra(extras[k], extras[k + 1]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** 列表里各课程的 ID */
    private static List<String> ids(List<CourseInfo> list) {
        List<String> out = new ArrayList<>();
        for (CourseInfo c : list) {
            out.add(c.getCourseID());
        }
        return out;
    }

    private static void clickRow(ListView lv, int position) {
        // Position and id are the data index, and the list position adds the header count; for
        // example, with one header, data row 1 is list position 2.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position + lv.getHeaderViewsCount(), position);
    }

    private static String next(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Returns null when nothing was started. Otherwise it removes the intent from the queue,
        // so each call consumes one and returns a value such as the detail class name followed by
        // :3.
        return next == null ? null : next.getComponent().getClassName() + ":" + next.getStringExtra("course_id");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private <T extends Activity> T detail(Class<T> cls, String courseID, int nameID) {
        T a = open(cls, "course_id", courseID);
        // Waits until the name view exists and shows text, which marks the detail request as
        // answered.
        assertTrue(waitFor(() -> a.findViewById(nameID) != null && !text(a, nameID).isEmpty()));
        return a;
    }

    private JsonObject order(String userID, String courseID) {
        // Scans the stub's order table for the first order with both IDs and returns null if none
        // matches; the exchange test relies on that null.
        for (JsonObject o : server.store().table("courseOrders")) {
            if (userID.equals(o.get("userID").getAsString()) && courseID.equals(o.get("courseID").getAsString())) {
                return o;
            }
        }
        return null;
    }

    @Test
    public void qualityListSortsThreeWaysAndOpensDetail() {
        CourseListActivity a = open(CourseListActivity.class, "courseType", "1");
        // Course type 1 has three seeded courses in order [1, 3, 4]; the update sort reverses
        // them, and the look sort restores them. Each change is awaited through the first ID.
        assertTrue(waitFor(() -> a.getPageListData().size() == 3));
        assertEquals("[1, 3, 4]", ids(a.getPageListData()).toString());
        a.findViewById(R.id.tv_course_filter_update).performClick();
        assertTrue(waitFor(() -> "4".equals(a.getPageListData().get(0).getCourseID())));
        assertEquals("[4, 3, 1]", ids(a.getPageListData()).toString());
        a.findViewById(R.id.tv_course_filter_look).performClick();
        assertTrue(waitFor(() -> "1".equals(a.getPageListData().get(0).getCourseID())));
        assertEquals("[1, 3, 4]", ids(a.getPageListData()).toString());
        // Row 1 of [1, 3, 4] is course 3, hence the expected :3.
        clickRow(a.getPageListView(), 1);
        assertEquals(CourseDetailActivity.class.getName() + ":3", next(a));
    }

    @Test
    public void allCoursesByClassPreselectsTheHomeClass() {
        CourseAllListActivity a = open(CourseAllListActivity.class, "classID", "2");
        // The course list fragment appears only after loading, so the wait comes before the cast.
        assertTrue(waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.fl_course) != null));
        @SuppressWarnings("unchecked")
        HHSoftUIBaseListFragment<CourseInfo> f = (HHSoftUIBaseListFragment<CourseInfo>) a.getSupportFragmentManager().findFragmentById(R.id.fl_course);
        ListView classes = a.findViewById(R.id.lv_course_class);
        // Four class rows. Opening with classID 2 preselects that class, whose courses are [2, 3];
        // clicking row 0 switches to a class that holds only course 1.
        assertEquals(4, classes.getAdapter().getCount());
        assertTrue(waitFor(() -> f.getPageListData().size() == 2));
        assertEquals("[2, 3]", ids(f.getPageListData()).toString());
        clickRow(classes, 0);
        assertTrue(waitFor(() -> f.getPageListData().size() == 1));
        assertEquals("1", f.getPageListData().get(0).getCourseID());
        clickRow(f.getPageListView(), 0);
        assertEquals(CourseDetailActivity.class.getName() + ":1", next(f.getActivity()));
    }

    @Test
    public void searchResultsChecksTheBoxAndKeepsHistory() {
        loginAs("1");
        CourseListSearchResultActivity a = open(CourseListSearchResultActivity.class, "keyWord", "亲子", "hotSearchID", "0");
        assertTrue(waitFor(() -> a.getPageListData().size() == 1));
        EditText box = a.findViewById(R.id.tv_question_search_result_key_word);
        // A blank keyword is refused with a toast. The next keyword's results replace the list and
        // are saved to the local search history for user 1.
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        box.setText("沟通");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitFor(() -> a.getPageListData().size() == 2));
        assertEquals("[3, 4]", ids(a.getPageListData()).toString());
        assertTrue(waitFor(() -> DBManager.getInstance(context).getSearchHistoryList("1", "1").contains("沟通")));
        a.findViewById(R.id.tv_question_search_result_cancel).performClick();
        assertTrue(a.isFinishing());

        // 改了搜索框却没有搜索：下一页仍是原来的词的结果
        for (int k = 0; k < 15; k++) {
            // With the one seeded match, the 15 copies, IDs 200 to 214, give 16 results: a full
            // first page and one row on page two.
            JsonObject c = server.store().table("courses").get(0).deepCopy();
            c.addProperty("courseID", "" + (200 + k));
            server.store().table("courses").add(c);
        }
        CourseListSearchResultActivity b = open(CourseListSearchResultActivity.class, "keyWord", "亲子", "hotSearchID", "0");
        assertTrue(waitFor(() -> b.getPageListData().size() == 15));
        ((EditText) b.findViewById(R.id.tv_question_search_result_key_word)).setText("沟通");
        ListView lv = b.getPageListView();
        // Each poll scrolls by a screen to reach the end and load the next page. That page must
        // still use the first keyword, so course 4, which matches the new text, never shows.
        assertTrue(waitFor(() -> {
            lv.scrollListBy(lv.getHeight());
            return b.getPageListData().size() == 16;
        }));
        assertFalse(ids(b.getPageListData()).contains("4"));
    }

    @Test
    public void detailShowsChaptersLastPlayedAndButtonByOrderState() {
        loginAs("1");
        // A play record stored before opening makes row 1 show the playing icon, and the button
        // reads continue and opens the player at position 1.
        PlayRecordManager.getInstance(context).addCourseRecord("1", "1", "2");
        CourseDetailActivity owned = detail(CourseDetailActivity.class, "1", R.id.tv_course_detail_name);
        assertEquals("亲子阅读启蒙", text(owned, R.id.tv_course_detail_name));
        assertEquals("包含1个视频，2个音频", text(owned, R.id.tv_course_detail_video_num));
        assertEquals("继续观看", text(owned, R.id.tv_course_detail_buy));
        ListView chapters = owned.findViewById(R.id.lv_course_detail);
        assertEquals(3, chapters.getAdapter().getCount());
        View row = chapters.getAdapter().getView(1, null, chapters);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_course_playing).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_item_integral_try_listener).getVisibility());
        // Chapter length shows as minutes:seconds.
        assertEquals("06:30", ((TextView) row.findViewById(R.id.tv_item_integral_times)).getText().toString());
        owned.findViewById(R.id.tv_course_detail_program).performClick();
        assertEquals(View.VISIBLE, chapters.getVisibility());
        owned.findViewById(R.id.tv_course_detail_buy).performClick();
        Intent play = shadowOf(owned).getNextStartedActivity();
        assertEquals(CoursePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("position", -1));

        // User 1 does not own course 3, so the button shows its price and row 0 is marked as a
        // trial; the seed already has it collected.
        CourseDetailActivity paid = detail(CourseDetailActivity.class, "3", R.id.tv_course_detail_name);
        assertEquals("购买课程(¥99.00)", text(paid, R.id.tv_course_detail_buy));
        ListView paidChapters = paid.findViewById(R.id.lv_course_detail);
        View trial = paidChapters.getAdapter().getView(0, null, paidChapters);
        assertEquals(View.VISIBLE, trial.findViewById(R.id.tv_item_integral_try_listener).getVisibility());
        assertEquals("已收藏", text(paid, R.id.tv_course_detail_collect_num));
    }

    @Test
    public void collectAndUncollect() {
        loginAs("1");
        CourseDetailActivity a = detail(CourseDetailActivity.class, "2", R.id.tv_course_detail_name);
        assertEquals("收藏", text(a, R.id.tv_course_detail_collect_num));
        a.findViewById(R.id.tv_course_detail_collect_num).performClick();
        assertTrue(waitFor(() -> "已收藏".equals(text(a, R.id.tv_course_detail_collect_num))));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // User 1 has one seeded collect, so collecting makes 2 and uncollecting goes back to 1.
        assertEquals(2, server.store().table("collects").stream().filter(c -> "1".equals(c.get("userID").getAsString())).count());
        a.findViewById(R.id.tv_course_detail_collect_num).performClick();
        assertTrue(waitFor(() -> "收藏".equals(text(a, R.id.tv_course_detail_collect_num))));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store().table("collects").stream().filter(c -> "1".equals(c.get("userID").getAsString())).count());
    }

    @Test
    public void shareOffersFiveTargetsAndShares() {
        loginAs("1");
        CourseDetailActivity a = detail(CourseDetailActivity.class, "3", R.id.tv_course_detail_name);
        // Target 1 is the second of the five share entries.
        shareThrough(a.findViewById(R.id.tv_course_detail_share), 1);
    }

    @Test
    public void receiveFreeCourseOwnsItAndPlaysTheFirstChapter() {
        loginAs("1");
        CourseDetailActivity a = detail(CourseDetailActivity.class, "2", R.id.tv_course_detail_name);
        assertEquals("免费领取", text(a, R.id.tv_course_detail_buy));
        a.findViewById(R.id.tv_course_detail_buy).performClick();
        // Taking a free course stores an order with state 1 and starts the player at once; the
        // player's course_id extra is 4 here while the course is 2.
        assertTrue(waitFor(() -> "开始观看".equals(text(a, R.id.tv_course_detail_buy))));
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(CoursePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("4", play.getStringExtra("course_id"));
        assertTrue(play.getBooleanExtra("isBuy", false));
        assertEquals("1", order("1", "2").get("orderState").getAsString());
    }

    @Test
    public void buyPaidCourseStaysUnownedUntilPaid() throws Exception {
        loginAs("1");
        ActivityController<CourseDetailActivity> dc = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent(context, CourseDetailActivity.class).putExtra("course_id", "3")).setup();
        CourseDetailActivity d = dc.get();
        assertTrue(waitFor(() -> !text(d, R.id.tv_course_detail_name).isEmpty()));
        // Buying creates an unpaid order in the stub and opens payment for a result; the order
        // number in the intent must match that order.
        d.findViewById(R.id.tv_course_detail_buy).performClick();
        assertTrue(waitFor(() -> shadowOf(d).peekNextStartedActivityForResult() != null));
        Intent toPay = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals("3", toPay.getStringExtra("courseID"));
        assertEquals("2", toPay.getStringExtra("payMark"));
        String sn = toPay.getStringExtra("orderSN");
        assertEquals(sn, order("1", "3").get("courseOrderSN").getAsString());

        // The pay screen is built from the same intent the detail page sent.
        CoursePayActivity pay = Robolectric.buildActivity(CoursePayActivity.class, toPay).setup().get();
        assertTrue(waitFor(() -> "家庭教育方法课".equals(text(pay, R.id.tv_course_pay_title))));
        // The colon is normalised so the check holds whether the label uses an ASCII colon or a
        // full-width one.
        assertEquals("需支付：¥99.00", text(pay, R.id.tv_course_pay_need_money).replace(":", "："));
        pay.findViewById(R.id.ll_course_pay_choose_coupon).performClick();
        Intent coupon = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(UserChooseCouponActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals("2", coupon.getStringExtra("couponType"));
        // A 15.00 coupon returned by the chooser lowers 99.00 to 84.00.
        shadowOf(pay).receiveResult(coupon, Activity.RESULT_OK, new Intent().putExtra("coupon_price", "15.00"));
        assertTrue(text(pay, R.id.tv_course_pay_need_money).endsWith("¥84.00"));

        pay.findViewById(R.id.tv_course_pay_immediately_pay).performClick();
        // With the payment tool's default result the payment fails and the order stays at state 0.
        assertTrue(waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("0", order("1", "3").get("orderState").getAsString());

        // payResult is a static field on the payment tool. Set to 1, the next tap finishes the pay
        // screen with RESULT_OK, and the finally block puts back 2, the failing value later tests
        // expect.
        Field paid = HHSoftAlipayTools.class.getDeclaredField("payResult");
        paid.setAccessible(true);
        paid.setInt(null, 1);
        try {
            pay.findViewById(R.id.tv_course_pay_immediately_pay).performClick();
            assertTrue(waitFor(pay::isFinishing));
        } finally {
            paid.setInt(null, 2);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // The stub's pay notify marks the order paid; only after that is the detail page given the
        // result, so its button switches to watch.
        assertTrue(server.store().payNotify(sn, "2"));
        shadowOf(d).receiveResult(toPay, Activity.RESULT_OK, null);
        assertEquals("立即观看", text(d, R.id.tv_course_detail_buy));
        assertEquals("1", order("1", "3").get("orderState").getAsString());
    }

    @Test
    public void pointsShopListsPointsCoursesByClass() {
        loginAs("1");
        CourseIntegralListActivity a = open(CourseIntegralListActivity.class);
        // Five class tabs load from the stub; fragment 0 is the first tab, which lists both points
        // courses, 5 and 6.
        assertTrue(waitFor(() -> ((android.support.design.widget.TabLayout) a.findViewById(R.id.tl_goods_class)).getTabCount() == 5));
        @SuppressWarnings("unchecked")
        HHSoftUIBaseListFragment<CourseInfo> all = (HHSoftUIBaseListFragment<CourseInfo>) a.getSupportFragmentManager().getFragments().get(0);
        assertTrue(waitFor(() -> all.getPageListData().size() == 2));
        assertEquals("[5, 6]", ids(all.getPageListData()).toString());
        ListView lv = all.getPageListView();
        assertEquals("积分800", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_course_count)).getText().toString());
        clickRow(lv, 1);
        assertEquals(CourseIntegralGoodsDetailActivity.class.getName() + ":6", next(a));
    }

    @Test
    public void exchangeChecksPointsThenOwnsTheCourse() {
        loginAs("1");
        CourseIntegralGoodsDetailActivity a = detail(CourseIntegralGoodsDetailActivity.class, "6", R.id.tv_integral_goods_detail_name);
        assertEquals("800积分", text(a, R.id.tv_integral_goods_detail_price));
        a.findViewById(R.id.tv_integral_goods_detail_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hh_dialog_positive).performClick();
        assertTrue(waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, order("1", "6"));

        // Raising the first stored user's points to 1000 lets the 800-point exchange pass and
        // leaves 200.
        server.store().table("users").get(0).addProperty("userPoints", "1000");
        a.findViewById(R.id.tv_integral_goods_detail_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hh_dialog_positive).performClick();
        assertTrue(waitFor(() -> "立即观看".equals(text(a, R.id.tv_integral_goods_detail_buy))));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("200", server.store().table("users").get(0).get("userPoints").getAsString());
        // Once the course is owned, the same button opens the player with the points-shop extras.
        a.findViewById(R.id.tv_integral_goods_detail_buy).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(CoursePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1", play.getStringExtra("data_source"));
        assertEquals("3", play.getStringExtra("jumpType"));
    }

    @Test
    public void myCoursesTabListsSignUpsAndCollects() {
        loginAs("1");
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        // newIntent with index 2 switches the main screen to the tab that holds the user's course
        // lists.
        mc.newIntent(new Intent(context, MainActivity.class).putExtra("index", 2));
        FragmentActivity main = mc.get();
        assertTrue(waitFor(() -> main.findViewById(R.id.tv_course_user_signup) != null));
        List<HHSoftUIBaseListFragment<CourseInfo>> lists = new ArrayList<>();
        // Gathers every child fragment of each top fragment and casts it to a course list;
        // sign-ups are expected first and collects second.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                @SuppressWarnings("unchecked")
                HHSoftUIBaseListFragment<CourseInfo> l = (HHSoftUIBaseListFragment<CourseInfo>) child;
                lists.add(l);
            }
        }
        HHSoftUIBaseListFragment<CourseInfo> signUp = lists.get(0);
        assertTrue(waitFor(() -> signUp.getPageListData().size() == 2));
        // Sign-ups mix a points course, 5, and a paid course, 1; each row opens the detail screen
        // for its kind.
        assertEquals("[5, 1]", ids(signUp.getPageListData()).toString());
        clickRow(signUp.getPageListView(), 0);
        assertEquals(CourseIntegralGoodsDetailActivity.class.getName() + ":5", next(main));
        clickRow(signUp.getPageListView(), 1);
        assertEquals(CourseDetailActivity.class.getName() + ":1", next(main));

        main.findViewById(R.id.tv_course_user_collect).performClick();
        assertTrue(main.findViewById(R.id.tv_course_user_collect).isSelected());
        HHSoftUIBaseListFragment<CourseInfo> collect = lists.get(1);
        assertTrue(waitFor(() -> collect.getPageListData().size() == 1));
        assertEquals("3", collect.getPageListData().get(0).getCourseID());
    }

    @Test
    public void myCollectPageListsNewestFirst() {
        loginAs("1");
        // The added collect for course 7 is newer than the seeded one for course 3, so it is
        // listed first.
        JsonObject c = new JsonObject();
        c.addProperty("userID", "1");
        c.addProperty("courseID", "7");
        c.addProperty("addTime", "2026-12-10 08:00:00");
        server.store().table("collects").add(c);
        CourseUserCollectListActivity a = open(CourseUserCollectListActivity.class);
        assertTrue(waitFor(() -> a.getPageListData().size() == 2));
        assertEquals("[7, 3]", ids(a.getPageListData()).toString());
        ListView lv = a.getPageListView();
        assertEquals("¥199.00", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_course_count)).getText().toString());
        clickRow(lv, 1);
        assertEquals(CourseDetailActivity.class.getName() + ":3", next(a));
    }

    @Test
    public void myExchangesByClass() {
        loginAs("1");
        // An added paid order for course 6 joins the seeded exchange of course 5; it is newer, so
        // it comes first.
        JsonObject o = new JsonObject();
        o.addProperty("userID", "1");
        o.addProperty("courseID", "6");
        o.addProperty("orderState", "1");
        o.addProperty("payTime", "2026-12-09 08:00:00");
        server.store().table("courseOrders").add(o);
        CourseUserExchangeActivity a = open(CourseUserExchangeActivity.class);
        assertTrue(waitFor(() -> ((android.support.design.widget.TabLayout) a.findViewById(R.id.tl_goods_class)).getTabCount() == 5));
        @SuppressWarnings("unchecked")
        HHSoftUIBaseListFragment<CourseInfo> all = (HHSoftUIBaseListFragment<CourseInfo>) a.getSupportFragmentManager().getFragments().get(0);
        assertTrue(waitFor(() -> all.getPageListData().size() == 2));
        assertEquals("[6, 5]", ids(all.getPageListData()).toString());
        ListView lv = all.getPageListView();
        assertEquals("200积分", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_course_count)).getText().toString());
        // Fragment 3 is the fourth tab, whose class holds only course 6.
        @SuppressWarnings("unchecked")
        HHSoftUIBaseListFragment<CourseInfo> junior = (HHSoftUIBaseListFragment<CourseInfo>) a.getSupportFragmentManager().getFragments().get(3);
        assertTrue(waitFor(() -> junior.getPageListData().size() == 1));
        assertEquals("6", junior.getPageListData().get(0).getCourseID());
    }

    private static String loadHint(Activity a) {
        return ((TextView) a.findViewById(R.id.hh_load_hint)).getText().toString();
    }

    @Test
    public void listPagesByFifteenAndIgnoresSortWhileLoading() {
        for (int k = 0; k < 16; k++) {
            // Sixteen copies of the course at index 1, with IDs 100 to 115 and playNum 0 to 15,
            // make 18 type-2 courses: 15 on page one and 3 on page two.
            JsonObject c = server.store().table("courses").get(1).deepCopy();
            c.addProperty("courseID", "" + (100 + k));
            c.addProperty("playNum", "" + k);
            server.store().table("courses").add(c);
        }
        CourseListActivity a = open(CourseListActivity.class, "courseType", "2");
        assertTrue(waitFor(() -> a.getPageListData().size() == 15));
        // The second tap comes while the first sort is still loading and is ignored, so the look
        // sort stays selected and update does not.
        a.findViewById(R.id.tv_course_filter_look).performClick();
        a.findViewById(R.id.tv_course_filter_update).performClick();
        assertTrue(waitFor(() -> !a.findViewById(R.id.hh_load_hint).isShown()));
        assertEquals(15, a.getPageListData().size());
        assertTrue(a.findViewById(R.id.tv_course_filter_look).isSelected());
        assertFalse(a.findViewById(R.id.tv_course_filter_update).isSelected());
        assertEquals("1", a.getPageListData().get(0).getCourseID());
        ListView lv = a.getPageListView();
        // Scrolling loads page 2. Copy 100 has the lowest playNum, 0, so it ends up last under the
        // look sort.
        assertTrue(waitFor(() -> {
            lv.scrollListBy(lv.getHeight());
            return a.getPageListData().size() == 18;
        }));
        assertEquals(2, a.getPageIndex());
        assertEquals("100", a.getPageListData().get(17).getCourseID());
        // Row 18 lies past the 18 data rows and is the footer showing that there is no more data.
        assertEquals("没有更多数据了", ((TextView) lv.getAdapter().getView(18, null, lv)).getText().toString());
    }

    @Test
    public void pagesShowNoDataAndFailureStates() {
        // User 3 has no collects and course 99 is not in the stub, so both pages show the empty
        // hint.
        loginAs("3");
        CourseUserCollectListActivity empty = open(CourseUserCollectListActivity.class);
        assertTrue(waitFor(() -> "暂无数据".equals(loadHint(empty))));
        CourseDetailActivity missing = open(CourseDetailActivity.class, "course_id", "99");
        assertTrue(waitFor(() -> "暂无数据".equals(loadHint(missing))));
        // Points the app at a loopback port with no stub on it, so the list shows the retry hint;
        // the next test's setup sets the IP again.
        com.evrobex.zaixianjiaoyu.constant.ConstantParam.IP = "http://127.0.0.1:1/";
        CourseListActivity failed = open(CourseListActivity.class, "courseType", "1");
        assertTrue(waitFor(() -> "加载失败，点击重试".equals(loadHint(failed))));
    }
}
