/*
 * Shows each invalid shopping-cart item as a row with a rounded image and the item's name. On a
 * fresh row, getView inflates the layout and looks up both views once, keeping them in a
 * ViewHolder. On a recycled row, it reads that holder back from the view's tag. It then binds the
 * item at the given position from the base adapter's list.
 */
package com.evrobex.zaixianjiaoyu.shopscart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.GoodsInfo;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;

import java.util.List;

public class ShopsInvalidGoodsListAdapter extends HHSoftBaseAdapter<GoodsInfo> {

	/** 失效商品列表适配器
	 * @param context
	 * @param list
	 */
	public ShopsInvalidGoodsListAdapter(Context context, List<GoodsInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_shop_cart_invalid_goods, null);
			holder.goodsImgImageView = getViewByID(convertView, R.id.iv_shop_cart_invalid_goods_img);
			holder.goodsNameTextView = getViewByID(convertView, R.id.tv_shop_cart_invalid_goods_name);

			// The holder is stored as the tag so that the else branch can recover it without
			// repeating the view lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reads the base adapter's list directly, so position must be within its size.
		GoodsInfo itemGoodsInfo = getList().get(position);

		HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_1_1,
				itemGoodsInfo.getGoodsImg(), holder.goodsImgImageView);
		holder.goodsNameTextView.setText(itemGoodsInfo.getGoodsName());
		return convertView;
	}

	private class ViewHolder {
		ImageView goodsImgImageView;
		TextView goodsNameTextView;
	}
}
