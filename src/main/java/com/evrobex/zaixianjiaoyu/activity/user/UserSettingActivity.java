/*
 * Builds the settings screen and routes each tap on its rows to an action: changing the password,
 * opening one of three web pages, clearing the cache, checking the version, logging out or
 * cancelling the account. onCreate adds the view built by initView, which assigns every view
 * field, fills the cache and version labels and hides logout for a guest. onClickListener then
 * wires the rows to the single onClick switch, so it must run after initView or the fields are
 * still null. Logout and a successful cancellation end the same way: clear player and user session
 * state, restart LoginActivity as a fresh task and finish this page.
 */
package com.evrobex.zaixianjiaoyu.activity.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.login.ForgetPwdActivity;
import com.evrobex.zaixianjiaoyu.activity.login.LoginActivity;
import com.evrobex.zaixianjiaoyu.base.HuahanApplication;
import com.evrobex.zaixianjiaoyu.base.WebViewHelperActivity;
import com.evrobex.zaixianjiaoyu.constant.ConstantParam;
import com.evrobex.zaixianjiaoyu.datamanager.UserDataManager;
import com.evrobex.zaixianjiaoyu.utils.ClearUtils;
import com.evrobex.zaixianjiaoyu.utils.GlideCacheUtil;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftAppUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.modules.aliyun.AliyunVideoPlayKit;
import com.zenvirix.util.ResponseUtils;
import com.zenvirix.util.dialog.DialogUtils;
import com.zenvirix.util.version.VersionUtils;

/**
 * 描述：设置 页面
 */
public class UserSettingActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

    /**
     * View references assigned once in initView and read later by onClick; clearTextView also
     * carries the displayed cache size, which onClick compares as plain text.
     */
    private TextView passWordTextView, aboutTextView, clearTextView, updataTextView, outLoginTextView,
            cancellationTextView, agreementTextView, privacyPolicyTextView;
    /**
     * These two rows are clickable as whole layouts, so a tap anywhere on the row triggers the
     * action, not only on the inner label.
     */
    private LinearLayout clearLinearLayout, updataLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.user_center_set);
        topViewManager().lineView().setVisibility(View.GONE);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        containerView().addView(initView());
        onClickListener();
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activty_user_setting, null);
        passWordTextView = view.findViewById(R.id.tv_user_setting_password);
        aboutTextView = view.findViewById(R.id.tv_setting_about_us);
        clearTextView = view.findViewById(R.id.tv_setting_cache);
        updataTextView = view.findViewById(R.id.tv_setting_ver);
        clearLinearLayout = view.findViewById(R.id.ll_setting_clear_cache);
        updataLinearLayout = view.findViewById(R.id.ll_setting_version_update);
        outLoginTextView = view.findViewById(R.id.tv_setting_out_login);
        cancellationTextView = view.findViewById(R.id.tv_setting_cancellation);
        agreementTextView = view.findViewById(R.id.tv_setting_user_agreement);
        privacyPolicyTextView = view.findViewById(R.id.tv_setting_privacy_policy);
        // Cache size is measured for BASE_CACHR_DIR, and the cache label is handed over with it;
        // the text that ends up in this label is what onClick later checks before offering to
        // clear.
        ClearUtils.getInstance().getCacheSize(ConstantParam.BASE_CACHR_DIR, clearTextView, getPageContext());
        clearTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
        // The setting_now_version format string receives the app version name with a "v" prefix.
        updataTextView.setText(String.format(getString(R.string.setting_now_version), "v" + HHSoftAppUtils.appVersionName(HuahanApplication.getMyApplicationContext())));
        updataTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
        // A user ID of "0", or one that TextUtils.isEmpty treats as empty (null or ""), counts as
        // not logged in, so the logout button is hidden.
        if ("0".equals(UserInfoUtils.getUserID(getPageContext())) || TextUtils.isEmpty(UserInfoUtils.getUserID(getPageContext()))) {
            outLoginTextView.setVisibility(View.GONE);
        } else {
            outLoginTextView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * All eight rows share this activity as their listener, and onClick tells them apart by view
     * ID.
     */
    private void onClickListener() {
        passWordTextView.setOnClickListener(this);
        aboutTextView.setOnClickListener(this);
        clearLinearLayout.setOnClickListener(this);
        updataLinearLayout.setOnClickListener(this);
        outLoginTextView.setOnClickListener(this);
        agreementTextView.setOnClickListener(this);
        privacyPolicyTextView.setOnClickListener(this);
        cancellationTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Shared only by the branches that navigate directly; the dialog branches build their own
        // login intent inside the callback.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.tv_user_setting_password:
                // Opens the same screen as the forgotten-password flow, launched with is_modify
                // set to true.
                intent = new Intent(getPageContext(), ForgetPwdActivity.class);
                intent.putExtra("is_modify", true);
                startActivity(intent);
                break;
            case R.id.tv_setting_about_us:
                // The about, agreement and privacy rows all open WebViewHelperActivity and differ
                // only in the title and the explainId extra ("11", "17" or "18").
                intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                intent.putExtra("title", getString(R.string.about_us));
                intent.putExtra("explainId", "11");
                startActivity(intent);
                break;
            case R.id.ll_setting_clear_cache:
                // The dialog is offered only when the label is not exactly "0.00KB"; any other
                // text, including a zero size written in another format, still opens it.
                if (!"0.00KB".equals(clearTextView.getText().toString())) {
                    DialogUtils.showOptionDialog(getPageContext(), getResources().getString(R.string.setting_clear_cache_tip), (dialog, which) -> {
                        dialog.dismiss();
                        // The dialog closes on any button, but only the positive action clears
                        // both the cache directory and Glide's image cache; the label is passed to
                        // the clear call along with the directory.
                        if (HHSoftDialogActionEnum.POSITIVE == which) {
                            ClearUtils.getInstance().clear(ConstantParam.BASE_CACHR_DIR, clearTextView, getPageContext(), true);
                            GlideCacheUtil.getInstance().clearImageAllCache(getPageContext());
                        }
                    });
                } else {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.no_clear);
                }
                break;
            case R.id.ll_setting_version_update:
                VersionUtils.getInstance().updateNewVersion(getPageContext(), this, true);
                break;
            case R.id.tv_setting_out_login:
                DialogUtils.showOptionDialog(getPageContext(), getResources().getString(R.string.quit_login_out), (dialog, which) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == which) {
                        // Player state is logged out before the user session, and both happen
                        // before LoginActivity starts.
                        AliyunVideoPlayKit.getInstance().outlog();
                        UserInfoUtils.outlog(getPageContext(), null, null);
                        Intent loginIntent = new Intent(getPageContext(), LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every activity already in the
                        // task before LoginActivity starts, so Back cannot return to signed-in
                        // screens; finish() also ends this page.
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(loginIntent);
                        finish();
                    }
                });

                break;
            //用户协议
            case R.id.tv_setting_user_agreement:
                intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                intent.putExtra("title", getString(R.string.user_agreement));
                intent.putExtra("explainId", "17");
                startActivity(intent);
                break;
            //隐私政策
            case R.id.tv_setting_privacy_policy:
                intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                intent.putExtra("title", getString(R.string.privacy_policy));
                intent.putExtra("explainId", "18");
                startActivity(intent);
                break;
            case R.id.tv_setting_cancellation:
                DialogUtils.showOptionDialog(getPageContext(), getResources().getString(R.string.quit_cancellation), (dialog, which) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == which) {
                        // Cancellation is sent through editUserInfo with the current user ID, "3"
                        // and an empty string, and the call is registered under "edituserinfo".
                        addRequestCallToMap("edituserinfo", UserDataManager.editUserInfo(UserInfoUtils.getUserID(getPageContext()), "3", "", (call, response) -> {
                            HHSoftTipUtils.getInstance().dismissProgressDialog();
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                            // Only response code 100 runs the logout sequence; with any other code
                            // the user stays signed in, and the server message has already been
                            // shown as a toast either way.
                            if (100 == response.code) {
                                AliyunVideoPlayKit.getInstance().outlog();
                                UserInfoUtils.outlog(getPageContext(), null, null);
                                Intent loginIntent = new Intent(getPageContext(), LoginActivity.class);
                                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(loginIntent);
                                finish();
                            }
                        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
                    }
                });
                break;
        }
    }
}
