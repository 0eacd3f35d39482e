/*
 * Builds the points shop as one tab and pager page per course category. onPageLoad fetches the
 * categories, puts an "all" entry first and calls bindData. bindData makes one
 * CourseIntegralListFragment per category and links a ViewPager to a TabLayout with custom tab
 * views. Tab styling is switched by hand: the first tab is drawn as selected when the tabs are
 * built, and a listener restyles tabs as the selection changes.
 */
package com.evrobex.zaixianjiaoyu.activity.course;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.datamanager.CourseDataManager;
import com.evrobex.zaixianjiaoyu.model.CourseClassInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.adapter.CommonPSTAdapter;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：积分商城
 */
@SuppressWarnings("unchecked")
public class CourseIntegralListActivity extends HHSoftUIBaseLoadActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private List<Fragment> fragments;
    /**
     * Categories in tab order; index 0 is the "all" entry added in onPageLoad.
     */
    private List<CourseClassInfo> courseClassInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared title bar keeps its title, shown bold and without its bottom line.
        topViewManager().titleTextView().setText(R.string.integral_shop);
        topViewManager().lineView().setVisibility(View.GONE);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);

        View view = View.inflate(getPageContext(), R.layout.activity_goods_class, null);
        tabLayout = getViewByID(view, R.id.tl_goods_class);
        viewPager = getViewByID(view, R.id.vp_goods_class);
        containerView().addView(view);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        String userID = UserInfoUtils.getUserID(getPageContext());
        // Categories are requested with the user ID and "0" as the second argument.
        addRequestCallToMap("getCourseClassList", CourseDataManager.getCourseClassList(userID, "0",
                (call, response) -> {
                    // Code 101 counts as success too, so a reply with no list still gives a screen
                    // with just the "all" tab.
                    if (100 == response.code || 101 == response.code) {
                        courseClassInfos = (List<CourseClassInfo>) response.object;
                        if (courseClassInfos == null) {
                            courseClassInfos = new ArrayList<>();
                        }
                        // A synthetic "all" category with ID "0" is put first, also when the
                        // server sent no list.
                        CourseClassInfo info = new CourseClassInfo();
                        info.setCourseClassID("0");
                        info.setClassName(getString(R.string.all));
                        courseClassInfos.add(0, info);
                        bindData();
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    /**
     * 功能：绑定数据
     */
    private void bindData() {
        fragments = new ArrayList<>();
        // Fragments and titles share indexes with courseClassInfos, so tab i shows category i.
        String[] titles = new String[courseClassInfos.size()];
        for (int i = 0; i < courseClassInfos.size(); i++) {
            // Each page gets type "2", which the fragment does not read, and the category ID it
            // uses as its list filter.
            fragments.add(CourseIntegralListFragment.newInstance("2", courseClassInfos.get(i).getCourseClassID()));
            titles[i] = courseClassInfos.get(i).getClassName();
        }
        CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments,
                titles);
        viewPager.setAdapter(adapter);
        // The limit equals the page count, so every category page stays alive and switching tabs
        // does not recreate it; with 4 categories the limit is 4.
        viewPager.setOffscreenPageLimit(courseClassInfos.size());
        viewPager.setCurrentItem(0);
        // setupWithViewPager rebuilds the tabs from the adapter titles, so custom views must be
        // set after this call.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < courseClassInfos.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_goods_class);
            View customView = tab.getCustomView();
            TextView tv_tab = customView.findViewById(R.id.tab_text);
            tv_tab.setText(titles[i]);
            // The selection listener is added only below, so the first tab's selected look is
            // applied here directly.
            if (i == 0) {
                tv_tab.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                tv_tab.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.shape_goods_class_check));
                tv_tab.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.shape_goods_class_check));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setTypeface(Typeface.DEFAULT_BOLD);
                // The custom view replaces the stock tab text, so the selected look is set on it
                // by hand.
                viewPager.setCurrentItem(tab.getPosition());
            }

            // Unselected tabs go back to gray text, the uncheck drawable below the text and normal
            // weight.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.shape_goods_class_uncheck));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setTypeface(Typeface.DEFAULT);
            }

            // Reselecting the current tab changes nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
