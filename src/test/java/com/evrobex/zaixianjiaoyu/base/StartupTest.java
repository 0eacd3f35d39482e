/*
 * Robolectric tests for the splash screen and login. They cover the privacy consent dialog, the
 * storage permission prompt and the three-second delay before the next screen. They also check
 * that the next screen is login or main depending on the stored login state. Time moves forward
 * through idleFor on the paused main looper, and started screens are read from the activity
 * shadow's queue.
 */
package com.evrobex.zaixianjiaoyu.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.evrobex.zaixianjiaoyu.AppTestCase;
import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.MainActivity;
import com.evrobex.zaixianjiaoyu.activity.login.LoginActivity;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 启动页（同意隐私、存储权限、按登录状态去登录页或主页），登录 */
public class StartupTest extends AppTestCase {

    /**
     * Runs the splash with focus and three seconds of looper time, then returns the first screen
     * it started, or null. It clicks nothing, so it is used only after consent was given earlier
     * in the same test.
     */
    private Intent splashUntilNext() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Focus is given explicitly, since setup() alone does not give it; the consent dialog is
        // read only after this.
        controller.windowFocusChanged(true);
        // idleFor moves the paused looper's clock forward three seconds, which runs any delayed
        // task that starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void splashAsksConsentThenOpensLoginOrMain() {
        // With storage already granted, agreeing goes straight to the countdown instead of a
        // permission prompt.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.windowFocusChanged(true);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.tv_dpp_agree).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Storing a user before the second splash run changes the target from login to main.
        loginAs("1");
        next = splashUntilNext();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void grantAtThePromptOpensTheNextScreenOnce() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.windowFocusChanged(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dpp_agree).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        // Grants exactly what was asked and passes an array of zeros, the value of
        // PERMISSION_GRANTED, so every entry reads as granted.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        // 授权回调之后页面回到前台，两处都走到倒计时
        controller.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // Both the permission callback and the resume reach the countdown; the loop below counts
        // login starts to check that only one was made.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int logins = 0;
        // Drains every started intent; intents with no component are skipped.
        for (Intent next; (next = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                logins++;
            }
        }
        assertEquals(1, logins);
    }

    @Test
    public void loginRefusesWrongPasswordAndStoresTheUser() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("000000");
        // A wrong password shows the stub's error text as a toast and stores no user.
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!UserInfoUtils.isLogin(context));

        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("123456");
        // With the right password the user is stored, which isLogin confirms, and the main screen
        // is started.
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(waitFor(() -> UserInfoUtils.isLogin(context)));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
