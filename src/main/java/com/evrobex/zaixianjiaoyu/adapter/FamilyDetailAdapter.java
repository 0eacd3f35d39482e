/*
 * Shows each family journal chapter as one row of the integral goods detail layout: its
 * description, a duration built by stringForTime, and its add time. Each row is inflated once, and
 * its child views are kept in a ViewHolder stored in the row's tag, so a recycled row skips the
 * lookups. The chapter's isLook flag sets the title color and whether the playing animation is
 * shown and running.
 */
package com.evrobex.zaixianjiaoyu.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.FamilyJournalChapterInfo;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.util.TurnsUtils;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * 功能描述:家庭故事-详情 adapter
 */
public class FamilyDetailAdapter extends HHSoftBaseAdapter<FamilyJournalChapterInfo> {

	public FamilyDetailAdapter(Context context, List<FamilyJournalChapterInfo> list) {
		super(context, list);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_integral_goods_detail, null);
			holder.nameTextView = getViewByID(convertView, R.id.tv_item_integral_name);
			holder.timesTextView = getViewByID(convertView, R.id.tv_item_integral_times);
			holder.playNumTextView = getViewByID(convertView, R.id.tv_item_integral_play_num);
			holder.addTimeTextView = getViewByID(convertView, R.id.tv_item_integral_add_time);
			holder.imageView = getViewByID(convertView, R.id.iv_course_playing);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FamilyJournalChapterInfo cci = getList().get(position);
		// getTimeNum goes through TurnsUtils.getInt with 0 as the fallback argument, and the
		// result is then formatted as a clock string.
		String times = stringForTime(TurnsUtils.getInt(cci.getTimeNum(), 0));
		holder.nameTextView.setText(cci.getChapterDescribe());
		holder.timesTextView.setText(times);
		// This layout has a play count field, but this adapter hides it on every row.
		holder.playNumTextView.setVisibility(View.GONE);
		holder.addTimeTextView.setText(cci.getAddTime());
		boolean isPlaying = cci.isLook();
		// The drawable is cast, so the layout must give this ImageView an AnimationDrawable.
		AnimationDrawable animationDrawable = (AnimationDrawable) holder.imageView.getDrawable();
		if (isPlaying) {
			holder.nameTextView.setTextColor(getContext().getResources().getColor(R.color.coupon_text_color));
			holder.imageView.setVisibility(View.VISIBLE);
			animationDrawable.start();
		} else {
			holder.nameTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
			holder.imageView.setVisibility(View.GONE);
			// The drawable is stopped as well as hidden because a recycled row may come from a
			// playing chapter, and its animation would otherwise keep running.
			animationDrawable.stop();
		}

		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView;// 课时名字
		TextView timesTextView;// 课时时间
		TextView playNumTextView;// 播放次数
		TextView addTimeTextView;// 更新时间
		ImageView imageView;// 动画
	}

	/**
	 * 课时转换
	 */
	public String stringForTime(int totalSeconds) {
		StringBuilder formatBuilder = new StringBuilder();
		Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

		// For 3725 seconds this gives seconds 5, minutes 62 % 60 = 2 and hours 1, so the result is
		// "1:02:05". For 125 seconds there are no hours, so the result is "02:05".
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		formatBuilder.setLength(0);
		return hours > 0
				? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
				: formatter.format("%02d:%02d", minutes, seconds).toString();
	}
}
