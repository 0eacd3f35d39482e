/*
 * Draws each study class as a row with its name and a checked or unchecked icon, taken from the
 * item's check flag. Rows are reused through a ViewHolder that keeps the single TextView.
 */
package com.evrobex.zaixianjiaoyu.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.StudyClassInfo;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;

import java.util.List;

/**
 * 完善学习信息-学习阶段，选中的显示勾选
 */
public class StudyClassAdapter extends HHSoftBaseAdapter<StudyClassInfo> {
    public StudyClassAdapter(Context context, List<StudyClassInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is nothing to reuse. Otherwise the holder stored
        // in the tag is taken back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_study_class, null);
            viewHolder.textView = getViewByID(convertView, R.id.tv_study_class_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        StudyClassInfo info = getList().get(position);
        viewHolder.textView.setText(info.getClassName());
        // The right-side icon is set on every bind, so a reused row never keeps the previous
        // item's state.
        viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                info.isCheck() ? R.drawable.user_center_checked : R.drawable.user_center_unchecked, 0);
        return convertView;
    }

    private class ViewHolder {
        TextView textView;
    }
}
