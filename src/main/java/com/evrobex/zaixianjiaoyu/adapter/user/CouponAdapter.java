/*
 * Renders a user's coupons as list rows: the price with an enlarged money symbol, the spend
 * threshold, the name, the validity period, and a state label. The label's text, the row
 * background and the text colours are picked from the coupon's state code. Rows are recycled
 * through a ViewHolder kept in the view tag, so every per-item property is rewritten on each call.
 */
package com.evrobex.zaixianjiaoyu.adapter.user;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.CouponInfo;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;

import java.util.List;

/**
 * 优惠卷
 */

public class CouponAdapter extends HHSoftBaseAdapter<CouponInfo> {


    public CouponAdapter(Context context, List<CouponInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_coupon, null);
            viewHolder.bgLinearLayout = getViewByID(convertView, R.id.ll_coupon_bg);
            viewHolder.fullMoneyTextView = getViewByID(convertView, R.id.tv_coupon_full_money);
            viewHolder.countMoneyTextView = getViewByID(convertView, R.id.tv_coupon_count_money);
            viewHolder.nameTextView = getViewByID(convertView, R.id.tv_coupon_name);
            viewHolder.timeTextView = getViewByID(convertView, R.id.tv_coupon_time);
            viewHolder.stateTextView = getViewByID(convertView, R.id.tv_coupon_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CouponInfo couponInfo = getList().get(position);

        // The text is the money symbol resource followed by the price, so index 0 is the first
        // character of the symbol; with a one-character symbol and a price of 50 the text is three
        // characters long, and only the first gets the span below.
        SpannableString ss = new SpannableString(getContext().getString(R.string.money_symbol)
                + couponInfo.getCouponPrice());
        // sp2px turns 15sp into pixels for the current display density, because this
        // AbsoluteSizeSpan constructor takes a size in pixels.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 15));
        ss.setSpan(sizeSpan, 0, 1, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.fullMoneyTextView.setText(ss);
        // Limit fees and the start and end times are inserted into format string resources, so
        // those resources must hold as many placeholders as there are arguments passed here.
        viewHolder.countMoneyTextView.setText(String.format(getContext().getString(R.string.full_money_user),
				couponInfo.getLimitFees()));
        viewHolder.nameTextView.setText(couponInfo.getCouponName());
        viewHolder.timeTextView.setText(String.format(getContext().getString(R.string.coupon_user_time),
				couponInfo.getStartTime(), couponInfo.getEndTime()));

        String couponState = couponInfo.getCouponState();
        // State "1" means unused and "2" means used. Any other value, null included, falls into
        // the expired branch; putting the constant first keeps a null state from being
        // dereferenced.
        if ("1".equals(couponState)) {
            //未使用
            viewHolder.stateTextView.setText(getContext().getString(R.string.coupon_no_use));
            viewHolder.bgLinearLayout.setBackgroundResource(R.drawable.user_coupon_no_use);
            // Each branch sets the background and all three text colours, so a recycled row that
            // last showed another state does not keep stale styling.
            viewHolder.timeTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
            viewHolder.nameTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
            viewHolder.stateTextView.setTextColor(getContext().getResources().getColor(R.color.coupon_text_color));
        } else if ("2".equals(couponState)) {
            //已使用
            viewHolder.stateTextView.setText(getContext().getString(R.string.coupon_already_use));
            viewHolder.bgLinearLayout.setBackgroundResource(R.drawable.user_coupon_already_use);
            viewHolder.nameTextView.setTextColor(getContext().getResources().getColor(R.color.coupon_user));
            viewHolder.stateTextView.setTextColor(getContext().getResources().getColor(R.color.coupon_user));
            viewHolder.timeTextView.setTextColor(getContext().getResources().getColor(R.color.coupon_user));
        } else {
			//已过期
			viewHolder.stateTextView.setText(getContext().getString(R.string.coupon_overtime));
			viewHolder.bgLinearLayout.setBackgroundResource(R.drawable.user_coupon_right);
			viewHolder.nameTextView.setTextColor(getContext().getResources().getColor(R.color.coupon_user));
			viewHolder.stateTextView.setTextColor(getContext().getResources().getColor(R.color.coupon_user));
			viewHolder.timeTextView.setTextColor(getContext().getResources().getColor(R.color.coupon_user));
		}
        return convertView;
    }

    private class ViewHolder {
        LinearLayout bgLinearLayout;
        TextView fullMoneyTextView;
        TextView countMoneyTextView;
        TextView nameTextView;
        TextView stateTextView;
        TextView timeTextView;
    }
}
