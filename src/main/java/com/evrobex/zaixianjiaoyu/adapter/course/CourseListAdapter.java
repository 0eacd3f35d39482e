/*
 * Fills course rows whose bottom count field depends on a mark fixed at construction. Every row
 * shows a rounded square cover, a title and a description. Only the count field changes with mark:
 * its icon, text, color and size. Every branch sets all four of these, so a recycled row is fully
 * restyled for the adapter's one mode.
 */
package com.evrobex.zaixianjiaoyu.adapter.course;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.CourseInfo;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;

import java.util.List;

public class CourseListAdapter extends HHSoftBaseAdapter<CourseInfo> {
    /**
     * 1为收听，2为更新，3为定价，4为积分
     */
    private int mark = 1;

    public CourseListAdapter(Context context, List<CourseInfo> list, int mark) {
        super(context, list);
        // A mark outside 1 to 4 matches no branch in getView, so the count field keeps the
        // layout's default text and style.
        this.mark = mark;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_course_list, null);
            holder.imageView = getViewByID(convertView, R.id.iv_course_img);
            holder.nameTextView = getViewByID(convertView, R.id.tv_course_title);
            holder.descTextView = getViewByID(convertView, R.id.tv_course_desc);
            holder.countTextView = getViewByID(convertView, R.id.tv_course_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CourseInfo courseInfo = getList().get(position);
        HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_1_1, courseInfo.getCourseImg(), holder.imageView);
        holder.nameTextView.setText(courseInfo.getCourseTitle());
        holder.descTextView.setText(courseInfo.getCourseDesc());
        if (1 == mark) {
            // A relative start drawable sits on the left in left-to-right layouts and on the right
            // in right-to-left layouts.
            holder.countTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.course_listen_icon, 0, 0, 0);
            holder.countTextView.setText(courseInfo.getBuyNum());
            holder.countTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.text_gray));
            holder.countTextView.setTextSize(9);
        } else if (2 == mark) {
            // Mark 2 uses the same listen icon and gray 9sp style as mark 1 and differs only in
            // the text it shows.
            holder.countTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.course_listen_icon, 0, 0, 0);
            holder.countTextView.setText(courseInfo.getCourseUpdateTime());
            holder.countTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.text_gray));
            holder.countTextView.setTextSize(9);
        } else if (3 == mark) {
            // Modes 3 and 4 clear the icon, use black 12sp text and show a price instead of a
            // count.
            holder.countTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            String coursePrice = getContext().getString(R.string.money_symbol) + courseInfo.getCoursePrice();
            holder.countTextView.setText(coursePrice);
            holder.countTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.text_black));
            holder.countTextView.setTextSize(12);

        } else if (4 == mark) {
            holder.countTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            // format_course_points is filled with getPayAmount rather than getCoursePrice, so the
            // points figure comes from a different field than the price in mode 3.
            holder.countTextView.setText(String.format(getContext().getString(R.string.format_course_points),courseInfo.getPayAmount()));
            holder.countTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.text_black));
            holder.countTextView.setTextSize(12);
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;//课程封面
        TextView nameTextView;//课程名称
        TextView descTextView;//课程描述
        TextView countTextView;//收听人数|更新时间|课程价格|
    }
}
