/*
 * Lists claimable coupons in a coupon center, showing price, spend threshold, name and validity
 * period. Taps on each row's state label go to an IAdapterViewClickListener together with the row
 * position. The adapter does not act on the tap itself; the listener passed at construction
 * decides what happens.
 */
package com.evrobex.zaixianjiaoyu.adapter.user;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.CouponInfo;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

/**
 * 优惠券中心
 */

public class CouponCenterAdapter extends HHSoftBaseAdapter<CouponInfo> {
	/**
	 * May be null, in which case taps on the state label are ignored.
	 */
	private IAdapterViewClickListener listener;

	public CouponCenterAdapter(Context context, List<CouponInfo> list, IAdapterViewClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_center_coupon, null);
			viewHolder.fullMoneyTextView = getViewByID(convertView, R.id.tv_coupon_center_full_money);
			viewHolder.countMoneyTextView = getViewByID(convertView, R.id.tv_coupon_center_count_money);
			viewHolder.nameTextView = getViewByID(convertView, R.id.tv_coupon_center_name);
			viewHolder.timeTextView = getViewByID(convertView, R.id.tv_coupon_center_time);
			viewHolder.stateTextView = getViewByID(convertView, R.id.tv_coupon_center_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A new listener is attached on every bind, so a recycled row reports its current position
		// rather than the one it was first inflated for.
		viewHolder.stateTextView.setOnClickListener(new MyClickListener(position));
		CouponInfo couponInfo = getList().get(position);
		SpannableString ss = new SpannableString(getContext().getString(R.string.money_symbol)
				+ couponInfo.getCouponPrice());
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 15));
		// Only index 0, the start of the money symbol, is enlarged to 15sp converted to pixels;
		// the price digits keep the layout's text size.
		ss.setSpan(sizeSpan, 0, 1, Spannable
				.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.fullMoneyTextView.setText(ss);
		viewHolder.countMoneyTextView.setText(String.format(getContext().getString(R.string.full_money_user),
				couponInfo.getLimitFees()));
		viewHolder.nameTextView.setText(couponInfo.getCouponName());
		viewHolder.timeTextView.setText(String.format(getContext().getString(R.string.coupon_user_time),
				couponInfo.getStartTime(), couponInfo.getEndTime()));
		return convertView;
	}

	private class ViewHolder {
		TextView fullMoneyTextView;
		TextView countMoneyTextView;
		TextView nameTextView;
		TextView stateTextView;
		TextView timeTextView;
	}

	private class MyClickListener implements View.OnClickListener {
		/**
		 * Fixed when the row is bound and passed back unchanged along with the clicked view.
		 */
		private int pos;

		public MyClickListener(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			if (null != listener) {
				listener.adapterClickListener(pos, v);
			}
		}
	}
}
