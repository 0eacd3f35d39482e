/*
 * Lets a list view grow to the full height of all its rows by replacing the height limit its
 * parent passes in during measurement, while keeping the width spec as given.
 */
package com.aliyun.vodplayerview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AtMostListView extends ListView {

    public AtMostListView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    public AtMostListView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public AtMostListView(Context context) {

        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Measure with an unbounded AT_MOST height so every item is laid out
        int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        // The size is shifted right by two because a measure spec keeps its mode in the top two
        // bits, so the full Integer.MAX_VALUE would run into them.
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

}
