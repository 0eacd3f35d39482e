/*
 * Shows the signed-in user's share poster with a generated QR code and lets them send a snapshot
 * of it through three share buttons. onPageLoad fetches the poster data and stores it in userInfo,
 * then builds the QR bitmap off the main thread. Back on the UI thread, setValuesByModel fills the
 * views and the load state becomes SUCCESS. The activity joins EventBus only after data is shown
 * and leaves it in onDestroy, and share results arrive as events that become toasts.
 */
package com.evrobex.zaixianjiaoyu.activity.user;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.base.HuahanApplication;
import com.evrobex.zaixianjiaoyu.constant.ConstantParam;
import com.evrobex.zaixianjiaoyu.datamanager.UserDataManager;
import com.evrobex.zaixianjiaoyu.model.UserInfo;
import com.evrobex.zaixianjiaoyu.utils.SystemUtils;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.third.Event;
import com.zenvirix.hhsoftlibrarykit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftlibrarykit.third.HHSoftThirdTools;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.modules.zxing.utils.QRCodeMatrix;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 展示二维码
 */
public class UserPosterShareActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
	ImageView qrImageView;
	private LinearLayout qrLayout;
	private ImageView headImageView, bgImageView;
	private TextView nameTextView, detailTextView, weixinShareTextView, weiboShareTextView, qqShareTextView;

	/**
	 * Written by the background QR thread and then read in the runOnUiThread block it posts, so
	 * the UI check sees the thread's result, or null if encoding failed.
	 */
	Bitmap userBitmap;
	/**
	 * 用户信息，从获取二维码中返回
	 */
	UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.poster);
		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
		topViewManager().lineViewVisibility(View.GONE);
		initView();
		initListener();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	private void initView() {
		// The inflated layout goes into the base class's containerView, so the title bar and
		// load-state views of HHSoftUIBaseLoadActivity wrap it.
		View showView = View.inflate(getPageContext(), R.layout.activity_show_qr, null);
		qrLayout = showView.findViewById(R.id.ll_show_qr);
		qrImageView = showView.findViewById(R.id.iv_show_qr_code);
		headImageView = showView.findViewById(R.id.iv_show_qr_code_headImg);
		nameTextView = showView.findViewById(R.id.tv_show_qr_code_name);
		detailTextView = showView.findViewById(R.id.tv_show_qr_code_detail);
		bgImageView = showView.findViewById(R.id.iv_show_bg);
		weixinShareTextView = showView.findViewById(R.id.tv_show_qr_weixin_share);
		qqShareTextView = showView.findViewById(R.id.tv_show_qr_qq_share);
		weiboShareTextView = showView.findViewById(R.id.tv_show_qr_weibo_share);
		containerView().addView(showView);
	}

	private void initListener() {
		weixinShareTextView.setOnClickListener(this);
		weiboShareTextView.setOnClickListener(this);
		qqShareTextView.setOnClickListener(this);
	}

	@Override
	protected void onPageLoad() {
		// The poster ID comes only from the launching intent's "posterID" extra and is passed
		// through as is, even when it is missing.
		String posterID = getIntent().getStringExtra("posterID");
		addRequestCallToMap("getUserQrCode", UserDataManager.getUserPoster(UserInfoUtils.getUserID(getPageContext()),
				posterID, (call, response) -> {
					// Code 100 is the only path that reaches SUCCESS; 101 shows the no-data state,
					// and any other code or a network error shows FAILED.
					if (100 == response.code) {
						userInfo = (UserInfo) response.object;
						// QR encoding runs on its own thread, and every view change is posted back
						// with runOnUiThread.
						new Thread(new Runnable() {

							@Override
							public void run() {
								String codeUrl = userInfo.getQrCodeUrl();
								try {
									// The QR side is 180dp converted to pixels for this device, so
									// the bitmap matches the screen density.
									userBitmap = QRCodeMatrix.createQRCode(codeUrl,
											HHSoftDensityUtils.dip2px(getPageContext(), 180.0F));
								} catch (Exception e) {
									e.printStackTrace();
									// Any encoding exception leaves userBitmap null, which the UI
									// block turns into a FAILED state with the create-code-failed
									// hint.
									userBitmap = null;
								}
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (userBitmap == null) {
											loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.FAILED,
													getString(R.string.create_code_failed));
											return;
										}
										qrImageView.setImageBitmap(userBitmap);
										// Views are filled only after the QR bitmap exists, so a
										// failed encode never shows a half-built poster.
										setValuesByModel();
										loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
									}
								});
							}
						}).start();
					} else if (101 == response.code) {
						loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
					} else {
						loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					}
				}, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	final void setValuesByModel() {
		// Registration sits here rather than in onCreate, so share events are only received once a
		// poster is on screen; the isRegistered check stops a second load from registering twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head_circle, userInfo.getHeadImg(),
				headImageView);
		nameTextView.setText(userInfo.getNickName());
		detailTextView.setText(userInfo.getPosterDesc());
		// The background is the screen width minus 30dp, with height kept at 10:7 using integer
		// division; a 690px width gives 6900 / 7 = 985px.
		int width = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 30.0F);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bgImageView.getLayoutParams();
		lp.width = width;
		lp.height = width * 10 / 7;
		// The four values of 13 are passed as the corner radii for the rounded poster image.
		HHSoftImageUtils.loadCustomuRoundImage(getPageContext(), R.drawable.default_img_round_7_10,
				userInfo.getPosterImg(), bgImageView, new int[]{13, 13, 13, 13});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering is guarded because registration happens only after a successful load, so a
		// page that failed may never have registered.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * ThreadMode.MAIN delivers share results on the UI thread, where the toasts can be shown
	 * directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void thirdShareEvent(Event.ThirdShareEvent event) {
		int shareResult = event.getShareResult();
		// Result 1 shows the success toast and 3 the cancel toast; every other value is treated as
		// a failure.
		if (1 == shareResult) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.share_su);
		} else if (3 == shareResult) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.share_cancel);
		} else {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.share_fa);
		}
	}

	@Override
	public void onClick(View v) {
		// 分享
		qrLayout.buildDrawingCache();
		// The poster is captured from qrLayout's drawing cache, so the shared image is exactly
		// what is shown: background, avatar, name, description and QR code.
		Bitmap bitmap = qrLayout.getDrawingCache();
		final HHSoftShareInfo shareInfo = new HHSoftShareInfo();
		shareInfo.setActivity(UserPosterShareActivity.this);
		shareInfo.setShareTitle(getString(R.string.app_name));
		shareInfo.setShareDesc(getString(R.string.app_name));
		shareInfo.setThumbBitmap(bitmap);
		shareInfo.setWechatShareType(1);
		shareInfo.setQqShareType(1);
		shareInfo.setWeiboShareType(1);
		// All three buttons share one HHSoftShareInfo, and only the platform code passed to
		// thirdShare differs; each share runs on a new thread.
		switch (v.getId()) {
			case R.id.tv_show_qr_weixin_share:
				new Thread(() -> HHSoftThirdTools.getInstance().thirdShare(0, shareInfo)).start();
				break;
			case R.id.tv_show_qr_qq_share:
				new Thread(() -> HHSoftThirdTools.getInstance().thirdShare(2, shareInfo)).start();
				break;
			case R.id.tv_show_qr_weibo_share:
				new Thread(() -> HHSoftThirdTools.getInstance().thirdShare(4, shareInfo)).start();
				break;
		}
	}

	/**
	 * 保存图片到缓存
	 */
	private void saveBitmap() {
		// 生成到缓存中，注意同名的将要使第二张看不出
		qrLayout.buildDrawingCache();
		Bitmap bitmap = qrLayout.getDrawingCache();
		HHSoftFileUtils.createDirectory(ConstantParam.IMAGE_SAVE_CACHE);
		StringBuilder savePath = new StringBuilder();
		// The file name joins the nickname, the user ID and the QR-code string, so saving again
		// for the same user writes to the same path.
		savePath.append(ConstantParam.IMAGE_SAVE_CACHE).append(userInfo.getNickName()).append("_").
				append(UserInfoUtils.getUserID(getPageContext())).
				append(getString(R.string.qr_code)).
				append(".jpg");
		// The album is refreshed and a toast showing the path appears only when the save reports
		// success; a failed save gives no feedback.
		if (HHSoftFileUtils.saveBitmapToFile(bitmap, savePath.toString(), 100)) {
			SystemUtils.updateImageForAlbum(HuahanApplication.getMyApplicationContext(), savePath.toString());
			HHSoftTipUtils.getInstance().showToast(getPageContext(),
					String.format(getString(R.string.have_save), savePath.toString()));
		}
	}

}
