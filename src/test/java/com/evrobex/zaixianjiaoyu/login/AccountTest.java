/*
 * Exercises the account screens against the test server: the splash privacy dialog, main tabs and
 * token refresh, third-party sign-in with phone binding, registration with a first-login study
 * profile, password reset, push messages and the expired-login notice. Helpers follow one pattern:
 * click, then wait for a new toast, a started intent or a server-side change, because responses
 * arrive asynchronously. nextStarted() drains the application's started-activity queue and
 * discards intents for other classes, so an earlier intent must be read before it is called.
 * Server rows are read and edited directly through server.store(), and local state through
 * SharedPreferencesUtils.
 */
package com.evrobex.zaixianjiaoyu.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.AppTestCase;
import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.MainActivity;
import com.evrobex.zaixianjiaoyu.activity.activities.ActivityInfoActivity;
import com.evrobex.zaixianjiaoyu.activity.goods.GoodsOrderDetailActivity;
import com.evrobex.zaixianjiaoyu.activity.login.BandPhoneActivity;
import com.evrobex.zaixianjiaoyu.activity.login.ForgetPwdActivity;
import com.evrobex.zaixianjiaoyu.activity.login.LoginActivity;
import com.evrobex.zaixianjiaoyu.activity.login.RegisterActivity;
import com.evrobex.zaixianjiaoyu.activity.login.StudyProfileActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserAreaListActivity;
import com.evrobex.zaixianjiaoyu.base.DiaLogActivity;
import com.evrobex.zaixianjiaoyu.base.SplashActivity;
import com.evrobex.zaixianjiaoyu.base.WebViewHelperActivity;
import com.evrobex.zaixianjiaoyu.constant.SharedPreferencesConstant;
import com.evrobex.zaixianjiaoyu.fragment.IndexShoppingFragment;
import com.evrobex.zaixianjiaoyu.model.UserInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.evrobex.zaixianjiaoyu.utils.getui.GetuiIntentService;
import com.evrobex.zaixianjiaoyu.utils.getui.GetuiPushService;
import com.google.gson.JsonObject;
import com.igexin.sdk.message.GTTransmitMessage;
import com.tencent.smtt.sdk.WebView;
import com.zenvirix.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 隐私政策与用户协议，主页底部菜单、退出与刷新token，第三方登录与绑定手机号，首次登录完善学习信息，注册，忘记密码，注册协议，推送，登录失效提示 */
public class AccountTest extends AppTestCase {
    /**
     * A phone number not among the seeded users; the input-check test asserts that no account
     * exists for it afterwards.
     */
    private static final String NEW_PHONE = "13900000009";
    /**
     * Six hours in milliseconds: 6 * 60 * 60 * 1000 = 21,600,000. Setting LAST_REFRESH_TIME this
     * far back makes MainActivity refresh the token, while half of it (three hours) does not, as
     * the last test checks.
     */
    private static final long HOURS_6 = 6 * 60 * 60 * 1000L;

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** 点击后等到新的提示，返回提示文字 */
    private static String toastAfterClick(Activity a, int id) {
        // The count is taken before the click and must grow, so an earlier toast with the same
        // text is not mistaken for the new one.
        int shown = ShadowToast.shownToastCount();
        a.findViewById(id).performClick();
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() > shown));
        return ShadowToast.getTextOfLatestToast();
    }

    private static boolean isFor(Intent intent, Class<?> cls) {
        // Intents without a component, such as implicit actions, never match.
        return intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName());
    }

    /** 等到打开了 cls 页面（之前打开的其他页面略过） */
    private Intent nextStarted(Class<?> cls) {
        // A one-element array carries the match out of the lambda, whose captured locals must be
        // effectively final.
        Intent[] found = new Intent[1];
        assertTrue(waitFor(() -> {
            // Each poll pops intents until the queue is empty; those for other classes are lost
            // for good.
            for (Intent i; (i = shadowOf((Application) context).getNextStartedActivity()) != null; ) {
                if (isFor(i, cls)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }));
        // found[0] is set whenever waitFor succeeded, since the lambda returns true only after
        // storing the intent.
        return found[0];
    }

    /** 打开说明页，返回它加载的地址 */
    private String helperPageUrl(Intent intent) {
        // Building the activity starts the page load; the URL is read once the web view reports
        // one, for example the base URL plus files/page/explain/18.html for the privacy policy.
        WebViewHelperActivity page = Robolectric.buildActivity(WebViewHelperActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.wv_helper);
        assertTrue(waitFor(() -> webView.getUrl() != null));
        return webView.getUrl();
    }

    /** 在登录页用手机号和密码登录，返回登录页 */
    private LoginActivity logIn(String phone, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pwd, pwd);
        int shown = ShadowToast.shownToastCount();
        login.findViewById(R.id.tv_login).performClick();
        // Either outcome ends the wait: a finishing login page on success, or a new toast on
        // failure. Callers check which one happened.
        assertTrue(waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > shown));
        return login;
    }

    /**
     * Scans the server's users table by loginName and returns null when no row matches, which the
     * registration checks rely on.
     */
    private JsonObject user(String phone) {
        for (JsonObject u : server.store().table("users")) {
            if (phone.equals(u.get("loginName").getAsString())) {
                return u;
            }
        }
        return null;
    }

    private String stored(String key) {
        return SharedPreferencesUtils.getInfo(context, key);
    }

    @Test
    public void privacyDialogLinksOpenPolicyAndAgreementPages() {
        // windowFocusChanged(true) after setup is what brings up the privacy dialog here.
        Robolectric.buildActivity(SplashActivity.class).setup().windowFocusChanged(true);
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView text = privacy.findViewById(R.id.tv_dpp_service_agreement);
        // The agreement text carries clickable spans; exactly two are expected, the first for the
        // privacy policy and the second for the user agreement.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(text);
        Intent policy = nextStarted(WebViewHelperActivity.class);
        assertEquals(context.getString(R.string.privacy_policy), policy.getStringExtra("title"));
        links[1].onClick(text);
        Intent agreement = nextStarted(WebViewHelperActivity.class);
        assertEquals(context.getString(R.string.user_agreement), agreement.getStringExtra("title"));

        // Each link loads a numbered explain page under the server's base URL. The dialog is still
        // showing afterwards, so following a link does not dismiss it.
        assertEquals(server.baseUrl() + "files/page/explain/18.html", helperPageUrl(policy));
        assertEquals(server.baseUrl() + "files/page/explain/17.html", helperPageUrl(agreement));
        assertTrue(privacy.isShowing());
    }

    @Test
    public void mainTabsSwitchRefreshAnOldTokenAndBackTwiceLeaves() {
        // A real login first, so there is a refresh token to replace.
        logIn("13800000001", "123456");
        String oldToken = UserInfoUtils.getAccessRefreshToken(context);
        // Backdating the last refresh by six hours makes creating MainActivity trigger a refresh.
        SharedPreferencesUtils.saveInfo(context, SharedPreferencesConstant.LAST_REFRESH_TIME, "" + (System.currentTimeMillis() - HOURS_6));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> !oldToken.equals(UserInfoUtils.getAccessRefreshToken(context))));
        // The refresh time must have been reset to within the last 60,000 ms.
        assertTrue(System.currentTimeMillis() - Long.parseLong(stored(SharedPreferencesConstant.LAST_REFRESH_TIME)) < 60000);

        String[] names = context.getResources().getStringArray(R.array.main_bottom_array);
        assertEquals(4, names.length);
        ArrayList<View> tab = new ArrayList<>();
        // The tab is found by its label text; index 1 is the second of the four labels.
        main.getWindow().getDecorView().findViewsWithText(tab, names[1], View.FIND_VIEWS_WITH_TEXT);
        tab.get(0).performClick();
        // Idling the main looper lets the pending fragment transaction commit before visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown.add(f);
            }
        }
        // Exactly one visible fragment after switching, and it must be the shopping fragment.
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof IndexShoppingFragment);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first back press only shows the exit hint and keeps the activity; the second press
        // finishes it.
        assertEquals(context.getString(R.string.exit_soft), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    /** 等到 activity 为取结果打开了下一个页面 */
    private static ShadowActivity.IntentForResult nextForResult(Activity activity) {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        // The assignment inside the lambda stores the intent and tests it for null in one step;
        // each poll consumes one queued request.
        assertTrue(waitFor(() -> (found[0] = shadowOf(activity).getNextStartedActivityForResult()) != null));
        return found[0];
    }

    @Test
    public void weChatSignInBindsAPhoneOnceThenLogsStraightIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_wechat).performClick();
        // An account with no bound phone is sent to binding for a result.
        ShadowActivity.IntentForResult toBind = nextForResult(login);
        assertTrue(isFor(toBind.intent, BandPhoneActivity.class));
        BandPhoneActivity band = Robolectric.buildActivity(BandPhoneActivity.class, toBind.intent).setup().get();
        assertEquals(context.getString(R.string.band_phone), ((TextView) band.findViewById(R.id.tv_forget_pwd_text_title)).getText().toString());
        // Sending with an empty phone is refused locally with the input_phone toast.
        assertEquals(context.getString(R.string.input_phone), toastAfterClick(band, R.id.tv_band_phone_send_verification));
        type(band, R.id.et_band_phone_phone, "13800000001");
        assertEquals("验证码已发送", toastAfterClick(band, R.id.tv_band_phone_send_verification));
        // The send button stays disabled after a code has been sent.
        assertFalse(band.findViewById(R.id.tv_band_phone_send_verification).isEnabled());
        // The code is read from the server store for this phone under code type 0; registration
        // uses type 1 and password reset type 5.
        type(band, R.id.et_band_phone_verification_code, server.store().verifyCode("13800000001", "0"));
        // The agreement box is still unchecked, so confirming first fails with
        // please_agreement_register.
        assertEquals(context.getString(R.string.please_agreement_register), toastAfterClick(band, R.id.tv_band_phone_confirm));
        ((CheckBox) band.findViewById(R.id.cb_band_phone)).setChecked(true);
        band.findViewById(R.id.tv_band_phone_confirm).performClick();
        assertTrue(band.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(band).getResultCode());

        // The bind result is passed back by hand; the login page then opens MainActivity and
        // finishes.
        shadowOf(login).receiveResult(toBind.intent, Activity.RESULT_OK, shadowOf(band).getResultIntent());
        nextStarted(MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("1", UserInfoUtils.getUserID(context));
        // openType 1 and a non-empty openID on the account are what let the second sign-in skip
        // binding.
        assertEquals("1", user("13800000001").get("openType").getAsString());
        assertFalse(user("13800000001").get("openID").getAsString().isEmpty());

        // 同一个微信账号再登录：不再绑定，直接进主页
        UserInfoUtils.resetUserInfo(context);
        // The local session was cleared just before, so this sign-in cannot reuse it.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.tv_login_wechat).performClick();
        nextStarted(MainActivity.class);
        // The login page may finish after MainActivity starts, so the finish is waited for rather
        // than asserted at once.
        assertTrue(waitFor(again::isFinishing));
        assertEquals("1", UserInfoUtils.getUserID(context));
    }

    @Test
    public void registerFromLoginThenLogInWithTheNewAccount() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_register).performClick();
        // Register is started for a result; its returned intent later fills the login phone field.
        ShadowActivity.IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, forResult.intent).setup().get();
        type(register, R.id.et_register_phone, NEW_PHONE);
        assertEquals("验证码已发送", toastAfterClick(register, R.id.tv_register_send_verification));
        type(register, R.id.et_register_verification_code, server.store().verifyCode(NEW_PHONE, "1"));
        type(register, R.id.et_register_pwd, "abc123");
        type(register, R.id.et_register_sure_pwd, "abc123");
        // The agreement box is still unchecked, so the first register attempt is refused before
        // reaching the server.
        assertEquals(context.getString(R.string.please_agreement_register), toastAfterClick(register, R.id.tv_register));
        ((CheckBox) register.findViewById(R.id.cb_register)).setChecked(true);
        assertEquals("注册成功", toastAfterClick(register, R.id.tv_register));
        assertTrue(register.isFinishing());
        assertNotNull(user(NEW_PHONE));

        // Feeding the result back makes the login page prefill the new phone, so only the password
        // is typed.
        shadowOf(login).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        assertEquals(NEW_PHONE, ((EditText) login.findViewById(R.id.et_login_phone)).getText().toString());
        type(login, R.id.et_login_pwd, "abc123");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(waitFor(() -> UserInfoUtils.isLogin(context)));
        // The session's user id must equal the id of the new server row.
        assertEquals(user(NEW_PHONE).get("userID").getAsString(), UserInfoUtils.getUserID(context));

        // 首次登录：先完善学习信息，保存后进主页，之后登录直接进主页
        StudyProfileActivity profile = Robolectric.buildActivity(StudyProfileActivity.class, nextStarted(StudyProfileActivity.class)).setup().get();
        // A first login lands on the study profile screen instead of home; it is built from the
        // intent the login page started.
        ListView classes = profile.findViewById(R.id.lv_study_profile_class);
        assertTrue(waitFor(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 4));
        // Saving checks fields in order: nickname, study class, then area. Each missing field
        // stops at its own toast.
        assertEquals(context.getString(R.string.input_user_info_nick_name), toastAfterClick(profile, R.id.tv_study_profile_save));
        type(profile, R.id.et_study_profile_nick_name, " 果果爸爸 ");
        assertEquals(context.getString(R.string.please_choose_study_class), toastAfterClick(profile, R.id.tv_study_profile_save));
        // Taps positions 0, 2, 1, 1. The second tap on 1 turns it off again, leaving 0 and 2
        // selected, which are stored below as 1,3. getView builds the row view that
        // performItemClick passes to the listener.
        for (int i : new int[]{0, 2, 1, 1}) {
            classes.performItemClick(classes.getAdapter().getView(i, null, classes), i, i);
        }
        assertEquals(context.getString(R.string.please_choose_news_area), toastAfterClick(profile, R.id.tv_study_profile_save));
        profile.findViewById(R.id.tv_study_profile_area).performClick();
        ShadowActivity.IntentForResult toArea = nextForResult(profile);
        assertTrue(isFor(toArea.intent, UserAreaListActivity.class));
        // The area picker is simulated by returning province, city and district ids and names
        // directly.
        shadowOf(profile).receiveResult(toArea.intent, Activity.RESULT_OK, new Intent().putExtra("provinceId", "2")
                .putExtra("provinceName", "河南省").putExtra("cityId", "5").putExtra("cityName", "郑州市")
                .putExtra("districtId", "8").putExtra("districtName", "金水区"));
        // The label joins the three names with single spaces.
        assertEquals("河南省 郑州市 金水区", ((TextView) profile.findViewById(R.id.tv_study_profile_area)).getText().toString());
        assertEquals("保存成功", toastAfterClick(profile, R.id.tv_study_profile_save));
        nextStarted(MainActivity.class);
        JsonObject saved = user(NEW_PHONE);
        assertEquals("1,3", saved.get("studyClassIDStr").getAsString());
        // The stored nickname is trimmed from " 果果爸爸 ", cityID is the returned 5, and the local
        // profile carries the same nickname.
        assertEquals("果果爸爸", saved.get("nickName").getAsString());
        assertEquals("5", saved.get("cityID").getAsString());
        assertEquals("果果爸爸", UserInfoUtils.getUserInfo(context).getNickName());

        // With the profile complete, a later login goes straight to MainActivity.
        logIn(NEW_PHONE, "abc123");
        nextStarted(MainActivity.class);
    }

    @Test
    public void resetForgottenPasswordFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_forget_pwd).performClick();
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals(context.getString(R.string.user_login_forget_pwd),
                ((TextView) forget.findViewById(R.id.tv_forget_pwd_text_title)).getText().toString());
        type(forget, R.id.et_forget_pwd_phone, "13800000002");
        assertEquals("验证码已发送", toastAfterClick(forget, R.id.tv_forget_pwd_send_verification));
        // Password reset reads its code under code type 5.
        type(forget, R.id.et_forget_pwd_verification_code, server.store().verifyCode("13800000002", "5"));
        type(forget, R.id.et_forget_pwd_pwd, "new123");
        type(forget, R.id.et_forget_pwd_sure_pwd, "new124");
        // Passwords that differ are refused locally with two_pwd_is_equal.
        assertEquals(context.getString(R.string.two_pwd_is_equal), toastAfterClick(forget, R.id.tv_forget_pwd_confirm));
        type(forget, R.id.et_forget_pwd_sure_pwd, "new123");
        assertEquals("密码重置成功", toastAfterClick(forget, R.id.tv_forget_pwd_confirm));
        assertTrue(forget.isFinishing());

        // The old password now fails with the server's message and leaves no session.
        logIn("13800000002", "654321");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfoUtils.isLogin(context));
        // logIn returns the page so that isFinishing can confirm the new password worked.
        assertTrue(logIn("13800000002", "new123").isFinishing());
        assertEquals("2", UserInfoUtils.getUserID(context));
    }

    @Test
    public void registrationAgreementOpensFromRegister() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.tv_register_agreement).performClick();
        Intent intent = shadowOf(register).getNextStartedActivity();
        assertEquals(context.getString(R.string.register_agreement_title), intent.getStringExtra("title"));
        assertEquals(server.baseUrl() + "files/page/explain/1.html", helperPageUrl(intent));
    }

    /**
     * Builds a transmit message carrying the payload as bytes and calls the receiver directly, the
     * way the push SDK would.
     */
    private void push(GetuiIntentService service, String payload) {
        GTTransmitMessage msg = new GTTransmitMessage();
        msg.setTaskId("task");
        msg.setMessageId("msg");
        msg.setPayload(payload.getBytes());
        service.onReceiveMessageData(context, msg);
    }

    /**
     * Notifications are fetched by an id equal to the payload's type (2, 5 and 9 below). The saved
     * intent of the content PendingIntent shows which screen a tap opens.
     */
    private Intent notificationIntent(int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(id);
        assertNotNull(notification);
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushSendsTheClientIdAndOpensWhatEachPayloadNames() {
        loginAs("1");
        // Starting the push service leads to an intent-service start; the loop keeps the last
        // started service intent, which is then used to build the intent service.
        Robolectric.buildService(GetuiPushService.class).create().startCommand(0, 1);
        Intent ready = null;
        for (Intent i; (i = shadowOf((Application) context).getNextStartedService()) != null; ) {
            ready = i;
        }
        GetuiIntentService service = Robolectric.buildService(GetuiIntentService.class, ready).create().startCommand(0, 1).get();
        String cid = stored(SharedPreferencesConstant.CLIENT_ID);
        assertFalse(cid.isEmpty());
        // The client id saved locally must reach the server as user 1's deviceToken.
        assertTrue(waitFor(() -> cid.equals(user("13800000001").get("deviceToken").getAsString())));

        // A type -1 payload opens the dialog activity rather than posting a notification.
        push(service, "{\"type\":\"-1\"}");
        assertNotNull(nextStarted(DiaLogActivity.class));
        push(service, "{\"type\":\"2\",\"id\":\"1\",\"logoid\":\"3\",\"title\":\"活动\",\"content\":\"新活动\",\"info_url\":\"\"}");
        push(service, "{\"type\":\"5\",\"id\":\"2\",\"logoid\":\"7\",\"title\":\"订单\",\"content\":\"已发货\",\"info_url\":\"\"}");
        push(service, "{\"type\":\"9\",\"id\":\"3\",\"logoid\":\"0\",\"title\":\"通知\",\"content\":\"系统通知\",\"info_url\":\"http://127.0.0.1/m\"}");
        // Each payload's logoid becomes the target id: activity 3 and order 7. Type 9 opens its
        // info_url with the system-message title.
        Intent activity = notificationIntent(2);
        assertEquals(ActivityInfoActivity.class.getName(), activity.getComponent().getClassName());
        assertEquals("3", activity.getStringExtra("activityID"));
        Intent order = notificationIntent(5);
        assertEquals(GoodsOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("7", order.getStringExtra("order_id"));
        Intent page = notificationIntent(9);
        assertEquals(WebViewHelperActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/m", page.getStringExtra("url"));
        assertEquals(context.getString(R.string.system_message), page.getStringExtra("title"));
    }

    @Test
    public void failedTokenRefreshShowsLoginExpiredThenLogsOut() {
        // Sets up a logged-in user with the same client id locally and on the server, an expired
        // refresh token and a six-hour-old refresh time, so MainActivity's refresh fails.
        loginAs("1");
        SharedPreferencesUtils.saveInfo(context, SharedPreferencesConstant.CLIENT_ID, "cid-1");
        user("13800000001").addProperty("deviceToken", "cid-1");
        SharedPreferencesUtils.saveInfo(context, SharedPreferencesConstant.REFRESH_TOKEN, "expired");
        SharedPreferencesUtils.saveInfo(context, SharedPreferencesConstant.LAST_REFRESH_TIME, "" + (System.currentTimeMillis() - HOURS_6));
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent notice = nextStarted(DiaLogActivity.class);
        // NEW_TASK is required here because the notice is started from a non-activity context.
        assertTrue((notice.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        DiaLogActivity dialog = Robolectric.buildActivity(DiaLogActivity.class, notice).setup().get();
        assertEquals(context.getString(R.string.login_out_time),
                ((TextView) dialog.findViewById(R.id.tv_dialog_login_out_msg)).getText().toString());
        // Back is ignored, so the notice can be left only through its confirm button.
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
        dialog.findViewById(R.id.tv_dialog_login_out_sure).performClick();
        assertTrue(dialog.isFinishing());
        // Confirming opens login, clears the local session and empties the server's deviceToken.
        assertNotNull(nextStarted(LoginActivity.class));
        assertFalse(UserInfoUtils.isLogin(context));
        assertTrue(waitFor(() -> user("13800000001").get("deviceToken").getAsString().isEmpty()));
    }

    @Test
    public void accountFormsCheckInputsInOrderBeforeAskingTheServer() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Checks run in order: empty phone, then phone format. A 7-digit phone is refused for both
        // sending and registering.
        type(register, R.id.et_register_phone, "   ");
        assertEquals(context.getString(R.string.input_phone), toastAfterClick(register, R.id.tv_register_send_verification));
        type(register, R.id.et_register_phone, "1390000");
        assertEquals(context.getString(R.string.input_true_phone), toastAfterClick(register, R.id.tv_register_send_verification));
        ((CheckBox) register.findViewById(R.id.cb_register)).setChecked(true);
        assertEquals(context.getString(R.string.input_true_phone), toastAfterClick(register, R.id.tv_register));
        type(register, R.id.et_register_phone, NEW_PHONE);
        type(register, R.id.et_register_verification_code, "12345");
        // A 5-digit code is refused and a 6-digit one gets past that check. A password with
        // surrounding spaces fails input_pwd_sure, and an empty confirmation then fails
        // input_sure_pwd.
        assertEquals(context.getString(R.string.input_true_verification_code), toastAfterClick(register, R.id.tv_register));
        type(register, R.id.et_register_verification_code, "123456");
        type(register, R.id.et_register_pwd, " 12345 ");
        assertEquals(context.getString(R.string.input_pwd_sure), toastAfterClick(register, R.id.tv_register));
        type(register, R.id.et_register_pwd, "123456");
        assertEquals(context.getString(R.string.input_sure_pwd), toastAfterClick(register, R.id.tv_register));
        // No code was issued for the bad phone and no account was created, so none of these steps
        // reached the server.
        assertNull(server.store().verifyCode("1390000", "1"));
        assertNull(user(NEW_PHONE));
    }

    @Test
    public void serverRefusalsAreShownAndThePageStays() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_register_phone, "13800000001");
        TextView send = register.findViewById(R.id.tv_register_send_verification);
        String sendText = send.getText().toString();
        assertEquals("该手机号已注册", toastAfterClick(register, R.id.tv_register_send_verification));
        // A refused send leaves the button's text and enabled state as they were, so the user can
        // retry.
        assertEquals(sendText, send.getText().toString());
        assertTrue(send.isEnabled());

        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.et_forget_pwd_phone, "13800000001");
        toastAfterClick(forget, R.id.tv_forget_pwd_send_verification);
        // Picks a code that surely differs from the one issued.
        String wrongCode = "000000".equals(server.store().verifyCode("13800000001", "5")) ? "111111" : "000000";
        type(forget, R.id.et_forget_pwd_verification_code, wrongCode);
        type(forget, R.id.et_forget_pwd_pwd, "new123");
        type(forget, R.id.et_forget_pwd_sure_pwd, "new123");
        assertEquals("验证码错误或已过期", toastAfterClick(forget, R.id.tv_forget_pwd_confirm));
        assertFalse(forget.isFinishing());
        // The stored password value still equals this fixed value, so the refused reset wrote
        // nothing.
        assertEquals("14e1b600b1fd579f47433b88e8d85291", user("13800000001").get("loginPwd").getAsString());
    }

    @Test
    public void pushAndTokenRulesFollowTheLoginState() throws Exception {
        GetuiIntentService service = Robolectric.buildService(GetuiIntentService.class).create().get();
        // While logged out, the client id is still saved locally, and a type -1 push is handled
        // without a session.
        service.onReceiveClientId(context, "cid-out");
        assertEquals("cid-out", stored(SharedPreferencesConstant.CLIENT_ID));
        push(service, "{\"type\":\"-1\"}");

        loginAs("1");
        push(service, "{\"type\":\"2\",\"logoid\":\"3\"}");
        SharedPreferencesUtils.saveInfo(context, SharedPreferencesConstant.REFRESH_TOKEN, "expired");
        // The refresh time is only three hours old (HOURS_6 / 2), so no refresh is attempted even
        // with an expired token.
        SharedPreferencesUtils.saveInfo(context, SharedPreferencesConstant.LAST_REFRESH_TIME, "" + (System.currentTimeMillis() - HOURS_6 / 2));
        Robolectric.buildActivity(MainActivity.class).setup();
        // Sleeping and then draining the main looper gives any late refresh, notice or
        // notification time to surface before the checks.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Neither push posted a notification and no expired-login notice started. deviceToken must
        // read empty and the refresh token must be untouched.
        assertEquals(0, shadowOf(manager).size());
        for (Intent i; (i = shadowOf((Application) context).getNextStartedActivity()) != null; ) {
            assertFalse(isFor(i, DiaLogActivity.class));
        }
        assertEquals("", user("13800000001").get("deviceToken").getAsString());
        assertEquals("expired", UserInfoUtils.getAccessRefreshToken(context));
    }
}
