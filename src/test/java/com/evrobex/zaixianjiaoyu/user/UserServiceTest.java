/*
 * Drives the user-centre screens under Robolectric against the test server's store. Each test
 * builds an activity with setup(), waits with waitFor for its asynchronous loads, clicks views,
 * and then checks both the UI (texts, toasts, started intents, results) and the rows the server
 * recorded. The static helpers wrap the common steps: next pops and checks the next started
 * activity, row builds a list row from the adapter, type fills an EditText and confirmDialog
 * answers the latest dialog. Most tests call loginAs first, because the pages read the logged-in
 * user. Rows added to server tables are added before the activity is built, so its first load sees
 * them.
 */
package com.evrobex.zaixianjiaoyu.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.AppTestCase;
import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.login.ForgetPwdActivity;
import com.evrobex.zaixianjiaoyu.activity.login.LoginActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserChooseCouponActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserCouponCenterActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserCouponListActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserCustomerServiceActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserInvitateActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserPosterChooseActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserPosterShareActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserSettingActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserSettingFeedbackActivity;
import com.evrobex.zaixianjiaoyu.base.WebViewHelperActivity;
import com.evrobex.zaixianjiaoyu.constant.ConstantParam;
import com.evrobex.zaixianjiaoyu.constant.SharedPreferencesConstant;
import com.evrobex.zaixianjiaoyu.fragment.UserCouponListFragment;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;
import com.vector.update_app.HHEncryptUtils;
import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.util.SharedPreferencesUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 优惠券（我的、领取、支付时选择），邀请好友与邀请海报，意见反馈，客服常见问题，设置（缓存、更新、说明页、修改密码、退出、注销） */
public class UserServiceTest extends AppTestCase {

    /**
     * getNextStartedActivity removes the intent it returns, so consecutive calls check consecutive
     * launches; when nothing was started it returns null and the getComponent call fails the test.
     */
    private static Intent next(Activity a, Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Builds a fresh row view from the adapter rather than reading an on-screen child. Adding
     * getHeaderViewsCount turns a data index into an adapter position, so 0 is the first data row.
     * Because each call inflates a new view, it reflects the adapter's current data, which is how
     * the FAQ test sees a toggle.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * The caller must have opened the dialog just before; the latest dialog's message is checked
     * and then its positive button is pressed.
     */
    private static void confirmDialog(String message) {
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(message, text(ask.findViewById(R.id.tv_hh_dialog_content)));
        ask.findViewById(R.id.tv_hh_dialog_positive).performClick();
    }

    /**
     * The returned object is the stored row itself, so properties added to it change what the
     * server sees; the logout test relies on this.
     */
    private JsonObject user1() {
        return server.store().table("users").get(0);
    }

    /**
     * Tab i follows the title order the tests assert: 0 unused, 1 used, 2 expired.
     */
    private static UserCouponListFragment couponTab(UserCouponListActivity page, int i) {
        ViewPager pager = page.findViewById(R.id.vp_coupon);
        return (UserCouponListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    /**
     * Builds a new page on each call, so it reads the login state at that moment; the logout test
     * uses this to see the logout row hidden.
     */
    private UserSettingActivity settings() {
        return Robolectric.buildActivity(UserSettingActivity.class).setup().get();
    }

    @Test
    public void myCouponsAreListedByStateWithCountsInTheTabs() {
        loginAs("1");
        UserCouponListActivity page = Robolectric.buildActivity(UserCouponListActivity.class).setup().get();
        UserCouponListFragment unused = couponTab(page, 0);
        // Waits on the list and a title together, so the tab counts are asserted only once the
        // load has filled them; the unused tab holds 2 coupons.
        assertTrue(waitFor(() -> unused.getPageListData().size() == 2 && "已使用(1)".equals(text(page.getTitles().get(1)))));
        assertEquals("未使用(2)", text(page.getTitles().get(0)));
        assertEquals("已过期(1)", text(page.getTitles().get(2)));
        assertEquals("满50减10", text(row(unused.getPageListView(), 0).findViewById(R.id.tv_coupon_name)));

        // Tapping the expired radio button must move the pager to index 2, and that row then shows
        // the coupon_overtime state text.
        page.findViewById(R.id.rb_coupon_overtime).performClick();
        assertEquals(2, ((ViewPager) page.findViewById(R.id.vp_coupon)).getCurrentItem());
        UserCouponListFragment expired = couponTab(page, 2);
        assertTrue(waitFor(() -> expired.getPageListData().size() == 1));
        View expiredRow = row(expired.getPageListView(), 0);
        assertEquals("满30减5", text(expiredRow.findViewById(R.id.tv_coupon_name)));
        assertEquals(context.getString(R.string.coupon_overtime), text(expiredRow.findViewById(R.id.tv_coupon_state)));

        unused.getView().findViewById(R.id.tv_bottom_button).performClick();
        next(page, UserCouponCenterActivity.class);
    }

    @Test
    public void claimingACouponInTheCentreMakesItMineOnlyOnce() {
        loginAs("1");
        UserCouponCenterActivity centre = Robolectric.buildActivity(UserCouponCenterActivity.class).setup().get();
        assertTrue(waitFor(() -> centre.getPageListData().size() == 5));
        // The centre lists 5 coupons in an order the test does not rely on, so it looks up the
        // index of coupon 6.
        int course = -1;
        for (int i = 0; i < 5; i++) {
            if ("6".equals(centre.getPageListData().get(i).getCouponID())) {
                course = i;
            }
        }
        ListView list = centre.getPageListView();
        assertEquals("课程无门槛10元", text(row(list, course).findViewById(R.id.tv_coupon_center_name)));
        // Claiming adds one userCoupons row (6 before, 7 after) and sets RESULT_OK. A second tap
        // gives the already-claimed toast and leaves the count at 7.
        assertEquals("领取成功", toastAfterClick(row(list, course).findViewById(R.id.tv_coupon_center_state)));
        assertEquals(Activity.RESULT_OK, shadowOf(centre).getResultCode());
        assertEquals(7, server.store().table("userCoupons").size());
        assertEquals("您已领取过该优惠券", toastAfterClick(row(list, course).findViewById(R.id.tv_coupon_center_state)));
        assertEquals(7, server.store().table("userCoupons").size());

        // On a fresh list page the unused tab grows from 2 to 3, and its title follows.
        UserCouponListActivity mine = Robolectric.buildActivity(UserCouponListActivity.class).setup().get();
        assertTrue(waitFor(() -> couponTab(mine, 0).getPageListData().size() == 3));
        assertEquals("未使用(3)", text(mine.getTitles().get(0)));
    }

    @Test
    public void onlyUsableCouponsCanBeChosenForAPayment() {
        loginAs("1");
        // userCouponID is set after the add; it still reaches the server because the table holds
        // this same object.
        JsonObject noLimit = new JsonObject();
        noLimit.addProperty("userID", "1");
        noLimit.addProperty("couponID", "5");
        noLimit.addProperty("couponState", "1");
        server.store().table("userCoupons").add(noLimit);
        noLimit.addProperty("userCouponID", "7");
        Intent intent = new Intent(context, UserChooseCouponActivity.class).putExtra("goodsAmount", "60.00")
                .putExtra("goodsIDStr", "1").putExtra("couponType", "1");
        UserChooseCouponActivity choose = Robolectric.buildActivity(UserChooseCouponActivity.class, intent).setup().get();
        // With goodsAmount 60.00 and couponType 1, two coupons qualify. Their order isn't fixed,
        // so first is the index of userCouponID 1.
        assertTrue(waitFor(() -> choose.getPageListData().size() == 2));
        ListView list = choose.getPageListView();
        int first = "1".equals(choose.getPageListData().get(0).getUserCouponID()) ? 0 : 1;
        // performItemClick takes an adapter position, hence the header offset. Choosing finishes
        // the page with coupon_price and user_coupon_id in the result intent.
        list.performItemClick(row(list, first), list.getHeaderViewsCount() + first, 0);
        assertTrue(choose.isFinishing());
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals("10.00", result.getStringExtra("coupon_price"));
        assertEquals("1", result.getStringExtra("user_coupon_id"));

        // 课程券满90可用，60元的课程没有可选的券：空列表
        Intent course = new Intent(context, UserChooseCouponActivity.class).putExtra("goodsAmount", "60.00")
                .putExtra("goodsIDStr", "1").putExtra("couponType", "2");
        UserChooseCouponActivity none = Robolectric.buildActivity(UserChooseCouponActivity.class, course).setup().get();
        TextView hint = none.findViewById(R.id.hh_load_hint);
        // An empty result shows the hh_no_data hint instead of rows.
        assertTrue(waitFor(() -> context.getString(R.string.hh_no_data).equals(hint.getText().toString())));
    }

    @Test
    public void invitationsPageOnScrollShowTheRuleAndShareTheLink() {
        loginAs("1");
        // 14 new invitees of user 1 plus the seeded ones make 16, as the title shows; the first
        // page holds 15 of them.
        for (int i = 0; i < 14; i++) {
            JsonObject u = new JsonObject();
            u.addProperty("userID", "" + (10 + i));
            u.addProperty("nickName", "好友" + i);
            u.addProperty("loginName", "139000000" + (10 + i));
            u.addProperty("registTime", "2026-12-01 10:" + (10 + i) + ":00");
            u.addProperty("inviterID", "1");
            u.addProperty("state", "1");
            server.store().table("users").add(u);
        }
        UserInvitateActivity page = Robolectric.buildActivity(UserInvitateActivity.class).setup().get();
        ListView list = page.findViewById(R.id.lv_invitation);
        // The adapter count includes the list's footer views, so they are subtracted.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 15));
        assertEquals(context.getString(R.string.invitation_get_point) + "200", text(page.findViewById(R.id.tv_user_invitation_num)));
        assertEquals("我的邀请(16)", text(page.findViewById(R.id.tv_user_my_invitation)));
        // onScroll reports the last row as visible, and the idle event then asks for the next
        // page, which holds the 16th invitee.
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        scroll.onScroll(list, 0, 15 + list.getFooterViewsCount(), list.getAdapter().getCount());
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 16));
        // 后面的页加载失败：列表留着，下次滑到底再要同一页
        for (int i = 0; i < 15; i++) {
            // Copies the last stored user, an invitee of user 1, under new IDs. The 15 copies give
            // 31 invitees, so pages one and two hold 15 each.
            JsonObject u = server.store().table("users").get(server.store().table("users").size() - 1).deepCopy();
            u.addProperty("userID", "" + (30 + i));
            u.addProperty("registTime", "2026-11-01 10:" + (10 + i) + ":00");
            server.store().table("users").add(u);
        }
        UserInvitateActivity paged = Robolectric.buildActivity(UserInvitateActivity.class).setup().get();
        ListView pagedList = paged.findViewById(R.id.lv_invitation);
        assertTrue(waitFor(() -> pagedList.getAdapter() != null && pagedList.getAdapter().getCount() - pagedList.getFooterViewsCount() == 15));
        AbsListView.OnScrollListener pagedScroll = shadowOf(pagedList).getOnScrollListener();
        // Pointing ConstantParam.IP at port 1 on the loopback address makes the next page request
        // fail to connect; the saved address is put back before the retry.
        String address = ConstantParam.IP;
        ConstantParam.IP = "http://127.0.0.1:1/";
        pagedScroll.onScroll(pagedList, 0, 15 + pagedList.getFooterViewsCount(), pagedList.getAdapter().getCount());
        pagedScroll.onScrollStateChanged(pagedList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(waitFor(AppTestCase::settled));
        // After the failure the empty hint stays hidden and the 15 shown rows are kept.
        assertFalse(paged.findViewById(R.id.hh_load_hint).isShown());
        ConstantParam.IP = address;
        // Only the idle event is sent again, with no new onScroll, and the same second page loads:
        // 15 + 15 = 30.
        pagedScroll.onScrollStateChanged(pagedList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(waitFor(() -> pagedList.getAdapter().getCount() - pagedList.getFooterViewsCount() == 30));

        // The rule replaces the list on the same page and loads explanation page 10 from the
        // server.
        page.findViewById(R.id.tv_user_activity_rule).performClick();
        android.webkit.WebView rule = page.findViewById(R.id.wv_invitation_rule);
        assertEquals(View.VISIBLE, rule.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(waitFor(() -> rule.getUrl() != null));
        assertEquals(server.baseUrl() + "files/page/explain/10.html", rule.getUrl());

        page.findViewById(R.id.tv_user_immediately_invitation).performClick();
        // The share panel is a PopupWindow found through the application shadow; it offers 5
        // targets and closes once one is chosen.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        GridView items = share.getContentView().findViewById(R.id.gv_hh_share);
        assertEquals(5, items.getAdapter().getCount());
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        assertFalse(share.isShowing());
        page.findViewById(R.id.tv_user_send_poster_invitation).performClick();
        next(page, UserPosterChooseActivity.class);

        // 没有邀请过别人的用户也看得到积分、邀请按钮和规则
        loginAs("2");
        // User 2 has invited no one: the count reads 0 and the invite button still shows.
        UserInvitateActivity fresh = Robolectric.buildActivity(UserInvitateActivity.class).setup().get();
        assertTrue(waitFor(() -> "我的邀请(0)".equals(text(fresh.findViewById(R.id.tv_user_my_invitation)))));
        assertEquals(context.getString(R.string.invitation_get_point) + "0", text(fresh.findViewById(R.id.tv_user_invitation_num)));
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.tv_user_immediately_invitation).getVisibility());
    }

    @Test
    public void posterNeedsATemplateThenShowsTheQrCodeAndShares() {
        loginAs("1");
        UserPosterChooseActivity choose = Robolectric.buildActivity(UserPosterChooseActivity.class).setup().get();
        // Creating a poster with no template checked only gives a toast.
        assertTrue(waitFor(() -> choose.getPageListData().size() == 3));
        View create = choose.findViewById(R.id.tv_bottom_button);
        assertEquals(context.getString(R.string.create_invitate_poster), text(create));
        create.performClick();
        assertEquals(context.getString(R.string.please_choose_poster), ShadowToast.getTextOfLatestToast());
        ListView list = choose.getPageListView();
        ((ViewGroup) row(list, 0)).getChildAt(1).performClick();
        // Clicking the second child of row 0 checks data item 1, so a row holds more than one
        // template; that template's posterID 2 goes to the share page.
        assertTrue(choose.getPageListData().get(1).isCheck());
        create.performClick();
        Intent toShare = next(choose, UserPosterShareActivity.class);
        assertEquals("2", toShare.getStringExtra("posterID"));

        UserPosterShareActivity poster = Robolectric.buildActivity(UserPosterShareActivity.class, toShare).setup().get();
        assertTrue(waitFor(() -> "小明妈妈".equals(text(poster.findViewById(R.id.tv_show_qr_code_name)))));
        assertEquals("好书好课，一起来学", text(poster.findViewById(R.id.tv_show_qr_code_detail)));
        ImageView qr = poster.findViewById(R.id.iv_show_qr_code);
        assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());
        assertEquals(context.getString(R.string.share_su), toastAfterClick(poster.findViewById(R.id.tv_show_qr_weixin_share)));
    }

    @Test
    public void feedbackRefusesEmptyTextThenSendsTypeTextAndImages() throws Exception {
        loginAs("1");
        UserSettingFeedbackActivity page = Robolectric.buildActivity(UserSettingFeedbackActivity.class).setup().get();
        // Sending is the text action in the top bar; with the content empty it only toasts.
        TextView send = page.topViewManager().moreTextView();
        send.performClick();
        assertEquals(context.getString(R.string.detailed_description_question), ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.rb_feed_back_type_3).performClick();
        type(page, R.id.et_feed_back_content, "视频有时加载很慢");
        type(page, R.id.et_feed_back_phone, "13900000000");
        GridView gallery = page.findViewById(R.id.guiv_feed_back);
        // Gallery item 0 is the add tile. Tapping it starts the picker, whose intent is then
        // answered through receiveResult.
        gallery.getAdapter().getView(0, null, gallery).findViewById(R.id.hh_fl_gallery_upload_image).performClick();
        Intent toPicker = shadowOf(page).getNextStartedActivity();
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File img = File.createTempFile("feedback", ".png");
            Files.write(img.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, (byte) i});
            chosen.add(new LocalMedia(img.getPath()));
        }
        shadowOf(page).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, chosen));
        // 3 tiles: the 2 picked images plus the add tile.
        assertEquals(3, gallery.getAdapter().getCount());
        assertEquals("提交成功，感谢您的反馈", toastAfterClick(send));
        assertTrue(page.isFinishing());
        JsonObject sent = server.store().table("feedbacks").get(0);
        assertEquals("3", sent.get("feedBackType").getAsString());
        assertEquals("视频有时加载很慢", sent.get("feedBackContent").getAsString());
        assertTrue(sent.get("feedBackImgStr").getAsString().contains("1_2.png"));
        assertEquals("13900000000", sent.get("telPhone").getAsString());
    }

    @Test
    public void faqAnswerOpensAndClosesOnItsTitle() {
        UserCustomerServiceActivity page = Robolectric.buildActivity(UserCustomerServiceActivity.class).setup().get();
        assertTrue(waitFor(() -> page.getPageListData().size() == 4));
        ListView list = page.getPageListView();
        assertEquals("如何购买课程？", text(row(list, 0).findViewById(R.id.tv_custom_service_title)));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_custom_service_content).getVisibility());
        // Tapping a title toggles only that entry's answer: row 1 stays collapsed, and a second
        // tap closes row 0 again.
        row(list, 0).findViewById(R.id.tv_custom_service_title).performClick();
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_custom_service_content).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_custom_service_content).getVisibility());
        row(list, 0).findViewById(R.id.tv_custom_service_title).performClick();
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_custom_service_content).getVisibility());

        // 滑到下面再展开一条，列表停在原处
        for (int i = 5; i <= 15; i++) {
            // Copies the first FAQ under IDs 5 to 15, 11 more for 15 in all, so the list can
            // scroll.
            JsonObject faq = server.store().table("faqs").get(0).deepCopy();
            faq.addProperty("problemID", "" + i);
            server.store().table("faqs").add(faq);
        }
        UserCustomerServiceActivity more = Robolectric.buildActivity(UserCustomerServiceActivity.class).setup().get();
        ListView longList = more.getPageListView();
        assertTrue(waitFor(() -> more.getPageListData().size() == 15 && longList.getChildCount() > 0));
        // With position 4 at the top, expanding the first visible entry must leave the first
        // visible position at 4.
        longList.setSelection(4);
        assertTrue(waitFor(() -> longList.getFirstVisiblePosition() == 4));
        longList.getChildAt(0).findViewById(R.id.tv_custom_service_title).performClick();
        assertTrue(waitFor(() -> longList.getChildAt(0).findViewById(R.id.tv_custom_service_content).isShown()));
        assertEquals(4, longList.getFirstVisiblePosition());
    }

    @Test
    public void clearingTheCacheShowsItsSizeThenZero() throws Exception {
        // 5 × 1024 = 5120 bytes under the cache directory, which the page formats as 5.00KB.
        File cached = new File(ConstantParam.BASE_CACHR_DIR, "image/old.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[5 * 1024]);
        UserSettingActivity page = settings();
        TextView size = page.findViewById(R.id.tv_setting_cache);
        assertTrue(waitFor(() -> "5.00KB".equals(size.getText().toString())));
        page.findViewById(R.id.ll_setting_clear_cache).performClick();
        confirmDialog(context.getString(R.string.setting_clear_cache_tip));
        assertTrue(waitFor(() -> context.getString(R.string.size_zero).equals(size.getText().toString())));
        assertFalse(cached.exists());
        // A second clear, with nothing cached, only toasts no_clear.
        assertEquals(context.getString(R.string.no_clear), toastAfterClick(page.findViewById(R.id.ll_setting_clear_cache)));
    }

    @Test
    public void versionRowShowsTheVersionAndFindsNoNewerOne() {
        UserSettingActivity page = settings();
        // The version comes from the build, so only the prefix is checked.
        assertTrue(text(page.findViewById(R.id.tv_setting_ver)).startsWith("当前版本v"));
        assertEquals(context.getString(R.string.hh_version_latest), toastAfterClick(page.findViewById(R.id.ll_setting_version_update)));
    }

    @Test
    public void aboutAgreementAndPrivacyOpenTheirExplanations() {
        UserSettingActivity page = settings();
        // Each row opens the helper page with its title and explanation ID: about 11, agreement
        // 17, privacy 18.
        Object[][] rows = {{R.id.tv_setting_about_us, R.string.about_us, "11"},
                {R.id.tv_setting_user_agreement, R.string.user_agreement, "17"},
                {R.id.tv_setting_privacy_policy, R.string.privacy_policy, "18"}};
        Intent about = null;
        for (Object[] r : rows) {
            page.findViewById((Integer) r[0]).performClick();
            Intent i = next(page, WebViewHelperActivity.class);
            assertEquals(context.getString((Integer) r[1]), i.getStringExtra("title"));
            assertEquals(r[2], i.getStringExtra("explainId"));
            // Keeps the first intent, about us, and loads it in a real helper page.
            about = about == null ? i : about;
        }
        WebViewHelperActivity web = Robolectric.buildActivity(WebViewHelperActivity.class, about).setup().get();
        WebView view = web.findViewById(R.id.wv_helper);
        assertTrue(waitFor(() -> view.getUrl() != null));
        assertEquals(server.baseUrl() + "files/page/explain/11.html", view.getUrl());
    }

    @Test
    public void passwordIsChangedWithACodeAndMatchingPasswords() {
        loginAs("1");
        UserSettingActivity page = settings();
        page.findViewById(R.id.tv_user_setting_password).performClick();
        // The password change reuses the forgot-password page under another title.
        ForgetPwdActivity pwd = Robolectric.buildActivity(ForgetPwdActivity.class, next(page, ForgetPwdActivity.class)).setup().get();
        assertEquals(context.getString(R.string.user_setting_modify_pwd), text(pwd.findViewById(R.id.tv_forget_pwd_text_title)));
        type(pwd, R.id.et_forget_pwd_phone, "13800000001");
        // The usereditpwd route checks a code of type 5, so the code is read back from the store
        // under that type.
        assertEquals("验证码已发送", toastAfterClick(pwd.findViewById(R.id.tv_forget_pwd_send_verification)));
        type(pwd, R.id.et_forget_pwd_verification_code, server.store().verifyCode("13800000001", "5"));
        type(pwd, R.id.et_forget_pwd_pwd, "abcdef");
        // A mismatched confirmation is refused on the page with two_pwd_is_equal.
        type(pwd, R.id.et_forget_pwd_sure_pwd, "abcdeg");
        pwd.findViewById(R.id.tv_forget_pwd_confirm).performClick();
        assertEquals(context.getString(R.string.two_pwd_is_equal), ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.et_forget_pwd_sure_pwd, "abcdef");
        // The route stores the sent password lowercased. The expected value is MD5 applied twice
        // to abcdef, so the page hashes before sending.
        assertEquals("密码修改成功", toastAfterClick(pwd.findViewById(R.id.tv_forget_pwd_confirm)));
        assertTrue(pwd.isFinishing());
        assertEquals(HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32("abcdef")),
                user1().get("loginPwd").getAsString());
    }

    @Test
    public void logOutClearsTheLoginAndTheDeviceThenOpensLogin() {
        loginAs("1");
        // The same client ID is saved on the device and on user 1, so the logout has a server
        // token to clear.
        SharedPreferencesUtils.saveInfo(context, SharedPreferencesConstant.CLIENT_ID, "cid-1");
        user1().addProperty("deviceToken", "cid-1");
        UserSettingActivity page = settings();
        page.findViewById(R.id.tv_setting_out_login).performClick();
        confirmDialog(context.getString(R.string.quit_login_out));
        Intent login = next(page, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK drops the back stack under the login page.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(page.isFinishing());
        assertEquals("0", UserInfoUtils.getUserID(context));
        assertEquals("", SharedPreferencesUtils.getInfo(context, SharedPreferencesConstant.ACCESS_TOKEN));
        // The device update is asynchronous. With user ID 0, the updatedevicestate route blanks
        // deviceToken on every user holding this token.
        assertTrue(waitFor(() -> "".equals(user1().get("deviceToken").getAsString())));
        assertEquals(View.GONE, settings().findViewById(R.id.tv_setting_out_login).getVisibility());
    }

    @Test
    public void cancelledAccountCanNoLongerLogIn() {
        loginAs("1");
        UserSettingActivity page = settings();
        page.findViewById(R.id.tv_setting_cancellation).performClick();
        // The count is taken before confirming, so the wait sees the new toast from the
        // cancellation reply.
        int shown = ShadowToast.shownToastCount();
        confirmDialog(context.getString(R.string.quit_cancellation));
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() > shown));
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        next(page, LoginActivity.class);
        // The edituserinfo route with mark 3 sets state 0, blanks deviceToken and drops the user's
        // tokens.
        assertEquals("0", user1().get("state").getAsString());
        assertEquals("0", UserInfoUtils.getUserID(context));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_phone, "13800000001");
        type(login, R.id.et_login_pwd, "123456");
        // The expected reply is the one login gives when no user is found by phone, not the
        // wrong-password one.
        assertEquals("该账号不存在", toastAfterClick(login.findViewById(R.id.tv_login)));
        assertFalse(UserInfoUtils.isLogin(context));
    }
}
