/*
 * Lists questions of the Q&A square. Each row shows a rounded image, the question title, its
 * description and its comment count, all taken from the QuestionsInfo at that position. A
 * ViewHolder kept in the view tag lets recycled rows skip inflation and view lookups.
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
 * 问答广场列表
 */

public class QuestionsAndAnswerAdapter extends HHSoftBaseAdapter<QuestionsInfo> {

	public QuestionsAndAnswerAdapter(Context context, List<QuestionsInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_questions_and_answer, null);
			viewHolder.imageView = getViewByID(convertView, R.id.iv_question_and_answer_img);
			viewHolder.nameTextView = getViewByID(convertView, R.id.tv_question_and_answer_name);
			viewHolder.detailTextView = getViewByID(convertView, R.id.tv_question_and_answer_detail);
			viewHolder.numTextView = getViewByID(convertView, R.id.tv_question_and_answer_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		QuestionsInfo questionsInfo = getList().get(position);
		// Every bind reloads the image, with the 1:1 default rounded drawable supplied to the
		// loader, so a recycled row is pointed at the current item's picture.
		HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_1_1, questionsInfo.getHeadImg(),
				viewHolder.imageView);
		// The name field shows the question title, not a person's name.
		viewHolder.nameTextView.setText(questionsInfo.getQuestionsTitle());
		viewHolder.detailTextView.setText(questionsInfo.getQuestionsDesc());
		viewHolder.numTextView.setText(questionsInfo.getCommentCount());

		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView nameTextView;
		TextView detailTextView;
		TextView numTextView;
	}
}
