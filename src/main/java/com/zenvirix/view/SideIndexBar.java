/*
 * Vertical index strip that draws its labels (A to Z unless replaced) in equal slots and maps a
 * touch's y position to a slot. While a finger is down or moving, each change of slot highlights
 * the label, shows it in the optional overlay TextView and calls the listener. Lifting or
 * cancelling clears the highlight and hides the overlay. The slot height leaves out the paddings
 * and the navigation bar height, both read again on every draw and touch.
 */
package com.zenvirix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 侧边字母索引条：手指按下或滑动时回调所在的索引，并在浮层中显示该索引
 */
public class SideIndexBar extends View {
    /**
     * 默认索引：A到Z
     */
    private static final String[] DEFAULT_INDEX_ITEMS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private List<String> indexItems = new ArrayList<>(Arrays.asList(DEFAULT_INDEX_ITEMS));
    /**
     * 当前按下的索引位置，-1表示没有按下
     */
    private int currentIndex = -1;
    /**
     * 底部被导航栏遮住的高度（这部分不放索引）
     */
    private int navigationBarHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textColor;
    private int selectedTextColor;
    private TextView overlayTextView;
    private OnIndexTouchedChangedListener onIndexChangedListener;

    public SideIndexBar(Context context) {
        this(context, null);
    }

    public SideIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textColor = ContextCompat.getColor(context, R.color.hh_side_index_text);
        selectedTextColor = ContextCompat.getColor(context, R.color.hh_side_index_text_selected);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** 设置索引集合 */
    public void setDefaultIndexItems(List<String> items) {
        // Copies the list so the caller's later edits don't reach the strip. It also drops any
        // highlight, whose position may not exist in the new list.
        indexItems = new ArrayList<>(items);
        currentIndex = -1;
        invalidate();
    }

    /** 设置导航栏高度（索引条底部留出这部分高度） */
    public void setNavigationBarHeight(int height) {
        navigationBarHeight = Math.max(0, height);
        invalidate();
    }

    /** 设置显示当前索引的浮层 */
    public SideIndexBar setOverlayTextView(TextView overlayTextView) {
        this.overlayTextView = overlayTextView;
        return this;
    }

    /** 设置索引变化的监听 */
    public void setOnIndexChangedListener(OnIndexTouchedChangedListener listener) {
        onIndexChangedListener = listener;
    }

    /**
     * 每个索引占的高度
     */
    private float itemHeight() {
        // Example: height 546, no padding and a navigation bar of 26 give 520 / 26 labels = 20 px
        // per slot. Returns 0 when there are no labels or no room; callers then draw nothing and
        // ignore touches.
        int available = getHeight() - getPaddingTop() - getPaddingBottom() - navigationBarHeight;
        if (indexItems.isEmpty() || available <= 0) {
            return 0;
        }
        return available / (float) indexItems.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        if (itemHeight <= 0) {
            return;
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < indexItems.size(); i++) {
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2;
            // Shifting the slot center by half of ascent plus descent puts the glyphs' visual
            // middle on the slot center.
            float baseline = centerY - (metrics.ascent + metrics.descent) / 2;
            paint.setColor(i == currentIndex ? selectedTextColor : textColor);
            canvas.drawText(indexItems.get(i), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed so the strip keeps the whole gesture.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float itemHeight = itemHeight();
                if (itemHeight <= 0) {
                    return true;
                }
                // With 20 px slots, y = 105 gives slot 5, "F". Touches above the first slot or
                // below the last, including over the navigation bar area, are clamped to the ends.
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                index = Math.max(0, Math.min(indexItems.size() - 1, index));
                // Only a change of slot notifies, so sliding within one label calls the listener
                // once.
                if (index != currentIndex) {
                    currentIndex = index;
                    String section = indexItems.get(index);
                    if (overlayTextView != null) {
                        overlayTextView.setVisibility(VISIBLE);
                        overlayTextView.setText(section);
                    }
                    if (onIndexChangedListener != null) {
                        onIndexChangedListener.onIndexChanged(section, index);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentIndex = -1;
                if (overlayTextView != null) {
                    overlayTextView.setVisibility(GONE);
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * 索引变化的监听
     */
    public interface OnIndexTouchedChangedListener {
        void onIndexChanged(String section, int position);
    }
}
