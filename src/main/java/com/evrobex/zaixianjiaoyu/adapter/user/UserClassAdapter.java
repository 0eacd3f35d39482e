/*
 * Lists question topic categories, showing only each category's name. The single TextView is found
 * once after inflation and kept in a ViewHolder stored as the row's tag.
 */
package com.evrobex.zaixianjiaoyu.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.QuestionsClassInfo;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;

import java.util.List;

/**
 * 家长问老师-话题分类
 */
public class UserClassAdapter extends HHSoftBaseAdapter<QuestionsClassInfo> {
    public UserClassAdapter(Context context, List<QuestionsClassInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The layout is inflated only when the list has no recycled row to pass back. Otherwise
        // the cached holder is taken from the tag.
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.item_question_class, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = getViewByID(convertView, R.id.tv_question_class);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The text is set on every call because a recycled row still shows the name of the item it
        // last displayed.
        viewHolder.textView.setText(getList().get(position).getQuestionsClassName());
        return convertView;
    }

    private class ViewHolder {
        TextView textView;
    }
}
