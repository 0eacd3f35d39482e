/*
 * Shows common questions as expandable rows. When an item's check flag is set, its answer is
 * visible and its title shows a down arrow; otherwise the answer is hidden and the title shows an
 * up arrow. Taps on a title go to the listener given at construction, together with the position.
 * This adapter reads the flag but never changes it, so a new state appears only after the flag is
 * updated and the list is redrawn.
 */
package com.evrobex.zaixianjiaoyu.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.CommonProblemInfo;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

/**
 * 客服中心
 */

public class CustomerServiceAdapter extends HHSoftBaseAdapter<CommonProblemInfo> {
	private IAdapterViewClickListener listener;

	public CustomerServiceAdapter(Context context, List<CommonProblemInfo> list, IAdapterViewClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_custom_service, null);
			viewHolder.titleTextView = getViewByID(convertView, R.id.tv_custom_service_title);
			viewHolder.contentTextView = getViewByID(convertView, R.id.tv_custom_service_content);
			viewHolder.lineView = getViewByID(convertView, R.id.v_custom_service_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.titleTextView.setText(getList().get(position).getProblemTitle());
		viewHolder.contentTextView.setText(getList().get(position).getProblemContent());
		// The divider under the last row is hidden, so a single item at position 0 shows no
		// divider. Visibility is set in both branches because a recycled row would otherwise keep
		// its old value.
		if (position == getList().size() - 1) {
			viewHolder.lineView.setVisibility(View.GONE);
		} else {
			viewHolder.lineView.setVisibility(View.VISIBLE);
		}
		viewHolder.titleTextView.setOnClickListener(new MyClickListener(position));
		if (getList().get(position).isCheck()) {
			viewHolder.contentTextView.setVisibility(View.VISIBLE);
			// The arrow goes in the right-hand compound drawable slot, and the zeros leave the
			// other three sides empty.
			viewHolder.titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_black, 0);
		} else {
			viewHolder.contentTextView.setVisibility(View.GONE);
			viewHolder.titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_black, 0);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView titleTextView;
		TextView contentTextView;
		View lineView;
	}

	private class MyClickListener implements View.OnClickListener {
		int position;

		public MyClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (null != listener) {
				listener.adapterClickListener(position, v);
			}
		}
	}
}
