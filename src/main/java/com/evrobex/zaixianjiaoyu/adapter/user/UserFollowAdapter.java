/*
 * Lists the questions the user follows, showing a rounded image, title, description and comment
 * count in each row. Row views are found once after inflation and kept in a ViewHolder set as the
 * view's tag. They are refilled from the FollowInfo at each position on every call.
 */
package com.evrobex.zaixianjiaoyu.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.FollowInfo;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;

import java.util.List;

/**
 * 个人中心-我的关注适配器
 */
public class UserFollowAdapter extends HHSoftBaseAdapter<FollowInfo> {

    public UserFollowAdapter(Context context, List<FollowInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_user_follow, null);
            viewHolder.imageView = getViewByID(convertView, R.id.iv_user_follow_img);
            viewHolder.titleTextView = getViewByID(convertView, R.id.tv_user_follow_title);
            viewHolder.detailTextView = getViewByID(convertView, R.id.tv_user_follow_detail);
            viewHolder.numTextView = getViewByID(convertView, R.id.tv_user_follow_comment_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FollowInfo followInfo = getList().get(position);
        // Passes a default square drawable together with the item's image address. The image is
        // reloaded on every bind, so a recycled row does not keep the previous item's picture.
        HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_1_1, followInfo.getHeadImg(), viewHolder.imageView);
        viewHolder.titleTextView.setText(followInfo.getQuestionsTitle());
        viewHolder.detailTextView.setText(followInfo.getQuestionsDesc());
        // The comment count is set as returned by the model, with no suffix or formatting added.
        viewHolder.numTextView.setText(followInfo.getCommentCount());
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView titleTextView, detailTextView, numTextView;
    }
}
