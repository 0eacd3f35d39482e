/*
 * Shows the photos picked for a review as a grid of square cells, each with a delete icon. The
 * list holds images as strings. A last entry equal to "add" is drawn as an add button with no
 * delete icon. Tapping a delete icon only passes the cell position to
 * OnCommentListener.onItemDelClick; removing the entry and refreshing the grid are left to that
 * listener.
 */
package com.evrobex.zaixianjiaoyu.adapter.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.imp.OnCommentListener;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;

import java.util.List;

/**
 * 评价界面，底部相册图集显示
 */
public class GoodsCommentAddGalleryAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    private OnCommentListener listener;

    public GoodsCommentAddGalleryAdapter(Context context, List<String> list, OnCommentListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never called for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the string. getItemId gives 0 for every row, so
        // ids cannot tell cells apart.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.common_gallery_item_add, null);
            holder.imageView = convertView.findViewById(R.id.iv_avtivity_add_photo);
            holder.delImageView = convertView.findViewById(R.id.iv_avtivity_delete_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Three columns share the screen width minus 60dp. At 1080px and density 3 this is (1080 -
        // 180) / 3 = 300px per side.
        int width = (HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context, 60)) / 3;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
        holder.imageView.setLayoutParams(params);

        // The "add" marker counts only in the last position; the same string anywhere else is
        // loaded as an image.
        if (position == list.size() - 1 && "add".equals(list.get(list.size() - 1))) {
            holder.imageView.setImageResource(R.drawable.add_spec_image);
            holder.delImageView.setVisibility(View.GONE);
        } else {
            HHSoftImageUtils.loadImage(context, R.drawable.default_img_1_1, list.get(position), holder.imageView);
            holder.delImageView.setImageResource(R.drawable.base_delete_gray);
            holder.delImageView.setVisibility(View.VISIBLE);
        }
        // The listener is attached to the add cell as well, but its delete icon is GONE there, so
        // it cannot be tapped.
        holder.delImageView.setOnClickListener(new MyClickListenr(position));
        return convertView;
    }

    private class MyClickListenr implements View.OnClickListener {
        int posi;

        public MyClickListenr(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View v) {
            // The id check makes the listener act only when it is attached to the delete icon.
            if (v.getId() == R.id.iv_avtivity_delete_photo) {
                listener.onItemDelClick(posi);
            }
        }
    }

    private class ViewHolder {
        ImageView imageView, delImageView;
    }
}
