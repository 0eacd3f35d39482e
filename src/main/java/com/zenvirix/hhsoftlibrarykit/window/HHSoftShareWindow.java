/*
 * Popup that lists share platforms in a grid and reports the share type of the chosen one. The
 * constructor inflates hh_window_share, fills the grid through ShareAdapter over the given list,
 * and wires the item and cancel clicks. shareWithListener sets who receives the choice. With a
 * listener set, an item click only calls onShare and leaves the window open; without one, the
 * click just dismisses it.
 */
package com.zenvirix.hhsoftlibrarykit.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.zenvirix.hhsoftlibrarykit.third.HHSoftShareItemInfo;

import java.util.List;

/**
 * 分享窗口：以网格显示分享平台，点击后回传分享类型
 */
public class HHSoftShareWindow extends PopupWindow {
    private ShareListener shareListener;

    /**
     * @param context   上下文
     * @param shareList 分享平台列表
     */
    public HHSoftShareWindow(Context context, List<HHSoftShareItemInfo> shareList) {
        super(context);
        View view = View.inflate(context, R.layout.hh_window_share, null);
        GridView gridView = view.findViewById(R.id.gv_hh_share);
        TextView cancelTextView = view.findViewById(R.id.tv_hh_share_cancel);
        gridView.setAdapter(new ShareAdapter(context, shareList));
        // The grid position indexes shareList directly, since the adapter shows the list in order
        // with no headers.
        gridView.setOnItemClickListener((parent, itemView, position, id) -> {
            if (shareListener != null) {
                shareListener.onShare(shareList.get(position).getShareType());
            } else {
                dismiss();
            }
        });
        // Cancel only dismisses; the share listener is not called.
        cancelTextView.setOnClickListener(v -> dismiss());
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Focusable and outside-touchable with a non-null background, so a touch outside or the
        // back key dismisses the window; the transparent drawable adds no visible backdrop.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 设置选择分享平台的监听
     *
     * @param listener 监听
     */
    public void shareWithListener(ShareListener listener) {
        this.shareListener = listener;
    }

    /**
     * 选择分享平台的监听
     */
    public interface ShareListener {
        /**
         * 选择了分享平台
         *
         * @param shareType 分享类型
         */
        void onShare(int shareType);
    }

    private static class ShareAdapter extends BaseAdapter {
        private final Context context;
        private final List<HHSoftShareItemInfo> list;

        ShareAdapter(Context context, List<HHSoftShareItemInfo> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list yields an empty grid, and getItem and getView are only reached for
            // positions below this count.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused and only rebound below, so each cell view is inflated
            // once.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.hh_item_share, parent, false);
            }
            HHSoftShareItemInfo info = list.get(position);
            ImageView iconImageView = convertView.findViewById(R.id.iv_hh_share_icon);
            TextView titleTextView = convertView.findViewById(R.id.tv_hh_share_title);
            iconImageView.setImageResource(info.getIconResID());
            titleTextView.setText(info.getTitleResID());
            return convertView;
        }
    }
}
