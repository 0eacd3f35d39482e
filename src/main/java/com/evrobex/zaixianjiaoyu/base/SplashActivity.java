/*
 * Runs the launch flow: a full-screen splash image, a one-time privacy consent dialog, a storage
 * permission check, and a two-second countdown before opening the main screen or the login screen.
 * onCreate builds the view and reads the saved consent flag and the optional custom splash path.
 * The first window focus starts the flow once, guarded by isDo. Consent leads to checkPermissions;
 * the base class's permission callbacks and each later onResume recheck the permissions and, once
 * all are granted, start the countdown. A denied permission, or a return from the settings page
 * still without it, shows a dialog that offers the app settings page or quits.
 */
package com.evrobex.zaixianjiaoyu.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.MainActivity;
import com.evrobex.zaixianjiaoyu.activity.login.LoginActivity;
import com.evrobex.zaixianjiaoyu.constant.ConstantParam;
import com.evrobex.zaixianjiaoyu.constant.PermissionsConstant;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends HHSoftUIBaseActivity {
    /**
     * 是否执行过判断
     */
    private boolean isDo = false;
    private ImageView mSplashImageView;
    /**
     * Makes the first onResume a no-op, because the first window focus starts the flow; each later
     * resume, such as a return from the settings page, rechecks the permissions.
     */
    private boolean isFirst = true;
    private String[] permissionArray = PermissionsConstant.PERMISSIONS_STORAGE;
    private Dialog permissionDialog;
    private Dialog protectDialog;
    private CountDownTimer timer;
    private String permissionTip;
    /**
     * Delay in milliseconds between all permissions being granted and leaving the splash.
     */
    private long countDownTime = 2000;
    /**
     * "1" once the user has agreed in the privacy dialog; any other value, including the "0"
     * default, means consent is still needed.
     */
    private String isAgreePricacyProtect;

    /**
     *	初始化界面
     */
    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.hh_activity_splash, null);
        mSplashImageView = view.findViewById(R.id.hh_img_splash);
        return view;
    }

    private void initValues() {
        // Rationale text passed to requestPermission in checkPermissions.
        permissionTip = getString(R.string.please_open_read);
        // Each key is seeded with a default value before getInfo, and both values are read back
        // from this map afterwards.
        Map<String, String> params = new HashMap<>();
        params.put("preference_splash_drawable_local_path", "");
        params.put("preference_is_agree_privacy_protect", "0");
        SharedPreferencesUtils.getInfo(getPageContext(), params);
        isAgreePricacyProtect = params.get("preference_is_agree_privacy_protect");
        // The bundled image goes in first so the splash is never blank, even when no custom path
        // is stored.
        mSplashImageView.setImageResource(getSplashImageID());
        String splashPath = params.get("preference_splash_drawable_local_path");
        if (!TextUtils.isEmpty(splashPath)) {
            try {
                // The placeholder and error image are both the bundled splash, so a missing or
                // unreadable local file still shows the default; the try/catch keeps a load
                // failure from stopping startup.
                Glide.with(this).load(splashPath).placeholder(getSplashImageID()).error(getSplashImageID()).into(mSplashImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转到用户协议界面
     */
    private void jumpToUserAgreement() {
        // Opens the web page helper with a title and an explainId that tells it which document to
        // show; jumpToUserPrivacy differs only in these two extras.
        Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
        intent.putExtra("title", getString(R.string.user_agreement));
        intent.putExtra("explainId", "17");
        startActivity(intent);
    }

    /**
     * 跳转到隐私政策界面
     */
    private void jumpToUserPrivacy() {
        Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
        intent.putExtra("title", getString(R.string.privacy_policy));
        intent.putExtra("explainId", "18");
        startActivity(intent);
    }

    /**
     * 跳转到下一个界面
     */
    private void jumpToNextActivity() {
        // Both branches finish the splash, so Back never returns to it; the main screen also
        // clears the task so it becomes the only screen in it.
        if (UserInfoUtils.isLogin(getPageContext())) {
            Intent toMainIntent = new Intent(getPageContext(), MainActivity.class);
            toMainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(toMainIntent);
        } else {
            startActivity(new Intent(getPageContext(), LoginActivity.class));
        }
        finish();
    }

    private int getSplashImageID() {
        // Strict comparison: a 2340-pixel-high screen gets splash, while a screen of exactly 1920
        // pixels gets splash_1920.
        if (HHSoftScreenUtils.realScreenHeight(getPageContext()) > 1920) {
            return R.drawable.splash;
        } else {
            return R.drawable.splash_1920;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both window calls come before super.onCreate, since a window feature must be requested
        // before any content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A missing key counts as done, so a recreated activity does not run the consent and
            // permission flow a second time.
            isDo = savedInstanceState.getBoolean("isDo", true);
        }
        // The base class's top bar is emptied so the splash view fills the screen.
        topViewManager().topView().removeAllViews();
        containerView().addView(initView());
        initValues();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isDo = savedInstanceState.getBoolean("isDo", true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle persistentState) {
        super.onSaveInstanceState(outState, persistentState);
        outState.putBoolean("isDo", isDo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
        } else if ("1".equals(isAgreePricacyProtect)) {
            if (checkPermission(PermissionsConstant.PERMISSIONS_STORAGE)) {
                allPermissionsOkjustPage();
            } else {
                showPermissionDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown only when the activity is really finishing, so onFinish cannot open
        // the next screen after the user has left.
        if (isFinishing() && timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can arrive many times, and isDo makes the branch run only on the first time.
        // Consent already given goes straight to the permission check; otherwise the privacy
        // dialog comes first.
        if (hasFocus && !isDo) {
            isDo = true;
            if ("1".equals(isAgreePricacyProtect)) {
                checkPermissions();
            } else {
                showPrivacyProtectDialog();
            }
        }
    }

    @Override
    protected void permissionsGranted() {
        // Rechecks the whole storage set, because the callback may report only some of the
        // requested permissions.
        if (checkPermission(PermissionsConstant.PERMISSIONS_STORAGE)) {
            allPermissionsOkjustPage();
        }
    }

    @Override
    protected void permissionsDenied(List<String> perms) {
        // A denial before consent is ignored, since the privacy dialog is still in charge of the
        // flow.
        if ("1".equals(isAgreePricacyProtect)) {
            showPermissionDialog();
        }
    }

    private void checkPermissions() {
        loadImageFromServer();
        // Already granted goes straight to the countdown; otherwise the base class asks, and its
        // answer comes back through permissionsGranted or permissionsDenied.
        if (checkPermission(permissionArray)) {
            allPermissionsOkjustPage();
        } else {
            requestPermission(permissionTip, permissionArray);
        }
    }

    /**
     * 全部都有，并且登陆成功跳转
     */
    private void allPermissionsOkjustPage() {
        // Guards against reaching the countdown without consent: in that case the privacy dialog
        // is shown again instead.
        if ("1".equals(isAgreePricacyProtect)) {
            //创建临时的文件夹
            HHSoftFileUtils.createDirectory(ConstantParam.BASE_CACHR_DIR);//创建缓存文件夹
            HHSoftFileUtils.createDirectory(ConstantParam.IMAGE_SAVE_CACHE);//创建 图片文件夹
            HHSoftFileUtils.createDirectory(ConstantParam.LOG_SAVE_CACHE);//创建 日志文件夹
            // The grant callback and the following onResume both get here: one countdown runs.
            if (timer != null) {
                timer.cancel();
            }
            // The interval is 1000 ms with an empty onTick, so only onFinish matters: after 2000
            // ms it calls jumpToNextActivity.
            timer = new CountDownTimer(countDownTime, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    jumpToNextActivity();
                }
            };
            timer.start();
        } else {
            showPrivacyProtectDialog();
        }
    }

    private void loadImageFromServer() {
    }

    private void showPermissionDialog() {
        // Built once and reused, so repeated denials or resumes never stack a second copy; the
        // isShowing check covers a call while it is already up.
        if (permissionDialog == null) {
            AlertDialog.Builder permissionBuilder = new AlertDialog.Builder(this);
            permissionBuilder.setMessage(getString(R.string.please_open_read));
            permissionBuilder.setPositiveButton(getString(R.string.hand_give), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // Opens this app's own details page in system settings. NO_HISTORY keeps that
                    // page off the stack, and onResume rechecks the permissions when the user
                    // comes back.
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                }
            });
            // Not cancelable, so the user must pick a button: go to settings or leave the app.
            permissionBuilder.setCancelable(false);
            permissionBuilder.setNegativeButton(getString(R.string.zenvirix_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            permissionDialog = permissionBuilder.create();
        }
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    private void showPrivacyProtectDialog() {
        if (protectDialog == null) {
            protectDialog = new Dialog(getPageContext(), R.style.ZenviRix_Dialog_Base);
            View dialogView = View.inflate(getPageContext(), R.layout.dialog_privacy_protect, null);
            protectDialog.setContentView(dialogView);
            WindowManager.LayoutParams params = protectDialog.getWindow().getAttributes();
            // The dialog takes four fifths of the screen width, for example 864 px on a 1080 px
            // screen.
            params.width = HHSoftScreenUtils.screenWidth(getPageContext()) * 4 / 5;
            protectDialog.getWindow().setAttributes(params);
            protectDialog.setCancelable(false);
            TextView tvAgreement = dialogView.findViewById(R.id.tv_dpp_service_agreement);
            TextView tvDisagree = dialogView.findViewById(R.id.tv_dpp_disagree);
            TextView tvAgree = dialogView.findViewById(R.id.tv_dpp_agree);
            String content = getString(R.string.privacy_protect_hint);
            SpannableString spannableString = new SpannableString(content);
            // The hint text must contain 《 and 》. The first bracketed title links to the privacy
            // policy and the last one to the user agreement; with only one pair, both links cover
            // the same text.
            spannableString.setSpan(new UnderLineClickSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                            jumpToUserPrivacy();
                                        }
                                    }, content.indexOf("《"), content.indexOf("》") + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC600")),
                    content.indexOf("《"), content.indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UnderLineClickSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                            jumpToUserAgreement();
                                        }
                                    }, content.lastIndexOf("《"), content.lastIndexOf("》") + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC600")),
                    content.lastIndexOf("《"), content.lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAgreement.setText(spannableString);
            tvAgreement.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明
            // LinkMovementMethod is what lets taps reach the ClickableSpan handlers.
            tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
            // Declining quits without saving anything, so the dialog comes back on the next
            // launch.
            tvDisagree.setOnClickListener(v -> {
                protectDialog.dismiss();
                finish();
            });
            tvAgree.setOnClickListener(v -> {
                protectDialog.dismiss();
                // Consent is saved before the permission check so later launches skip the dialog,
                // and the field is updated too because onResume and the callbacks read it.
                SharedPreferencesUtils.saveInfo(getPageContext(), "preference_is_agree_privacy_protect", "1");
                isAgreePricacyProtect = "1";
                checkPermissions();
            });
        }
        if (!protectDialog.isShowing()) {
            protectDialog.show();
        }
    }

    /**
     * Link style for the dialog: link colour with no underline and no shadow; the yellow
     * ForegroundColorSpan is added over the same range as well.
     */
    private abstract class UnderLineClickSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);
            paint.setColor(paint.linkColor);
            paint.setUnderlineText(false);
            paint.clearShadowLayer();
        }
    }
}
