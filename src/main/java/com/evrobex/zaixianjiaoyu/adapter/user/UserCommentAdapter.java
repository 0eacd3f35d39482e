/*
 * Binds comments: avatar, nickname with an "@" reply target when there is one, like count and like
 * state, content, time, and a delete control. The delete control is shown only on the current
 * user's own comments. Each row is inflated once and its views are kept in a ViewHolder tag. Taps
 * on the like count and on delete both go to the one listener given at construction. It receives
 * the row position and the tapped view, so the receiver can tell the two apart.
 */
package com.evrobex.zaixianjiaoyu.adapter.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.QuestionsAnswerInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

public class UserCommentAdapter extends HHSoftBaseAdapter<QuestionsAnswerInfo> {

    /**
     * Receives like and delete taps. When it is null, taps are ignored.
     */
    private IAdapterViewClickListener clickListener;

    public UserCommentAdapter(Context context, List<QuestionsAnswerInfo> list, IAdapterViewClickListener listener) {
        super(context, list);
        clickListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_comment, null);
            viewHolder.imageView = getViewByID(convertView, R.id.iv_comment_head_img);
            viewHolder.nameTextView = getViewByID(convertView, R.id.tv_comment_nick_name);
            viewHolder.goodTextView = getViewByID(convertView, R.id.tv_comment_is_record);
            viewHolder.contentTextView = getViewByID(convertView, R.id.tv_comment_content);
            viewHolder.timeTextView = getViewByID(convertView, R.id.tv_comment_add_time);
            viewHolder.deleteTextView = getViewByID(convertView, R.id.tv_second_comment_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //赋值
        QuestionsAnswerInfo answerInfo = getList().get(position);
        //头像
        HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle,
                answerInfo.getHeadImg(), viewHolder.imageView);
        // With an empty parent nickname only the author's nickname is shown. Otherwise the text
        // becomes author + reply string + " @" + parent, for example "Ann" + reply string + "
        // @Bob".
        if (TextUtils.isEmpty(answerInfo.getpNickName())) {
            viewHolder.nameTextView.setText(answerInfo.getNickName());
        } else {
            viewHolder.nameTextView.setText(answerInfo.getNickName()
                    + getContext().getString(R.string.comment_reply) + " @" + answerInfo.getpNickName());
        }
        //很赞数量
        viewHolder.goodTextView.setText(answerInfo.getRecordCount());
        //内容
        viewHolder.contentTextView.setText(answerInfo.getAnswerContent());
        viewHolder.timeTextView.setText(answerInfo.getAddTime());
        //是否很赞
        if ("0".equals(answerInfo.getIsRecord())) {
            viewHolder.goodTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.question_good, 0, 0, 0);
        } else {
            viewHolder.goodTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.question_is_good, 0, 0, 0);
        }
        //是否可以删除自己评论
        if (UserInfoUtils.getUserID(getContext()).equals(answerInfo.getUserID())) {
            viewHolder.deleteTextView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteTextView.setVisibility(View.GONE);
        }
        // One listener per bind carries the current position for both controls.
        MyClickListener myClickListener = new MyClickListener(position);
        viewHolder.goodTextView.setOnClickListener(myClickListener);
        viewHolder.deleteTextView.setOnClickListener(myClickListener);
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView nameTextView, goodTextView, contentTextView, timeTextView, deleteTextView;
    }

    private class MyClickListener implements View.OnClickListener {
        int pos;

        public MyClickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.adapterClickListener(pos, v);
            }
        }
    }
}
