/*
 * Shows one goods item, fetched by the goods_id intent extra. After a successful request, bindData
 * fills a square image banner, a price with an enlarged integer part, stock, sales and comment
 * counts, a detail web page and the first comments. The specification row and the add-to-cart and
 * buy buttons share one popup, created on first use, which reports the chosen spec and quantity
 * back through onChooseOk. That callback either posts an add-to-cart request or asks the server to
 * confirm an order and then opens GoodsConfirmOrderActivity. Scrolling fades the top bar in, share
 * results arrive as EventBus events, and each resume after the first reloads the data.
 */
package com.evrobex.zaixianjiaoyu.activity.goods;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.adapter.goods.GoodsCommentAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.ShoppingDataManager;
import com.evrobex.zaixianjiaoyu.imp.OnGoodsChooseOkListener;
import com.evrobex.zaixianjiaoyu.model.AdvertInfo;
import com.evrobex.zaixianjiaoyu.model.GoodsInfo;
import com.evrobex.zaixianjiaoyu.utils.CommonBannerGalleryClickListener;
import com.evrobex.zaixianjiaoyu.utils.CommonBannerGalleryViewHolder;
import com.evrobex.zaixianjiaoyu.utils.ShareUtils;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.evrobex.zaixianjiaoyu.window.GoodsChooseSpecificationPopupWindow;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.customview.banner.holder.BannerHolderCreator;
import com.zenvirix.customview.banner.holder.BannerViewHolder;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.third.Event;
import com.zenvirix.hhsoftlibrarykit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.util.ImageUtils;
import com.zenvirix.util.ResponseUtils;
import com.zenvirix.util.TurnsUtils;
import com.zenvirix.view.ObservableScrollView;
import com.zenvirix.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 商品详情
 *
 */
public class GoodsDetailActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener,
        ObservableScrollView.ScrollViewListener, OnGoodsChooseOkListener {

    private ObservableScrollView scrollView;
    private BannerView bannerView;
    private TextView priceTextView, nameTextView, stockTextView, saleTextView;
    private TextView evaluateTextView, shareTextView, addShoppingTextView, buyTextView;
    private ImageView backImageView;
    private LinearLayout specificationsLinearLayout, evaluateLinearLayout;
    private HHAtMostListView evaluateListView;
    private RelativeLayout topRelativeLayout;
    private TextView indicatorTextView;
    private X5WebView webView;
    /**
     * Null until the detail request returns code 100; the click handlers and both order requests
     * read it, so they depend on a successful load having happened.
     */
    private GoodsInfo goodsInfo;
    /**
     * Shared by the specification row, add-to-cart and buy buttons; it is built from the specs
     * list of goodsInfo at the first tap and set back to null only after a successful order
     * confirmation.
     */
    private GoodsChooseSpecificationPopupWindow popupWindow;
    /**
     * Lets onResume tell the resume that directly follows onCreate apart from later returns to
     * this screen.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The library's own top bar is hidden; the layout's rl_goods_detail_top bar, faded in
        // onScrollChanged, takes its place.
        topViewManager().topView().setVisibility(View.GONE);
        initView();
        initListener();
        // Registering here means share results posted while this screen exists reach
        // onEventMainThread; onDestroy undoes it.
        registerEvent();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEvent();
    }

    @Override
    protected void onPageLoad() {
        // Code 100 stores and binds the goods and shows the content, 101 shows the empty state,
        // and any other code or a network failure shows the failed state.
        Call<String> call = ShoppingDataManager.getGoodsDetails(getIntent().getStringExtra
                ("goods_id"), (requestCall, response) -> {
            if (100 == response.code) {
                goodsInfo = (GoodsInfo) response.object;
                bindData();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == response.code) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (requestCall, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
        addRequestCallToMap("getGoodsDetails", call);
    }

    private void bindData() {
        bindAdvertBannerData(goodsInfo.getGoodsGalleryList());
        // The price is kept as a string, so its format comes straight from the server value and
        // decides where the decimal point falls.
        String priceStr = getString(R.string.money_symbol) + goodsInfo.getGoodsPrice();
        SpannableString builder = new SpannableString(priceStr);
        // With no decimal point, the enlarged span runs to the end of the text, so a whole price
        // such as 99 is enlarged in full.
        int index = priceStr.length();
        if (priceStr.contains(".")) {
            index = priceStr.indexOf(".");
        }
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(),
                38.0f));
        // Start offset 1 skips the first character. For a one-character symbol and price 12.50,
        // the text has 6 characters and the point is at 3, so characters 1 and 2 (the 12) get 38sp
        // while the symbol and .50 keep the view's size.
        builder.setSpan(sizeSpan, 1, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceTextView.setText(builder);
        nameTextView.setText(goodsInfo.getGoodsName());
        String goodsStock = String.format(getString(R.string.goods_stock), goodsInfo
                .getGoodsStock());
        stockTextView.setText(goodsStock);
        String saleNum = String.format(getString(R.string.goods_sale_num), goodsInfo.getSaleNum());
        saleTextView.setText(saleNum);
        String goodsCommentNum = String.format(getString(R.string.goods_comment_num), goodsInfo
                .getCommentNum());
        evaluateTextView.setText(goodsCommentNum);
        // The count string is parsed with 0 as the fallback, so a missing or non-numeric count
        // hides the comment row here.
        if (TurnsUtils.getInt(goodsInfo.getCommentNum(), 0) == 0) {
            evaluateLinearLayout.setVisibility(View.GONE);
        } else {
            evaluateLinearLayout.setVisibility(View.VISIBLE);
        }
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // handling of http content on https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reveals the web view only after the detail page has finished loading.
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same web view, and returning true stops any other
                // app from handling it.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling aborts the load on any certificate error, so such a page never shows.
                sslErrorHandler.cancel();
            }
        });
        webView.loadUrl(goodsInfo.getGoodsDetailUrl());
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes each touch before the web view handles it, so the detail
                // page can't be tapped or scrolled by itself.
                return true;
            }
        });
        // This check runs last and decides the final visibility of the comment row. A non-zero
        // count with an empty or null list still hides it.
        if (goodsInfo.getGoodsCommentList() != null && goodsInfo.getGoodsCommentList().size() > 0) {
            evaluateListView.setAdapter(new GoodsCommentAdapter(getPageContext(), goodsInfo.getGoodsCommentList()));
            evaluateListView.setVisibility(View.VISIBLE);
            evaluateLinearLayout.setVisibility(View.VISIBLE);
        } else {
            evaluateListView.setVisibility(View.GONE);
            evaluateLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_goods_detail, null);
        containerView().addView(view);
        scrollView = findViewById(R.id.scroll_sfmp);
        bannerView = getViewByID(view, R.id.bv_goods_detail);
        indicatorTextView = getViewByID(view, R.id.tv_goods_detail_indicator);
        backImageView = getViewByID(view, R.id.iv_goods_detail_back);
        priceTextView = getViewByID(view, R.id.tv_goods_detail_price);
        nameTextView = getViewByID(view, R.id.tv_goods_detail_name);
        stockTextView = getViewByID(view, R.id.tv_goods_detail_stock);
        saleTextView = getViewByID(view, R.id.tv_goods_detail_sale);
        specificationsLinearLayout = getViewByID(view, R.id.ll_goods_detail_specifications);
        evaluateTextView = getViewByID(view, R.id.tv_goods_detail_evaluate);
        evaluateLinearLayout = getViewByID(view, R.id.ll_goods_detail_evaluate);
        evaluateListView = getViewByID(view, R.id.lv_goods_detail_evaluate);
        webView = getViewByID(view, R.id.wv_goods_detail);
        shareTextView = getViewByID(view, R.id.tv_goods_detail_share);
        addShoppingTextView = getViewByID(view, R.id.tv_goods_detail_add_shopping);
        buyTextView = getViewByID(view, R.id.tv_goods_detail_immediately_buy);
        topRelativeLayout = getViewByID(view, R.id.rl_goods_detail_top);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        scrollView.setScrollViewListener(this);
        backImageView.setOnClickListener(this);
        specificationsLinearLayout.setOnClickListener(this);
        evaluateLinearLayout.setOnClickListener(this);
        shareTextView.setOnClickListener(this);
        addShoppingTextView.setOnClickListener(this);
        buyTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back, comment, spec, cart, buy and share cases, other than back, all read goodsInfo,
        // so they assume loading succeeded.
        switch (v.getId()) {
            case R.id.iv_goods_detail_back:
                finish();
                break;
            case R.id.ll_goods_detail_evaluate:
                Intent evaluateListIntent = new Intent(getPageContext(), GoodsCommentListActivity.class);
                evaluateListIntent.putExtra("goodsID", goodsInfo.getGoodsID());
                startActivity(evaluateListIntent);
                break;
            case R.id.ll_goods_detail_specifications:
                // The popup is built once from the specs list of the current goodsInfo and reused,
                // so spec choices persist between taps until it is reset.
                if (popupWindow == null) {
                    popupWindow = new GoodsChooseSpecificationPopupWindow(getPageContext(), goodsInfo.getGoodsSpecsList());
                    popupWindow.setOnChooseOkListener(this);
                }
                // The same popup serves three entry points, and the number passed to
                // setBottomButton (1 spec row, 2 add to cart, 3 buy) tells it which one opened it.
                popupWindow.setBottomButton(1);
                popupWindow.showAtLocation(containerView(), Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_goods_detail_add_shopping:
                if (popupWindow == null) {
                    popupWindow = new GoodsChooseSpecificationPopupWindow(getPageContext(), goodsInfo.getGoodsSpecsList());
                    popupWindow.setOnChooseOkListener(this);
                }
                popupWindow.setBottomButton(2);
                popupWindow.showAtLocation(containerView(), Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_goods_detail_immediately_buy:
                if (popupWindow == null) {
                    popupWindow = new GoodsChooseSpecificationPopupWindow(getPageContext(), goodsInfo.getGoodsSpecsList());
                    popupWindow.setOnChooseOkListener(this);
                }
                popupWindow.setBottomButton(3);
                popupWindow.showAtLocation(containerView(), Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_goods_detail_share:
                HHSoftShareInfo shareInfo = new HHSoftShareInfo();
                shareInfo.setActivity(this);
                // The share gets a fresh local image path from ImageUtils along with the title,
                // description and link taken from goodsInfo.
                shareInfo.setLocalImagePath(ImageUtils.createImgPath());
                shareInfo.setShareTitle(goodsInfo.getShareTitle());
                shareInfo.setShareDesc(goodsInfo.getShareContent());
                shareInfo.setLinkUrl(goodsInfo.getGoodsShareUrl());
                ArrayList<String> urlList = new ArrayList<>();
                // The main goods image is preferred. Otherwise the first gallery thumbnail is used
                // if present, and with neither the image list stays empty.
                if (TextUtils.isEmpty(goodsInfo.getGoodsImg())) {
                    List<AdvertInfo> advertList = goodsInfo.getGoodsGalleryList();
                    if (advertList != null && advertList.size() > 0 && !TextUtils.isEmpty(advertList.get(0).getThumbImg())) {
                        urlList.add(advertList.get(0).getThumbImg());
                    }
                } else {
                    urlList.add(goodsInfo.getGoodsImg());
                }
                shareInfo.setImageUrls(urlList);
                ShareUtils.share(getPageContext(), contentView(), shareInfo);
                break;
        }
    }

    /**
     * 绑定banner数据
     *
     * @param advertList 广告数据
     */
    private void bindAdvertBannerData(List<AdvertInfo> advertList) {
        int screenWidth = HHSoftScreenUtils.screenWidth(getPageContext());
        // Width and height are both set to the screen width, so the banner is always square.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerView.getLayoutParams();
        params.width = screenWidth;
        params.height = screenWidth;
        if (advertList == null) {
            advertList = new ArrayList<>();
        }
        // An empty or null gallery becomes one placeholder page with key -1 and empty image and
        // link, so the banner and its indicator (1/1) always have a page.
        if (advertList.size() == 0) {
            AdvertInfo advertInfo = new AdvertInfo();
            advertInfo.setKeyID("-1");
            advertInfo.setBigImg("");
            advertInfo.setLinkUrl("");
            advertList.add(advertInfo);
        }
        final List<AdvertInfo> finalAdvertInfos = advertList;
        indicatorTextView.setText(1 + "/" + finalAdvertInfos.size());
        bannerView.addPageChangeLisnter(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages are zero-based, so selecting position 2 of 5 images shows 3/5.
                indicatorTextView.setText(position + 1 + "/" + finalAdvertInfos.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The banner's own dots are turned off because indicatorTextView shows the position as
        // text.
        bannerView.setIndicatorVisible(false);
        bannerView.setBannerPageClickListener(new CommonBannerGalleryClickListener(getPageContext(),
                advertList));
        bannerView.setPages(advertList, new BannerHolderCreator() {

            @Override
            public BannerViewHolder createViewHolder() {
                return new CommonBannerGalleryViewHolder();
            }
        });
        // Auto-play runs only when there is more than one page; a single image or the placeholder
        // stays still.
        if (advertList.size() > 1) {
            bannerView.start();
        } else {
            bannerView.pause();
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView,
                                int x, int y, int oldx, int oldy) {
        // The white resource is split into red, green and blue so the same colour can be redrawn
        // with any alpha.
        int color = ContextCompat.getColor(getPageContext(), R.color.white);
        int oriRed = (color & 0xff0000) >> 16;
        int oriGreen = (color & 0xff00) >> 8;
        int oriBlue = color & 0xff;
        // Alpha rises linearly from 0 at the top to 255 at 96dp of scroll. At density 3, 96dp is
        // 288px, so y = 144 gives scale 0.5 and alpha 127 after truncation.
        if (y <= 0) {
            topRelativeLayout.setBackgroundColor(Color.argb(0, oriRed, oriGreen, oriBlue));
        } else if (y <= HHSoftDensityUtils.dip2px(getPageContext(), 96f)) {
            float scale = (float) y / HHSoftDensityUtils.dip2px(getPageContext(), 96f);
            float alpha = (255 * scale);
            // 这里设置顶部颜色透明度
            topRelativeLayout.setBackgroundColor(Color.argb((int) alpha, oriRed, oriGreen, oriBlue));
        } else {
            topRelativeLayout.setBackgroundColor(Color.argb(255, oriRed, oriGreen, oriBlue));
        }
        // The back arrow swaps between two drawables at half the fade distance, 48dp.
        if (y <= HHSoftDensityUtils.dip2px(getPageContext(), 48f)) {
            backImageView.setImageDrawable(getDrawable(R.drawable.goods_detail_back));
        } else {
            backImageView.setImageDrawable(getDrawable(R.drawable.goods_detail_black_black));
        }
    }

    @Override
    public void onChooseOk(String flag, String buyNum, final String specID) {
        // Only flags 1 and 2 do anything; any other flag from the popup is ignored.
        if ("1".equals(flag)) {// 加入购物车
            addShoppingCart(specID, buyNum);
        } else if ("2".equals(flag)) {// 立即购买
            confirmOrder(specID, buyNum);
        }
    }

    /**
     * 加入购物车
     *
     * @param specID
     * @param buyNum
     */
    private void addShoppingCart(String specID, String buyNum) {
        String goodsID = goodsInfo.getGoodsID();
        String userID = UserInfoUtils.getUserID(getPageContext());
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // The server message is shown as a toast whatever the code. Only code 100 closes the
        // popup, which is kept so its state is reused on the next tap.
        ShoppingDataManager.addShoppingCartInfo(userID, goodsID, specID, buyNum, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call));
    }

    /**
     * 商品确认订单
     *
     * @param specID
     * @param buyNum
     */
    private void confirmOrder(String specID, String buyNum) {
        String goodsID = goodsInfo.getGoodsID();
        String userID = UserInfoUtils.getUserID(getPageContext());
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // On failure the shared default handler deals with the call, after the progress dialog
        // shown just above.
        ShoppingDataManager.confirmOrder(userID, goodsID, specID, buyNum, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    // Clearing the reference makes the next spec, cart or buy tap build a fresh
                    // popup. This happens only when the popup was still showing.
                    popupWindow = null;
                }
                Intent goodsConfirmOrderIntent = new Intent(getPageContext(), GoodsConfirmOrderActivity.class);
                // This local shadows the field and holds the goods object from the confirm-order
                // response. It is passed on with the chosen spec and quantity.
                GoodsInfo goodsInfo = (GoodsInfo) response.object;
                goodsConfirmOrderIntent.putExtra("is_shopping_car", false);
                goodsConfirmOrderIntent.putExtra("goods_info", goodsInfo);
                goodsConfirmOrderIntent.putExtra("specID", specID);
                goodsConfirmOrderIntent.putExtra("buyNum", buyNum);
                startActivity(goodsConfirmOrderIntent);
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call));
    }

    /**
     * 注册EVentBus
     */
    private void registerEvent() {
        // The isRegistered guard keeps a repeated call from registering this activity twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 注销EventBus
     */
    private void unregisterEvent() {
        // The guard makes this safe to call even if registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(GoodsDetailActivity.this);
        }
    }

    /**
     * 第三方分享返回的信息
     *
     * @param event 分享的状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.ThirdShareEvent event) {
        // Result 1 counts as success and 3 as cancelled; every other value is reported as a failed
        // share.
        if (1 == event.getShareResult()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(),
                    R.string.share_su);
        } else if (3 == event.getShareResult()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(),
                    R.string.share_cancel);
        } else {
            HHSoftTipUtils.getInstance().showToast(getPageContext(),
                    R.string.share_fa);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every later resume, for example on returning from the comment list or order
        // confirmation, fetches the goods again and rebinds the whole page.
        if (isFirst) {
            isFirst = false;
        } else {
            onPageLoad();
        }
    }
}
