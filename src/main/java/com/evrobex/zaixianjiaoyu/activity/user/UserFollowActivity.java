/*
 * Lists the questions the signed-in user follows, 15 per page, and opens a question's detail
 * screen when a row is tapped. The detail screen is started for a result, and when it returns
 * RESULT_OK under REQUEST_CODE_DELETE the list reloads from page one. getListData passes the
 * response object, or null on a network failure, to the base list's callback.
 */
package com.evrobex.zaixianjiaoyu.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.BaseAdapter;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.adapter.user.UserFollowAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.UserDataManager;
import com.evrobex.zaixianjiaoyu.model.FollowInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;

import java.util.List;

public class UserFollowActivity extends HHSoftUIBaseListActivity<FollowInfo> {

    /**
     * Request code for the detail screen; onActivityResult requires both this code and RESULT_OK
     * before reloading.
     */
    private static final int REQUEST_CODE_DELETE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        topViewManager().titleTextView().setText(R.string.my_follow);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(),R.color.background));

        topViewManager().lineViewVisibility(View.GONE);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        addRequestCallToMap("getFollowList",UserDataManager.getFollowList(UserInfoUtils.getUserID(getPageContext()), getPageIndex(), getPageSize(), (call, o) -> callBack.callBack(o.object), (call, t) -> callBack.callBack(null)));

    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<FollowInfo> list) {
        return new UserFollowAdapter(getPageContext(), list);
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), UserQuestionAndAnswerDetailActivity.class);
        // The detail screen receives the tapped row's question ID under the key question_id.
        intent.putExtra("question_id", getPageListData().get(position).getQuestionID());
        startActivityForResult(intent, REQUEST_CODE_DELETE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results leave the list as it is; a match resets to page one so the
        // whole list is fetched again.
        if (Activity.RESULT_OK == resultCode&&REQUEST_CODE_DELETE==requestCode) {
                setPageIndex(1);
                onPageLoad();
        }
    }
}
