/*
 * Shows courses bought with points, using the same course list row layout as CourseListAdapter.
 * Each row gets a rounded square cover, a title, a description, and a count field that holds the
 * integral label followed by the price. The count field's color, size, weight and compound
 * drawables are set again on every bind, so the row always shows points styling whatever the
 * layout sets by default.
 */
package com.evrobex.zaixianjiaoyu.adapter.course;

import android.content.Context;
import android.graphics.Typeface;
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

public class CourseIntegralListAdapter extends HHSoftBaseAdapter<CourseInfo> {

    public CourseIntegralListAdapter(Context context, List<CourseInfo> list) {
        super(context, list);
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
        // The integral string and getCoursePrice are joined with no separator, and a null price
        // becomes the text "null".
        String coursePrice = getContext().getString(R.string.integral) + courseInfo.getCoursePrice();//积分
        holder.countTextView.setText(coursePrice);
        holder.countTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
        // TextView.setTextSize(float) reads the value as scaled pixels, so this is 12sp.
        holder.countTextView.setTextSize(12);
        holder.countTextView.setTypeface(Typeface.DEFAULT_BOLD);//加粗
        // All compound drawables are cleared, so no icon appears beside the points price.
        holder.countTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        return convertView;
    }



    private class ViewHolder {
        ImageView imageView;//课程封面
        TextView nameTextView;//课程名称
        TextView descTextView;//课程描述
        TextView countTextView;//课程 积分金额
    }
}
