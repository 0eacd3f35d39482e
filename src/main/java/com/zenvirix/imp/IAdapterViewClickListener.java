package com.zenvirix.imp;

import android.view.View;

/**
 * 适配器中控件的点击事件
 */
public interface IAdapterViewClickListener {
    /**
     * 点击事件
     *
     * @param position 所在条目的位置
     * @param view     被点击的控件
     */
    void adapterClickListener(int position, View view);

    /**
     * 嵌套列表的点击事件
     *
     * @param parentPosition 外层条目的位置
     * @param childPosition  内层条目的位置
     * @param view           被点击的控件
     */
    void adapterClickListener(int parentPosition, int childPosition, View view);
}
