/*
 * Builds the review form for one product: inflates the row layout, loads the product image through
 * Glide with the upload placeholder shown while loading and on error, and shows the name. It then
 * fills the score, text and image grid from an earlier comment when one is given. Rating changes,
 * text edits and taps on the trailing add cell all go to the one listener, which the grid adapter
 * also receives.
 */
package com.zenvirix.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.adapter.goods.GoodsCommentAddGalleryAdapter;
import com.evrobex.zaixianjiaoyu.imp.OnCommentListener;
import com.evrobex.zaixianjiaoyu.model.GoodsCommentInfo;
import com.evrobex.zaixianjiaoyu.model.GoodsInfo;
import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.customview.ratingbar.BaseRatingBar;
import com.zenvirix.util.TurnsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一件商品的评价表单：商品信息、评分、评价内容和评价图片
 */
public class GoodsCommentLayout extends LinearLayout {
    /**
     * @param context     上下文
     * @param index       商品在订单商品列表中的位置（每行的回调由调用方按行创建，这里不再使用）
     * @param goodsInfo   商品
     * @param commentInfo 已填写的评价，没有时为null
     * @param listener    评分、内容和图片操作的回调
     */
    public GoodsCommentLayout(Context context, int index, GoodsInfo goodsInfo, GoodsCommentInfo commentInfo,
                              final OnCommentListener listener) {
        super(context);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.hh_goods_comment_layout, this);
        ImageView goodsImageView = findViewById(R.id.hh_iv_goods_comment_img);
        TextView nameTextView = findViewById(R.id.hh_tv_goods_comment_name);
        BaseRatingBar ratingBar = findViewById(R.id.hh_brb_goods_comment_score);
        EditText contentEditText = findViewById(R.id.hh_et_goods_comment_content);
        HHAtMostGridView galleryGridView = findViewById(R.id.hh_gv_goods_comment_gallery);

        Glide.with(context).load(goodsInfo.getGoodsImg())
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.hh_gallery_upload_placeholder)
                        .error(R.drawable.hh_gallery_upload_placeholder))
                .into(goodsImageView);
        nameTextView.setText(goodsInfo.getGoodsName());

        // 先显示已填写的内容，再设置监听，避免初始化时回调
        float score = 5f;
        String content = "";
        List<String> imageList;
        if (commentInfo != null) {
            score = TurnsUtils.getFloat(commentInfo.getScore(), 5f);
            content = commentInfo.getContent() == null ? "" : commentInfo.getContent();
            imageList = commentInfo.getImgList();
        } else {
            imageList = null;
        }
        // With no image list, the grid gets a single "add" marker entry and so shows only the add
        // cell. A list taken from the comment is used as it is.
        if (imageList == null) {
            imageList = new ArrayList<>();
            imageList.add("add");
        }
        ratingBar.setRating(score);
        ratingBar.setClickable(true);
        // The rating reaches the listener as text, for example 3.5 becomes "3.5".
        ratingBar.setOnRatingChangeListener((bar, rating) -> listener.setScore(String.valueOf(rating)));

        contentEditText.setText(content);
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sends the whole text after every edit, including the empty string once the field
                // is cleared.
                listener.explain(s.toString());
            }
        });

        // The adapter and the click handler share this one list, so the click check reads its size
        // and last entry at tap time.
        final List<String> finalImageList = imageList;
        galleryGridView.setAdapter(new GoodsCommentAddGalleryAdapter(context, finalImageList, listener));
        galleryGridView.setOnItemClickListener((parent, view, position, id) -> {
            // 只有末尾的“添加”格可以点击选择图片
            if (position == finalImageList.size() - 1 && "add".equals(finalImageList.get(position))) {
                listener.onGridItemClick(position, view);
            }
        });
    }
}
