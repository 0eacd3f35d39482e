/*
 * Shows the user's coupons in three tabs: a RadioGroup of three buttons above a ViewPager of three
 * list fragments. Each fragment gets a couponState argument of "1", "2" or "3" in tab order. Two
 * listeners keep tabs and pages in step: checking a button moves the pager, and selecting a page
 * checks the matching button. The button list is exposed through getTitles.
 */
package com.evrobex.zaixianjiaoyu.activity.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.fragment.UserCouponListFragment;
import com.zenvirix.adapter.CommonPSTAdapter;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class UserCouponListActivity extends HHSoftUIBaseActivity {
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private RadioButton noUseRadioButton, alreadyUseRadioButton, overTimeRadioButton;
    private List<RadioButton> radioButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        topViewManager().titleTextView().setText(R.string.my_coupon);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().lineViewVisibility(View.GONE);


        initView();
        // The buttons are added in the same order as the fragments below, so index i in this list
        // names page i.
        radioButtons=new ArrayList<>();
        radioButtons.add(noUseRadioButton);
        radioButtons.add(alreadyUseRadioButton);
        radioButtons.add(overTimeRadioButton);
        List<Fragment> fragments= new ArrayList<>();
        // i runs from 1 to 3, so the fragment at pager index 0 gets "1", index 1 gets "2" and
        // index 2 gets "3".
        for (int i = 1; i <4 ; i++) {
            UserCouponListFragment userCouponListFragment=new UserCouponListFragment();
            Bundle bundle=new Bundle();
            bundle.putString("couponState",""+i);
            userCouponListFragment.setArguments(bundle);
            fragments.add(userCouponListFragment);
        }
        viewPager.setAdapter(new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments));


        // The limit equals the fragment count, 3, which keeps every page alive while switching
        // tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        // The first button is checked before initListener runs, so this initial check does not
        // move the pager through the listener.
        radioGroup.check(radioGroup.getChildAt(0).getId());
        initListener();
    }

    private void initView() {
        View containerView = View.inflate(getPageContext(), R.layout.activity_user_coupon_list, null);
        containerView().addView(containerView);

        radioGroup = getViewByID(containerView, R.id.rg_coupon);
        viewPager = getViewByID(containerView, R.id.vp_coupon);
         noUseRadioButton = getViewByID(containerView, R.id.rb_coupon_no_use);
         alreadyUseRadioButton = getViewByID(containerView, R.id.rb_coupon_already_use);
         overTimeRadioButton = getViewByID(containerView, R.id.rb_coupon_overtime);

    }

    private void initListener() {
        // The checked button's child index is used as the page index, which holds only while the
        // RadioGroup's children are the three buttons in fragment order.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> viewPager.setCurrentItem(radioGroup.indexOfChild(radioGroup.findViewById(checkedId))));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                radioGroup.check(radioGroup.getChildAt(position).getId());

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns the three buttons in page order.
     */
    public List<RadioButton> getTitles() {
        return radioButtons;
    }
}
