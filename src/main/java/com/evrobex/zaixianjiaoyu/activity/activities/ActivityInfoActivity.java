/*
 * Shows the detail page of one activity. onCreate hides the standard top bar, builds the layout
 * and switches to the loading state. onPageLoad then fetches the detail for the "activityID"
 * intent extra; on success it stores it in activityInfo and bindData fills the header image, texts
 * and web view. Scrolling fades a custom top bar from transparent to white over the first 48dp and
 * swaps its back icon and title. When sign-up is open and the user has not signed up, a bottom
 * apply button opens a popup, and the form Bundle it returns goes to applyReq for submission.
 */
package com.evrobex.zaixianjiaoyu.activity.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.datamanager.IndexDataManager;
import com.evrobex.zaixianjiaoyu.model.ActivityInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.evrobex.zaixianjiaoyu.window.ActivityApplyPopupWindow;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.util.ResponseUtils;
import com.zenvirix.view.ObservableScrollView;
import com.zenvirix.view.X5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import retrofit2.Call;

/**
 * 活动详情页面
 */
public class ActivityInfoActivity extends HHSoftUIBaseLoadActivity
{
	/**
	 * Null until onPageLoad's success callback stores it, so bindData and applyReq run only after
	 * that point.
	 */
	private ActivityInfo activityInfo;
	private ObservableScrollView scrollView;
	private RelativeLayout topLayout;
	private X5WebView webView;
	private ImageView imageView, backImageView;
	private TextView nameTextView, timeTextView, titleTextView;
	/**
	 * Built lazily by initBottomView; it stays null when sign-up is not offered, which applyReq
	 * checks before hiding it.
	 */
	private View bottomView;
	/**
	 * Created on the first show and reused on every later show.
	 */
	private ActivityApplyPopupWindow applyPopupWindow;

	/**
	 * 初始化方法
	 */
	private void initViews()
	{
		View view = View.inflate(getPageContext(), R.layout.activity_activity_info, null);
		scrollView = getViewByID(view, R.id.sv_activity);
		webView = getViewByID(view, R.id.wv_activity_details);
		imageView = getViewByID(view, R.id.iv_activity_img);
		nameTextView = getViewByID(view, R.id.tv_activity_name);
		timeTextView = getViewByID(view, R.id.tv_activity_time);
		backImageView = getViewByID(view, R.id.iv_activity_back);
		titleTextView = getViewByID(view, R.id.tv_activity_title);
		topLayout = getViewByID(view, R.id.rl_activity_top);
		containerView().addView(view);

		int screenWidth = HHSoftScreenUtils.screenWidth(getPageContext());
		// Integer division runs first, so a 1080px screen gives 360 * 2 = 720px, and so does a
		// 1081px screen. This keeps the image near 3:2, matching the default_img_3_2 placeholder.
		imageView.getLayoutParams().height = screenWidth / 3 * 2;

		// The page opens at scroll offset 0, so the bar starts in its over-the-image state.
		initTopViewValue(true);

		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy)
			{
				// Only the RGB channels of the white resource are kept, so the alpha chosen in
				// each branch below replaces the resource's own alpha.
				int color = ContextCompat.getColor(getPageContext(), R.color.white);
				int red = (color & 0xff0000) >> 16;
				int green = (color & 0xff00) >> 8;
				int blue = (color & 0xff);
				// Offsets of 0 or less give a fully transparent bar. Only this branch and the last
				// one call initTopViewValue, so inside the fading band the icon and title keep
				// whichever state was set last.
				if (y <= 0)
				{
					topLayout.setBackgroundColor(Color.argb(0, red, green, blue));
					initTopViewValue(true);
				} else if (y <= HHSoftDensityUtils.dip2px(getPageContext(), 48))
				{
					// Alpha follows the offset inside the first 48dp, reaching 255 at y = 48dp,
					// and past 48dp the last branch keeps 255.
					float alpha = y / (float) HHSoftDensityUtils.dip2px(getPageContext(), 48) * 255;
					// At a density where 48dp is 144px, y = 72 gives 127.5, which the cast turns
					// into alpha 127.
					topLayout.setBackgroundColor(Color.argb((int) alpha, red, green, blue));
				} else
				{
					topLayout.setBackgroundColor(Color.argb(255, red, green, blue));
					// Past 48dp the bar is opaque white, so the dark back icon and the title are
					// shown on it.
					initTopViewValue(false);
				}
			}
		});
	}

	/**
	 * 初始化topView的值
	 *
	 * @param isTop 是否是最顶部
	 */
	private void initTopViewValue(boolean isTop)
	{
		// true gives the white back icon with the title hidden, for the bar over the image; false
		// gives the black icon with the title visible, for the opaque bar.
		if (isTop)
		{
			backImageView.setImageResource(R.drawable.top_back_white);
			titleTextView.setVisibility(View.GONE);
		} else
		{
			backImageView.setImageResource(R.drawable.top_back_black);
			titleTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 绑定数据
	 */
	private void bindData()
	{
		// The bottom bar is added only for exactly "1" and "0". Any other value, including null,
		// skips it, because "1".equals(null) is false.
		if ("1".equals(activityInfo.getIsSignUp()) && "0".equals(activityInfo.getUserIsSignUp()))
		{
			initBottomView();
		}
		HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img_3_2, activityInfo.getActivityImg(), imageView);
		nameTextView.setText(activityInfo.getActivityTitle());
		timeTextView.setText(activityInfo.getActivityTime());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			// setMixedContentMode exists only from API 21, hence the version check.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webView.getSettings().setJavaScriptEnabled(true);
		// activityDetails is treated as a URL and loaded directly.
		webView.loadUrl(activityInfo.getActivityDetails());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// Visibility is set only here, once a page finishes loading.
				webView.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Each navigated URL is loaded in this same view, and returning true marks the
				// navigation as handled.
				webView.loadUrl(url);
				return true;
			}
		});
		// 网页禁止滑动
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event)
			{
				// Returning true consumes every touch event before the web view handles it.
				return true;
			}
		});
	}

	/**
	 * 设置底部布局
	 */
	private void initBottomView()
	{
		// The null check keeps a repeated bindData from adding a second bottom bar.
		if (null == bottomView)
		{
			bottomView = View.inflate(getPageContext(), R.layout.include_activity_info_bottom, null);
			TextView textView = getViewByID(bottomView, R.id.tv_activity_apply);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					showApplyPopupWindow();
				}
			});
			contentView().addView(bottomView);
		}
	}

	/**
	 * 展示popupWindow
	 */
	private void showApplyPopupWindow()
	{
		if (null == applyPopupWindow)
		{
			applyPopupWindow = new ActivityApplyPopupWindow(getPageContext());
		}
		// The callback is set again on every show. Its cast requires the popup to hand back a
		// Bundle holding the keys applyReq reads.
		applyPopupWindow.initData(obj -> applyReq((Bundle) obj));
		applyPopupWindow.showAtLocation(containerView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 申请请求
	 */
	private void applyReq(Bundle bundle)
	{
		String userID = UserInfoUtils.getUserID(getPageContext());
		// The activity id is read again from the intent, not from activityInfo. Any key missing
		// from the form Bundle arrives as null.
		String activityID = getIntent().getStringExtra("activityID");
		String name = bundle.getString("name");
		String phone = bundle.getString("phone");
		String lat = bundle.getString("lat");
		String lng = bundle.getString("lng");
		String province = bundle.getString("province");
		String city = bundle.getString("city");
		String county = bundle.getString("county");
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		Call<String> call = IndexDataManager.submitActivityApplyInfo(userID, activityID, name, phone, lat, lng, province, city, county, (requestCall, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			// The server message is shown whatever the result code is.
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			// Only code 100 closes the popup and marks the user as signed up locally. It also
			// hides the bottom bar so the user cannot apply again.
			if (100 == response.code)
			{
				if (null != applyPopupWindow)
				{
					applyPopupWindow.dismiss();
				}
				activityInfo.setUserIsSignUp("1");
				if (null != bottomView)
				{
					bottomView.setVisibility(View.GONE);
				}
			}
		}, (requestCall, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), requestCall));
		addRequestCallToMap("submitActivityApplyInfo", call);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Hidden because the layout carries its own overlay top bar (topLayout).
		topViewManager().topView().setVisibility(View.GONE);
		initViews();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad()
	{
		Call<String> call = IndexDataManager.getActivityInfo(UserInfoUtils.getUserID(getPageContext()), getIntent().getStringExtra("activityID"), (requestCall, response) -> {
			// Code 101 shows the no-data state. Any other code or a network failure shows FAILED.
			// On success, bindData runs before SUCCESS so the content is filled before it is
			// shown.
			if (100 == response.code)
			{
				activityInfo = (ActivityInfo) response.object;
				bindData();
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			} else if (101 == response.code)
			{
				loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			} else
			{
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}
		}, (requestCall, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
		addRequestCallToMap("getActivityInfo", call);
	}
}
