/*
 * One list row: the adapter's content fills the width, and the menu buttons sit in a line just
 * past its right edge. Scrolling the view right by up to the menu width slides the content left
 * and brings the buttons in. bind swaps in content and rebuilds the buttons, swipeTo follows a
 * finger, and smoothOpen and smoothClose animate scrollX.
 */
package com.zenvirix.view.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 列表的一行：左边是适配器给出的内容，右边藏着侧滑菜单，整行左移时露出菜单
 */
class SwipeMenuLayout extends ViewGroup {
    /**
     * 菜单按钮点击
     */
    interface OnItemClickListener {
        void onItemClick(SwipeMenuLayout layout, int index);
    }

    private View contentView;
    private final LinearLayout menuView;
    private ValueAnimator animator;
    private SwipeMenu menu;
    private int position;
    private int menuWidth;

    SwipeMenuLayout(Context context) {
        super(context);
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        addView(menuView);
    }

    /** 绑定一行的内容和菜单（menu 为 null 表示该行没有菜单），换成另一行时收起菜单 */
    void bind(View content, SwipeMenu menu, int position, final OnItemClickListener listener) {
        // Same content and same position means the row is only being refreshed, so its scroll is
        // kept.
        boolean sameRow = content == contentView && position == this.position;
        if (content != contentView) {
            if (contentView != null) {
                removeView(contentView);
            }
            contentView = content;
            // Index 0 keeps the content before the menu in child order.
            addView(content, 0);
        }
        this.menu = menu;
        this.position = position;
        menuView.removeAllViews();
        menuWidth = 0;
        if (menu != null) {
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView itemView = new TextView(getContext());
                itemView.setGravity(Gravity.CENTER);
                itemView.setText(item.getTitle());
                itemView.setTextColor(item.getTitleColor());
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                ViewCompat.setBackground(itemView, item.getBackground());
                final int index = i;
                itemView.setOnClickListener(v -> listener.onItemClick(this, index));
                menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
        }
        // Another row, or a menu now narrower than the current scroll, goes back to closed at
        // once, and any running animation stops. Example: scrollX 300 with a rebuilt 200 px menu
        // resets to 0.
        if (!sameRow || getScrollX() > menuWidth) {
            cancelAnimation();
            scrollTo(0, 0);
        }
    }

    View getContentView() {
        return contentView;
    }

    SwipeMenu getMenu() {
        return menu;
    }

    int getPosition() {
        return position;
    }

    boolean hasMenu() {
        // A menu whose buttons add up to width 0 counts as absent, so the list will not start a
        // swipe on it.
        return menu != null && menuWidth > 0;
    }

    int getMenuWidth() {
        return menuWidth;
    }

    /** 跟随手指移动，x 限制在 0 到菜单宽度之间 */
    void swipeTo(int x) {
        scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
    }

    /** 展开菜单 */
    void smoothOpen() {
        smoothScrollTo(menuWidth);
    }

    /** 收起菜单 */
    void smoothClose() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        cancelAnimation();
        // Animates from the current scrollX over 250 ms. Any earlier animation is cancelled first
        // so two never fight over scrollX.
        animator = ValueAnimator.ofInt(getScrollX(), x).setDuration(250);
        animator.addUpdateListener(animation -> scrollTo((Integer) animation.getAnimatedValue(), 0));
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (contentView != null) {
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            // The content gets the full width exactly and its own height rule. Its measured height
            // becomes the height of the row and of the menu.
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height);
            contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
            height = contentView.getMeasuredHeight();
        }
        menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (contentView != null) {
            contentView.layout(0, 0, width, height);
        }
        // The menu sits outside the bounds at x = width and is seen only while the row is
        // scrolled.
        menuView.layout(width, 0, width + menuWidth, height);
    }
}
