/*
 * Shows the user's exchanged courses as tabs, one per course class, each holding a list page.
 * onPageLoad asks CourseDataManager.getCourseClassList for the classes with the user ID and "0".
 * On response code 100 it puts an "all" entry at the front, then bindData builds one
 * CourseUserSignUpListFragment per class with mark "2" and wires them to the ViewPager and
 * TabLayout. Tab styling is set by hand for the first tab and afterwards by the tab-selected
 * listener. bindData relies on courseClassInfos having been filled first.
 */
package com.evrobex.zaixianjiaoyu.activity.course;

import android.annotation.SuppressLint;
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
 * 在线课堂个人中心-我的兑换界面
 *
 */
public class CourseUserExchangeActivity extends HHSoftUIBaseLoadActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Filled only by onPageLoad and read by bindData; the order of this list sets both the tab
     * order and the fragment order.
     */
    private List<CourseClassInfo> courseClassInfos;
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.my_exchange);
        topViewManager().lineView().setVisibility(View.GONE);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        @SuppressLint("InflateParams") View inflate = View.inflate(getPageContext(), R.layout.activity_goods_class, null);
        tabLayout = getViewByID(inflate, R.id.tl_goods_class);
        viewPager = getViewByID(inflate, R.id.vp_goods_class);
        // The layout is inflated with no parent and then added to the base class's container, so
        // the tab strip and pager fill the content area below the top bar.
        containerView().addView(inflate);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        addRequestCallToMap("getCourseClassList", CourseDataManager.getCourseClassList(UserInfoUtils.getUserID(getPageContext()), "0", (call, response) -> {
            // A response code of 100 counts as success; any other code, or a request error, moves
            // the page to the FAILED state.
            if (100 == response.code) {
                courseClassInfos = (List<CourseClassInfo>) response.object;
                // A null list is replaced with an empty one so that the size checks and loops in
                // bindData never dereference null.
                if (courseClassInfos == null) {
                    courseClassInfos = new ArrayList<>();
                }
                // The "all" entry, with class ID "0", is added only when at least one class came
                // back. For example, three classes from the server give four tabs, with "all" at
                // index 0. An empty result gives no tabs, yet the page still reaches SUCCESS.
                if (courseClassInfos.size() > 0) {
                    CourseClassInfo classInfo = new CourseClassInfo();
                    classInfo.setCourseClassID("0");
                    classInfo.setClassName(getString(R.string.all));
                    classInfo.setHomePageClassID("0");
                    courseClassInfos.add(0, classInfo);
                }
                bindData();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, e) -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));

    }

    /**
     * Builds each fragment and its title from the same index, so fragment i and tab i always refer
     * to the same class.
     */
    private void bindData() {
        fragments = new ArrayList<>();
        String[] titles = new String[courseClassInfos.size()];
        for (int i = 0; i < courseClassInfos.size(); i++) {
            // Every page uses mark "2", which the list fragment passes to the sign-up request and
            // uses to pick row style 4.
            fragments.add(CourseUserSignUpListFragment.newInstance("2", courseClassInfos.get(i).getCourseClassID()));
            titles[i] = courseClassInfos.get(i).getClassName();
        }
        CommonPSTAdapter pstAdapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(),
                fragments, titles);
        viewPager.setAdapter(pstAdapter);
        // Setting the offscreen limit to the page count keeps every tab's fragment alive, so
        // switching tabs does not rebuild the pages or reload their lists.
        viewPager.setOffscreenPageLimit(courseClassInfos.size());
        viewPager.setCurrentItem(0);
        // The adapter must already be set here, because setupWithViewPager creates one tab per
        // adapter page; after this call getTabAt(i) finds a tab for each class.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < courseClassInfos.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_goods_class);
            TextView tabTv = tab.getCustomView().findViewById(R.id.tab_text);
            tabTv.setText(titles[i]);
            // The selection listener is only added later in this method, so tab 0's initial
            // selected look (dark text, bold type, underline drawable) is applied here by hand.
            if (i == 0) {
                tabTv.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                tabTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.shape_goods_class_check));
                tabTv.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.shape_goods_class_check));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setTypeface(Typeface.DEFAULT_BOLD);
                // Keeps the pager on the page of the chosen tab.
                viewPager.setCurrentItem(tab.getPosition());
            }

            // Undoes the selected styling: gray text, normal type and the unchecked drawable.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.shape_goods_class_uncheck));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setTypeface(Typeface.DEFAULT);
            }

            // Reselecting the current tab does nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

}
