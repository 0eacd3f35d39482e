/*
 * Lists the user's own questions, showing a rounded image, title, description and comment count in
 * each row. It reuses the item_user_follow layout and its view IDs, binding QuestionsInfo instead
 * of FollowInfo. Views are cached once per row in a ViewHolder tag and refilled at each position.
 */
package com.evrobex.zaixianjiaoyu.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.QuestionsInfo;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;

import java.util.List;

/**
 * 个人中心-我的提问适配器
 */
public class UserMyAsksAdapter extends HHSoftBaseAdapter<QuestionsInfo> {

    public UserMyAsksAdapter(Context context, List<QuestionsInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Shares the follow list's row layout, so any change to that layout or its IDs affects
            // both adapters.
            convertView = View.inflate(getContext(), R.layout.item_user_follow, null);
            viewHolder.imageView = getViewByID(convertView, R.id.iv_user_follow_img);
            viewHolder.titleTextView = getViewByID(convertView, R.id.tv_user_follow_title);
            viewHolder.detailTextView = getViewByID(convertView, R.id.tv_user_follow_detail);
            viewHolder.numTextView = getViewByID(convertView, R.id.tv_user_follow_comment_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        QuestionsInfo questionsInfo = getList().get(position);
        HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_1_1, questionsInfo.getHeadImg(), viewHolder.imageView);
        viewHolder.titleTextView.setText(questionsInfo.getQuestionsTitle());
        viewHolder.detailTextView.setText(questionsInfo.getQuestionsDesc());
        // The comment count is written as returned by the model, with no suffix.
        viewHolder.numTextView.setText(questionsInfo.getCommentCount());
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView titleTextView, detailTextView, numTextView;
    }
}
