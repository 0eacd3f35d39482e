/*
 * Fills rows of an activity list with a rounded image, a title, a description and an add time from
 * ActivityInfo items. Rows are reused through a ViewHolder kept in the view's tag.
 */
package com.evrobex.zaixianjiaoyu.adapter.index;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.ActivityInfo;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;

import java.util.List;

/**
 * @Description 首页精彩活动适配器
 */
public class IndexActivityListAdapter extends HHSoftBaseAdapter<ActivityInfo> {

    public IndexActivityListAdapter(Context context, List<ActivityInfo> list) {
        super(context, list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_index_activity_list, null);
            holder.imageView = getViewByID(convertView, R.id.iv_activity_img);
            holder.nameTextView = getViewByID(convertView, R.id.tv_activity_title);
            holder.descTextView = getViewByID(convertView, R.id.tv_activity_desc);
            holder.timeTextView = getViewByID(convertView, R.id.tv_activity_time);

            // The image height is set to half of what is left after subtracting 44 dp from the
            // screen width, giving a 2:1 box. On a 1080 px screen where 44 dp converts to 132 px,
            // that is 948 / 2 = 474 px. It is set only when a row is inflated, since a recycled
            // row keeps these layout params.
            int imgWidth = HHSoftScreenUtils.screenWidth(getContext()) - HHSoftDensityUtils.dip2px(getContext(), 44);
            holder.imageView.getLayoutParams().height = imgWidth / 2;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ActivityInfo activityInfo = getList().get(position);
        // The 2:1 round default drawable is passed to the loader together with the activity image
        // address, matching the box sized above.
        HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_2_1, activityInfo.getActivityImg(), holder.imageView);
        holder.nameTextView.setText(activityInfo.getActivityTitle());
        holder.descTextView.setText(activityInfo.getActivityDesc());
        holder.timeTextView.setText(activityInfo.getAddTime());

        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView nameTextView, descTextView, timeTextView;
    }
}
