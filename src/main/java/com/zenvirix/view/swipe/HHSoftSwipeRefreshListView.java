/*
 * ListView that, once a SwipeMenuCreator is set, wraps every adapter row in a SwipeMenuLayout so
 * rows with a menu can be dragged left to show their buttons, tracking one open row.
 * dispatchTouchEvent closes an open menu. onInterceptTouchEvent and onTouchEvent decide swipe
 * versus scroll once per gesture, then drag and settle the row. All three share the state fields
 * below. Without a creator every touch goes straight to ListView. The list also manages a footer
 * whose text switches between idle and loading.
 */
package com.zenvirix.view.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;

/**
 * 支持侧滑菜单和底部“加载更多”视图的ListView：设置 SwipeMenuCreator 后，每行可向左滑出菜单
 */
public class HHSoftSwipeRefreshListView extends ListView {
    /**
     * 侧滑菜单按钮点击
     */
    public interface OnMenuItemClickListener {
        /**
         * @param position 行在适配器中的位置
         * @param menu     该行的菜单
         * @param index    按钮在菜单中的位置
         * @return true 保持菜单展开，false 收起菜单
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Per-gesture state: NONE until the direction is decided; SWIPE while a row follows the
     * finger; SCROLL once the gesture is vertical and the list scrolls as usual; BLOCK when the
     * down only closed a menu and the rest of the gesture is swallowed.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_SCROLL = 2;
    private static final int TOUCH_BLOCK = 3;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private final int touchSlop;
    private int touchState = TOUCH_NONE;
    private float downX;
    private float downY;
    private int startScrollX;
    /**
     * touchRow is the swipeable row under the last down, or null. openRow is the row left showing
     * its menu, if any.
     */
    private SwipeMenuLayout touchRow;
    private SwipeMenuLayout openRow;

    private TextView loadMoreView;
    private boolean loadMoreAdded;
    private boolean loadingMore;
    private int firstVisibleItem;

    public HHSoftSwipeRefreshListView(Context context) {
        this(context, null);
    }

    public HHSoftSwipeRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public HHSoftSwipeRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 设置侧滑菜单的创建者 */
    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    /** 设置侧滑菜单按钮的点击事件 */
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    /**
     * The old rows go away with the old adapter, so any open row is forgotten. A null adapter is
     * passed on as null.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        openRow = null;
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    /** 添加底部“加载更多”视图 */
    public void addFooterView() {
        // The footer is inflated once and reused. Calling again while it is attached does nothing.
        if (loadMoreView == null) {
            loadMoreView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.hh_list_footer, this, false);
        }
        if (!loadMoreAdded) {
            loadingMore = false;
            loadMoreView.setText(R.string.hh_load_more_idle);
            addFooterView(loadMoreView, null, false);
            loadMoreAdded = true;
        }
    }

    /** 移除底部“加载更多”视图 */
    public boolean removeFooterView() {
        if (!loadMoreAdded) {
            return false;
        }
        loadMoreAdded = false;
        loadingMore = false;
        return removeFooterView(loadMoreView);
    }

    /** 加载完成，底部视图回到“上拉加载更多” */
    public void onRefreshComplete() {
        loadingMore = false;
        if (loadMoreView != null) {
            loadMoreView.setText(R.string.hh_load_more_idle);
        }
    }

    /** 记录第一个可见行；底部视图滑入屏幕时显示“加载中” */
    public void setFirstVisibleItem(int firstVisibleItem) {
        this.firstVisibleItem = firstVisibleItem;
        // getCount includes the footer, so this passes once the footer is on screen. Example: 20
        // rows plus the footer is 21; first visible 14 with 7 children gives 21 ≥ 21, so the text
        // turns to loading. It stays so until onRefreshComplete or removeFooterView, and no load
        // is started here.
        if (loadMoreAdded && !loadingMore && getChildCount() > 0
                && this.firstVisibleItem + getChildCount() >= getCount()) {
            loadingMore = true;
            loadMoreView.setText(R.string.hh_loading);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (menuCreator == null) {
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (MotionEvent.ACTION_DOWN == action) {
            downX = ev.getX();
            downY = ev.getY();
            touchState = TOUCH_NONE;
            touchRow = rowAt((int) downX, (int) downY);
            if (openRow != null) {
                // 有展开的菜单时，点在菜单按钮上照常处理，点在别处只收起菜单
                boolean onMenu = touchRow == openRow && downX >= openRow.getWidth() - openRow.getScrollX();
                if (!onMenu) {
                    openRow.smoothClose();
                    openRow = null;
                    touchState = TOUCH_BLOCK;
                    return true;
                }
            }
        } else if (TOUCH_BLOCK == touchState) {
            if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
                touchState = TOUCH_NONE;
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting takes a swipe away from a child view of the row, which then gets a cancel
        // from the framework.
        if (menuCreator != null && MotionEvent.ACTION_MOVE == ev.getActionMasked() && startSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (menuCreator != null) {
            int action = ev.getActionMasked();
            // The direction is also decided here, for moves the list receives itself when no child
            // took the down.
            if (MotionEvent.ACTION_MOVE == action && TOUCH_NONE == touchState) {
                startSwipe(ev);
            }
            if (TOUCH_SWIPE == touchState) {
                if (MotionEvent.ACTION_MOVE == action) {
                    // Moving left makes the x delta negative and scrollX grow. From scrollX 0, a
                    // drag 120 px left scrolls to 120, clamped by swipeTo.
                    touchRow.swipeTo(startScrollX - (int) (ev.getX() - downX));
                } else if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
                    // Releasing past half the menu opens it, otherwise it closes. With a 400 px
                    // menu, 250 opens and 150 closes.
                    if (touchRow.getScrollX() > touchRow.getMenuWidth() / 2) {
                        touchRow.smoothOpen();
                        openRow = touchRow;
                    } else {
                        touchRow.smoothClose();
                        openRow = null;
                    }
                    touchState = TOUCH_NONE;
                }
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 横向移动超过阈值时开始侧滑，并取消列表自身的点击和滚动
     */
    private boolean startSwipe(MotionEvent ev) {
        // The direction is judged once per gesture, and rows without a menu never swipe.
        if (touchRow == null || TOUCH_NONE != touchState) {
            return false;
        }
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // Mostly vertical movement past the slop hands the rest of the gesture to normal
        // scrolling.
        if (dy > touchSlop && dy > dx) {
            touchState = TOUCH_SCROLL;
            return false;
        }
        if (dx > touchSlop && dx > dy) {
            touchState = TOUCH_SWIPE;
            startScrollX = touchRow.getScrollX();
            if (openRow != null && openRow != touchRow) {
                openRow.smoothClose();
                openRow = null;
            }
            // Stops parent views from taking the horizontal drag away.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // A cancel copy of the event clears the list's pressed row and pending click, so
            // lifting after a swipe does not click the row.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return false;
    }

    /**
     * Returns the row at the point only if it is a SwipeMenuLayout with a menu. Footer and
     * menu-less rows give null.
     */
    private SwipeMenuLayout rowAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (INVALID_POSITION == position) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child instanceof SwipeMenuLayout && ((SwipeMenuLayout) child).hasMenu()) {
            return (SwipeMenuLayout) child;
        }
        return null;
    }

    private void onMenuItemClick(SwipeMenuLayout layout, int index) {
        // With no listener, or one that returns false, the row closes and stops being the open
        // row.
        boolean keepOpen = menuItemClickListener != null
                && menuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
        if (!keepOpen) {
            layout.smoothClose();
            if (openRow == layout) {
                openRow = null;
            }
        }
    }

    /**
     * 把适配器的每一行包进 SwipeMenuLayout，数据变化的通知直接注册到原适配器
     */
    private class SwipeMenuAdapter extends BaseAdapter {
        /**
         * Delegates everything to the wrapped adapter, observers included, so its data change
         * notices reach the list directly.
         */
        private final ListAdapter adapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (menuCreator == null) {
                // Without a creator the adapter's own views are used, and a recycled
                // SwipeMenuLayout is not passed to it.
                return adapter.getView(position, convertView instanceof SwipeMenuLayout ? null : convertView, parent);
            }
            SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            // The row's own content view is offered for recycling, so a wrapper and its content
            // are reused together.
            View content = adapter.getView(position, layout == null ? null : layout.getContentView(), parent);
            if (layout == null) {
                layout = new SwipeMenuLayout(getContext());
            }
            SwipeMenu menu = new SwipeMenu();
            boolean hasMenu = menuCreator.create(menu, position);
            layout.bind(content, hasMenu ? menu : null, position, HHSoftSwipeRefreshListView.this::onMenuItemClick);
            // bind scrolls a recycled row back to 0 when it now shows another row, so it can no
            // longer be the open one.
            if (layout == openRow && 0 == layout.getScrollX()) {
                openRow = null;
            }
            return layout;
        }
    }
}
