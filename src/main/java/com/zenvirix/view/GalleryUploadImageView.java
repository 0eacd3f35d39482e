/*
 * Grid for choosing images to upload. init takes a Builder with the spacing, total width, maximum
 * count and listener, computes a square cell size and attaches the adapter. The adapter shows each
 * chosen path as a thumbnail with a delete button. While fewer than maxCount images are chosen, it
 * adds one "add" cell at the end. Clicks go to the Builder's listener, and new paths come back
 * through addItems. init must run before addItems or the first layout, since builder and adapter
 * start as null.
 */
package com.zenvirix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.GalleryUploadImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择上传图片的控件：已选图片的网格，末尾是“添加”格（未达到最大张数时显示）
 */
public class GalleryUploadImageView extends GridView {
    /**
     * 每行显示的图片数
     */
    private static final int COLUMNS = 4;

    /**
     * Holds maxCount, spacing, width and listener; null until init runs.
     */
    private Builder builder;
    /**
     * 已选择的图片
     */
    private ArrayList<GalleryUploadImageInfo> chooseImageList = new ArrayList<>();
    private UploadImageAdapter adapter;
    /**
     * Side length of each square cell in px, fixed at init.
     */
    private int itemWidth;

    public GalleryUploadImageView(Context context) {
        super(context);
    }

    public GalleryUploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryUploadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 初始化控件 */
    public void init(Builder builder) {
        this.builder = builder;
        setNumColumns(COLUMNS);
        setStretchMode(NO_STRETCH);
        setHorizontalSpacing(builder.paddingWidth);
        setVerticalSpacing(builder.paddingWidth);
        // The width left after the three gaps is split across four columns. With totalWidth 1080
        // and padding 20, (1080-60)/4 = 255. Integer division drops the remainder, so a row can be
        // up to 3 px narrower than totalWidth.
        itemWidth = (builder.totalWidth - builder.paddingWidth * (COLUMNS - 1)) / COLUMNS;
        setColumnWidth(itemWidth);
        adapter = new UploadImageAdapter();
        setAdapter(adapter);
    }

    /** 获取已选择的图片 */
    public List<GalleryUploadImageInfo> getChooseImageList() {
        // Returns the live list, not a copy; outside changes show in the grid only on its next
        // refresh.
        return chooseImageList;
    }

    /** 添加图片（超过最大张数的部分不添加） */
    public void addItems(List<String> paths) {
        // A null list is ignored, and the grid is not refreshed.
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            // Stops at maxCount. With 7 chosen, maxCount 9 and 5 new paths, only the first 2 are
            // added.
            if (chooseImageList.size() >= builder.maxCount) {
                break;
            }
            // Only the thumbnail path is set on new entries.
            GalleryUploadImageInfo imageInfo = new GalleryUploadImageInfo();
            imageInfo.setThumbImage(path);
            chooseImageList.add(imageInfo);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度按全部图片测量（放在ScrollView中使用）
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold. With AT_MOST, the
        // grid takes the full height of all its rows, so it does not scroll on its own inside a
        // ScrollView.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * 图片网格的适配器
     */
    private class UploadImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            int count = chooseImageList.size();
            // The add cell exists only below maxCount: 3 of 9 gives 4 cells, and 9 of 9 gives 9.
            return count < builder.maxCount ? count + 1 : count;
        }

        @Override
        public Object getItem(int position) {
            // The add cell has no item, so it returns null.
            return position < chooseImageList.size() ? chooseImageList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Views are recycled between image cells and the add cell. Each branch therefore
            // resets visibility, listeners and the Glide target. The add branch clears any pending
            // thumbnail so it cannot appear in the add cell.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.hh_item_gallery_upload_image, null);
            }
            FrameLayout imageLayout = convertView.findViewById(R.id.hh_fl_gallery_upload_image);
            ImageView imageView = convertView.findViewById(R.id.hh_iv_gallery_upload_image);
            ImageView deleteImageView = convertView.findViewById(R.id.hh_iv_gallery_upload_delete);
            TextView addTextView = convertView.findViewById(R.id.hh_tv_gallery_upload_add);
            // Every cell is forced to an itemWidth square.
            imageLayout.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemWidth));
            if (position < chooseImageList.size()) {
                String imagePath = chooseImageList.get(position).thumbImage();
                imageView.setVisibility(VISIBLE);
                addTextView.setVisibility(GONE);
                deleteImageView.setVisibility(VISIBLE);
                Glide.with(getContext()).load(imagePath)
                        .apply(new RequestOptions().centerCrop().placeholder(R.drawable.hh_gallery_upload_placeholder)
                                .error(R.drawable.hh_gallery_upload_placeholder))
                        .into(imageView);
                // Called after Glide has started the load, so the listener can add its own
                // handling on the same view.
                if (builder.listener != null) {
                    builder.listener.onLoadImage(imagePath, imageView);
                }
                // position is captured at bind time. Each notifyDataSetChanged rebinds the cells,
                // so the captured value stays current.
                imageLayout.setOnClickListener(v -> {
                    if (builder.listener != null) {
                        builder.listener.onBrowerImage(position, chooseImageList);
                    }
                });
                deleteImageView.setOnClickListener(v -> {
                    // Removing at a position shifts later images down one place. The refresh
                    // rebinds them, and if the list was full, the add cell comes back.
                    GalleryUploadImageInfo removed = chooseImageList.remove(position);
                    notifyDataSetChanged();
                    if (builder.listener != null) {
                        // The listener gets the old position and the removed path, after the grid
                        // has already updated.
                        builder.listener.onDeleteImage(position, removed.thumbImage());
                    }
                });
            } else {
                // 添加图片的格子
                Glide.with(getContext()).clear(imageView);
                imageView.setVisibility(GONE);
                addTextView.setVisibility(VISIBLE);
                deleteImageView.setVisibility(GONE);
                // Drops any delete handler left over from an image cell that used this view.
                deleteImageView.setOnClickListener(null);
                imageLayout.setOnClickListener(v -> {
                    if (builder.listener != null) {
                        // For the add cell, position equals the number of chosen images.
                        builder.listener.onChooseImage(position);
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * 控件的配置
     */
    public static class Builder {
        /**
         * Defaults to 9 images when maxCount is not called.
         */
        private int maxCount = 9;
        private int paddingWidth;
        private int totalWidth;
        private IGalleryUploadImageListener listener;

        public Builder(Context context) {
            // Defaults to the screen width in px. If the grid is narrower, set totalWidth, or the
            // cells are sized too wide.
            this.totalWidth = context.getResources().getDisplayMetrics().widthPixels;
        }

        /** 设置最多可选的图片张数 */
        public Builder maxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        /** 设置图片之间的间距（px） */
        public Builder paddingWidth(int paddingWidth) {
            this.paddingWidth = paddingWidth;
            return this;
        }

        /** 设置控件的总宽度（px） */
        public Builder totalWidth(int totalWidth) {
            this.totalWidth = totalWidth;
            return this;
        }

        /** 设置图片操作的监听 */
        public Builder uploadImageListener(IGalleryUploadImageListener listener) {
            this.listener = listener;
            return this;
        }
    }

    /**
     * 图片操作的监听
     */
    public interface IGalleryUploadImageListener {
        /** 加载图片时回调（控件已加载图片，可在此另行处理） */
        void onLoadImage(String imagePath, ImageView imageView);

        /** 删除图片后回调 */
        void onDeleteImage(int position, String image);

        /** 点击已选图片，浏览大图 */
        void onBrowerImage(int position, List<GalleryUploadImageInfo> imageInfoList);

        /** 点击添加图片 */
        void onChooseImage(int position);
    }
}
