/*
 * Shows the signed-in user's profile and lets the user change the avatar, nickname and phone
 * number. onPageLoad fetches the profile and fills the views through setValuesByModel, choosing
 * the load state from the response code. Tapping the avatar row opens the picture selector, sends
 * the first picked image to a crop that writes to savePath, and then modifyHead uploads that file
 * and passes the returned URL to modifyUserInfo with type "1". The nickname dialog calls
 * modifyUserInfo with type "2" directly, and a successful edit stores the value in shared
 * preferences and updates the matching view. The phone row opens BandPhoneActivity and shows the
 * number it returns.
 */
package com.evrobex.zaixianjiaoyu.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.login.BandPhoneActivity;
import com.evrobex.zaixianjiaoyu.constant.PermissionsConstant;
import com.evrobex.zaixianjiaoyu.constant.SharedPreferencesConstant;
import com.evrobex.zaixianjiaoyu.datamanager.UserDataManager;
import com.evrobex.zaixianjiaoyu.model.GalleryUploadImageInfo;
import com.evrobex.zaixianjiaoyu.model.UserInfo;
import com.evrobex.zaixianjiaoyu.utils.SystemUtils;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.util.ImageUtils;
import com.zenvirix.util.ResponseUtils;
import com.zenvirix.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：用户信息
 */
public class UserInfoActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

	/**请求码-裁剪图片**/
	private final static int CROP_IMAGE = 10;
	/**请求码-手机号**/
	private final static int REQUEST_CODE_BIND_PHONE = 11;

	private LinearLayout headLinearLayout;
	private LinearLayout nickLinearLayout;
	private LinearLayout phoneLinearLayout;

	private ImageView headImageView;

	private TextView nickTextView,idTextView, phoneTextView;

	/**
	 * Output file for the crop: it is set when the picked image is sent to crop and read again
	 * when the CROP_IMAGE result arrives, so it must keep its value between those two results.
	 */
	private String savePath;

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
		initListener();
		
		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
		this.topViewManager().titleTextView().setText(getString(R.string.user_information));
		// The page stays in the loading state until the getInfo callback in onPageLoad sets
		// SUCCESS, NODATA or FAILED.
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

	}
	@Override
	protected void onPageLoad() {
		//获取个人信息
		addRequestCallToMap("getInfo",UserDataManager.getInfo(UserInfoUtils.getUserID(getPageContext()),
				(call, baseResponse) -> {
					// Only code 100 reads object as a UserInfo. Code 101 shows the no-data state,
					// and any other code or a network failure shows FAILED.
					if(100 == baseResponse.code){
						setValuesByModel((UserInfo)baseResponse.object);
						loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
					}else if(101 == baseResponse.code){
						loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
					}else{
						loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					}
				}, (call, throwable) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_info, null);
		containerView().addView(view);
		headLinearLayout = getViewByID(view, R.id.ll_user_info_head);
		nickLinearLayout = getViewByID(view, R.id.ll_user_info_nick_name);
		phoneLinearLayout = getViewByID(view, R.id.ll_user_info_phone);
		headImageView = getViewByID(view, R.id.iv_user_info_head);
		nickTextView = getViewByID(view, R.id.tv_user_info_nick_name);
		idTextView = getViewByID(view, R.id.tv_user_info_id);
		phoneTextView = getViewByID(view, R.id.tv_user_info_phone);

	}
	
	/**
	 * 监听事件
	 */
	private void initListener() {
	
		headLinearLayout.setOnClickListener(this);
		nickLinearLayout.setOnClickListener(this);
		phoneLinearLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_user_info_head:
				// 点击头像
				if(checkPermission(PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE)) {
					// This runs only when the camera and storage permissions are held. Without
					// them this tap only requests the permissions, and the user must tap again to
					// pick a picture.
					ImageUtils.getImagePictureSelector(getPageContext(), PictureMimeType.ofImage(), 1, true);
				} else {
					requestPermission(getString(R.string.please_open_read_external_storage),
							PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE);
				}
				break;
			case R.id.ll_user_info_nick_name:
				// 点击修改昵称
				showEditDialog(nickTextView.getText().toString().trim());
				break;
			case R.id.ll_user_info_phone:
				Intent intent = new Intent(getPageContext(), BandPhoneActivity.class);
				// The is_modify flag is passed as true. The number BandPhoneActivity sends back
				// arrives as the "phone" extra under REQUEST_CODE_BIND_PHONE.
				intent.putExtra("is_modify", true);
				startActivityForResult(intent, REQUEST_CODE_BIND_PHONE);
				break;
			default:
				break;
		}
	}

	/**
	 * 显示编辑框
	 * 
	 * @param text
	 *            编辑框出现后携带的数据
	 */
	private void showEditDialog(String text) {
		final Dialog dialog = new Dialog(getPageContext(), R.style.ZenviRix_Dialog_Base);
		View view = View.inflate(getPageContext(), R.layout.activity_user_info_dialog, null);

		final EditText msgEditText = getViewByID(view, R.id.tv_dialog_msg);
		TextView cancelTextView = getViewByID(view, R.id.tv_dialog_cancel);
		TextView sureTextView = getViewByID(view, R.id.tv_dialog_sure);

		msgEditText.setText(text);
		// This places the cursor after the current nickname. The text comes from
		// getText().toString().trim() in onClick, so it is never null here.
		msgEditText.setSelection(text.length());
		dialog.setContentView(view);
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// The dialog is the screen width less 100dp in pixels. For example, a 1080 px screen at
		// density 3 gives 1080 - 300 = 780 px.
		p.width = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 100);
		dialog.getWindow().setAttributes(p);
		cancelTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		sureTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String msg = msgEditText.getText().toString().trim();
				if(TextUtils.isEmpty(msg)){
					HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_user_info_nick_name);
					return;
				}
				// Type "2" takes the nickname branch of modifyUserInfo. A blank or all-space
				// entry is rejected above and keeps the dialog open.
				modifyUserInfo("2", msg);
				dialog.dismiss();
			}
		});
		dialog.show();
		// The keyboard toggle is delayed 100 ms so that it runs after the dialog has been shown.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				showInputMethod();
			}
		}, 100);
	}
	/**
	 * 显示输入法
	 */
	private void showInputMethod() {
		InputMethodManager methodManager = (InputMethodManager) getPageContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's current state, so it shows the keyboard only if it
		// was hidden when the dialog opened.
		methodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	/**
	 * 根据数据集合添加到屏幕上
	 */
	private void setValuesByModel(UserInfo userInfo) {
		HHSoftImageUtils.loadCircleImage(getPageContext(),R.drawable.default_head_circle, userInfo.getHeadImg(),
				headImageView);
		nickTextView.setText(userInfo.getNickName());
		idTextView.setText(userInfo.getAccountID());
		// The phone row shows the account's login name.
		phoneTextView.setText(userInfo.getLoginName());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled. A cancelled selection or crop does nothing, and savePath
		// keeps its last value.
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
				case REQUEST_CODE_BIND_PHONE:
					if(data == null) return;
					phoneTextView.setText(data.getStringExtra("phone"));
					break;
				case CROP_IMAGE:
					// The crop wrote its output to the savePath chosen in the PictureSelector
					// case, so no data intent is read here.
					modifyHead(savePath);
					break;
				case PictureSelector.REQUEST_CODE:
					// 图片选择返回
					if(data == null) return;
					List<LocalMedia> imageList = PictureSelector.obtainMultipleResult(data);
					// Only the first selected item is used. A null or empty result stops here
					// without starting a crop.
					if(imageList == null || imageList.size() <= 0) return;
					// Each pick gets a new output path, and the cropped result comes back under
					// CROP_IMAGE.
					savePath = ImageUtils.createImgPath();
					SystemUtils.cropImage(this, imageList.get(0).getPath(), savePath, 1, 1, 300, CROP_IMAGE);
					break;
				default:
					break;
			}
		}
	}
	/**
	 * 上传并修改头像
	 * @param path 头像本地路径
	 */
	private void modifyHead(String path) {
		// The progress dialog stays up across both requests. It is dismissed by this callback and
		// again by the one in modifyUserInfo, and it does not block cancel.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		List<GalleryUploadImageInfo> imageList = new ArrayList<>();
		GalleryUploadImageInfo imageInfo = new GalleryUploadImageInfo();
		imageInfo.setThumbImage(path);
		imageList.add(imageInfo);

		// The upload sends type "2" and shares the "edituserinfo" map key with modifyUserInfo. On
		// code 100 the first returned item's source URL becomes the new avatar through type "1".
		// An empty list returns silently once the dialog is closed, and any other code shows the
		// server message.
		addRequestCallToMap("edituserinfo",UserDataManager.userUpLoadImgMulti("2", imageList,
				(call, baseResponse) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					if(100 == baseResponse.code){
						List<GalleryUploadImageInfo> uploadList =(List<GalleryUploadImageInfo>) baseResponse.object;
						if(uploadList == null || uploadList.size() <= 0) return;
						modifyUserInfo("1",uploadList.get(0).getSourceImgUrl());
					}else{
						HHSoftTipUtils.getInstance().showToast(getPageContext(), baseResponse.msg);
					}
				}, (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	/**
	 * 修改用户信息
	 * @param type 修改类型（1头像，2昵称）
	 * @param value 修改的值
	 */
	private void modifyUserInfo(final String type, final String value) {

		// The server message is shown for every code, but only code 100 saves the value. Type "1"
		// stores HEAD_IMG and reloads the avatar, and any other type stores NICK_NAME and sets the
		// nickname text.
		addRequestCallToMap("edituserinfo",UserDataManager.editUserInfo(UserInfoUtils.getUserID(getPageContext()), type, value,
				(call, baseResponse) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), baseResponse.msg);
					if(100 == baseResponse.code){
						if("1".equals(type)){
							SharedPreferencesUtils.saveInfo(getPageContext(), SharedPreferencesConstant.HEAD_IMG, value);
							HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head_circle, value, headImageView);
						}else{
							SharedPreferencesUtils.saveInfo(getPageContext(), SharedPreferencesConstant.NICK_NAME, value);
							nickTextView.setText(value);
						}
					}
				}, (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}
}
