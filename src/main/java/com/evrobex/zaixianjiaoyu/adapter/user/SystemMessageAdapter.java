/*
 * Lists system messages with their title, time and content, and shows an unread marker only for
 * messages whose read flag is "0". Rows are recycled through a ViewHolder kept in the view tag, so
 * each bind rewrites the texts and the marker's visibility.
 */
package com.evrobex.zaixianjiaoyu.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.SystemUserInfo;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;

import java.util.List;

public class SystemMessageAdapter extends HHSoftBaseAdapter<SystemUserInfo> {


	public SystemMessageAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (null == convertView) {
			convertView = View.inflate(getContext(), R.layout.system_message_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.isReadImageView = getViewByID(convertView, R.id
					.iv_system_news_is_read);
			viewHolder.titleTextView = getViewByID(convertView, R.id
					.tv_system_message_title);
			viewHolder.timeTextView = getViewByID(convertView, R.id
					.tv_system_message_time);
			viewHolder.detailTextView = getViewByID(convertView, R.id
					.tv_system_message_detail);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SystemUserInfo info = getList().get(position);
		// Any value other than "0", null included, counts as read and hides the marker. Visibility
		// is set in both branches, so a recycled row never keeps the marker of an earlier unread
		// message.
		if("0".equals(info.getIsRead())){
			viewHolder.isReadImageView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.isReadImageView.setVisibility(View.GONE);
		}
		viewHolder.titleTextView.setText(info.getTitle());
		viewHolder.timeTextView.setText(info.getAddTime());
		viewHolder.detailTextView.setText(info.getContent());
		return convertView;
	}

	private class ViewHolder {
		ImageView isReadImageView;
		TextView titleTextView;
		TextView timeTextView;
		TextView detailTextView;
	}
}
