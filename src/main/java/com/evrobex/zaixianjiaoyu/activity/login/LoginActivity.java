package com.evrobex.zaixianjiaoyu.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.MainActivity;
import com.evrobex.zaixianjiaoyu.constant.SharedPreferencesConstant;
import com.evrobex.zaixianjiaoyu.datamanager.LoginDataManager;
import com.evrobex.zaixianjiaoyu.model.UserInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.util.ResponseUtils;
import com.zenvirix.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description 登录页
 */
public class LoginActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
    /**
     * 注册的请求码
     */
    private static final int REQUEST_CODE_REGISTER = 1;

    private EditText phoneEditText, pwdEditText;
    private TextView loginTextView, registerTextView, forgetPwdTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.login);
        topViewManager().backTextView().setVisibility(View.GONE);
        View view = View.inflate(getPageContext(), R.layout.activity_login, null);
        containerView().addView(view);
        initView(view);
    }

    private void initView(View view) {
        phoneEditText = getViewByID(view, R.id.et_login_phone);
        pwdEditText = getViewByID(view, R.id.et_login_pwd);
        loginTextView = getViewByID(view, R.id.tv_login);
        registerTextView = getViewByID(view, R.id.tv_login_register);
        forgetPwdTextView = getViewByID(view, R.id.tv_login_forget_pwd);

        loginTextView.setOnClickListener(this);
        registerTextView.setOnClickListener(this);
        forgetPwdTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                toLogin();
                break;
            case R.id.tv_login_register:
                startActivityForResult(new Intent(getPageContext(), RegisterActivity.class), REQUEST_CODE_REGISTER);
                break;
            case R.id.tv_login_forget_pwd:
                Intent intent = new Intent(getPageContext(), ForgetPwdActivity.class);
                intent.putExtra("is_modify", false);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 登录
     */
    private void toLogin() {
        String phone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_phone);
            return;
        } else if (phone.length() < 11) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_true_phone);
            return;
        }
        String pwd = pwdEditText.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_pwd);
            return;
        }
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("userLogin", LoginDataManager.userLogin(phone, pwd, UserInfoUtils.getClientID(getPageContext()),
                (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    if (100 == response.code) {
                        loginSuccess((UserInfo) response.object);
                    } else {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, e) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                }));
    }

    /**
     * 登录成功：保存用户信息和token，打开主页
     */
    private void loginSuccess(UserInfo userInfo) {
        UserInfoUtils.saveUserInfo(getPageContext(), userInfo);
        Map<String, String> tokenMap = new HashMap<>();
        tokenMap.put(SharedPreferencesConstant.ACCESS_TOKEN, userInfo.getAccessToken());
        tokenMap.put(SharedPreferencesConstant.REFRESH_TOKEN, userInfo.getRefreshToken());
        tokenMap.put(SharedPreferencesConstant.LAST_REFRESH_TIME, "" + HHSoftDateUtils.currentTimestamp());
        SharedPreferencesUtils.saveInfo(getPageContext(), tokenMap);
        Intent intent = new Intent(getPageContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && REQUEST_CODE_REGISTER == requestCode && data != null) {
            phoneEditText.setText(data.getStringExtra("phone"));
            phoneEditText.setSelection(phoneEditText.getText().length());
        }
    }
}
