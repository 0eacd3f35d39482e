/*
 * Lists users who signed up through an invitation, showing each user's avatar cropped to a circle,
 * their nickname and their registration time. Rows are recycled through a ViewHolder kept in the
 * view tag.
 */
package com.evrobex.zaixianjiaoyu.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.UserInfo;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;

import java.util.List;

/**
 * 邀请人列表
 */

public class InvitationPeopleAdapter extends HHSoftBaseAdapter<UserInfo> {

	public InvitationPeopleAdapter(Context context, List<UserInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_invitation_people, null);
			viewHolder.imageView = getViewByID(convertView, R.id.iv_invitation_img);
			viewHolder.nameTextView = getViewByID(convertView, R.id.tv_invitation_name);
			viewHolder.timeTextView = getViewByID(convertView, R.id.tv_invitation_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		UserInfo userInfo = getList().get(position);
		// The image load starts on every bind, recycled rows included, so the ImageView is pointed
		// at the current user's picture; the default head drawable is handed to the loader with
		// it.
		HHSoftImageUtils.loadCircleImage(getContext(),R.drawable.default_head_circle,userInfo.getHeadImg(),viewHolder.imageView);
		viewHolder.nameTextView.setText(userInfo.getNickName());
		// The time label is the registration time with a fixed suffix string appended, not a
		// format string, so the suffix always follows the time.
		viewHolder.timeTextView.setText(userInfo.getRegistTime()+getContext().getString(R.string.regist_time));
		
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView nameTextView;
		TextView timeTextView;
	}
}
