/*
 * Draws alphabetical section headers in a RecyclerView of cities. getItemOffsets reserves a gap of
 * mSectionHeight above the first row of each section, and onDraw paints the header into that gap.
 * onDrawOver paints a pinned header for the topmost visible row's section, which the next
 * section's header pushes up as it arrives. Every step reads sections from mData by position, so
 * that list must match the adapter's order.
 */
package com.evrobex.zaixianjiaoyu.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.evrobex.zaixianjiaoyu.R;

import java.util.List;

/**
 * 城市列表的分组标题（按首字母分组，当前分组的标题吸顶）
 */
public class CopySectionItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 与列表共用的数据
     */
    private List<HHLocationCityModel> mData;
    private Paint mBgPaint;
    private Paint mTextPaint;
    private Rect mBounds;
    /**
     * The sizes are converted from 28dp and 16dp to pixels once, at construction.
     */
    private int mSectionHeight;
    private int mTextOffsetX;

    public CopySectionItemDecoration(Context context, List<HHLocationCityModel> data) {
        this.mData = data;
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setColor(ContextCompat.getColor(context, R.color.background));
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.text_gray));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
        mBounds = new Rect();
        mSectionHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28,
                context.getResources().getDisplayMetrics());
        mTextOffsetX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 获取某一行的分组，没有时为null
     */
    private String sectionAt(int position) {
        // A null list or a position out of range gives null, so the callers draw and reserve
        // nothing for that row.
        if (mData == null || position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position).getSection();
    }

    /**
     * 是否为分组的第一行
     */
    private boolean isFirstInSection(int position) {
        String section = sectionAt(position);
        // For the sections A, A, B, only positions 0 and 2 count as the first row of a section.
        return section != null && (position == 0 || !TextUtils.equals(section, sectionAt(position - 1)));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The layout position is used to look up the section of the row being drawn.
            int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
            if (isFirstInSection(position)) {
                // The header sits directly above the child, just outside its top margin, inside
                // the gap that getItemOffsets reserved.
                int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
                drawSection(c, left, bottom - mSectionHeight, right, bottom, sectionAt(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (parent.getChildCount() == 0) {
            return;
        }
        // The first child is the topmost visible row, and its section is the one that gets pinned.
        View child = parent.getChildAt(0);
        int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
        String section = sectionAt(position);
        if (section == null) {
            return;
        }
        int top = parent.getPaddingTop();
        // 下一组的标题把当前吸顶的标题顶上去
        String nextSection = sectionAt(position + 1);
        // Example with a 28px header and no top padding: a last row of its section whose bottom is
        // at 20 gives top = -8. The pinned header then spans -8 to 20 and slides out as the next
        // one comes in.
        if (nextSection != null && !TextUtils.equals(section, nextSection)
                && child.getBottom() < top + mSectionHeight) {
            top = child.getBottom() - mSectionHeight;
        }
        drawSection(c, parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                top + mSectionHeight, section);
    }

    private void drawSection(Canvas c, int left, int top, int right, int bottom, String section) {
        c.drawRect(left, top, right, bottom, mBgPaint);
        mTextPaint.getTextBounds(section, 0, section.length(), mBounds);
        // The baseline is raised by half the space around the text. With a 28px header and text
        // 10px high, it sits 9px above the bottom.
        c.drawText(section, left + mTextOffsetX,
                bottom - (mSectionHeight - mBounds.height()) / 2f, mTextPaint);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view without an adapter position gives -1 here, which sectionAt turns into null, so
        // the view gets no offset.
        int position = parent.getChildAdapterPosition(view);
        if (isFirstInSection(position)) {
            outRect.set(0, mSectionHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
