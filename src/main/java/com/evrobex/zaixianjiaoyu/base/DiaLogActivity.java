/*
 * Shows a dialog-styled notice that the login is no longer valid. Touching outside the dialog and
 * the back key are both disabled, so the confirm button is the only way out. Confirming logs out
 * and restarts at the login page in a cleared task.
 */
package com.evrobex.zaixianjiaoyu.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.login.LoginActivity;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;

/**
 * 登录失效提示（对话框样式）：确定后退出登录并打开登录页
 */
public class DiaLogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_login_out);
        // Touches outside the dialog do not close it.
        setFinishOnTouchOutside(false);
        TextView msgTextView = findViewById(R.id.tv_dialog_login_out_msg);
        TextView sureTextView = findViewById(R.id.tv_dialog_login_out_sure);
        String msg = getIntent().getStringExtra("msg");
        // A missing or empty msg extra falls back to the login_other_device text.
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.login_other_device);
        }
        msgTextView.setText(msg);
        sureTextView.setOnClickListener(v -> toLogin());
    }

    @Override
    public void onBackPressed() {
        // 必须点击确定重新登录
    }

    /**
     * 退出登录并打开登录页
     */
    private void toLogin() {
        // Logs out with the two extra arguments left null before the login page opens.
        UserInfoUtils.outlog(this, null, null);
        Intent intent = new Intent(this, LoginActivity.class);
        // Clearing the task removes every page that belonged to the expired session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
