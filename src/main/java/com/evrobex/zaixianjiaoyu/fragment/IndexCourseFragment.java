/*
 * Course screen with two swipeable pages, signed-up courses and collected courses, under a custom
 * two-tab header placed in the top bar. The tabs and the ViewPager stay in sync in both
 * directions. Tapping a tab sets the pager's current page, and any page selection, by swipe or
 * tap, calls changeTitleView to mark and bold the active tab. The back button and the top bar's
 * line are hidden.
 */
package com.evrobex.zaixianjiaoyu.fragment;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.course.CourseUserCollectListFragment;
import com.evrobex.zaixianjiaoyu.activity.course.CourseUserSignUpListFragment;
import com.zenvirix.adapter.ViewPagerAdapter;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseFragment;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexCourseFragment extends HHSoftUIBaseFragment {

    /**
     * Assigned in initTopView and read by changeTitleView and the tab click listeners.
     */
    private TextView signupTextView, collectTextView;
    /**
     * Assigned after initTopView runs. The tab click lambdas read it only when clicked, by which
     * time it is set.
     */
    private ViewPager viewPager;

    @Override
    protected void onCreate() {
        // Runs before viewPager exists. This works because the setup only touches the text views
        // and defers pager access to the click listeners.
        initTopView();
        View view = View.inflate(getPageContext(), R.layout.activity_base_viewpager, null);
        viewPager = getViewByID(view, R.id.viewpager);
        containerView().addView(view);
        List<Fragment> list = new ArrayList<>();
        // Page order fixes the indices: 0 is sign-up and 1 is collect. These must match
        // setCurrentItem in the tab listeners and the position check in changeTitleView.
        list.add(CourseUserSignUpListFragment.newInstance("1", "0"));
        list.add(new CourseUserCollectListFragment());
        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), list));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page selection is handled; scroll progress and scroll state are ignored.
                changeTitleView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTopView() {
        topViewManager().titleTextView().setText(R.string.course_user);
        topViewManager().lineView().setVisibility(View.GONE);
        topViewManager().backTextView().setVisibility(View.GONE);

        View view = View.inflate(getPageContext(), R.layout.include_course_user, null);
        signupTextView = getViewByID(view, R.id.tv_course_user_signup);
        collectTextView = getViewByID(view, R.id.tv_course_user_collect);
        // The header spans the full width at 50dp, converted to pixels for the screen density.
        topViewManager().topView().addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, HHSoftDensityUtils.dip2px(getPageContext(), 50)));
        // Marks the first tab at start, matching the pager's initial page 0.
        changeTitleView(0);
        signupTextView.setOnClickListener(v -> viewPager.setCurrentItem(0));
        collectTextView.setOnClickListener(v -> viewPager.setCurrentItem(1));
    }

    private void changeTitleView(int position) {
        // Position 0 selects the sign-up tab; any other position selects the collect tab. The
        // active tab is marked selected and bold, and the other is reset.
        if (position == 0) {
            signupTextView.setSelected(true);
            collectTextView.setSelected(false);
            signupTextView.setTypeface(Typeface.DEFAULT_BOLD);
            collectTextView.setTypeface(Typeface.DEFAULT);
        } else {
            signupTextView.setSelected(false);
            collectTextView.setSelected(true);
            signupTextView.setTypeface(Typeface.DEFAULT);
            collectTextView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }
}
