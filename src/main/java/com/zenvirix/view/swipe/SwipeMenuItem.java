/*
 * Settings for one menu button, read by SwipeMenuLayout on each bind. They cover the background,
 * width in pixels, a title from a string resource, the title color (white by default) and the
 * title size in sp (15 by default).
 */
package com.zenvirix.view.swipe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一个按钮
 */
public class SwipeMenuItem {
    private final Context context;
    private Drawable background;
    /**
     * Width starts at 0. A button left at 0 adds nothing to the menu width, and a menu whose total
     * is 0 counts as no menu.
     */
    private int width;
    private String title;
    private int titleColor = Color.WHITE;
    private int titleSize = 15;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /** 设置背景 */
    public void setBackground(Drawable background) {
        this.background = background;
    }

    /** 设置宽度（像素） */
    public void setWidth(int width) {
        this.width = width;
    }

    /** 设置文字 */
    public void setTitle(int resId) {
        this.title = context.getString(resId);
    }

    /** 设置文字颜色 */
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /** 设置文字大小（sp） */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    Drawable getBackground() {
        return background;
    }

    int getWidth() {
        return width;
    }

    String getTitle() {
        return title;
    }

    int getTitleColor() {
        return titleColor;
    }

    int getTitleSize() {
        return titleSize;
    }
}
