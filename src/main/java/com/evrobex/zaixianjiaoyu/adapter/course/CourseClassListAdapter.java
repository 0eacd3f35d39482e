/*
 * Lists course categories and highlights the row at clickPosi, which starts at 0 so the first row
 * is highlighted. On every bind the indicator and name are marked selected and the row background
 * is white for the highlighted row; every other row gets unselected views and a transparent
 * background. Because each bind writes all three values, a recycled row never keeps an old
 * highlight.
 */
package com.evrobex.zaixianjiaoyu.adapter.course;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.CourseClassInfo;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;

import java.util.List;

/**
 * 功能描述:课程分类 adapter
 *
 */
public class CourseClassListAdapter extends HHSoftBaseAdapter<CourseClassInfo> {
    /**
     * Index of the highlighted row. It is compared directly with the position passed to getView.
     */
    private int clickPosi = 0;
    public CourseClassListAdapter(Context context, List<CourseClassInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_course_class_list, null);

            holder.imageView = getViewByID(convertView, R.id.iv_course_clazz_indicator);
            holder.nameTextView = getViewByID(convertView, R.id.tv_course_clazz_name);
            holder.itemLayout = getViewByID(convertView, R.id.ll_course_clazz);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CourseClassInfo info = getList().get(position);
        holder.imageView.setSelected(clickPosi == position);
        holder.itemLayout.setBackgroundColor(ContextCompat.getColor(getContext(),clickPosi == position ?R.color.white:R.color.transparent));
        holder.nameTextView.setText(info.getClassName());
        holder.nameTextView.setSelected(clickPosi == position);

        return convertView;
    }

    /**
     * This only stores the index. Rows already on screen change only when the list draws them
     * again.
     */
    public void setClickPosi(int clickPosi) {
        this.clickPosi = clickPosi;
    }

    private class ViewHolder {
        LinearLayout itemLayout;//条目布局
        ImageView imageView;//指示器
        TextView nameTextView;//名字
    }
}
