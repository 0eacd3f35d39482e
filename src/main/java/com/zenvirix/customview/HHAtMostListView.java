/*
 * List that measures tall enough to show every item, so an enclosing ScrollView does the
 * scrolling.
 */
package com.zenvirix.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 显示全部条目的ListView（放在ScrollView中使用）
 */
public class HHAtMostListView extends ListView {
    public HHAtMostListView(Context context) {
        super(context);
    }

    public HHAtMostListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HHAtMostListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度按全部条目测量
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The shifted maximum still fits in MeasureSpec's size bits, and with AT_MOST the list
        // takes its full content height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
