/*
 * Shows the sub-categories of one goods category as tabs over a swipeable pager, with one goods
 * list page per sub-category. onCreate sets the title from the "goodsClassName" extra, adds the
 * layout through initView and enters the loading state. onPageLoad requests the sub-category list
 * for the "goodsClassID" extra. On success, setData builds the pages, links the tabs to the pager
 * and installs a custom tab view for each entry. Only then does initListener attach the tab
 * styling listener, because that listener reads each tab's custom view.
 */
package com.evrobex.zaixianjiaoyu.activity.goods;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.datamanager.ShoppingDataManager;
import com.evrobex.zaixianjiaoyu.fragment.GoodsListFragment;
import com.evrobex.zaixianjiaoyu.model.GoodsSecondClassInfo;
import com.zenvirix.adapter.CommonPSTAdapter;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;

import java.util.ArrayList;
import java.util.List;

public class GoodsClassActivity extends HHSoftUIBaseLoadActivity {

	/**
	 * Tabs are created by setupWithViewPager in setData and then get custom views from
	 * R.layout.tab_goods_class.
	 */
	private TabLayout tabLayout;
	private ViewPager viewPager;
	/**
	 * One GoodsListFragment per sub-category, in the same order as the tab titles; rebuilt on each
	 * setData call.
	 */
	private List<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String goodsClassName = getIntent().getStringExtra("goodsClassName");
		topViewManager().titleTextView().setText(goodsClassName);
		topViewManager().lineView().setVisibility(View.GONE);
		initView();
		// Tapping the no-data view switches the page back to the loading state.
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> {
			loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		});
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

	}

	/**
	 * Must run after setData has given every tab a custom view: getCustomView() returns null for
	 * plain tabs, and each callback would then throw. Selected tabs get black bold text with the
	 * check drawable, and unselected tabs get gray regular text with the uncheck drawable.
	 */
	private void initListener() {
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				((TextView) tab.getCustomView().findViewById(R.id.tab_text))
						.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
				((TextView) tab.getCustomView().findViewById(R.id.tab_text))
						.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null,
								getResources().getDrawable(R.drawable.shape_goods_class_check));
				((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setTypeface(Typeface.DEFAULT_BOLD);
				viewPager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				((TextView) tab.getCustomView().findViewById(R.id.tab_text))
						.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
				((TextView) tab.getCustomView().findViewById(R.id.tab_text))
						.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null,
								getResources().getDrawable(R.drawable.shape_goods_class_uncheck));
				((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setTypeface(Typeface.DEFAULT);

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}

		});
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_goods_class, null);
		tabLayout = getViewByID(view, R.id.tl_goods_class);
		viewPager = getViewByID(view, R.id.vp_goods_class);
		containerView().addView(view);
	}

	@Override
	protected void onPageLoad() {
		String goodsClassID = getIntent().getStringExtra("goodsClassID");
		addRequestCallToMap("getGoodsSecondClassList",
				ShoppingDataManager.getGoodsSecondClassList(goodsClassID, (call, response) -> {
					// Code 100 fills the tabs and shows the content, 101 shows the no-data view,
					// and any other code or a request failure shows the failed view.
					if (100 == response.code) {
						setData((List<GoodsSecondClassInfo>) response.object);
						loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
					} else if (101 == response.code) {
						loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
					} else {
						loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					}
				}, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));

	}

	/**
	 * 为每个二级分类创建商品列表页面和标签
	 */
	private void setData(List<GoodsSecondClassInfo> mList) {
		fragments = new ArrayList<>();
		// Titles are taken from the same index as each fragment, so tab i names page i.
		String[] titles = new String[mList.size()];
		for (int i = 0; i < mList.size(); i++) {
			GoodsListFragment listFragment = new GoodsListFragment();
			Bundle bundle = new Bundle();
			// Each page learns its sub-category only through the "class_id" argument.
			bundle.putString("class_id", mList.get(i).getSecondID());
			listFragment.setArguments(bundle);
			fragments.add(listFragment);
			titles[i] = mList.get(i).getClassName();
		}
		CommonPSTAdapter mAdapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(),
				fragments, titles);
		viewPager.setAdapter(mAdapter);
		// A limit equal to the page count keeps every page alive instead of recreating pages as
		// they scroll out of range.
		viewPager.setOffscreenPageLimit(mList.size());
		// Creates one tab per adapter page; the loop below then replaces each tab's look with the
		// custom layout.
		tabLayout.setupWithViewPager(viewPager);
		for (int i = 0; i < mList.size(); i++) {
			TabLayout.Tab tabAt = tabLayout.getTabAt(i);
			tabAt.setCustomView(R.layout.tab_goods_class);
			// The first tab is styled as selected by hand because the selection listener is
			// attached only after this loop, so it does not fire for the initial tab.
			if (i == 0) {
				((TextView) tabAt.getCustomView().findViewById(R.id.tab_text))
						.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
				((TextView) tabAt.getCustomView().findViewById(R.id.tab_text))
						.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null,
								getResources().getDrawable(R.drawable.shape_goods_class_check));
				((TextView) tabAt.getCustomView().findViewById(R.id.tab_text)).setTypeface(Typeface.DEFAULT_BOLD);
			}
			((TextView) tabAt.getCustomView().findViewById(R.id.tab_text)).setText(titles[i]);
		}
		initListener();
	}
}
