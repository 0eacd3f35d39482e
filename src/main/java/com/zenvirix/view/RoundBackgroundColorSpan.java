/*
 * Span that draws its text on a rounded rectangle of one color, in another text color, like a tag.
 * getSize reserves the width and draw paints it; both take the padding from the current text size,
 * so they agree.
 */
package com.zenvirix.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 带圆角背景色的文字（标签样式）
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {
    /**
     * 文字左右的留白（按字号的比例）
     */
    private static final float PADDING_SCALE = 0.3f;
    private int bgColor;
    private int textColor;

    public RoundBackgroundColorSpan(int bgColor, int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        float padding = paint.getTextSize() * PADDING_SCALE;
        // 左右留白，右侧再多留一份与后面的文字隔开
        return (int) (paint.measureText(text, start, end) + padding * 3);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        int originalColor = paint.getColor();
        float padding = paint.getTextSize() * PADDING_SCALE;
        float textWidth = paint.measureText(text, start, end);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The box runs from ascent to descent around the baseline y (ascent is negative), so it
        // hugs the glyphs.
        RectF rect = new RectF(x, y + metrics.ascent, x + textWidth + padding * 2, y + metrics.descent);
        float radius = rect.height() / 4;
        paint.setColor(bgColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + padding, y, paint);
        // The paint is shared with the rest of the line, so its color is put back.
        paint.setColor(originalColor);
    }
}
