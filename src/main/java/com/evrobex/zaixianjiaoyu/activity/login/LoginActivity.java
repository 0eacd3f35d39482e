/*
 * Runs the login page, with two paths that both end in loginSuccess. The phone path checks the
 * fields and sends userLogin, whose reply goes to loginReply. The third-party path first sets
 * openType on the button click and starts platform authorization. The authorization result comes
 * back as a ThirdLoginEvent through EventBus, and the handler stores openID, nickname and avatar
 * in fields before sending thirdLogin. If the account has no bound phone, the bind page runs for a
 * result and thirdBind submits the stored fields. Registration also runs for a result, and only to
 * prefill the phone field.
 */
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
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.third.Event;
import com.zenvirix.hhsoftlibrarykit.third.HHSoftThirdTools;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.util.ResponseUtils;
import com.zenvirix.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Description 登录页
 */
public class LoginActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
    /**
     * 注册的请求码
     */
    private static final int REQUEST_CODE_REGISTER = 1;
    /**
     * 第三方账号绑定手机号的请求码
     */
    private static final int REQUEST_CODE_BIND = 2;

    private EditText phoneEditText, pwdEditText;
    private TextView loginTextView, registerTextView, forgetPwdTextView, weChatTextView, qqTextView;
    /**
     * 第三方登录：平台（"1"微信，"2"QQ）和授权得到的平台用户，绑定手机号时一并提交
     */
    private String openType, openID, thirdNickName, thirdHeadImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.login);
        topViewManager().backTextView().setVisibility(View.GONE);
        View view = View.inflate(getPageContext(), R.layout.activity_login, null);
        containerView().addView(view);
        initView(view);
        // Registering is what lets onThirdLoginEvent receive the authorization result. onDestroy
        // unregisters it again, so a finished page no longer gets events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View view) {
        phoneEditText = getViewByID(view, R.id.et_login_phone);
        pwdEditText = getViewByID(view, R.id.et_login_pwd);
        loginTextView = getViewByID(view, R.id.tv_login);
        registerTextView = getViewByID(view, R.id.tv_login_register);
        forgetPwdTextView = getViewByID(view, R.id.tv_login_forget_pwd);
        weChatTextView = getViewByID(view, R.id.tv_login_wechat);
        qqTextView = getViewByID(view, R.id.tv_login_qq);

        loginTextView.setOnClickListener(this);
        registerTextView.setOnClickListener(this);
        forgetPwdTextView.setOnClickListener(this);
        weChatTextView.setOnClickListener(this);
        qqTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                toLogin();
                break;
            case R.id.tv_login_register:
                // Started for a result so that onActivityResult can copy the registered phone
                // number into the phone field.
                startActivityForResult(new Intent(getPageContext(), RegisterActivity.class), REQUEST_CODE_REGISTER);
                break;
            case R.id.tv_login_forget_pwd:
                Intent intent = new Intent(getPageContext(), ForgetPwdActivity.class);
                intent.putExtra("is_modify", false);
                startActivity(intent);
                break;
            case R.id.tv_login_wechat:
                // openType has to be set before authorization starts. The event handler and
                // thirdBind read it later to tell the server which platform the openID comes from.
                openType = "1";
                HHSoftThirdTools.getInstance().thirdLogin(getPageContext(), 0);
                break;
            case R.id.tv_login_qq:
                openType = "2";
                HHSoftThirdTools.getInstance().thirdLogin(getPageContext(), 2);
                break;
            default:
                break;
        }
    }

    /**
     * 登录
     */
    private void toLogin() {
        // Both fields are trimmed, so input made only of spaces counts as empty. Only the length
        // is checked here: a 10-character entry such as "1380013800" gets the input_true_phone
        // toast, while anything 11 characters or longer passes.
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
        // The progress dialog is dismissed in both loginReply and loginFailure, so every outcome
        // of the request closes it.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // The client ID is sent with the phone and password. The call is handed to the base class
        // under the key "userLogin".
        addRequestCallToMap("userLogin", LoginDataManager.userLogin(phone, pwd, UserInfoUtils.getClientID(getPageContext()),
                this::loginReply, this::loginFailure));
    }

    /**
     * 手机号登录和绑定第三方账号的回复：100登录成功，其他提示服务器信息
     */
    private void loginReply(Call<String> call, HHSoftBaseResponse response) {
        HHSoftTipUtils.getInstance().dismissProgressDialog();
        if (100 == response.code) {
            // The cast depends on the data manager putting a UserInfo into response.object when
            // the code is 100.
            loginSuccess((UserInfo) response.object);
        } else {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
        }
    }

    /**
     * 登录类请求失败
     */
    private void loginFailure(Call<String> call, Throwable e) {
        HHSoftTipUtils.getInstance().dismissProgressDialog();
        // ResponseUtils decides what to show for a failed call.
        ResponseUtils.defaultFailureCallBack(getPageContext(), call);
    }

    /**
     * 平台授权成功后用openID登录；没有绑定手机号时先去绑定
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThirdLoginEvent(Event.ThirdLoginEvent event) {
        // Any result other than 1 counts as a failure. In that case the stored third-party fields
        // keep their earlier values.
        if (1 != event.getLoginResult()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.third_login_failed);
            return;
        }
        // These values are kept in fields because thirdBind still needs them after the bind page
        // returns, well after this event has been handled.
        openID = event.getOpenID();
        thirdNickName = event.getNickName();
        thirdHeadImg = event.getHeadImg();
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("thirdLogin", LoginDataManager.thirdLogin(openID, openType, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                loginSuccess((UserInfo) response.object);
            } else if (101 == response.code) {
                Intent intent = new Intent(getPageContext(), BandPhoneActivity.class);
                intent.putExtra("is_modify", false);
                startActivityForResult(intent, REQUEST_CODE_BIND);
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, this::loginFailure));
    }

    /**
     * 用绑定页返回的手机号和验证码绑定第三方账号并登录
     */
    private void thirdBind(String phone, String verificationCode) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // The reply goes to loginReply, so a successful bind follows the same loginSuccess path as
        // a phone login.
        addRequestCallToMap("thirdBind", LoginDataManager.thirdBind(phone, verificationCode, openID, openType, thirdNickName,
                UserInfoUtils.getClientID(getPageContext()), thirdHeadImg, this::loginReply, this::loginFailure));
    }

    /**
     * 登录成功：保存用户信息和token，打开主页；首次登录先完善学习信息
     */
    private void loginSuccess(UserInfo userInfo) {
        UserInfoUtils.saveUserInfo(getPageContext(), userInfo);
        Map<String, String> tokenMap = new HashMap<>();
        // Both tokens are saved together with LAST_REFRESH_TIME, which is the current timestamp
        // stored as a string.
        tokenMap.put(SharedPreferencesConstant.ACCESS_TOKEN, userInfo.getAccessToken());
        tokenMap.put(SharedPreferencesConstant.REFRESH_TOKEN, userInfo.getRefreshToken());
        tokenMap.put(SharedPreferencesConstant.LAST_REFRESH_TIME, "" + HHSoftDateUtils.currentTimestamp());
        SharedPreferencesUtils.saveInfo(getPageContext(), tokenMap);
        // An isFirstLogin of "1" opens the study profile page. Any other value, including null,
        // goes straight to MainActivity.
        Intent intent = new Intent(getPageContext(), "1".equals(userInfo.getIsFirstLogin()) ? StudyProfileActivity.class : MainActivity.class);
        // Clearing the task, together with finish, removes the login page from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches need RESULT_OK and non-null data. If the bind page is cancelled, the user
        // stays here and the third-party fields stay set.
        if (RESULT_OK == resultCode && REQUEST_CODE_REGISTER == requestCode && data != null) {
            phoneEditText.setText(data.getStringExtra("phone"));
            // Moves the cursor to the end of the filled-in number.
            phoneEditText.setSelection(phoneEditText.getText().length());
        } else if (RESULT_OK == resultCode && REQUEST_CODE_BIND == requestCode && data != null) {
            thirdBind(data.getStringExtra("phone"), data.getStringExtra("verificationCode"));
        }
    }
}
