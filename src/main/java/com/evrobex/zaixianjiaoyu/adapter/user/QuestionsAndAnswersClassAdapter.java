/*
 * RecyclerView adapter for the Q&A category strip. Each item shows an image and a name, styled as
 * selected or not according to the item's check flag. Taps on an item's container go to the
 * listener passed in, together with the position. Position 0 is treated as the hot category and
 * always shows a local icon. The field holds the caller's list itself, so changes to it appear
 * once the owner notifies the adapter.
 */
package com.evrobex.zaixianjiaoyu.adapter.user;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.QuestionsClassInfo;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

/**
 * 问答广场类别
 */

public class QuestionsAndAnswersClassAdapter extends RecyclerView.Adapter<QuestionsAndAnswersClassAdapter.ViewHolder> {
	private Context context;
	private List<QuestionsClassInfo> list;
	private IAdapterViewClickListener clickListener;

	public QuestionsAndAnswersClassAdapter(Context context, List<QuestionsClassInfo> list, IAdapterViewClickListener
			listener) {
		this.context = context;
		this.list = list;
		this.clickListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View inflate = View.inflate(context, R.layout.item_questions_and_answer_class, null);
		return new ViewHolder(inflate);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		// Index 0 ignores the item's image field and uses the bundled hot drawable; every other
		// index loads the item's image with the 3:2 default drawable.
		if (position == 0) {
			//热门
			holder.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.class_hot));
		} else {
			HHSoftImageUtils.loadCustomuRoundImage(context, R.drawable.default_img_round_3_2, list.get(position)
					.getQuestionsClassImg(), holder.imageView, new int[]{16, 16, 16, 16});
		}
		// Text colour and background are set in both branches, because a recycled holder keeps the
		// previous item's styling.
		if (list.get(position).isCheck()) {
			holder.nameTextView.setTextColor(ContextCompat.getColor(context, R.color.main_base_color));
			holder.nameTextView.setBackground(context.getResources().getDrawable(R.drawable
					.shape_question_check));
		} else {
			holder.nameTextView.setTextColor(ContextCompat.getColor(context, R.color.text_black));
			holder.nameTextView.setBackground(context.getResources().getDrawable(R.drawable.shape_background_90));
		}
		holder.nameTextView.setText(list.get(position).getQuestionsClassName());
		// A new listener on every bind keeps the reported position in step with the item the
		// holder now shows.
		holder.linearLayout.setOnClickListener(new myClickListener(position));
	}

	@Override
	public int getItemCount() {
		// The list must be non-null, and its size is the number of items shown.
		return list.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		ImageView imageView;
		TextView nameTextView;
        LinearLayout linearLayout;

		public ViewHolder(View itemView) {
			super(itemView);
			imageView = itemView.findViewById(R.id.iv_questions_class);
			nameTextView = itemView.findViewById(R.id.tv_questions_class);
            linearLayout = itemView.findViewById(R.id.ll_questions_class);
        }
    }

    private class myClickListener implements View.OnClickListener {
        private int pos;

        public myClickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            if (null != clickListener) {
                clickListener.adapterClickListener(pos, v);
            }
        }
    }
}
