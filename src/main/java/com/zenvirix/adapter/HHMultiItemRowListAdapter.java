/*
 * Wraps a BaseAdapter so each list row shows several of its items side by side. getCount groups
 * items into rows, and getItem returns a fixed-size array per row. getView builds or reuses a
 * horizontal LinearLayout of equal-width cells and fills each cell with the inner adapter's view.
 * A DataSetObserver forwards inner changes here, and notifyDataSetChanged is routed through the
 * inner adapter so both refresh.
 */
package com.zenvirix.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 把一个适配器的条目按每行多个排列的适配器（例如商品两列显示）
 */
public class HHMultiItemRowListAdapter extends BaseAdapter {
    private Context context;
    /**
     * 真正提供条目的适配器
     */
    private BaseAdapter adapter;
    /**
     * 每行的条目数
     */
    private int itemsPerRow;
    /**
     * 条目之间及与边缘的间距（px）
     */
    private int spacing;
    private AdapterView.OnItemClickListener itemClickListener;

    public HHMultiItemRowListAdapter(Context context, BaseAdapter adapter, int itemsPerRow, int spacing,
                                     AdapterView.OnItemClickListener itemClickListener) {
        this.context = context;
        this.adapter = adapter;
        // Values below 1 become 1, which keeps the division in getCount and the row loops valid.
        this.itemsPerRow = Math.max(1, itemsPerRow);
        this.spacing = spacing;
        this.itemClickListener = itemClickListener;
        // 内部适配器的数据变化同步到行适配器
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // This calls super rather than this, because the overridden notifyDataSetChanged
                // notifies the inner adapter and would loop back here without end.
                HHMultiItemRowListAdapter.super.notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                HHMultiItemRowListAdapter.super.notifyDataSetInvalidated();
            }
        });
    }

    @Override
    public int getCount() {
        // Ceiling division: 5 items at 2 per row give (5+1)/2 = 3 rows, and 0 items give 0.
        return (adapter.getCount() + itemsPerRow - 1) / itemsPerRow;
    }

    /** 获取一行中的条目（数组长度为每行条目数，空位为null） */
    @Override
    public Object getItem(int position) {
        // Example: 5 items at 2 per row and position 2 give [item4, null].
        Object[] items = new Object[itemsPerRow];
        for (int i = 0; i < itemsPerRow; i++) {
            int index = position * itemsPerRow + i;
            if (index < adapter.getCount()) {
                items[i] = adapter.getItem(index);
            }
        }
        return items;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Routing through the inner adapter lets its observer refresh this adapter, so either
     * adapter's notify refreshes both.
     */
    @Override
    public void notifyDataSetChanged() {
        // 通知内部适配器，观察者再刷新本适配器
        adapter.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout rowLayout;
        // Only rows this adapter built are reused, recognized by the tag set to this adapter; any
        // other convertView gets a fresh row.
        if (convertView instanceof LinearLayout && convertView.getTag() == this) {
            rowLayout = (LinearLayout) convertView;
        } else {
            rowLayout = new LinearLayout(context);
            rowLayout.setTag(this);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < itemsPerRow; i++) {
                FrameLayout cellLayout = new FrameLayout(context);
                // Zero width with weight 1 gives each cell an equal share, and only cells after
                // the first get a left margin, so spacing sits between cells.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                if (i > 0) {
                    params.leftMargin = spacing;
                }
                rowLayout.addView(cellLayout, params);
            }
        }
        boolean isLastRow = position == getCount() - 1;
        // Each row gets side and top padding, but only the last row adds bottom padding, so the
        // gap between rows stays a single spacing.
        rowLayout.setPadding(spacing, spacing, spacing, isLastRow ? spacing : 0);
        for (int i = 0; i < itemsPerRow; i++) {
            FrameLayout cellLayout = (FrameLayout) rowLayout.getChildAt(i);
            final int index = position * itemsPerRow + i;
            if (index < adapter.getCount()) {
                // The cell's current child is passed as convertView so the inner adapter can
                // recycle it.
                View oldView = cellLayout.getChildCount() > 0 ? cellLayout.getChildAt(0) : null;
                View itemView = adapter.getView(index, oldView, cellLayout);
                // The cell is rebuilt only when a different view comes back; a view still attached
                // elsewhere is detached first, since a view may have just one parent.
                if (itemView != oldView) {
                    cellLayout.removeAllViews();
                    if (itemView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) itemView.getParent()).removeView(itemView);
                    }
                    cellLayout.addView(itemView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
                }
                cellLayout.setVisibility(View.VISIBLE);
                // Clicks report the item's index in the inner adapter, not the row position, and
                // pass the parent only when it is an AdapterView.
                final AdapterView<?> adapterView = parent instanceof AdapterView ? (AdapterView<?>) parent : null;
                cellLayout.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(adapterView, v, index, adapter.getItemId(index));
                    }
                });
            } else {
                // Empty cells in a partial last row stay INVISIBLE rather than GONE so the other
                // cells keep equal width; they also drop any listener left from reuse.
                cellLayout.setOnClickListener(null);
                cellLayout.setClickable(false);
                cellLayout.setVisibility(View.INVISIBLE);
            }
        }
        return rowLayout;
    }
}
