/*
 * Shows the user's orders as five swipeable pages, one GoodsOrderFragment per status, each told
 * its status index through the type argument "0" to "4". A TabLayout is linked to the ViewPager,
 * and each tab gets a custom view whose label comes from the order_list string array. The position
 * extra picks the first page. The selected tab's label is drawn black with a check underline
 * drawable and the others gray with an uncheck drawable.
 */
package com.evrobex.zaixianjiaoyu.activity.goods;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.fragment.GoodsOrderFragment;
import com.zenvirix.adapter.CommonPSTAdapter;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部订单
 *
 */
public class GoodsOrderActivity extends HHSoftUIBaseActivity {

    private List<Fragment> fragments;
    private List<TextView> textViews;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.all_order);
        topViewManager().lineView().setVisibility(View.GONE);
        // Defaults to 0 when the extra is missing; it should be within 0 to 4 to match a tab.
        int position = getIntent().getIntExtra("position", 0);
        View mContentView = View.inflate(getPageContext(), R.layout.activity_goods_order, null);
        tabLayout = getViewByID(mContentView, R.id.tl_goods_order);
        viewPager = getViewByID(mContentView, R.id.vp_goods_order);
        containerView().addView(mContentView);
        fragments = new ArrayList<>();
        // The array must hold at least five entries, since the tab loop below reads indices 0 to
        // 4.
        String[] statuses = getResources().getStringArray(R.array.order_list);
        for (int i = 0; i < 5; i++) {
            GoodsOrderFragment fragment = new GoodsOrderFragment();
            Bundle bundle = new Bundle();
            // The type argument is the tab index as a string, so tab i shows the orders for status
            // i.
            bundle.putString("type", "" + i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(),
                getPageContext(), fragments);
        viewPager.setAdapter(adapter);
        // A limit of 5 keeps every other page alive, so switching tabs doesn't rebuild the
        // fragments.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setCurrentItem(position);
        // setupWithViewPager creates one tab per adapter page, which the loop below expects to be
        // five.
        tabLayout.setupWithViewPager(viewPager);
        textViews = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_goods_order);
            // Added after the initial selection, the listener never fires for the starting tab, so
            // its selected style is applied here by hand.
            if (i == position) {
                ((TextView) tab.getCustomView().findViewById(R.id.tab_order_text)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_order_text)).setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                        null, null, getResources().getDrawable(R.drawable.shape_goods_order_check));
            }
            TextView tabText = tab.getCustomView().findViewById(R.id.tab_order_text);
            tabText.setText(statuses[i]);
            textViews.add(tabText);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.tab_order_text)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_order_text)).setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                        null, null, getResources().getDrawable(R.drawable.shape_goods_order_check));
                // Tab taps move the pager here as well, alongside the link made by
                // setupWithViewPager.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.tab_order_text)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_order_text)).setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                        null, null, getResources().getDrawable(R.drawable.shape_goods_order_uncheck));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Returns the five tab labels in tab order, so callers can index them by status position.
     */
    public List<TextView> getTextView() {
        return textViews;
    }
}
