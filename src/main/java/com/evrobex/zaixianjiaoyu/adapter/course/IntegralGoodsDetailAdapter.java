/*
 * Shows a course's chapters in the integral goods detail row layout, with the name, a formatted
 * duration, the play count, the add time, a playing animation and an optional trial label. Each
 * row is inflated once, and its views are kept in a ViewHolder stored in the tag. The chapter's
 * isLook flag sets the title color and whether the animation is visible and running. The
 * constructor flag turns the trial label on or off for the whole list.
 */
package com.evrobex.zaixianjiaoyu.adapter.course;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.CourseChapterInfo;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.util.TurnsUtils;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class IntegralGoodsDetailAdapter extends HHSoftBaseAdapter<CourseChapterInfo> {

    /**
     * This one value is fixed at construction and applies to every row alike, never per chapter.
     */
    private boolean isShowTryListener;

    public IntegralGoodsDetailAdapter(Context context, List<CourseChapterInfo> list, boolean isShowTryListener) {
        super(context, list);
        this.isShowTryListener = isShowTryListener;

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
            holder.tryTextView = getViewByID(convertView, R.id.tv_item_integral_try_listener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CourseChapterInfo cci = getList().get(position);
        // getTimes goes through TurnsUtils.getInt with 0 as the fallback argument. For example,
        // 3725 seconds formats to "1:02:05".
        String times = stringForTime(TurnsUtils.getInt(cci.getTimes(), 0));
        holder.nameTextView.setText(cci.getChapterName());
        holder.timesTextView.setText(times);
        String count = cci.getPlayCount();
        // A play count equal to the string "-1" hides the field. Any other value, including null,
        // makes it visible again, which matters for recycled rows.
        if ("-1".equals(count)) {
            holder.playNumTextView.setVisibility(View.GONE);
        } else {
            holder.playNumTextView.setVisibility(View.VISIBLE);
        }

        // The text is set even when the field is hidden, so the row keeps the raw count string
        // either way.
        holder.playNumTextView.setText(count);
        holder.addTimeTextView.setText(cci.getAddTime());
        boolean isPlaying = cci.isLook();
        // This cast needs the layout's playing image to hold an AnimationDrawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) holder.imageView.getDrawable();
        if (isPlaying) {
            holder.nameTextView.setTextColor(getContext().getResources().getColor(R.color.coupon_text_color));
            holder.imageView.setVisibility(View.VISIBLE);
            animationDrawable.start();
        } else {
            holder.nameTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
            holder.imageView.setVisibility(View.GONE);
            // The animation is stopped as well as hidden, because a recycled row that was playing
            // would otherwise keep animating out of sight.
            animationDrawable.stop();
        }
        // Visibility is set in both branches, so a recycled row never keeps an earlier state.
        if (isShowTryListener) {
            holder.tryTextView.setVisibility(View.VISIBLE);
        } else {
            holder.tryTextView.setVisibility(View.GONE);
        }


        return convertView;
    }

    private class ViewHolder {
        TextView nameTextView;// 课时名字
        TextView timesTextView;// 课时时间
        TextView playNumTextView;// 播放次数
        TextView addTimeTextView;// 更新时间
        ImageView imageView;// 动画
        TextView tryTextView;// 试听
    }

    /**
     * 课时转换
     */
    public String stringForTime(int totalSeconds) {
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

        // Seconds and minutes wrap at 60, and hours are left uncapped. For example, 125 seconds
        // gives minutes 2 and seconds 5 and no hours, which formats as "02:05".
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        // A leading hours field is added only when there is at least one full hour, and minutes
        // are then padded to two digits.
        return hours > 0
                ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }
}
