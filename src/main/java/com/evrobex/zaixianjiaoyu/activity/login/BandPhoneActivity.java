/*
 * Collects a phone number and SMS code in one of two modes, chosen by the "is_modify" extra. In
 * binding mode it shows the agreement row, requires its box to be checked, and returns the phone
 * and code to the caller with RESULT_OK without sending a request of its own. In modify mode it
 * sends them to the server through confirm; on success it saves the phone as the login name and
 * returns only the phone. Both modes check input the same way, and getVerifiCode asks for a code
 * with a type that depends on the mode.
 */
package com.evrobex.zaixianjiaoyu.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.base.WebViewHelperActivity;
import com.evrobex.zaixianjiaoyu.constant.SharedPreferencesConstant;
import com.evrobex.zaixianjiaoyu.datamanager.LoginDataManager;
import com.evrobex.zaixianjiaoyu.datamanager.UserDataManager;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.util.ResponseUtils;
import com.zenvirix.util.SharedPreferencesUtils;
import com.zenvirix.util.ShowTimerUtils;

/**
 * 绑定手机号界面
 *
 */
public class BandPhoneActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
	private EditText phoneEditText, verificationEditText;
	private TextView sendVerificationTextView;
	private TextView confirmTextView;
	private ImageView closeImageView;
	private TextView titleTextView;
	/**
	 * Read once in onCreate; it decides the title, the button text, whether the agreement row
	 * shows, the code type and what confirm does.
	 */
	private boolean isModify;
	private LinearLayout agreementLinearLayout;
	private TextView agreementTextView;
	private CheckBox checkBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isModify = getIntent().getBooleanExtra("is_modify", false);
		// Hides the shared title bar; the inflated layout has its own title and close button.
		topViewManager().topView().setVisibility(View.GONE);
		initView();
		initListener();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		View bandPhoneView = View.inflate(getPageContext(), R.layout.activity_band_phone, null);
		containerView().addView(bandPhoneView);
		closeImageView = getViewByID(bandPhoneView, R.id.iv_band_phone_close);
		phoneEditText = getViewByID(bandPhoneView, R.id.et_band_phone_phone);
		verificationEditText = getViewByID(bandPhoneView, R.id.et_band_phone_verification_code);
		sendVerificationTextView = getViewByID(bandPhoneView, R.id.tv_band_phone_send_verification);
		confirmTextView = getViewByID(bandPhoneView, R.id.tv_band_phone_confirm);
		titleTextView = getViewByID(bandPhoneView, R.id.tv_forget_pwd_text_title);
		agreementLinearLayout = getViewByID(bandPhoneView, R.id.ll_band_phone_agreement);
		agreementTextView = getViewByID(bandPhoneView, R.id.tv_band_phone_agreement);
		checkBox = getViewByID(bandPhoneView, R.id.cb_band_phone);
		// Modify mode shows the confirm label and hides the agreement row; binding mode shows the
		// next-step label and the row.
		if (isModify) {
			titleTextView.setText(getString(R.string.modify_phone));
			confirmTextView.setText(getString(R.string.confirm));
			agreementLinearLayout.setVisibility(View.GONE);
		} else {
			titleTextView.setText(getString(R.string.band_phone));
			confirmTextView.setText(getString(R.string.next_step));
			agreementLinearLayout.setVisibility(View.VISIBLE);
		}
	}

	private void initListener() {
		sendVerificationTextView.setOnClickListener(this);
		confirmTextView.setOnClickListener(this);
		closeImageView.setOnClickListener(this);
		agreementTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.iv_band_phone_close:
				finish();
				break;
			case R.id.tv_band_phone_send_verification:
				getVerifiCode();
				break;
			case R.id.tv_band_phone_confirm:
				// The agreement box is checked before the phone and code, only when binding: the
				// agreement row is hidden when modifying.
				if (!isModify && !checkBox.isChecked()) {
					HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.please_agreement_register));
					return;
				}
				String phone = phoneEditText.getText().toString().trim();
				// Trimmed input under 11 characters is refused and longer input is not, so a
				// 10-character number fails and anything of 11 or more characters passes.
				if (TextUtils.isEmpty(phone) || phone.length() < 11) {
					HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_true_phone));
					return;
				}
				String verificationCode = verificationEditText.getText().toString().trim();
				// Codes shorter than 6 characters are refused; longer ones pass.
				if (TextUtils.isEmpty(verificationCode) || verificationCode.length() < 6) {
					HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_true_verification_code));
					return;
				}
				if (isModify) {
					confirm(phone, verificationCode);
				} else {
					// Binding mode ends here: the phone and code go back in the result intent
					// under "phone" and "verificationCode".
					intent = new Intent();
					intent.putExtra("phone", phone);
					intent.putExtra("verificationCode", verificationCode);
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
			case R.id.tv_band_phone_agreement:
				intent = new Intent(getPageContext(), WebViewHelperActivity.class);
				// Opens the web view page with explainId "1" and the registration agreement title.
				intent.putExtra("explainId", "1");
				intent.putExtra("title", getString(R.string.register_agreement_title));
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	private void confirm(String phone, String verificationCode) {
		String userID = UserInfoUtils.getUserID(getPageContext());
		// The progress dialog cannot be cancelled and is closed in the success callback; on
		// failure the call goes to ResponseUtils.defaultFailureCallBack.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.waiting), false);
		addRequestCallToMap("userForgetPwd", UserDataManager.modifyPhone(userID, phone, verificationCode, (call, response) -> {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			// Only code 100 counts as success; any other code just shows the server message and
			// the screen stays open.
			if (100 == response.code) {
				// The new phone number is saved locally as the login name.
				SharedPreferencesUtils.saveInfo(getPageContext(), SharedPreferencesConstant.LOGIN_NAME, phone);
				Intent intent = new Intent();
				intent.putExtra("phone", phone);
				setResult(RESULT_OK, intent);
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
		// Uses the same 11-character minimum as confirm, but empty input gets its own prompt
		// first.
		if (phone.length() < 11) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_true_phone);
			return;
		}
		// The code request sends type "4" when modifying and "0" when binding.
		String type = isModify ? "4" : "0";
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		addRequestCallToMap("getVerifyCode", LoginDataManager.getVerifyCode(phone, type, (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			// The resend countdown starts only when the server accepts the request; the send
			// button and 120 are passed to ShowTimerUtils.
			if (100 == response.code) {
				sendVerificationTextView.setEnabled(true);
				ShowTimerUtils.getInstence().showTimer(sendVerificationTextView, 120, getPageContext());
			}
		}, (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}
}
