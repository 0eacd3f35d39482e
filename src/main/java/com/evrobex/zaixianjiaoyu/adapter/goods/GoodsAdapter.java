/*
 * Binds each GoodsInfo to a recycled goods card showing a square image, name, description, a
 * styled price and a sales count. A ViewHolder is kept in the view's tag so a recycled row skips
 * the view lookups. Every field is set again on each bind, so no data from an earlier row survives
 * recycling. The price is built as a SpannableString whose size spans make the currency symbol and
 * the digits after the decimal point smaller than the integer part.
 */
package com.evrobex.zaixianjiaoyu.adapter.goods;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.GoodsInfo;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;

import java.util.List;

public class GoodsAdapter extends HHSoftBaseAdapter<GoodsInfo> {
	public GoodsAdapter(Context context, List<GoodsInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_goods, null);
			holder.imageView = getViewByID(convertView, R.id.iv_goods_img);
			holder.nameTextView = getViewByID(convertView, R.id.tv_goods_name);
			holder.describeTextView = getViewByID(convertView, R.id.tv_goods_describe);
			holder.priceTextView = getViewByID(convertView, R.id.tv_goods_price);
			holder.numTextView = getViewByID(convertView, R.id.tv_goods_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsInfo info = getList().get(position);
		// The image side is half of the screen width left after 15dp is removed. For example, a
		// 1080px screen at density 3 gives (1080 - 45) / 2 = 517px. Using that value for both
		// width and height keeps the image square.
		int width = (HHSoftScreenUtils.screenWidth(getContext()) - HHSoftDensityUtils.dip2px(getContext(), 15)) / 2;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
		holder.imageView.setLayoutParams(params);
		HHSoftImageUtils.loadCustomuRoundImage(getContext(), R.drawable.default_img_1_1, info.getGoodsImg(), holder.imageView, new int[] { 5, 5, 0, 0 });
		holder.nameTextView.setText(info.getGoodsName());
		holder.describeTextView.setText(info.getGoodsDesc());
		// 设置价格显示
		String price = getContext().getResources().getString(R.string.money_symbol) + info.getGoodsPrice();
		SpannableString spanString = new SpannableString(price);
		// 设置货币符号字体大小
		AbsoluteSizeSpan spanFirst = new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 10));
		// The 10sp span covers only index 0, so it assumes the money symbol string is one
		// character placed first.
		spanString.setSpan(spanFirst, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The dot is escaped because split takes a regex. With the symbol followed by "12.50", the
		// parts are symbol + "12" and "50", so the 11sp span runs from length minus 2 to the end.
		// Without a dot the array has one element and only the symbol is resized.
		String[]priceS=price.split("\\.");
		if (priceS.length>=2) {
			AbsoluteSizeSpan spanSecond = new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 11));
			spanString.setSpan(spanSecond, price.length() - priceS[1].length(), price.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		holder.priceTextView.setText(spanString);
		// The sales count is followed directly by the people_buy string, with nothing in between.
		holder.numTextView.setText(info.getSaleNum() + getContext().getResources().getString(R.string.people_buy));
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView nameTextView;
		TextView describeTextView;
		TextView priceTextView;
		TextView numTextView;
	}
}
