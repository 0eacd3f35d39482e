/*
 * Collects a feedback submission: a type chosen by radio button, a required description, an
 * optional phone number and up to nine images. Tapping the title bar's confirm text runs
 * addFeedback, which checks the description and then either calls feedBack directly or first
 * uploads the chosen images and passes the returned URL string on to feedBack. Images reach the
 * gallery view through onActivityResult once the picture selector returns. feedBackType and phone
 * live in fields so the asynchronous callbacks read the values current at submit time.
 */
package com.evrobex.zaixianjiaoyu.activity.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.datamanager.UserDataManager;
import com.evrobex.zaixianjiaoyu.model.GalleryUploadImageInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.customview.NestRadioGroup;
import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.util.ImageUtils;
import com.zenvirix.util.ResponseUtils;
import com.zenvirix.view.GalleryUploadImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：意见反馈
 */
public class UserSettingFeedbackActivity extends HHSoftUIBaseActivity {
    private NestRadioGroup typeRadioGroup;
    private RadioButton oneRadioButton, twoRadioButton, threeRadioButton, fourRadioButton;
    private EditText phoneEditText, contentEditText;
    private GalleryUploadImageView uploadView;

    /**
     * Starts as "1", the value sent if no check-change event fires before submitting.
     */
    private String feedBackType = "1";
    /**
     * Captured from the phone field in addFeedback and read later in feedBack, possibly after the
     * upload callback; it stays "" when nothing was typed.
     */
    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.my_feedback);
        topViewManager().lineViewVisibility(View.GONE);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().moreTextView().setText(getString(R.string.confirm));
        // Confirm is the only trigger for submission, so the whole validate, upload and send chain
        // starts here.
        topViewManager().moreTextView().setOnClickListener(view -> addFeedback());
        containerView().addView(initView());
        initListeners();
    }

    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_setting_feed_back, null);
        typeRadioGroup = getViewByID(view, R.id.rg_feed_back_type);
        oneRadioButton = getViewByID(view, R.id.rb_feed_back_type_1);
        twoRadioButton = getViewByID(view, R.id.rb_feed_back_type_2);
        threeRadioButton = getViewByID(view, R.id.rb_feed_back_type_3);
        fourRadioButton = getViewByID(view, R.id.rb_feed_back_type_4);
        uploadView = getViewByID(view, R.id.guiv_feed_back);
        phoneEditText = getViewByID(view, R.id.et_feed_back_phone);
        contentEditText = getViewByID(view, R.id.et_feed_back_content);
        //初始化上传图片的控件
        GalleryUploadImageView.Builder builder = new GalleryUploadImageView.Builder(getPageContext())
                //设置最大的照片张数
                .maxCount(9)
                //设置图片上下左右之间的padding
                .paddingWidth(HHSoftDensityUtils.dip2px(getPageContext(), 10))
                //设置控件总的宽度（这里减去了40dp）
                .totalWidth(HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 40))
                .uploadImageListener(new GalleryUploadImageView.IGalleryUploadImageListener() {
                    @Override
                    public void onLoadImage(String imagePath, final ImageView iv_image) {

                    }

                    @Override
                    public void onDeleteImage(int position, String image) {

                    }

                    @Override
                    public void onBrowerImage(int position, List<GalleryUploadImageInfo> imageInfoList) {
                        // Before browsing, each image's big-image value is set to its thumbnail,
                        // so the viewer shows the same source as the grid.
                        for (int i = 0; i < imageInfoList.size(); i++) {
                            GalleryUploadImageInfo galleryUploadImageInfo = imageInfoList.get(i);
                            galleryUploadImageInfo.setBigImage(galleryUploadImageInfo.thumbImage());
                        }
                        ImageUtils.lookBigImage(getPageContext(), position, (ArrayList<GalleryUploadImageInfo>) imageInfoList);
                    }

                    @Override
                    public void onChooseImage(int position) {
                        // Opens the picture selector with the arguments 1, 9 and true; the chosen
                        // files come back through onActivityResult, not through this callback.
                        ImageUtils.getImagePictureSelector(getPageContext(), 1, 9, true);
                    }
                });
        uploadView.init(builder);
        return view;
    }

    public void initListeners() {
        // Maps the checked button to "1" through "4"; an ID matching none of the four leaves
        // feedBackType unchanged.
        typeRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (oneRadioButton.getId() == checkedId) {
                feedBackType = "1";
            } else if (twoRadioButton.getId() == checkedId) {
                feedBackType = "2";
            } else if (threeRadioButton.getId() == checkedId) {
                feedBackType = "3";
            } else if (fourRadioButton.getId() == checkedId) {
                feedBackType = "4";
            }
        });
    }


    private void addFeedback() {
        String content = contentEditText.getText().toString().trim();
        // The content is trimmed first, so whitespace-only input counts as empty and stops the
        // submission with a toast.
        if (TextUtils.isEmpty(content)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.detailed_description_question);
            return;
        }
        phone = phoneEditText.getText().toString().trim();
        // With no images, feedBack is called directly and sends "" as the image string.
        if (uploadView.getChooseImageList().size() == 0) {
            //没有上传图片
            feedBack(content, "");
        } else {
            //上传图片
            HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
            // The images are uploaded with "1" as the first argument under "userUpLoadImgMulti";
            // on code 100 the response object is cast to a list of GalleryUploadImageInfo.
            addRequestCallToMap("userUpLoadImgMulti", UserDataManager.userUpLoadImgMulti("1", uploadView.getChooseImageList(), (call, response) -> {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                if (response.code == 100) {
                    List<GalleryUploadImageInfo> uploadList = (List<GalleryUploadImageInfo>) response.object;
                    String imageUrls = "";
                    // An empty result list leaves imageUrls as "", the same value sent when no
                    // images were chosen; otherwise getGalleryUploadImageString combines the
                    // entries into one string.
                    if (uploadList.size() > 0) {
                        imageUrls = GalleryUploadImageInfo.getGalleryUploadImageString(uploadList);
                    }
                    // The progress dialog shown before the upload was already dismissed above;
                    // feedBack dismisses again when its own response arrives.
                    feedBack(content, imageUrls);
                } else {
                    // When the upload fails, only the server message is shown and no feedback
                    // request is sent.
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                }
            }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
        }
    }

    private void feedBack(String content, String imageUrls) {
        // Sends the user ID, content, current feedBackType, phone and image string; code 100 shows
        // the message and closes the page, while any other code only shows the message and keeps
        // the form for another try.
        addRequestCallToMap("feedbackInfo", UserDataManager.feedbackInfo(UserInfoUtils.getUserID(getPageContext()), content, feedBackType, phone, imageUrls, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (response.code == 100) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                finish();
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result is handled, so a cancelled picker leaves the gallery unchanged.
        if (resultCode == RESULT_OK) {
            //图片选择器的返回
            if (requestCode == PictureSelector.REQUEST_CODE) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                List<String> list = new ArrayList<>();
                for (int i = 0; i < selectList.size(); i++) {
                    // Each selection adds its compressed path when isCompressed() is true and its
                    // original path otherwise; uploadView.addItems then receives the whole list at
                    // once.
                    list.add(selectList.get(i).isCompressed() ? selectList.get(i).getCompressPath() : selectList.get(i).getPath());
                }
                //添加图片
                uploadView.addItems(list);
            }
        }
    }
}
