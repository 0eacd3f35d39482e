/*
 * Resets or changes a password using a phone number, an SMS code and a new password typed twice.
 * The "is_modify" extra only changes the title and is passed on to userForgetPwd; the checks and
 * requests are the same in both modes. The user asks for a code through getVerifiCode, then
 * confirm checks every field in order and closes the screen once the server reports success.
 */
package com.evrobex.zaixianjiaoyu.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.datamanager.LoginDataManager;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.util.ResponseUtils;
import com.zenvirix.util.ShowTimerUtils;

/**
 * 忘记密码界面（修改密码也是跳转到这个界面）
 *
 */
public class ForgetPwdActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
	private TextView titleTextView;
	private ImageView closeImageView;
	private EditText phoneEditText;
	private EditText verificationEditText;
	private TextView sendVerificationTextView;
	private EditText pwdEditText;
	private EditText surePwdEditText;
	private TextView confirmTextView;
	/**
	 * Read once in onCreate; it affects only the title and the flag sent with the password
	 * request.
	 */
	private boolean isModify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isModify = getIntent().getBooleanExtra("is_modify", false);
		initView();
		initListener();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// Hides the shared title bar; the layout has its own title and close button.
		topViewManager().topView().setVisibility(View.GONE);
		View forgetPwdMainView = View.inflate(getPageContext(), R.layout.activity_forget_pwd, null);
		containerView().addView(forgetPwdMainView);
		titleTextView = forgetPwdMainView.findViewById(R.id.tv_forget_pwd_text_title);
		closeImageView = forgetPwdMainView.findViewById(R.id.iv_forget_pwd_close);
		phoneEditText = forgetPwdMainView.findViewById(R.id.et_forget_pwd_phone);
		verificationEditText = forgetPwdMainView.findViewById(R.id.et_forget_pwd_verification_code);
		sendVerificationTextView = forgetPwdMainView.findViewById(R.id.tv_forget_pwd_send_verification);
		pwdEditText = forgetPwdMainView.findViewById(R.id.et_forget_pwd_pwd);
		surePwdEditText = forgetPwdMainView.findViewById(R.id.et_forget_pwd_sure_pwd);
		confirmTextView = forgetPwdMainView.findViewById(R.id.tv_forget_pwd_confirm);
		if (isModify) {
			titleTextView.setText(getString(R.string.user_setting_modify_pwd));
		} else {
			titleTextView.setText(getString(R.string.user_login_forget_pwd));
		}
	}

	private void initListener() {
		closeImageView.setOnClickListener(this);
		sendVerificationTextView.setOnClickListener(this);
		confirmTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_forget_pwd_close:
				finish();
				break;
			case R.id.tv_forget_pwd_send_verification:
				getVerifiCode();
				break;
			case R.id.tv_forget_pwd_confirm:
				confirm();
				break;
			default:
				break;
		}
	}

	/**
	 * 确认修改密码
	 */
	private void confirm() {
		String phone = phoneEditText.getText().toString().trim();
		// The checks run in order and stop at the first failure, so only one toast shows: a phone
		// of at least 11 characters, a code of at least 6, a password of at least 6, a non-empty
		// confirmation, then a match.
		if (TextUtils.isEmpty(phone) || phone.length() < 11) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_true_phone));
			return;
		}
		String verificationCode = verificationEditText.getText().toString().trim();
		if (TextUtils.isEmpty(verificationCode) || verificationCode.length() < 6) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_true_verification_code));
			return;
		}
		String pwd = pwdEditText.getText().toString().trim();
		String surePwd = surePwdEditText.getText().toString().trim();
		// Both passwords are trimmed, so spaces at either end are dropped before the length and
		// match checks; "12345", with 5 characters, is refused.
		if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_pwd_sure));
			return;
		}
		if (TextUtils.isEmpty(surePwd)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_sure_pwd));
			return;
		}
		// equals is case-sensitive, so "Abc123" and "abc123" do not match.
		if (!pwd.equals(surePwd)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.two_pwd_is_equal));
			return;
		}
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.waiting), false);
		// Every response shows the server message before the dialog closes; only code 100 closes
		// the screen.
		addRequestCallToMap("userForgetPwd", LoginDataManager.userForgetPwd(phone, pwd, verificationCode, isModify, (call, response) -> {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			if (100 == response.code) {
				finish();
			}
		}, (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	/**
	 * 获取短信验证码
	 */
	private void getVerifiCode() {
		String phone = phoneEditText.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_phone);
			return;
		}
		if (phone.length() < 11) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_true_phone);
			return;
		}
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		// The code is always requested with type "5", whether the password is being reset or
		// changed.
		addRequestCallToMap("getVerifyCode", LoginDataManager.getVerifyCode(phone, "5", (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			// The countdown on the send button starts only when the server returns code 100.
			if (100 == response.code) {
				sendVerificationTextView.setEnabled(true);
				ShowTimerUtils.getInstence().showTimer(sendVerificationTextView, 120, getPageContext());
			}
		}, (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}
}
