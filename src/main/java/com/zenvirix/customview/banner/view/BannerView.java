/*
 * Carousel built from a ViewPager with a row of dot indicators overlaid at the bottom. setPages
 * installs the page data and a holder factory, then creates a fresh adapter and one dot per page,
 * and each page change repaints the dots. Auto-turning runs through a main-looper Handler: start
 * posts a Runnable that advances one page and reposts itself every three seconds while the turning
 * flag holds. Touch-down, detach and pause cancel the pending post; touch release and reattach
 * schedule it again when turning is on.
 */
package com.zenvirix.customview.banner.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrobex.zaixianjiaoyu.R;
import com.zenvirix.customview.banner.holder.BannerHolderCreator;
import com.zenvirix.customview.banner.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager翻页，可自动轮播，底部圆点指示器
 */
public class BannerView extends FrameLayout {
    /**
     * 自动轮播的间隔（毫秒）
     */
    private static final int TURNING_DELAY = 3000;

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Never null after setPages; an empty list gives no pages and no dots.
     */
    private List<?> pages = new ArrayList<>();
    private BannerHolderCreator holderCreator;
    private BannerPageClickListener pageClickListener;
    /**
     * 是否处于自动轮播状态（start后为true，pause后为false）
     */
    private boolean turning = false;
    private boolean indicatorVisible = true;
    /**
     * Bound to the main looper, so the turning Runnable always runs on the UI thread, whichever
     * thread calls start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turningRunnable = new Runnable() {
        @Override
        public void run() {
            int count = pages.size();
            if (turning && count > 1) {
                // With 3 pages the index goes 0, 1, 2, 0; the wrap back to 0 jumps without
                // animation because next is 0.
                int next = (viewPager.getCurrentItem() + 1) % count;
                // 回到第一页时直接跳转，其余平滑翻页
                viewPager.setCurrentItem(next, next != 0);
                // Reposts only while turning is set and there is more than one page, so clearing
                // the flag ends the loop at its next run.
                handler.postDelayed(this, TURNING_DELAY);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // The pager is added first so the indicator row, added after it, draws on top.
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        int margin = dp2px(10);
        indicatorParams.setMargins(margin, margin, margin, margin);
        addView(indicatorLayout, indicatorParams);
        // Keeps the dots in step with the current page, whether it changed by swipe, auto-turn or
        // setCurrentItem.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /**
     * 设置页面数据
     *
     * @param pages   页面数据
     * @param creator 创建每一页的ViewHolder
     */
    public void setPages(List<?> pages, BannerHolderCreator creator) {
        // A null list is replaced by an empty one so the size checks elsewhere never see null.
        this.pages = pages == null ? new ArrayList<>() : pages;
        this.holderCreator = creator;
        // A new adapter each time makes the pager rebuild every page from the new data.
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.setCurrentItem(0, false);
        // Must run after the adapter is set: the dot count follows pages and the highlighted dot
        // follows the current item.
        initIndicator();
    }

    /** 开始自动轮播（多于一页时才翻页） */
    public void start() {
        turning = true;
        // Removing first stops a repeated start from stacking two pending posts and doubling the
        // turning speed.
        handler.removeCallbacks(turningRunnable);
        // With one page or none the flag still becomes true, so a later touch release or reattach
        // can schedule turning.
        if (pages.size() > 1) {
            handler.postDelayed(turningRunnable, TURNING_DELAY);
        }
    }

    /** 暂停自动轮播 */
    public void pause() {
        turning = false;
        handler.removeCallbacks(turningRunnable);
    }

    /** 设置指示器是否显示 */
    public void setIndicatorVisible(boolean visible) {
        indicatorVisible = visible;
        // Hidden when there are no pages even if visibility was requested; the requested value is
        // kept so initIndicator can reapply it.
        indicatorLayout.setVisibility(visible && pages.size() > 0 ? VISIBLE : GONE);
    }

    /** 设置指示器的位置 */
    public void setIndicatorAlign(IndicatorAlign align) {
        // The cast holds because the indicator row was added with FrameLayout.LayoutParams in the
        // constructor.
        LayoutParams params = (LayoutParams) indicatorLayout.getLayoutParams();
        switch (align) {
            case LEFT:
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case RIGHT:
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            // CENTER centres the dots horizontally, the same as the constructor's default.
            default:
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
        }
        // Reassigning the params requests a new layout so the gravity change shows.
        indicatorLayout.setLayoutParams(params);
    }

    /** 设置页面点击事件 */
    public void setBannerPageClickListener(BannerPageClickListener listener) {
        pageClickListener = listener;
    }

    /** 添加翻页监听（position为页面数据的位置） */
    public void addPageChangeLisnter(ViewPager.OnPageChangeListener listener) {
        // Listeners receive pager positions, which equal data positions because the adapter maps
        // page i to pages.get(i).
        viewPager.addOnPageChangeListener(listener);
    }

    /**
     * Handled in dispatch rather than onTouchEvent so the pause applies even when the ViewPager
     * consumes the touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按下时停止轮播，抬起后继续
        if (turning) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(turningRunnable);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Release or cancel restarts the full three-second delay rather than resuming the
                // time left.
                handler.removeCallbacks(turningRunnable);
                if (pages.size() > 1) {
                    handler.postDelayed(turningRunnable, TURNING_DELAY);
                }
            }
        }
        // The event always passes on, so swiping still works while turning is paused.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the Handler from driving a detached pager; turning stays true so
        // onAttachedToWindow can resume it.
        handler.removeCallbacks(turningRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            start();
        }
    }

    /**
     * 根据页数创建指示器圆点
     */
    private void initIndicator() {
        // Clears old dots so repeated setPages calls do not pile them up.
        indicatorLayout.removeAllViews();
        // Dots are 6dp squares with 3dp on each side, leaving 6dp between neighbours.
        int size = dp2px(6);
        int space = dp2px(3);
        for (int i = 0; i < pages.size(); i++) {
            ImageView dotView = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = space;
            params.rightMargin = space;
            indicatorLayout.addView(dotView, params);
        }
        // The current item is 0 after setPages, so the first dot starts highlighted.
        updateIndicator(viewPager.getCurrentItem());
        // Reapplies the stored visibility now that the page count may have changed between zero
        // and non-zero.
        setIndicatorVisible(indicatorVisible);
    }

    /**
     * A position outside the dot range leaves every dot in the normal image.
     */
    private void updateIndicator(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(i == position
                    ? R.drawable.hh_banner_indicator_selected : R.drawable.hh_banner_indicator_normal);
        }
    }

    private int dp2px(float dp) {
        // The cast truncates, so 3dp at density 1.5 gives 4 px, not 4.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 页面适配器：每一页由holderCreator创建的ViewHolder生成
     */
    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The caller's list is read live; changing it without calling setPages again leaves
            // the pager's page count out of step.
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their root view, which instantiateItem returns as the key object.
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page gets its own holder with nothing recycled, so a destroyed page is built
            // and bound again when revisited.
            BannerViewHolder holder = holderCreator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, pages.get(position));
            // position is captured per page and matches the data index passed to onBind.
            view.setOnClickListener(v -> {
                if (pageClickListener != null) {
                    pageClickListener.onPageClick(v, position);
                }
            });
            // The view must be added to the container before it is returned, since ViewPager does
            // not attach it itself.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 指示器的位置
     */
    public enum IndicatorAlign {
        LEFT, CENTER, RIGHT
    }

    /**
     * 页面点击事件
     */
    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }
}
