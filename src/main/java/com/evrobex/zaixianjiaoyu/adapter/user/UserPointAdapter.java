/*
 * Shows a history of point changes. Each row has a title, a signed amount, a time, and the balance
 * text after that change, with a divider between rows. Views are cached per row in a ViewHolder
 * tag and refilled at each position.
 */
package com.evrobex.zaixianjiaoyu.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.UserPointInfo;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;

import java.util.List;

public class UserPointAdapter extends HHSoftBaseAdapter<UserPointInfo> {
    public UserPointAdapter(Context context, List<UserPointInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_user_point, null);
            viewHolder.titleTextView = getViewByID(convertView, R.id.tv_point_title);
            viewHolder.numTextView = getViewByID(convertView, R.id.tv_point_num);
            viewHolder.timeTextView = getViewByID(convertView, R.id.tv_point_time);
            viewHolder.nowNumTextView = getViewByID(convertView, R.id.tv_point_now_num);
            viewHolder.lineView = getViewByID(convertView,R.id.v_user_point_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        UserPointInfo userPointInfo = getList().get(position);
        viewHolder.titleTextView.setText(userPointInfo.getChangeTitle());
        String pointNum = userPointInfo.getPointsChange();
        // Only income entries get a "+" prefix. For example, an income flag of "1" with a change
        // of "50" shows "+50", while any other flag shows the change text unchanged.
        if ("1".equals(userPointInfo.getIsIncome())) {
            pointNum = "+" + pointNum;
        }
        viewHolder.numTextView.setText(pointNum);
        viewHolder.timeTextView.setText(userPointInfo.getAddTime());
        // A resource prefix is followed directly by the user's points value from this entry.
        viewHolder.nowNumTextView.setText(getContext().getResources().getString(R.string.user_now_point) + userPointInfo.getUserPoints());
        // The last row hides its divider. The else branch restores the divider because a recycled
        // view may have been the last row earlier.
        if(position==getList().size()-1){
            viewHolder.lineView.setVisibility(View.GONE);
        }else{
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView titleTextView, numTextView, timeTextView, nowNumTextView;
        View lineView;
    }
}
