/*
 * Robolectric tests drive the user-centre screens against a fake server whose tables are read and
 * edited through server.store(), after loginAs picks the signed-in user. Each activity is built on
 * its own, so a launch is checked by popping the next started Intent with next(). A child's result
 * is relayed by hand with receiveResult, using the child's result code and Intent. List rows are
 * reached through the adapter with a header offset, so row positions match the page data. Store
 * rows are checked after each action to prove the request reached the server, not only that the
 * screen changed.
 */
package com.evrobex.zaixianjiaoyu.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.AppTestCase;
import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.MainActivity;
import com.evrobex.zaixianjiaoyu.activity.course.CourseIntegralListActivity;
import com.evrobex.zaixianjiaoyu.activity.course.CourseUserCollectListActivity;
import com.evrobex.zaixianjiaoyu.activity.course.CourseUserExchangeActivity;
import com.evrobex.zaixianjiaoyu.activity.goods.GoodsOrderActivity;
import com.evrobex.zaixianjiaoyu.activity.login.BandPhoneActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserAddressAddActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserAddressListActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserAreaListActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserCouponListActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserCustomerServiceActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserFollowActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserInfoActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserInvitateActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserPointDetailActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserSettingActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserSettingFeedbackActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserSystemMessageActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserWalletActivity;
import com.evrobex.zaixianjiaoyu.base.WebViewHelperActivity;
import com.evrobex.zaixianjiaoyu.constant.ConstantParam;
import com.evrobex.zaixianjiaoyu.constant.SharedPreferencesConstant;
import com.evrobex.zaixianjiaoyu.event.Event;
import com.evrobex.zaixianjiaoyu.fragment.UserCenterFragment;
import com.evrobex.zaixianjiaoyu.model.UserAddressInfo;
import com.evrobex.zaixianjiaoyu.shopscart.ShoppingCarActivity;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;
import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.util.SharedPreferencesUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 用户中心，个人资料（头像、昵称、手机号），收货地址与选择地区，积分、积分明细与积分规则 */
public class UserCenterTest extends AppTestCase {

    /**
     * Replaces the whole text of the EditText with the given id, as if the user had typed it; a
     * view of another type throws ClassCastException.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * getNextStartedActivity removes the Intent from the shadow's queue, so repeated calls see
     * launches in the order they happened; when nothing was launched the null result fails here
     * with NullPointerException rather than an assertion message.
     */
    private static Intent next(Activity a, Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Skips the header views so position 0 is the first data row; passing null as convertView
     * makes the adapter inflate a fresh view on every call, so the returned view is a copy the
     * list itself does not display.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    /**
     * Reports the click with the same header-adjusted position a real tap would give, so the
     * activity's item listener indexes its data correctly; the row id is passed as 0.
     */
    private static void clickRow(ListView list, int position) {
        list.performItemClick(row(list, position), list.getHeaderViewsCount() + position, 0);
    }

    /**
     * Opens the address list in choose mode or manage mode and waits until the page data holds
     * exactly rows entries; the assertion fails if the count never matches, including when an
     * extra row appears.
     */
    private UserAddressListActivity addresses(boolean choose, int rows) {
        Intent intent = new Intent(context, UserAddressListActivity.class).putExtra("isChooseAddress", choose);
        UserAddressListActivity list = Robolectric.buildActivity(UserAddressListActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> list.getPageListData().size() == rows));
        return list;
    }

    /** 在地区页逐级点选名称，返回它交回的结果 */
    private Intent chooseRegion(Intent start, String... names) {
        // Each name is awaited before it is clicked, because the next level only loads after the
        // previous click.
        UserAreaListActivity area = Robolectric.buildActivity(UserAreaListActivity.class, start).setup().get();
        ListView list = area.findViewById(R.id.lv_uaca);
        for (String name : names) {
            assertTrue(waitFor(() -> list.getAdapter() != null && indexOf(list, name) >= 0));
            clickRow(list, indexOf(list, name));
        }
        // The last click must close the page; otherwise the caller would relay a partial result.
        assertTrue(area.isFinishing());
        return shadowOf(area).getResultIntent();
    }

    /**
     * Scans the adapter's data rows and compares the name label; the -1 for a missing name lets
     * the waitFor conditions treat that level as not yet loaded.
     */
    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(text(row(list, i).findViewById(R.id.tv_name)))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first row of the users table, which these assertions treat as the record for
     * login 1; editing this object changes what the server answers afterwards.
     */
    private JsonObject user1() {
        return server.store().table("users").get(0);
    }

    @Test
    public void userCentreShowsCachedThenFreshInfoAndOpensEachTile() {
        loginAs("1");
        // Seeds 120 orders in state 1 for user 1, so the wait-to-pay badge count passes two digits
        // and must show the capped text 99+ instead of 120.
        for (int i = 0; i < 120; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("userID", "1");
            o.addProperty("orderState", "1");
            server.store().table("goodsOrders").add(o);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ArrayList<View> tab = new ArrayList<>();
        String[] names = context.getResources().getStringArray(R.array.main_bottom_array);
        // The tab is found by its label, index 3 of the bottom-bar array, then clicked; idling the
        // main looper lets the fragment transaction commit before the fragments are scanned.
        main.getWindow().getDecorView().findViewsWithText(tab, names[3], View.FIND_VIEWS_WITH_TEXT);
        tab.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = null;
        // If no UserCenterFragment is attached, page stays null and the lookups below fail; if
        // several are attached, the last one is used.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserCenterFragment) {
                page = f.getView();
            }
        }
        View p = page;
        TextView name = p.findViewById(R.id.tv_user_center_nick_name);
        assertTrue(waitFor(() -> "小明妈妈".equals(name.getText().toString())));
        // These values come from the seeded data: 500 points, a visible unread-message badge, and
        // one order each waiting to ship and complete.
        assertEquals("可用积分：500", text(p.findViewById(R.id.tv_user_center_integral)));
        assertEquals(View.VISIBLE, p.findViewById(R.id.tv_user_center_message_num).getVisibility());
        assertEquals("99+", text(p.findViewById(R.id.tv_user_center_wait_pay_num)));
        assertEquals("1", text(p.findViewById(R.id.tv_user_center_wait_send_goods_num)));
        assertEquals("1", text(p.findViewById(R.id.tv_user_center_complete_num)));

        // 回到页面时先画出保存的信息，再按新的回复重画
        user1().addProperty("nickName", "小明的妈妈");
        // The store was edited before the pause, so right after resume the cached name must still
        // show, and only the reloaded reply brings the new one; checking in this order proves both
        // steps.
        controller.pause().resume();
        assertEquals("小明妈妈", name.getText().toString());
        assertTrue(waitFor(() -> "小明的妈妈".equals(name.getText().toString())));

        // Each entry holds the tile's view id, the expected target activity and, for order tiles,
        // the expected position extra; positions 0 to 4 pick the order tab.
        Object[][] tiles = {
                {R.id.iv_user_center_message, UserSystemMessageActivity.class},
                {R.id.ll_user_center_my_info, UserInfoActivity.class},
                {R.id.ll_user_center_all_order, GoodsOrderActivity.class, 0},
                {R.id.fl_user_center_wait_pay, GoodsOrderActivity.class, 1},
                {R.id.tv_user_center_wait_send_goods, GoodsOrderActivity.class, 2},
                {R.id.tv_user_center_wait_get_goods, GoodsOrderActivity.class, 3},
                {R.id.fl_user_center_complete, GoodsOrderActivity.class, 4},
                {R.id.tv_user_center_my_account, UserWalletActivity.class},
                {R.id.tv_user_center_my_follow, UserFollowActivity.class},
                {R.id.tv_user_center_my_invitation, UserInvitateActivity.class},
                {R.id.tv_user_center_coupon, UserCouponListActivity.class},
                {R.id.tv_user_center_coupon_shopping_cart, ShoppingCarActivity.class},
                {R.id.tv_user_center_integral_shop, CourseIntegralListActivity.class},
                {R.id.tv_user_center_my_collect, CourseUserCollectListActivity.class},
                {R.id.tv_user_center_my_exchange, CourseUserExchangeActivity.class},
                {R.id.tv_user_center_my_receive_address, UserAddressListActivity.class},
                {R.id.tv_user_center_my_feedback, UserSettingFeedbackActivity.class},
                {R.id.tv_user_center_my_customer_service, UserCustomerServiceActivity.class},
                {R.id.tv_user_center_my_setting, UserSettingActivity.class}};
        // Each click is paired with exactly one popped Intent, so one tile that launched nothing
        // or launched twice would break the checks for the tiles after it.
        for (Object[] tile : tiles) {
            p.findViewById((Integer) tile[0]).performClick();
            Intent i = next(main, (Class<?>) tile[1]);
            if (tile.length > 2) {
                // -1 is the default when the position extra is missing, so a tile that omits it
                // fails this equality.
                assertEquals(tile[2], i.getIntExtra("position", -1));
            }
        }
    }

    @Test
    public void profileShowsTheUserAndANewAvatarIsCroppedAndUploaded() throws Exception {
        loginAs("1");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertTrue(waitFor(() -> "小明妈妈".equals(text(info.findViewById(R.id.tv_user_info_nick_name)))));
        assertEquals("100001", text(info.findViewById(R.id.tv_user_info_id)));
        assertEquals("13800000001", text(info.findViewById(R.id.tv_user_info_phone)));

        // Camera and storage permissions are granted before the tap, so the head row can open the
        // picker at once and the next started Intent is the picker.
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        info.findViewById(R.id.ll_user_info_head).performClick();
        Intent toPicker = shadowOf(info).getNextStartedActivity();
        // A small temp file starting with PNG signature bytes is handed back as the single picked
        // media item.
        File img = File.createTempFile("head", ".png", context.getCacheDir());
        Files.write(img.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(new LocalMedia(img.getPath()));
        shadowOf(info).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, chosen));
        Intent toCrop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", toCrop.getAction());
        // The crop output Uri names the file the activity reads back; writing bytes under
        // IMAGE_SAVE_CACHE with that last path segment gives the upload a file to send.
        Uri out = toCrop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(ConstantParam.IMAGE_SAVE_CACHE, out.getLastPathSegment()).toPath(), new byte[]{1, 2, 3, 4});
        // The crop result carries no data Intent, because the cropped image is read from the
        // output file.
        shadowOf(info).receiveResult(toCrop, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast())));
        // Success must update both the server's headImg and the saved head-image preference; the
        // preference holds a longer value that ends in the server path, so only that suffix is
        // compared.
        assertEquals("files/upload/2_1.jpg", user1().get("headImg").getAsString());
        assertTrue(SharedPreferencesUtils.getInfo(context, SharedPreferencesConstant.HEAD_IMG).endsWith("files/upload/2_1.jpg"));
    }

    @Test
    public void nicknameDialogRefusesBlankThenSavesTheNewName() {
        loginAs("1");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView nick = info.findViewById(R.id.tv_user_info_nick_name);
        assertTrue(waitFor(() -> "小明妈妈".equals(nick.getText().toString())));
        info.findViewById(R.id.ll_user_info_nick_name).performClick();
        // The dialog opens prefilled with the current nickname, and its text field is looked up by
        // the id the dialog's layout uses.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.tv_dialog_msg);
        assertEquals("小明妈妈", edit.getText().toString());
        // Input of spaces only counts as blank: the prompt appears and the dialog stays open.
        edit.setText("   ");
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        assertEquals(context.getString(R.string.input_user_info_nick_name), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        edit.setText("明明妈妈");
        // A valid name closes the dialog and must reach the label, the server row and the user
        // info cached through UserInfoUtils.
        assertEquals("昵称修改成功", toastAfterClick(dialog.findViewById(R.id.tv_dialog_sure)));
        assertFalse(dialog.isShowing());
        assertEquals("明明妈妈", nick.getText().toString());
        assertEquals("明明妈妈", user1().get("nickName").getAsString());
        assertEquals("明明妈妈", UserInfoUtils.getUserInfo(context).getNickName());
    }

    @Test
    public void newPhoneIsBoundWithItsCodeAndShownOnTheProfile() {
        loginAs("1");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertTrue(waitFor(() -> "13800000001".equals(text(info.findViewById(R.id.tv_user_info_phone)))));
        info.findViewById(R.id.ll_user_info_phone).performClick();
        Intent toPhone = next(info, BandPhoneActivity.class);
        BandPhoneActivity band = Robolectric.buildActivity(BandPhoneActivity.class, toPhone).setup().get();
        // Changing the phone reuses the bind-phone page; in this mode the title reads as modify
        // phone and the agreement section is hidden.
        assertEquals(context.getString(R.string.modify_phone), text(band.findViewById(R.id.tv_forget_pwd_text_title)));
        assertEquals(View.GONE, band.findViewById(R.id.ll_band_phone_agreement).getVisibility());
        // The first number already belongs to another user, so sending a code is refused; a free
        // number gets a code.
        type(band, R.id.et_band_phone_phone, "13800000002");
        assertEquals("该手机号已被绑定", toastAfterClick(band.findViewById(R.id.tv_band_phone_send_verification)));
        type(band, R.id.et_band_phone_phone, "13900000009");
        assertEquals("验证码已发送", toastAfterClick(band.findViewById(R.id.tv_band_phone_send_verification)));
        // Confirming with no code shows the verification prompt; the code is then read from the
        // store for the new number.
        band.findViewById(R.id.tv_band_phone_confirm).performClick();
        assertEquals(context.getString(R.string.input_true_verification_code), ShadowToast.getTextOfLatestToast());
        type(band, R.id.et_band_phone_verification_code, server.store().verifyCode("13900000009", "4"));
        assertEquals("手机号修改成功", toastAfterClick(band.findViewById(R.id.tv_band_phone_confirm)));
        assertTrue(band.isFinishing());
        // The bind page's result is relayed to the profile by hand, since the two activities were
        // built apart; the new number also becomes the server's login name.
        shadowOf(info).receiveResult(toPhone, shadowOf(band).getResultCode(), shadowOf(band).getResultIntent());
        assertEquals("13900000009", text(info.findViewById(R.id.tv_user_info_phone)));
        assertEquals("13900000009", user1().get("loginName").getAsString());
    }

    @Test
    public void addressListShowsDefaultFirstAndTheAddButtonEvenWhenEmpty() {
        loginAs("1");
        UserAddressListActivity list = addresses(false, 2);
        ListView lv = list.getPageListView();
        // The default address is listed first and its text starts with the default marker;
        // province, city, district and detail are joined without spaces.
        assertEquals("张丽", text(row(lv, 0).findViewById(R.id.tv_user_name)));
        assertEquals("默认 河南省郑州市金水区花园路88号3单元", text(row(lv, 0).findViewById(R.id.tv_address)));
        assertEquals("北京市北京市海淀区中关村大街1号", text(row(lv, 1).findViewById(R.id.tv_address)));
        assertTrue(list.findViewById(R.id.tv_bottom_button).isShown());

        // For login 3 the page data still holds one entry, whose row hides its first child, so an
        // empty placeholder shows while the add button stays visible.
        loginAs("3");
        UserAddressListActivity none = addresses(false, 1);
        assertEquals(View.GONE, ((ViewGroup) row(none.getPageListView(), 0)).getChildAt(0).getVisibility());
        assertTrue(none.findViewById(R.id.tv_bottom_button).isShown());
    }

    @Test
    public void addAddressChecksFieldsInOrderThenTheListReloads() {
        loginAs("1");
        UserAddressListActivity list = addresses(false, 2);
        list.findViewById(R.id.tv_bottom_button).performClick();
        Intent toAdd = next(list, UserAddressAddActivity.class);
        // Passing true as the fallback means a missing isEdit extra fails this check, so the add
        // button must set it to false explicitly.
        assertFalse(toAdd.getBooleanExtra("isEdit", true));
        UserAddressAddActivity add = Robolectric.buildActivity(UserAddressAddActivity.class, toAdd).setup().get();
        View submit = add.findViewById(R.id.tv_address_submit);
        // Each submit reports only the first missing field, in the order contact name, phone,
        // area, detail; filling one field at a time walks through that order.
        submit.performClick();
        assertEquals(context.getString(R.string.input_contacts_name), ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_address_add_name, "李华");
        submit.performClick();
        assertEquals(context.getString(R.string.input_phone), ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_address_add_phone, "13700000007");
        submit.performClick();
        assertEquals(context.getString(R.string.please_choose_news_area), ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.tv_address_add_choose_area).performClick();
        Intent toArea = next(add, UserAreaListActivity.class);
        // The region page's result is relayed to the form, which shows the three names separated
        // by spaces.
        shadowOf(add).receiveResult(toArea, Activity.RESULT_OK, chooseRegion(toArea, "广东省", "深圳市", "南山区"));
        assertEquals("广东省 深圳市 南山区", text(add.findViewById(R.id.tv_address_add_choose_area)));
        submit.performClick();
        assertEquals(context.getString(R.string.please_input_detail_address), ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_address_add_detail, "科技园1号");
        // Tapping the default switch before submit makes the new address the default.
        add.findViewById(R.id.tv_address_default).performClick();
        assertEquals("添加成功", toastAfterClick(submit));
        assertTrue(add.isFinishing());

        List<JsonObject> stored = server.store().table("addresses");
        // The new row is appended at index 2 with the chosen region's ids, and the earlier default
        // at index 0 drops to 0, so only one address stays default.
        JsonObject added = stored.get(2);
        assertEquals("3", added.get("provinceID").getAsString());
        assertEquals("321", added.get("districtID").getAsString());
        assertEquals("1", added.get("isDefault").getAsString());
        assertEquals("0", stored.get(0).get("isDefault").getAsString());
        // Relaying the form's result makes the list reload; the new default address then comes
        // first in the page data.
        shadowOf(list).receiveResult(toAdd, shadowOf(add).getResultCode(), null);
        assertTrue(waitFor(() -> list.getPageListData().size() == 3));
        assertEquals("李华", list.getPageListData().get(0).getConsignee());
    }

    @Test
    public void editAddressPrefillsTheFormAndSavesTheChange() {
        loginAs("1");
        UserAddressListActivity list = addresses(false, 2);
        // Edit on the second row must pass that address's id, 2, as addressID.
        row(list.getPageListView(), 1).findViewById(R.id.tv_address_manager_edit).performClick();
        Intent toEdit = next(list, UserAddressAddActivity.class);
        assertEquals("2", toEdit.getStringExtra("addressID"));
        UserAddressAddActivity edit = Robolectric.buildActivity(UserAddressAddActivity.class, toEdit).setup().get();
        EditText detail = edit.findViewById(R.id.et_address_add_detail);
        // The form loads the address from the server, so the detail field is awaited; the name and
        // region labels are filled by the same load.
        assertTrue(waitFor(() -> "中关村大街1号".equals(detail.getText().toString())));
        assertEquals("王强", ((EditText) edit.findViewById(R.id.et_address_add_name)).getText().toString());
        assertEquals("北京市 北京市 海淀区", text(edit.findViewById(R.id.tv_address_add_choose_area)));
        detail.setText("中关村大街2号");
        assertEquals("修改成功", toastAfterClick(edit.findViewById(R.id.tv_address_submit)));
        // Only the detail changed, so districtID keeps 112 from the prefilled region.
        JsonObject stored = server.store().table("addresses").get(1);
        assertEquals("中关村大街2号", stored.get("addressDetail").getAsString());
        assertEquals("112", stored.get("districtID").getAsString());
        shadowOf(list).receiveResult(toEdit, shadowOf(edit).getResultCode(), null);
        assertTrue(waitFor(() -> "中关村大街2号".equals(list.getPageListData().get(1).getAddressDetail())));
    }

    /** 收听删除地址的通知（确认订单页也这样收听） */
    public static class DeletedAddresses {
        /**
         * Ids of each DeleteAddressEvent received, in arrival order; duplicates are kept.
         */
        final List<String> ids = new ArrayList<>();

        /**
         * With the default thread mode, EventBus calls this on the thread that posts the event.
         */
        @Subscribe
        public void on(Event.DeleteAddressEvent event) {
            ids.add(event.getAddressID());
        }
    }

    @Test
    public void swipeDeleteAsksThenDeletesAndTellsOtherPages() {
        loginAs("1");
        DeletedAddresses heard = new DeletedAddresses();
        // The listener joins the default bus before the delete; the finally block removes it even
        // when an assertion fails, so it cannot leak into later tests that share the bus.
        EventBus.getDefault().register(heard);
        try {
            UserAddressListActivity list = addresses(false, 2);
            ArrayList<View> menu = new ArrayList<>();
            // The delete item is found by its label among the second row's views, which include
            // its swipe menu.
            row(list.getPageListView(), 1).findViewsWithText(menu, context.getString(R.string.user_address_del), View.FIND_VIEWS_WITH_TEXT);
            menu.get(0).performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals(context.getString(R.string.sure_delete_address), text(ask.findViewById(R.id.tv_hh_dialog_content)));
            // Confirming removes the server row, posts the event with the deleted id 2, and makes
            // the list reload down to one entry.
            assertEquals("删除成功", toastAfterClick(ask.findViewById(R.id.tv_hh_dialog_positive)));
            assertEquals(1, server.store().table("addresses").size());
            assertEquals("[2]", heard.ids.toString());
            assertTrue(waitFor(() -> list.getPageListData().size() == 1));
        } finally {
            EventBus.getDefault().unregister(heard);
        }
    }

    @Test
    public void choosingAnAddressHandsItBackToTheOrder() {
        loginAs("1");
        // In choose mode a row click opens no editor: the page finishes with RESULT_OK and puts
        // the chosen address under address_info.
        UserAddressListActivity list = addresses(true, 2);
        clickRow(list.getPageListView(), 1);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        UserAddressInfo chosen = (UserAddressInfo) shadowOf(list).getResultIntent().getSerializableExtra("address_info");
        assertEquals("王强", chosen.getConsignee());
        assertEquals("2", chosen.getUserAddressID());
    }

    @Test
    public void regionsAreChosenLevelByLevelAndBackGoesUpOneLevel() {
        // layerId 1 with pid 0 starts at the province level; the same Intent is reused below to
        // test back at that level.
        Intent start = new Intent(context, UserAreaListActivity.class).putExtra("layerId", 1).putExtra("pid", "0");
        UserAreaListActivity area = Robolectric.buildActivity(UserAreaListActivity.class, start).setup().get();
        ListView list = area.findViewById(R.id.lv_uaca);
        // Trace: 3 provinces; a province with 2 cities; back returns to the 3 provinces; another
        // province with one city; its districts; the chosen district closes the page with ids 1,
        // 11 and 112.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        clickRow(list, indexOf(list, "河南省"));
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2 && indexOf(list, "郑州市") >= 0));
        // Back in the title bar goes up one level instead of closing; the count is checked at
        // once, without waiting, so the earlier level must be restored without a new load.
        area.topViewManager().backTextView().performClick();
        assertEquals(3, list.getAdapter().getCount());
        clickRow(list, indexOf(list, "北京市"));
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
        clickRow(list, 0);
        assertTrue(waitFor(() -> indexOf(list, "海淀区") >= 0));
        clickRow(list, indexOf(list, "海淀区"));
        assertTrue(area.isFinishing());
        Intent result = shadowOf(area).getResultIntent();
        assertEquals("1", result.getStringExtra("provinceId"));
        assertEquals("11", result.getStringExtra("cityId"));
        assertEquals("112", result.getStringExtra("districtId"));
        assertEquals("海淀区", result.getStringExtra("districtName"));

        UserAreaListActivity again = Robolectric.buildActivity(UserAreaListActivity.class, start).setup().get();
        // At the top level the system back key closes the page.
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void walletShowsPointsAndClosesWithItsOwnIcon() {
        loginAs("1");
        UserWalletActivity wallet = Robolectric.buildActivity(UserWalletActivity.class).setup().get();
        // The points figure matches the 500 shown on the user centre.
        assertTrue(waitFor(() -> "500".equals(text(wallet.findViewById(R.id.tv_user_wallet_integral)))));
        wallet.findViewById(R.id.iv_user_wallet_close).performClick();
        assertTrue(wallet.isFinishing());
    }

    @Test
    public void pointsDetailsListAllChangesAndTheRecordOnlyExchanges() {
        loginAs("1");
        UserWalletActivity wallet = Robolectric.buildActivity(UserWalletActivity.class).setup().get();
        // Points details and the change record both open UserPointDetailActivity; the title shows
        // which mode each one got.
        wallet.findViewById(R.id.tv_user_points_details).performClick();
        UserPointDetailActivity details = Robolectric.buildActivity(UserPointDetailActivity.class,
                next(wallet, UserPointDetailActivity.class)).setup().get();
        assertEquals(context.getString(R.string.points_details), text(details.topViewManager().titleTextView()));
        // Details list all 4 changes: an exchange shows a bare amount, a gain shows a plus sign
        // and the balance after it, such as +100 with 700.
        assertTrue(waitFor(() -> details.getPageListData().size() == 4));
        ListView lv = details.getPageListView();
        assertEquals("兑换课程", text(row(lv, 0).findViewById(R.id.tv_point_title)));
        assertEquals("200", text(row(lv, 0).findViewById(R.id.tv_point_num)));
        assertEquals("+100", text(row(lv, 1).findViewById(R.id.tv_point_num)));
        assertEquals(context.getString(R.string.user_now_point) + "700", text(row(lv, 1).findViewById(R.id.tv_point_now_num)));

        wallet.findViewById(R.id.tv_user_change_record).performClick();
        UserPointDetailActivity record = Robolectric.buildActivity(UserPointDetailActivity.class,
                next(wallet, UserPointDetailActivity.class)).setup().get();
        assertEquals(context.getString(R.string.change_record), text(record.topViewManager().titleTextView()));
        // The change record keeps only the single exchange entry.
        assertTrue(waitFor(() -> record.getPageListData().size() == 1));
        assertEquals("兑换课程", record.getPageListData().get(0).getChangeTitle());
    }

    @Test
    public void pointsRulePageLoadsItsExplanation() {
        loginAs("1");
        UserWalletActivity wallet = Robolectric.buildActivity(UserWalletActivity.class).setup().get();
        wallet.findViewById(R.id.tv_user_integral_rule).performClick();
        Intent toRule = next(wallet, WebViewHelperActivity.class);
        assertEquals(context.getString(R.string.integral_rule), toRule.getStringExtra("title"));
        WebViewHelperActivity page = Robolectric.buildActivity(WebViewHelperActivity.class, toRule).setup().get();
        WebView web = page.findViewById(R.id.wv_helper);
        // The URL is awaited because it is set only after the page is requested; it is the server
        // base URL plus an explain-page path.
        assertTrue(waitFor(() -> web.getUrl() != null));
        assertEquals(server.baseUrl() + "files/page/explain/9.html", web.getUrl());
    }

    @Test
    public void pagesShowNoDataForAnUnknownUserAndRetryAfterAFailure() {
        // Login 9 has no user record, so the profile shows the no-data hint.
        loginAs("9");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView infoHint = info.findViewById(R.id.hh_load_hint);
        assertTrue(waitFor(() -> context.getString(R.string.hh_no_data).equals(infoHint.getText().toString())));

        loginAs("1");
        // ConstantParam.IP is saved, then pointed at port 1 on loopback so requests fail to
        // connect and the wallet shows the load-failed hint.
        String address = ConstantParam.IP;
        ConstantParam.IP = "http://127.0.0.1:1/";
        UserWalletActivity wallet = Robolectric.buildActivity(UserWalletActivity.class).setup().get();
        TextView hint = wallet.findViewById(R.id.hh_load_hint);
        assertTrue(waitFor(() -> context.getString(R.string.hh_load_failed).equals(hint.getText().toString())));
        // The address is restored before the retry tap, or the retry would hit the same dead port;
        // the tap goes to the hint's grandparent, the load-state view, which hides once the retry
        // succeeds.
        ConstantParam.IP = address;
        ((View) hint.getParent().getParent()).performClick();
        assertTrue(waitFor(() -> "500".equals(text(wallet.findViewById(R.id.tv_user_wallet_integral)))));
        assertEquals(View.GONE, ((View) hint.getParent().getParent()).getVisibility());
    }
}
