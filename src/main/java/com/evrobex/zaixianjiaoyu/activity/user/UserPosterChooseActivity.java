/*
 * Loads every poster template in one request and shows them three per row. The user selects
 * exactly one, and its id is kept in posterID. After the first load a bottom button is added, and
 * it opens UserPosterShareActivity with the chosen id. If nothing has been chosen, it shows a
 * toast instead.
 */
package com.evrobex.zaixianjiaoyu.activity.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.adapter.user.UserChoosePosterAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.UserDataManager;
import com.evrobex.zaixianjiaoyu.model.PosterMouldInfo;
import com.zenvirix.adapter.HHMultiItemRowListAdapter;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;

import java.util.List;

/**
 * 功能：选择模版
 */
public class UserPosterChooseActivity extends HHSoftUIBaseListActivity<PosterMouldInfo> {
    private HHMultiItemRowListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.choose_poster);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().lineViewVisibility(View.GONE);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        // The success path adds the bottom button only once, guarded by isFirst, even if the list
        // loads again. A failed load adds no button.
        addRequestCallToMap("getPosterList", UserDataManager.getPosterList((call, response) -> {
            if (isFirst) {
                isFirst = false;
                addBottomButton();
            }
            callBack.callBack(response.object);
        }, (call, t) -> {
            callBack.callBack(null);
        }));
    }

    /**
     * "-1" means no template has been picked, so the bottom button shows a toast instead of
     * opening the share page.
     */
    private String posterID = "-1";

    /**
     * 添加底部
     */
    private void addBottomButton() {
        View view = View.inflate(getPageContext(), R.layout.bottom_button, null);
        contentView().addView(view);
        TextView textView = getViewByID(view, R.id.tv_bottom_button);
        textView.setText(getString(R.string.create_invitate_poster));
        textView.setOnClickListener(v -> {
            // 去生成预览
            if ("-1".equals(posterID)) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_poster);
                return;
            }
            Intent intent = new Intent(getPageContext(), UserPosterShareActivity.class);
            intent.putExtra("posterID",posterID);
            startActivity(intent);
        });
    }

    private boolean isFirst = true;

    @Override
    protected BaseAdapter instanceAdapter(List<PosterMouldInfo> list) {
        UserChoosePosterAdapter adapter = new UserChoosePosterAdapter(getPageContext(), list);
        // The template adapter is wrapped so items sit three per row with a gap of 7dp converted
        // to pixels. Clicks arrive through this listener, not itemClickListener, and position
        // indexes getPageListData.
        listAdapter = new HHMultiItemRowListAdapter(getPageContext(), adapter, 3, HHSoftDensityUtils.dip2px(getPageContext(), 7), (parent, view, position, id) -> {
            posterID = getPageListData().get(position).getPosterID();
            // 改变对应的状态
            for (int i = 0; i < getPageListData().size(); i++) {
                getPageListData().get(i).setCheck(false);
            }
            getPageListData().get(position).setCheck(true);
            listAdapter.notifyDataSetChanged();
        });
        return listAdapter;
    }

    @Override
    protected int getPageSize() {
        // Integer.MAX_VALUE makes the whole template list count as one page. getPosterList takes
        // no paging arguments.
        return Integer.MAX_VALUE;
    }

    @Override
    protected void itemClickListener(int position) {
        // 无点击事件
    }
}
