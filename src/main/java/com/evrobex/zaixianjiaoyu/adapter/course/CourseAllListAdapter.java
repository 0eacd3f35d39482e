/*
 * Fills rows of the full course list: a rounded cover image, title, description, a summary line
 * and the buy count for each CourseInfo. Each row is inflated once, and its child views are kept
 * in a ViewHolder stored in the view's tag. Later calls reuse that holder when the list recycles
 * the row.
 */
package com.evrobex.zaixianjiaoyu.adapter.course;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.CourseInfo;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;

import java.util.List;

public class CourseAllListAdapter extends HHSoftBaseAdapter<CourseInfo> {

    public CourseAllListAdapter(Context context, List<CourseInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_course_all_list, null);
            holder.imageView = getViewByID(convertView, R.id.iv_course_img);
            holder.nameTextView = getViewByID(convertView, R.id.tv_course_title);
            holder.descTextView = getViewByID(convertView, R.id.tv_course_desc);
            holder.infoTextView = getViewByID(convertView, R.id.tv_course_info);
            holder.countTextView = getViewByID(convertView, R.id.tv_course_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CourseInfo courseInfo = getList().get(position);
        // The round 4:5 default drawable is passed as the placeholder, alongside the course image
        // address.
        HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_4_5, courseInfo.getCourseImg(), holder.imageView);
        holder.nameTextView.setText(courseInfo.getCourseTitle());
        holder.descTextView.setText(courseInfo.getCourseDesc());
        // The format_course_info template takes the chapter count first and the price text second.
        // When getIsFree is exactly "1" the price text is the course_free string; any other value,
        // including null, gives the money symbol followed by getCoursePrice, for example a symbol
        // plus "99".
        holder.infoTextView.setText(String.format(getContext().getString(R.string.format_course_info),
                courseInfo.getChapterSum(),
                "1".equals(courseInfo.getIsFree()) ? getContext().getString(R.string.course_free) : getContext().getString(R.string.money_symbol) + courseInfo.getCoursePrice()));
        holder.countTextView.setText(courseInfo.getBuyNum());

        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;//课程封面
        TextView nameTextView;//课程名称
        TextView descTextView;//课程描述
        TextView infoTextView;//课程信息
        TextView countTextView;//购买人数
    }
}
