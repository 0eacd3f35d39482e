/*
 * Registration screen that hides the base title bar, inflates its own layout into the base
 * container and sends every click through one onClick switch. Sending a code checks the phone,
 * requests a code and, on response code 100, starts a countdown on the send button. Registering
 * checks the agreement box, phone, code and both passwords in that order, stopping at the first
 * failure with a toast. It then submits them with the stored client ID and, on success, returns
 * the phone to the caller with RESULT_OK before finishing.
 */
package com.evrobex.zaixianjiaoyu.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.base.WebViewHelperActivity;
import com.evrobex.zaixianjiaoyu.constant.SharedPreferencesConstant;
import com.evrobex.zaixianjiaoyu.datamanager.LoginDataManager;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.util.ResponseUtils;
import com.zenvirix.util.ShowTimerUtils;

/**
 * Description 注册页
 */
public class RegisterActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is hidden because the inflated layout carries its own close image, handled
        // in onClick.
        topViewManager().topView().setVisibility(View.GONE);
        View view = View.inflate(getPageContext(), R.layout.activity_register, null);
        containerView().addView(view);
        // Views are looked up and listeners attached right after the layout is added, so every
        // click target exists before the user can tap it.
        initView(view);
    }

    /**
     * All view fields are assigned once in initView and read later by the click handlers.
     */
    private ImageView closeImageView;
    private EditText phoneEditText, pwdEditText, surePwdEditText, verificationEditText;
    private TextView sendVerificationTextView, registerTextView, agreementTextView;
    private CheckBox checkBox;

    private void initView(View view) {
        closeImageView = (ImageView) view
                .findViewById(R.id.iv_register_close);
        phoneEditText = view.findViewById(R.id.et_register_phone);
        pwdEditText = view.findViewById(R.id.et_register_pwd);
        sendVerificationTextView = view.findViewById(R.id.tv_register_send_verification);
        verificationEditText = view.findViewById(R.id.et_register_verification_code);
        registerTextView = view.findViewById(R.id.tv_register);
        surePwdEditText = view.findViewById(R.id.et_register_sure_pwd);
        agreementTextView = view.findViewById(R.id.tv_register_agreement);
        checkBox = view.findViewById(R.id.cb_register);

        // The check box gets no listener; its state is only read when the register button is
        // pressed.
        closeImageView.setOnClickListener(this);
        sendVerificationTextView.setOnClickListener(this);
        registerTextView.setOnClickListener(this);
        agreementTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One switch dispatches by view id for the four views that registered this activity as
        // their listener.
        switch (v.getId()) {
            case R.id.iv_register_close:
                finish();
                break;
            case R.id.tv_register_send_verification:
                getVerifiCode();
                break;
            case R.id.tv_register:
                toRegister();
                break;
            case R.id.tv_register_agreement:
                Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                intent.putExtra("explainId", "1");
                intent.putExtra("title", getString(R.string.register_agreement_title));
                startActivity(intent);
                break;
            default:
                break;

        }

    }

    /**
     * 获取验证码
     */
    private void getVerifiCode() {
        String phone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_phone);
            return;
        } else if (phone.length() < 11) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_true_phone);
            return;
        }
        // The progress dialog is shown before the request, and the success callback dismisses it
        // first.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // The request is stored under the key "getVerifyCode" via addRequestCallToMap; network
        // failures go to the shared default failure handler.
        addRequestCallToMap("getVerifyCode", LoginDataManager.getVerifyCode(phone, "1",
                (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    // Code 100 marks success; any other code only shows the server message and
                    // leaves the button without a countdown.
                    if (100 == response.code) {
                        sendVerificationTextView.setEnabled(true);
                        // The send button is re-enabled and handed to the timer helper with 120 as
                        // its countdown length.
                        ShowTimerUtils.getInstence().showTimer(sendVerificationTextView, 120, getPageContext());
                    }
                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 注册
     */
    private void toRegister() {
        // Agreement acceptance is checked before any field, so an unchecked box blocks submission
        // even with valid input.
        if (!checkBox.isChecked()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.please_agreement_register));
            return;
        }
        String phone = phoneEditText.getText().toString().trim();
        // Same 11-character minimum as the code request, shown here with one combined message.
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_true_phone));
            return;
        }
        String verification = verificationEditText.getText().toString().trim();

        // The verification code must be at least 6 characters after trimming.
        if (TextUtils.isEmpty(verification) || verification.length() < 6) {

            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_true_verification_code));
            return;
        }

        String pwd = pwdEditText.getText().toString().trim();
        String surePwd = surePwdEditText.getText().toString().trim();
        // Passwords are trimmed before checking, so leading or trailing spaces neither count
        // toward the 6-character minimum nor reach the server.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_pwd_sure));
            return;
        }
        if (TextUtils.isEmpty(surePwd)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_sure_pwd));
            return;
        }
        // The comparison uses the trimmed values, so "abc123 " and "abc123" count as equal.
        if (!pwd.equals(surePwd)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.two_pwd_is_equal));
            return;
        }

        // The client ID comes from stored user info and is sent along with the registration.
        String clientId = UserInfoUtils.getUserInfo(getPageContext(), SharedPreferencesConstant.CLIENT_ID);
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.waiting), false);
        addRequestCallToMap("userRegister", LoginDataManager.userRegister(phone, pwd, clientId, verification,
                (call, response) -> {
                    // The server message is shown whatever the code; only code 100 closes the
                    // screen.
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    if (100 == response.code) {
                        Intent intent = new Intent();
                        // The registered phone goes back to the caller in the result intent under
                        // "phone".
                        intent.putExtra("phone", phone);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }
}
