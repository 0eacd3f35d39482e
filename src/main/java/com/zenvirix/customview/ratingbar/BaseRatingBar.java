/*
 * Draws a row of stars filled up to a fractional rating and, when clickable and enabled, lets a
 * finger pick a whole-star rating. XML attributes set star count, size, spacing, starting rating
 * and two colours; onMeasure sizes the view to the stars plus padding. onDraw builds each star
 * path with buildStar, paints it in the empty colour and then repaints it clipped to the filled
 * fraction. Touches map the x position to a star count, store it through setRating and notify the
 * listener.
 */
package com.zenvirix.customview.ratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.evrobex.zaixianjiaoyu.R;

/**
 * 星级评分条：显示评分；可点击（clickable）时手指点选整颗星改变评分
 */
public class BaseRatingBar extends View {
    private int numStars;
    private int starSize;
    private int starSpacing;
    private float rating;
    private int filledColor;
    private int emptyColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private OnRatingChangeListener onRatingChangeListener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BaseRatingBar);
        // At least one star, so the width and touch arithmetic never work with zero stars; the
        // default is five.
        numStars = Math.max(1, array.getInt(R.styleable.BaseRatingBar_hh_numStars, 5));
        starSize = array.getDimensionPixelSize(R.styleable.BaseRatingBar_hh_starSize, dp2px(14));
        starSpacing = array.getDimensionPixelSize(R.styleable.BaseRatingBar_hh_starSpacing, dp2px(3));
        // Not clamped here, but onDraw clamps each star's fill to 0..1, so an out-of-range XML
        // value still draws within the stars.
        rating = array.getFloat(R.styleable.BaseRatingBar_hh_rating, 0f);
        filledColor = array.getColor(R.styleable.BaseRatingBar_hh_starFilledColor,
                ContextCompat.getColor(context, R.color.hh_rating_star_filled));
        emptyColor = array.getColor(R.styleable.BaseRatingBar_hh_starEmptyColor,
                ContextCompat.getColor(context, R.color.hh_rating_star_empty));
        array.recycle();
        paint.setStyle(Paint.Style.FILL);
    }

    /** 设置评分（0到星星数之间） */
    public void setRating(float rating) {
        // Clamped to 0..numStars: with five stars, 7 becomes 5 and -1 becomes 0.
        this.rating = Math.max(0, Math.min(numStars, rating));
        invalidate();
    }

    /** 获取评分 */
    public float getRating() {
        return rating;
    }

    /** 设置评分变化的监听（手指点选时回调） */
    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        onRatingChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five 14 px stars with 3 px spacing and no padding give 5*14 + 4*3 = 82 px wide.
        int width = getPaddingLeft() + getPaddingRight() + numStars * starSize + (numStars - 1) * starSpacing;
        int height = getPaddingTop() + getPaddingBottom() + starSize;
        // resolveSize takes the exact size under EXACTLY and caps the content size under AT_MOST.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres the stars vertically when the view is taller than one star; max(0, ...) pins
        // them to the top padding when it is shorter.
        int top = getPaddingTop() + Math.max(0, (getHeight() - getPaddingTop() - getPaddingBottom() - starSize) / 2);
        for (int i = 0; i < numStars; i++) {
            int left = getPaddingLeft() + i * (starSize + starSpacing);
            buildStar(left, top);
            // 先画空星，再按评分裁剪画实星（支持半颗星）
            paint.setColor(emptyColor);
            canvas.drawPath(starPath, paint);
            // The fill of star i is rating minus i clamped to 0..1, so rating 3.5 gives 1, 1, 1,
            // 0.5, 0.
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                // save and restore confine the clip to this star; without restore, the next star
                // would be clipped as well.
                canvas.save();
                // Clipping to the left fraction of the star's box paints part of the star, the
                // left half at fill 0.5.
                canvas.clipRect(left, top, left + starSize * fill, top + starSize);
                paint.setColor(filledColor);
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A bar that is not clickable or is disabled falls back to default View touch handling.
        if (!isClickable() || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float x = event.getX() - getPaddingLeft();
                // Each star claims a slot of starSize + starSpacing; with size 14 and spacing 3, x
                // = 20 gives ceil(20 / 17) = 2 stars.
                int stars = (int) Math.ceil(x / (starSize + starSpacing));
                // A touch left of the first star still rates 1, and one past the last star rates
                // numStars.
                stars = Math.max(1, Math.min(numStars, stars));
                // Compares the whole-star value with the current float rating, so the listener
                // fires only when the rating actually changes.
                if (stars != rating) {
                    setRating(stars);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChange(this, rating);
                    }
                }
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // Stops a scrolling parent from taking over the gesture while the finger
                    // slides along the stars.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            default:
                // Other actions are consumed as well, so the rest of the gesture keeps coming to
                // this view.
                return true;
        }
    }

    /**
     * 生成以(left, top)为左上角的五角星路径
     */
    private void buildStar(float left, float top) {
        starPath.reset();
        float radius = starSize / 2f;
        float innerRadius = radius * 0.4f;
        float centerX = left + radius;
        float centerY = top + radius * 1.05f;
        // Ten vertices alternate outer and inner radius every 36 degrees, starting at -90 degrees,
        // which points straight up because screen y grows downward.
        for (int i = 0; i < 10; i++) {
            float r = i % 2 == 0 ? radius : innerRadius;
            double angle = Math.toRadians(-90 + i * 36);
            float px = (float) (centerX + r * Math.cos(angle));
            float py = (float) (centerY + r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(px, py);
            } else {
                starPath.lineTo(px, py);
            }
        }
        starPath.close();
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 评分变化的监听
     */
    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating);
    }
}
