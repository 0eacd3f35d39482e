/*
 * Lets the user pick up to a set number of images from the device's media store and returns them
 * to the calling screen. onCreate reads the maximum count and the compress flag from the Intent,
 * wires up the grid and buttons, then loads images once read-storage permission is held or
 * granted. Taps toggle a path in an ordered selection list, and the grid shows each selected
 * image's order number. Confirming wraps the selected paths in LocalMedia; when compression is on,
 * each image is downscaled on a background thread before the result Intent is set and the screen
 * finishes.
 */
package com.zenvirix.hhsoftlibrarykit.picture;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrobex.zaixianjiaoyu.R;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择器：列出手机相册中的图片，点击选择（最多 maxCount 张），点击完成后把选中的图片返回给发起的页面
 */
public class PictureSelectorActivity extends Activity {
    private static final int REQUEST_CODE_PERMISSION = 1;
    /**
     * 压缩后图片最长边的最大像素
     */
    private static final int COMPRESS_MAX_SIZE = 1600;
    /**
     * 压缩的质量
     */
    private static final int COMPRESS_QUALITY = 80;

    private int maxCount;
    private boolean isCompress;
    /**
     * Readable image paths, newest first; grid positions index into this list.
     */
    private final List<String> imageList = new ArrayList<>();
    /**
     * Selected paths in tap order; an image's index here plus one is the number drawn on it.
     */
    private final ArrayList<String> selectedList = new ArrayList<>();
    private GridView gridView;
    private TextView emptyTextView;
    private TextView confirmTextView;
    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hh_activity_picture_selector);
        // A missing, zero or negative count becomes 1.
        maxCount = Math.max(1, getIntent().getIntExtra(PictureSelector.EXTRA_MAX_COUNT, 1));
        isCompress = getIntent().getBooleanExtra(PictureSelector.EXTRA_COMPRESS, false);

        gridView = findViewById(R.id.gv_hh_picture);
        emptyTextView = findViewById(R.id.tv_hh_picture_empty);
        confirmTextView = findViewById(R.id.tv_hh_picture_confirm);
        findViewById(R.id.tv_hh_picture_back).setOnClickListener(v -> finish());
        confirmTextView.setOnClickListener(v -> confirm());
        adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        // Clicks map the position back to a path, since the selection is kept by path.
        gridView.setOnItemClickListener((parent, view, position, id) -> toggle(imageList.get(position)));
        // Shows the 0-of-max label before any image loads.
        showSelectedCount();

        // Images load now if the permission is already held; otherwise onRequestPermissionsResult
        // either loads them or closes the screen.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSION) {
            return;
        }
        // An empty result array, as when the request is interrupted, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            HHSoftTipUtils.getInstance().showToast(this, R.string.hh_picture_no_permission);
            finish();
        }
    }

    /**
     * 从相册读取图片（按添加时间倒序）
     */
    private void loadImages() {
        imageList.clear();
        String[] projection = {MediaStore.Images.Media.DATA};
        // Fetches only the file path column, sorted by DATE_ADDED descending so recent images come
        // first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataIndex);
                    // Skips empty paths and paths that HHSoftFileUtils.isFileExist rejects.
                    if (!TextUtils.isEmpty(path) && HHSoftFileUtils.isFileExist(path)) {
                        imageList.add(path);
                    }
                }
            } finally {
                // The cursor is closed even if the column lookup throws.
                cursor.close();
            }
        }
        adapter.notifyDataSetChanged();
        // Only one of the empty message and the grid is visible.
        emptyTextView.setVisibility(imageList.isEmpty() ? View.VISIBLE : View.GONE);
        gridView.setVisibility(imageList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * 选中或取消选中一张图片
     */
    private void toggle(String path) {
        // Tapping a selected image deselects it, even at the limit.
        if (selectedList.contains(path)) {
            selectedList.remove(path);
        } else if (selectedList.size() >= maxCount) {
            // At the limit a new image is refused with a toast and nothing is redrawn.
            HHSoftTipUtils.getInstance().showToast(this, getString(R.string.hh_picture_max_count, maxCount));
            return;
        } else {
            selectedList.add(path);
        }
        // A full refresh is needed because removing a path shifts the order numbers of images
        // selected after it.
        adapter.notifyDataSetChanged();
        showSelectedCount();
    }

    private void showSelectedCount() {
        // The label takes the selected count and the maximum, such as 2 and 9.
        confirmTextView.setText(getString(R.string.hh_picture_confirm, selectedList.size(), maxCount));
    }

    /**
     * 完成选择：需要压缩时在子线程压缩后返回
     */
    private void confirm() {
        if (selectedList.isEmpty()) {
            HHSoftTipUtils.getInstance().showToast(this, R.string.hh_picture_choose_empty);
            return;
        }
        // The LocalMedia objects are built on the UI thread before the worker starts; the worker
        // only sets their compress paths.
        final ArrayList<LocalMedia> result = new ArrayList<>();
        for (String path : selectedList) {
            result.add(new LocalMedia(path));
        }
        if (!isCompress) {
            finishWithResult(result);
            return;
        }
        HHSoftTipUtils.getInstance().showProgressDialog(this, R.string.hh_picture_compressing, false);
        // Compression runs off the main thread because decoding and encoding large images would
        // block the UI.
        new Thread(() -> {
            for (LocalMedia media : result) {
                String compressPath = compress(media.getPath());
                // On failure setCompressPath is skipped, and the item keeps only what
                // LocalMedia(path) gave it.
                if (compressPath != null) {
                    media.setCompressPath(compressPath);
                }
            }
            // Dismissing the dialog and finishing happen back on the UI thread, as Activity and
            // dialog calls require.
            runOnUiThread(() -> {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                finishWithResult(result);
            });
        }).start();
    }

    /**
     * 压缩图片：缩小到最长边不超过 COMPRESS_MAX_SIZE，保存为JPEG
     *
     * @param path 原图路径
     * @return 压缩后的路径，失败时返回null
     */
    private String compress(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Non-positive bounds mean the file could not be decoded as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Doubles the sample size until the longer side divided by it is at most 1600: a 4000x3000
        // photo goes 1, 2 (2000), 4 (1000), so it decodes at 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > COMPRESS_MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // The second decode applies the sample size and returns the downscaled pixels.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        String compressPath = ImageUtils.createImgPath();
        boolean success = HHSoftFileUtils.saveBitmapToFile(bitmap, compressPath, COMPRESS_QUALITY);
        // The bitmap is freed right after saving, whatever the outcome, so memory does not pile up
        // over several images.
        bitmap.recycle();
        if (!success) {
            // A failed save removes any partial file at compressPath before null is returned.
            new File(compressPath).delete();
            return null;
        }
        return compressPath;
    }

    private void finishWithResult(ArrayList<LocalMedia> result) {
        Intent intent = new Intent();
        // The ArrayList goes in as a Serializable extra, which
        // PictureSelector.obtainMultipleResult reads back as a List.
        intent.putExtra(PictureSelector.EXTRA_RESULT, result);
        setResult(RESULT_OK, intent);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        private final int itemSize;

        ImageAdapter() {
            int space = HHSoftDensityUtils.dip2px(PictureSelectorActivity.this, 2);
            // Three columns with two gaps: with a 6 px gap, a 1080 px wide screen gives (1080 -
            // 12) / 3 = 356 px squares.
            itemSize = (HHSoftScreenUtils.screenWidth(PictureSelectorActivity.this) - space * 2) / 3;
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object getItem(int position) {
            return imageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(PictureSelectorActivity.this, R.layout.hh_item_picture, null);
                // The square size is set once when the cell is created; recycled cells keep it.
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            }
            ImageView imageView = convertView.findViewById(R.id.iv_hh_picture);
            TextView checkTextView = convertView.findViewById(R.id.tv_hh_picture_check);
            String path = imageList.get(position);
            // Each bind loads into the recycled ImageView, and Glide replaces any earlier request
            // for that view.
            Glide.with(PictureSelectorActivity.this).load(path)
                    .apply(new RequestOptions().centerCrop().placeholder(R.drawable.hh_image_placeholder))
                    .into(imageView);
            // Both branches set the text and background, so a recycled cell never keeps an old
            // badge.
            int index = selectedList.indexOf(path);
            if (index >= 0) {
                checkTextView.setText(String.valueOf(index + 1));
                checkTextView.setBackgroundResource(R.drawable.hh_picture_check_selected);
            } else {
                checkTextView.setText("");
                checkTextView.setBackgroundResource(R.drawable.hh_picture_check_normal);
            }
            return convertView;
        }
    }
}
