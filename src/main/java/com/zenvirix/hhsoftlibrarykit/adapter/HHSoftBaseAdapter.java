/*
 * Base for list adapters: holds the caller's context and list, answers count, item and id from
 * that list, and leaves getView to subclasses. getViewByID casts findViewById's result to whatever
 * view type the caller assigns it to.
 */
package com.zenvirix.hhsoftlibrarykit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 基于列表的适配器基类，持有调用者传入的列表（不复制），子类只需实现 getView
 */
public abstract class HHSoftBaseAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> list;

    public HHSoftBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /** 获取上下文 */
    public Context getContext() {
        return context;
    }

    /** 获取数据列表 */
    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty so the list view shows nothing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    /** 根据id获取子控件 */
    @SuppressWarnings("unchecked")
    public <V extends View> V getViewByID(View parent, int id) {
        return (V) parent.findViewById(id);
    }
}
