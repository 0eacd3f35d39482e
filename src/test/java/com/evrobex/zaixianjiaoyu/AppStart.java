/*
 * Robolectric run that starts a local API stub and opens the app from SplashActivity. It agrees to
 * the privacy dialog, logs in, then opens whatever activity the login starts, printing the visible
 * texts of each screen along the way. The stub is stopped in finally, even when a step fails.
 */
package com.evrobex.zaixianjiaoyu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.activity.login.LoginActivity;
import com.evrobex.zaixianjiaoyu.base.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import apistub.ApiStubServer;

/**
 * 启动：在宿主 Robolectric 中像桌面图标那样打开应用，API 替身在 127.0.0.1:8402。
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiStubServer server = ApiStubServer.start(8402);
        try {
            // Storage permissions are granted up front so the app sees them as already held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            // Simulates the window getting focus, as on a real launch.
            splash.windowFocusChanged(true);
            print(splash.get());
            Dialog privacy = ShadowDialog.getLatestDialog();
            print("隐私对话框", privacy.getWindow().getDecorView());
            privacy.findViewById(R.id.tv_dpp_agree).performClick();
            // Advances the main looper clock by 3 s, which runs callbacks posted with delays in
            // that span so the next activity start is recorded.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

            Activity login = open(shadowOf(splash.get()).getNextStartedActivity());
            ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
            ((EditText) login.findViewById(R.id.et_login_pwd)).setText("123456");
            login.findViewById(R.id.tv_login).performClick();
            Intent main = null;
            // The login reply comes from the stub off the main thread, so the loop sleeps and
            // drains the main looper for up to about 10 s, until a started activity is recorded.
            // If none is, main stays null and the next line fails.
            for (int i = 0; i < 1000 && main == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                main = shadowOf(login).getNextStartedActivity();
            }
            // Builds the started activity from the class named in its intent, passing that intent
            // on.
            Activity home = Robolectric.buildActivity(LoginActivity.class.getClassLoader()
                    .loadClass(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get();
            // About 2 s of sleeping and idling lets the home screen's first requests finish before
            // printing.
            for (int i = 0; i < 200; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            print(home);
        } finally {
            server.stop();
        }
    }

    private Activity open(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(getClass().getClassLoader()
                .loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        print(activity);
        return activity;
    }

    private void print(Activity activity) {
        print(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
    }

    private void print(String title, View root) {
        StringBuilder text = new StringBuilder("== " + title + " ==\n");
        collect(root, text);
        System.out.println(text);
    }

    private void collect(View view, StringBuilder text) {
        // Skips invisible and gone views together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty TextView, such as an unfilled EditText, shows its hint instead. Line breaks
            // become spaces so each view prints on one line.
            CharSequence shown = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (shown != null && shown.length() > 0) {
                text.append("  ").append(shown.toString().replace('\n', ' ')).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }
}
