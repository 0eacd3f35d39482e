/*
 * Lists the goods in an order being confirmed, with one row per GoodsInfo showing a rounded image,
 * name, chosen spec, price and quantity. Rows are recycled through a ViewHolder kept in the view's
 * tag. Every field is set again on each bind, so recycled rows never show an earlier item's data.
 */
package com.evrobex.zaixianjiaoyu.adapter.goods;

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

public class GoodsConfirmOrderAdapter extends HHSoftBaseAdapter<GoodsInfo> {
	public GoodsConfirmOrderAdapter(Context context, List<GoodsInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_goods_confirm_order, null);
			holder.imageView = getViewByID(convertView, R.id.iv_goods_order_img);
			holder.nameTextView = getViewByID(convertView, R.id.tv_goods_order_name);
			holder.specTextView = getViewByID(convertView, R.id.tv_goods_order_spec);
			holder.priceTextView = getViewByID(convertView, R.id.tv_goods_order_price);
			holder.numTextView = getViewByID(convertView, R.id.tv_goods_order_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsInfo info = getList().get(position);
		HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_1_1,info.getGoodsImg(),holder.imageView);
		holder.nameTextView.setText(info.getGoodsName());
		holder.specTextView.setText(info.getSpecsName());
		// The price is the money_symbol string followed directly by the getGoodsPrice value, with
		// no span styling.
		holder.priceTextView.setText(getContext().getResources().getString(R.string.money_symbol) + info.getGoodsPrice());
		// The quantity is prefixed with a lowercase x, so a buy count of 2 shows as "x2".
		holder.numTextView.setText("x"+info.getBuyNum());
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView nameTextView;
		TextView specTextView;
		TextView priceTextView;
		TextView numTextView;
	}
}
