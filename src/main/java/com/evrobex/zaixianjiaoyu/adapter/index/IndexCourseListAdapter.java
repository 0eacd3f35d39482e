/*
 * Binds CourseInfo items to RecyclerView rows showing a rounded cover, a title, a description, a
 * line with chapter count and price, and a purchase-count line. onCreateViewHolder inflates the
 * row, and the ViewHolder looks up its child views once. onBindViewHolder fills those views for a
 * position and sets a click handler on the whole row. That handler forwards the position and view
 * to the IAdapterViewClickListener when one is set.
 */
package com.evrobex.zaixianjiaoyu.adapter.index;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.CourseInfo;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

/**
 * @Description 课程列表
 */
public class IndexCourseListAdapter extends RecyclerView.Adapter<IndexCourseListAdapter.ViewHolder> {

    private Context context;
    /**
     * The list is kept by reference, so getItemCount and binding read whatever the caller's list
     * holds at that moment.
     */
    private List<CourseInfo> list;
    private IAdapterViewClickListener listener;

    public IndexCourseListAdapter(Context context, List<CourseInfo> list, IAdapterViewClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_index_course_list, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CourseInfo info = list.get(position);
        HHSoftImageUtils.loadRoundImage(context, R.drawable.default_img_round_2_3, info.getCourseImg(), holder.imageView);
        holder.nameTextView.setText(info.getCourseTitle());
        holder.descTextView.setText(info.getCourseDesc());
        // The chapter sum and a price string fill the two slots of format_course_info. The price
        // string is the money_symbol resource followed by the course price, so for a price "99"
        // the second argument is the money symbol followed by 99.
        holder.infoTextView.setText(String.format(context.getString(R.string.format_course_info), info.getChapterSum(), context.getString(R.string.money_symbol) + info.getCoursePrice()));
        holder.countTextView.setText(String.format(context.getString(R.string.format_course_count), info.getBuyNum()));
        // The lambda captures the position given at bind time, and a null listener makes taps do
        // nothing.
        holder.view.setOnClickListener(view -> {
            if (listener != null) {
                listener.adapterClickListener(position, view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView nameTextView, descTextView, infoTextView, countTextView;
        ImageView imageView;

        public ViewHolder(View rootview) {
            super(rootview);
            view = rootview;
            imageView = rootview.findViewById(R.id.iv_course_img);
            nameTextView = rootview.findViewById(R.id.tv_course_name);
            descTextView = rootview.findViewById(R.id.tv_course_desc);
            infoTextView = rootview.findViewById(R.id.tv_course_info);
            countTextView = rootview.findViewById(R.id.tv_course_count);
        }
    }
}
