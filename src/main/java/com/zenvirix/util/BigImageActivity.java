/*
 * Full-screen image viewer. onCreate reads a list of URLs and a start index from the Intent,
 * checks both, and gives them to a ViewPager whose adapter builds one Glide-loaded ImageView per
 * page. Each page change updates a "current/total" label through showPosition, and tapping any
 * image closes the activity.
 */
package com.zenvirix.util;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrobex.zaixianjiaoyu.R;

import java.util.ArrayList;

/**
 * 查看大图：左右滑动切换，点击图片关闭
 */
public class BigImageActivity extends Activity {
    /**
     * 图片地址列表（ArrayList&lt;String&gt;）
     */
    public static final String EXTRA_IMAGE_LIST = "hh_big_image_list";
    /**
     * 首先显示的位置（int）
     */
    public static final String EXTRA_POSITION = "hh_big_image_position";

    /**
     * Never null after onCreate, so getCount and showPosition can use it without checks.
     */
    private ArrayList<String> imageList;
    private TextView positionTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hh_activity_big_image);
        // A missing extra becomes an empty list, which gives a pager with no pages and a blank
        // label.
        imageList = getIntent().getStringArrayListExtra(EXTRA_IMAGE_LIST);
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        // An out-of-range start falls back to the first image; with 3 images, both 5 and -1 open
        // index 0.
        if (position < 0 || position >= imageList.size()) {
            position = 0;
        }
        ViewPager viewPager = findViewById(R.id.vp_hh_big_image);
        positionTextView = findViewById(R.id.tv_hh_big_image_position);
        viewPager.setAdapter(new ImageAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        // false switches pages without animation. Moving to page 0, which is already current,
        // fires no onPageSelected, so the label is also set directly on the next line.
        viewPager.setCurrentItem(position, false);
        showPosition(position);
    }

    /**
     * 显示当前位置，如“1/3”
     */
    private void showPosition(int position) {
        if (imageList.isEmpty()) {
            positionTextView.setText("");
        } else {
            // The position is zero-based, so index 0 of 3 images is passed to the string as 1 and
            // 3.
            positionTextView.setText(getString(R.string.hh_big_image_position, position + 1, imageList.size()));
        }
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The key object for each page is the ImageView that instantiateItem returned.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(BigImageActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Tapping anywhere on the image ends the activity.
            imageView.setOnClickListener(v -> finish());
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(BigImageActivity.this).load(imageList.get(position))
                    .apply(new RequestOptions().placeholder(R.drawable.hh_image_placeholder).error(R.drawable.hh_image_placeholder))
                    .into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages are removed here and built again when needed; no views are recycled.
            container.removeView((View) object);
        }
    }
}
