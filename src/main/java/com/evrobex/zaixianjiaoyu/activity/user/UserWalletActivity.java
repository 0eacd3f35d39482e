/*
 * Shows the user's points balance and links to the point history pages and the points rule page.
 * onCreate builds the views, wires the clicks, hides the top bar and sets the loading state.
 * onPageLoad fetches the account, maps the response code to a load state, and fills in the balance
 * only on success. All clicks go through one onClick that switches on the view ID.
 */
package com.evrobex.zaixianjiaoyu.activity.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.base.WebViewHelperActivity;
import com.evrobex.zaixianjiaoyu.datamanager.UserDataManager;
import com.evrobex.zaixianjiaoyu.model.UserInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;

/**
 * Description:我的钱包
 * <p>
 */
public class UserWalletActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

    /**
     * These views are looked up from the inflated layout in initView and stay null until it runs,
     * which is why onCreate calls it before initListener.
     */
    private ImageView closeImageView;
    private TextView integralTextView;
    private TextView integralDetailTextView;
    private TextView recordTextView;
    private TextView integralRuleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        // With the top bar hidden, the close image is the on-page control that finishes the
        // activity.
        topViewManager().topView().setVisibility(View.GONE);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_wallet, null);
        containerView().addView(view);
        closeImageView = getViewByID(view, R.id.iv_user_wallet_close);
        integralTextView = getViewByID(view, R.id.tv_user_wallet_integral);
        integralDetailTextView = getViewByID(view, R.id.tv_user_points_details);
        recordTextView = getViewByID(view, R.id.tv_user_change_record);
        integralRuleTextView = getViewByID(view, R.id.tv_user_integral_rule);
    }

    private void initListener() {
        closeImageView.setOnClickListener(this);
        integralDetailTextView.setOnClickListener(this);
        recordTextView.setOnClickListener(this);
        integralRuleTextView.setOnClickListener(this);
    }

    @Override
    protected void onPageLoad() {
        // Code 100 fills in the balance and shows the content, and 101 shows the no-data state.
        // Any other code, or a network failure, shows the failed state.
        addRequestCallToMap("userAccount", UserDataManager.userAccount(UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
            if (100 == response.code) {
                setValues((UserInfo) response.object);
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == response.code) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void setValues(UserInfo info) {
        // Only the points value from the account is displayed.
        integralTextView.setText(info.getUserPoints());
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_user_wallet_close:
                finish();
                break;
            //积分明细
            case R.id.tv_user_points_details:
                // Point details and change record open the same activity and differ only by the
                // "mark" extra: "2" here and "1" for the record.
                intent = new Intent(getPageContext(), UserPointDetailActivity.class);
                intent.putExtra("mark", "2");
                startActivity(intent);
                break;
            case R.id.tv_user_change_record:
                intent = new Intent(getPageContext(), UserPointDetailActivity.class);
                intent.putExtra("mark", "1");
                startActivity(intent);
                break;
            case R.id.tv_user_integral_rule:
                // The rule page is requested with an explainId extra rather than the url extra the
                // message web pages use.
                intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                intent.putExtra("title", getString(R.string.integral_rule));
                intent.putExtra("explainId", "9");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
