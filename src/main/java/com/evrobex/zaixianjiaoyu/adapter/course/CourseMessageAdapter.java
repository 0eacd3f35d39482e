/*
 * Shows chapter comments, one row per ChapterCommentInfo: a circular avatar, the nickname, the
 * time and the comment text. Row views are cached in a ViewHolder kept in the row's tag, so a
 * recycled row skips the view lookups.
 */
package com.evrobex.zaixianjiaoyu.adapter.course;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.ChapterCommentInfo;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;

import java.util.List;

public class CourseMessageAdapter extends HHSoftBaseAdapter<ChapterCommentInfo> {

    public CourseMessageAdapter(Context context, List<ChapterCommentInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_course_message, null);
            holder.imageView = getViewByID(convertView, R.id.iv_message_img);
            holder.nameTextView = getViewByID(convertView, R.id.tv_message_name);
            holder.timeTextView = getViewByID(convertView, R.id.tv_message_time);
            holder.contentTextView = getViewByID(convertView, R.id.tv_message_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChapterCommentInfo info = getList().get(position);
        // default_head_circle is passed as the placeholder drawable, alongside the address from
        // getHeadImg.
        HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, info.getHeadImg(), holder.imageView);
        holder.nameTextView.setText(info.getNickName());
        holder.timeTextView.setText(info.getAddTime());
        // Each text field is overwritten on every bind, so a recycled row never shows the previous
        // comment's text.
        holder.contentTextView.setText(info.getCommentContent());

        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;//用户头像
        TextView nameTextView;//用户名字
        TextView timeTextView;//时间
        TextView contentTextView;//内容
    }
}
