/*
 * Shows a full-screen popup that lists course chapters. Tapping the root view dismisses it, item
 * taps go to the caller's listener, and setPositionColor marks a single chapter as looked at. The
 * list passed in is the same instance the adapter reads, so flag changes made here are also seen
 * by the caller.
 */
package com.evrobex.zaixianjiaoyu.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.adapter.course.IntegralGoodsDetailAdapter;
import com.evrobex.zaixianjiaoyu.model.CourseChapterInfo;
import com.zenvirix.customview.HHAtMostListView;

import java.util.List;

/**
 * 描述：课程目录弹窗
 */

public class CourseListPopupWindow extends PopupWindow {
    private Context context;
    private HHAtMostListView listView;
    private List<CourseChapterInfo> infos;
    private IntegralGoodsDetailAdapter adapter;

    public CourseListPopupWindow(Context context, List<CourseChapterInfo> infos, AdapterView.OnItemClickListener listener) {
        super(context);
        this.context = context;
        this.infos = infos;
        View view = View.inflate(context, R.layout.pop_course_list, null);
        //课程详情列表
        listView = ((HHAtMostListView) view.findViewById(R.id.lv_pop_course_list));
        //设置PopupWindow的View
        setContentView(view);
        //设置PopupWindow弹出窗体的宽
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体的高
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体可点击
        setFocusable(true);
        //设置PopupWindow弹出窗体的背景
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        view.setOnClickListener(v -> dismiss());
        // The adapter shares infos, so setLook changes appear after notifyDataSetChanged without
        // building a new adapter.
        adapter = new IntegralGoodsDetailAdapter(context, infos, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
    }


    /**
     * Clears the look flag on every chapter, then sets it on position alone. position must lie
     * within 0..size-1, or get throws.
     */
    public void setPositionColor(int position) {
        for (int i = 0; i < infos.size(); i++) {
            infos.get(i).setLook(false);
        }
        infos.get(position).setLook(true);
        adapter.notifyDataSetChanged();
    }
}
