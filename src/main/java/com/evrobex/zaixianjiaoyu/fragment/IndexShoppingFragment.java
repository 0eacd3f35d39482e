/*
 * Shows a shop home list: goods in two columns under a banner header, a horizontal class strip in
 * the custom top bar, and a floating cart button over the list. For the first page it chains three
 * requests, goods classes then banner adverts then the goods list, and each step starts only after
 * the previous one succeeds; later pages fetch only the goods list. Every failing branch hides the
 * class strip, passes null to the base list callback and re-adds the cart button. The cart button
 * is rebuilt after each load outcome, and the old one is removed first so they never stack.
 */
package com.evrobex.zaixianjiaoyu.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.SearchActivity;
import com.evrobex.zaixianjiaoyu.activity.goods.GoodsDetailActivity;
import com.evrobex.zaixianjiaoyu.adapter.goods.GoodsAdapter;
import com.evrobex.zaixianjiaoyu.adapter.goods.GoodsClassAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.ShoppingDataManager;
import com.evrobex.zaixianjiaoyu.model.AdvertInfo;
import com.evrobex.zaixianjiaoyu.model.GoodsInfo;
import com.evrobex.zaixianjiaoyu.shopscart.ShoppingCarActivity;
import com.evrobex.zaixianjiaoyu.utils.CommonBannerAdvertClickListener;
import com.evrobex.zaixianjiaoyu.utils.CommonBannerAdvertViewHolder;
import com.zenvirix.adapter.HHMultiItemRowListAdapter;
import com.zenvirix.customview.banner.holder.BannerHolderCreator;
import com.zenvirix.customview.banner.holder.BannerViewHolder;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexShoppingFragment extends HHSoftUIBaseListFragment<GoodsInfo> {

	private ImageView shoppingImageView;

	private BannerView bannerView;

	private RecyclerView recyclerView;
	private ImageView searchImageView;

	private LinearLayout commendLinearLayout;


	/**
	 * Outcome of the last banner request; it is written in the banner callback of getListData and
	 * read right there to choose between loading goods and failing.
	 */
	private boolean isSuccess;

	@Override
	protected void onCreate() {
		super.onCreate();
		// The base bar's default children are cleared so the search and class bar inflated by
		// initTopView is the only content.
		topViewManager().topView().removeAllViews();
		initTopView();
		initListHeadView();
		// Must run after initTopView, because it dereferences searchImageView, which is assigned
		// there.
		initListener();
		getPageListView().setBackgroundColor(getResources().getColor(R.color.text_white_light));
		TextView footerTextView = new TextView(getPageContext());
		// A 5dp footer in the list background colour acts as bottom spacing under the last row.
		int footHeight = HHSoftDensityUtils.dip2px(getPageContext(), 5);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, footHeight);
		footerTextView.setBackgroundColor(getResources().getColor(R.color.text_white_light));
		footerTextView.setLayoutParams(layoutParams);
		getPageListView().addFooterView(footerTextView);
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	private void initTopView() {
		View topView = View.inflate(getPageContext(), R.layout.index_shopping_top, null);
		topViewManager().topView().addView(topView);
		searchImageView = getViewByID(topView, R.id.iv_shopping_search);
		recyclerView = getViewByID(topView, R.id.rv_shopping_class);
	}

	private void initListHeadView() {
		View headerView = View.inflate(getPageContext(), R.layout.fragment_shopping_index, null);
		getPageListView().addHeaderView(headerView);

		bannerView = getViewByID(headerView, R.id.banner_shopping_advert);
		commendLinearLayout = getViewByID(headerView, R.id.ll_shopping_commend);
	}

	private void initShoppingView() {
		// This method runs after every load result, so the previous button is detached first to
		// keep a single cart button in the container.
		if (shoppingImageView != null) {
			containerView().removeView(shoppingImageView);
			shoppingImageView = null;
		}
		shoppingImageView = new ImageView(getPageContext());
		shoppingImageView.setImageResource(R.drawable.shopping_index);
		shoppingImageView.setOnClickListener(v -> {
			startActivity(new Intent(getPageContext(), ShoppingCarActivity.class));
		});
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		// With a 5dp unit the button sits 25dp above the bottom edge and 10dp from the right edge.
		int margin = HHSoftDensityUtils.dip2px(getPageContext(), 5);
		layoutParams.bottomMargin = margin * 5;
		layoutParams.rightMargin = margin * 2;
		containerView().addView(shoppingImageView, layoutParams);
	}

	private void initListener() {
		searchImageView.setOnClickListener(v -> {
			Intent intent = new Intent(getPageContext(), SearchActivity.class);
			intent.putExtra("type", "2");
			startActivity(intent);
		});
	}

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected void getListData(HHSoftCallBack callBack) {
		// Page 1 flow: class code 100 continues to the banner, 101 delivers an empty list, and any
		// other code, including -1 from a request failure, delivers null.
		if (1 == getPageIndex()) {
			getGoodsClass(result -> {
				int code = (int) result;
				if (code == 100) {
					getBannerViewInfo(bannerResult -> {
						// True when the advert request answered 100 or 101, so an empty advert
						// list still proceeds to loading goods.
						isSuccess = (boolean) bannerResult;
						if (isSuccess) {
							getGoodsList(callBack);
						} else {
							recyclerView.setVisibility(View.GONE);
							callBack.callBack(null);
							initShoppingView();
						}
					});
				} else if (101 == code) {
					recyclerView.setVisibility(View.GONE);
					ArrayList<GoodsInfo> goodsInfos = new ArrayList<>();
					// An empty list rather than null is handed back here, which gives the base
					// class a different result than the failure branches below.
					callBack.callBack(goodsInfos);
					initShoppingView();
				} else {
					recyclerView.setVisibility(View.GONE);
					callBack.callBack(null);
					initShoppingView();
				}
			});
		} else {
			getGoodsList(callBack);
		}
	}

	@Override
	protected BaseAdapter instanceAdapter(List<GoodsInfo> pageListData) {
		GoodsAdapter goodsAdapter = new GoodsAdapter(getPageContext(), pageListData);
		// Each row holds 2 goods with 5dp spacing; the click listener uses the position it
		// receives as an index into getPageListData() to read the goods id.
		return new HHMultiItemRowListAdapter(getPageContext(), goodsAdapter, 2, HHSoftDensityUtils.dip2px(getPageContext(), 5), (parent, view, position, id) -> {
			Intent intent = new Intent(getPageContext(), GoodsDetailActivity.class);
			intent.putExtra("goods_id", getPageListData().get(position).getGoodsID());
			startActivity(intent);
		});
	}

	@Override
	protected void itemClickListener(int position) {

	}

	private void getGoodsList(HHSoftCallBack callBack) {
		// Requests the current page with the page size of 15 and fixed filter strings.
		ShoppingDataManager.goodsList(getPageIndex(), getPageSize(), "0", "1", "", "0", "0",
				(call, response) -> {
					// The result is handed to the base class before the header and strip
					// visibility are adjusted.
					callBack.callBack(response.object);
					// For an empty first page (code 101) the adapter is replaced with an empty one
					// and the state set to SUCCESS, while the recommend section is hidden.
					if (101 == response.code && 1 == getPageIndex()) {
						getPageListView().setAdapter(instanceAdapter(new ArrayList<>()));
						loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
						commendLinearLayout.setVisibility(View.GONE);
						recyclerView.setVisibility(View.VISIBLE);
					} else {
						commendLinearLayout.setVisibility(View.VISIBLE);
						recyclerView.setVisibility(View.VISIBLE);
					}
					initShoppingView();
				}, (call, e) -> {
					recyclerView.setVisibility(View.GONE);
					callBack.callBack(null);
					initShoppingView();
				});

	}

	/**
	 * 获取轮播图数据
	 */
	private void getBannerViewInfo(HHSoftCallBack callBack) {
		ShoppingDataManager.getAdvertList("3", (call, response) -> {
			// Code 101 counts as success too; its object may be null, which bindAdvertBannerData
			// turns into a placeholder page.
			if (100 == response.code || 101 == response.code) {
				List<AdvertInfo> advertInfos = (List<AdvertInfo>) response.object;
				bindAdvertBannerData(advertInfos);
				callBack.callBack(true);
			} else {
				callBack.callBack(false);
			}
		}, (call, throwable) -> callBack.callBack(false));
	}

	private void getGoodsClass(HHSoftCallBack callBack) {
		ShoppingDataManager.getGoodsClassList((call, response) -> {
			if (100 == response.code) {
				LinearLayoutManager layoutManager = new LinearLayoutManager(getPageContext());
				layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
				recyclerView.setLayoutManager(layoutManager);
				recyclerView.setHasFixedSize(true);
				recyclerView.setNestedScrollingEnabled(false);
				recyclerView.setAdapter(new GoodsClassAdapter(getPageContext(), (List) response.object));
			}
			// The raw code is forwarded even when the strip was not set up, so getListData
			// decides; a request failure is reported as -1.
			callBack.callBack(response.code);
		}, (call, throwable) -> callBack.callBack(-1));
	}

	/**
	 * 轮播图
	 *
	 * @param advertlistData
	 */
	private void bindAdvertBannerData(List<AdvertInfo> advertlistData) {
		// Example: a 1080px screen at density 3 gives 1080 - 60 = 1020px wide and 340px high, a
		// fixed 3:1 banner.
		int bannerWidth = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 20);
		LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
		bannerParams.width = bannerWidth;
		bannerParams.height = bannerWidth / 3;
		if (advertlistData == null) {
			// 数据为空时使用空列表
			advertlistData = new ArrayList<>();
		}
		// An empty list becomes one placeholder advert with id "-1" and empty image and link, so
		// the banner always has a page.
		if (advertlistData.size() == 0) {
			// 如果广告图数量为空，则添加一个空数据占位
			AdvertInfo advertInfo = new AdvertInfo();
			advertInfo.setKeyID("-1");
			advertInfo.setBigImg("");
			advertInfo.setLinkUrl("");
			advertlistData.add(advertInfo);
		}
		bannerView.setIndicatorVisible(true);
		bannerView.setIndicatorAlign(BannerView.IndicatorAlign.RIGHT);
		bannerView.setBannerPageClickListener(new CommonBannerAdvertClickListener(getPageContext(), advertlistData));
		bannerView.setPages(advertlistData, new BannerHolderCreator() {
			@Override
			public BannerViewHolder createViewHolder() {
				return new CommonBannerAdvertViewHolder(2);
			}
		});
		// Only more than one page autoplays; a single real or placeholder page stays paused.
		if (advertlistData.size() > 1) {
			bannerView.start();
		} else {
			bannerView.pause();
		}
	}
}
