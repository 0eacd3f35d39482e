/*
 * Binds the answers to a question: avatar, name, like count and state, content, time, comment
 * count, an adopted badge, an accept button and a delete control. Two flags fixed at construction
 * decide whether the accept button can appear. Views are cached per row in a ViewHolder tag. Like,
 * accept and delete taps all go to one listener, which receives the row position and the tapped
 * view.
 */
package com.evrobex.zaixianjiaoyu.adapter.user;

import android.content.Context;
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

/**
 * 常问老师-问题详情-回答Adapter
 */
public class UserQuestionDetailAdapter extends HHSoftBaseAdapter<QuestionsAnswerInfo> {
    /**
     * Receives like, accept and delete taps. When it is null, taps are ignored.
     */
    private IAdapterViewClickListener listener;
    /**
     * Both flags are set only in the constructor and are only read afterwards, so changing them
     * needs a new adapter. Together they gate the accept button.
     */
    private boolean isMySelf, isAdopt;

    public UserQuestionDetailAdapter(Context context, List<QuestionsAnswerInfo> list, boolean isMy, IAdapterViewClickListener lis, boolean adopt) {
        super(context, list);
        isMySelf = isMy;
        listener = lis;
        isAdopt = adopt;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_question_detail, null);
            viewHolder.imageView = getViewByID(convertView, R.id.iv_answer_img);
            viewHolder.nameTextView = getViewByID(convertView, R.id.tv_answer_name);
            viewHolder.acceptedTextView = getViewByID(convertView, R.id.tv_answer_is_accepted);
            viewHolder.goodTextView = getViewByID(convertView, R.id.tv_answer_is_good);
            viewHolder.answerTextView = getViewByID(convertView, R.id.tv_answer_answer);
            viewHolder.acceptTextView = getViewByID(convertView, R.id.tv_answer_accept);
            viewHolder.timeTextView = getViewByID(convertView, R.id.tv_answer_time);
            viewHolder.countTextView = getViewByID(convertView, R.id.tv_answer_comment_count);
            viewHolder.deleteTextView = getViewByID(convertView, R.id.tv_question_answer_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //赋值
        QuestionsAnswerInfo answerInfo = getList().get(position);
        //头像
        HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, answerInfo.getHeadImg(), viewHolder.imageView);
        //名字
        viewHolder.nameTextView.setText(answerInfo.getNickName());
        //很赞数量
        viewHolder.goodTextView.setText(answerInfo.getRecordCount());
        //内容
        viewHolder.answerTextView.setText(answerInfo.getAnswerContent());
        //时间
        viewHolder.timeTextView.setText(answerInfo.getAddTime());
        //是否可以采纳
        String isAdopted = answerInfo.getIsAdopt();
        // The accept button shows only when isMySelf is true and isAdopt is false. For example,
        // true/false shows it, while true/true or false with either value hides it. This uses the
        // adapter-wide flag, not each answer's own adopt value.
        if (isMySelf) {
            if (isAdopt) {
                viewHolder.acceptTextView.setVisibility(View.GONE);
            } else {
                viewHolder.acceptTextView.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.acceptTextView.setVisibility(View.GONE);
        }
        // The adopted badge is hidden only for exactly "0". A null or any other value shows it.
        if ("0".equals(isAdopted)) {
            viewHolder.acceptedTextView.setVisibility(View.GONE);
        } else {
            viewHolder.acceptedTextView.setVisibility(View.VISIBLE);
        }
        //是否很赞
        if ("0".equals(answerInfo.getIsRecord())) {
            viewHolder.goodTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.question_good, 0, 0, 0);
        } else {
            viewHolder.goodTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.question_is_good, 0, 0, 0);
        }
        //评论数量
        viewHolder.countTextView.setText(answerInfo.getCommentCount() + getContext().getString(R.string.comment_count));
        //是否可以删除
        if (UserInfoUtils.getUserID(getContext()).equals(answerInfo.getUserID())) {
            viewHolder.deleteTextView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteTextView.setVisibility(View.GONE);
        }

        // One listener per bind serves all three controls with the current position.
        MyClackListener clackListener = new MyClackListener(position);
        viewHolder.goodTextView.setOnClickListener(clackListener);
        viewHolder.acceptTextView.setOnClickListener(clackListener);
        viewHolder.deleteTextView.setOnClickListener(clackListener);

        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView nameTextView, acceptedTextView, goodTextView, answerTextView, acceptTextView, timeTextView, countTextView, deleteTextView;
    }

    private class MyClackListener implements View.OnClickListener {
        private int pos;

        public MyClackListener(int p) {
            pos = p;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.adapterClickListener(pos, v);
            }
        }
    }
}
