/*
 * Shows course categories as rows of a rounded image and a name taken from HomePageClassInfo
 * items. Each inflated row is reused through a ViewHolder stored in its tag, so its two child
 * views are looked up only once.
 */
package com.evrobex.zaixianjiaoyu.adapter.index;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.HomePageClassInfo;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;

import java.util.List;

/**
 * @Description 首页课程分类列表
 */
public class IndexCourseClassListAdapter extends HHSoftBaseAdapter<HomePageClassInfo> {

    public IndexCourseClassListAdapter(Context context, List<HomePageClassInfo> list) {
        super(context, list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row must be inflated from item_index_course_class;
        // otherwise the cached holder is read back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_index_course_class, null);
            holder.imageView = getViewByID(convertView, R.id.iv_main_course_class_img);
            holder.nameTextView = getViewByID(convertView, R.id.tv_main_course_class_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomePageClassInfo info = getList().get(position);
        // The 1:1 round default drawable is handed to the loader together with the class image
        // address.
        HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_1_1, info.getClassImg(), holder.imageView);
        holder.nameTextView.setText(info.getClassName());

        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
    }
}
