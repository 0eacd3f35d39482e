/*
 * Fills each review row with the reviewer's round avatar, nickname, text, star rating, post time
 * and an optional grid of review photos. Rows are recycled through a tagged ViewHolder, so every
 * bind sets both the shown and hidden states of the photo grid and the divider. Each photo grid
 * gets a fresh GoodsCommentListGalleryAdapter over that review's gallery list. It also gets a
 * click listener tied to the row position, which opens ImageUtils.lookBigImage at the tapped
 * photo.
 */
package com.evrobex.zaixianjiaoyu.adapter.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.GalleryUploadImageInfo;
import com.evrobex.zaixianjiaoyu.model.GoodsCommentInfo;
import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.customview.ratingbar.BaseRatingBar;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.util.ImageUtils;
import com.zenvirix.util.TurnsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情评论adapter
 */
public class GoodsCommentAdapter extends HHSoftBaseAdapter<GoodsCommentInfo> {

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param list
	 */
	public GoodsCommentAdapter(Context context, List<GoodsCommentInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = View.inflate(getContext(), R.layout.item_goods_evaluate,
					null);
			holder = new ViewHolder();
			holder.headImageView = (ImageView) convertView
					.findViewById(R.id.iv_goods_evaluate);
			holder.nickNameTextView = (TextView) convertView
					.findViewById(R.id.tv_goods_evaluate_name);
			holder.ratingBar = (BaseRatingBar) convertView
					.findViewById(R.id.brb_goods_evaluate_score);
			holder.contentTextView = (TextView) convertView
					.findViewById(R.id.tv_goods_evaluate_detail);
            holder.galleryGridView = convertView.findViewById(R.id.gv_goods_evaluate_gallery);
			holder.addTimeTextView = (TextView) convertView
					.findViewById(R.id.tv_goods_evaluate_time);
			holder.lineView = convertView.findViewById(R.id.v_goods_evaluate_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsCommentInfo model = this.getList().get(position);
		HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, model.getHeadImg(),
				holder.headImageView);
		holder.nickNameTextView.setText(model.getNickName());
		holder.contentTextView.setText(model.getCommentContent());
		// 图片展示
		if (null!=model.getCommentGalleryList()&&model.getCommentGalleryList().size()>0) {
			holder.galleryGridView.setVisibility(View.VISIBLE);
			GoodsCommentListGalleryAdapter adapter = new GoodsCommentListGalleryAdapter(getContext(),
                    model.getCommentGalleryList());
			holder.galleryGridView.setAdapter(adapter);
		}else{
			holder.galleryGridView.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind, so a recycled grid reports the row it now shows
		// and not the one it was created for.
		holder.galleryGridView.setOnItemClickListener(new MyOnItemClickListener(position));
		holder.addTimeTextView.setText(model.getAddTime());
		// The divider is hidden only under the last review, so the list does not end in a line.
		if (position==getList().size()-1) {
			holder.lineView.setVisibility(View.GONE);
		}else{
			holder.lineView.setVisibility(View.VISIBLE);
		}
		 // The score is turned into a float by TurnsUtils.getFloat, with 5.0f given as its second
		 // argument, before it sets the stars.
		 holder.ratingBar.setRating(TurnsUtils.getFloat(model.getScore(), 5.0f));
		return convertView;
	}

	private class ViewHolder {
		ImageView headImageView;
		TextView nickNameTextView;
		BaseRatingBar ratingBar;
		TextView contentTextView;
		HHAtMostGridView galleryGridView;
		TextView addTimeTextView;
		View lineView;
	}
	
    /**
     * 点击事件
     */
    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
    	/**
    	 * Index of the review in the adapter's list, used to find that review's gallery when a
    	 * photo is tapped.
    	 */
    	int parentPosi;
		public MyOnItemClickListener(int parentPosi){
			this.parentPosi=parentPosi;
		}
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Before the viewer opens, each image's bigImage field is filled from its getBigImg
            // value. This changes the shared GalleryUploadImageInfo objects in place.
            for (int i = 0; i < getList().get(parentPosi).getCommentGalleryList().size(); i++) {
                getList().get(parentPosi).getCommentGalleryList().get(i).setBigImage(getList().get(parentPosi).getCommentGalleryList().get(i).getBigImg());
            }
            // The cast needs the review's gallery list to be an ArrayList at runtime, or a
            // ClassCastException is thrown. Here position is the tapped photo's index inside the
            // grid.
            ImageUtils.lookBigImage(getContext(), position, (ArrayList<GalleryUploadImageInfo>) getList().get(parentPosi).getCommentGalleryList());
        }
    }
}
