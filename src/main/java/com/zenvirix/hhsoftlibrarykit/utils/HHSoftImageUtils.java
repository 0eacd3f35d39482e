/*
 * Loads images into ImageViews through Glide. All methods share one set of options in which a
 * single drawable is the placeholder, the error image and the fallback for a null URL. They differ
 * only in the transformation they add: none, center crop plus a fixed rounded radius, circle crop,
 * or center crop plus per-corner radii drawn by CornersTransformation. Each one ends in load(),
 * which drops the request when the context or view is null or the activity is already destroyed.
 */
package com.zenvirix.hhsoftlibrarykit.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * 图片加载工具类（Glide）
 */
public class HHSoftImageUtils {
    /**
     * 圆角图片的默认圆角（dp）
     */
    private static final int ROUND_RADIUS_DP = 5;

    /**
     * 加载图片
     *
     * @param context        上下文
     * @param defaultImageID 占位图和加载失败时显示的图片
     * @param imageUrl       图片地址
     * @param imageView      显示图片的控件
     */
    public static void loadImage(Context context, int defaultImageID, String imageUrl, ImageView imageView) {
        load(context, imageUrl, imageView, defaultOptions(defaultImageID));
    }

    /**
     * 加载圆角图片
     *
     * @param context        上下文
     * @param defaultImageID 占位图和加载失败时显示的图片
     * @param imageUrl       图片地址
     * @param imageView      显示图片的控件
     */
    public static void loadRoundImage(Context context, int defaultImageID, String imageUrl, ImageView imageView) {
        if (context == null) {
            return;
        }
        // 5 dp is converted to pixels: at density 2.0, 5 × 2 + 0.5 = 10.5, truncated to 10 px.
        int radius = HHSoftDensityUtils.dip2px(context, ROUND_RADIUS_DP);
        // CenterCrop comes first so the corners are rounded on the final cropped bitmap.
        load(context, imageUrl, imageView, defaultOptions(defaultImageID).transforms(new CenterCrop(), new RoundedCorners(radius)));
    }

    /**
     * 加载圆形图片
     *
     * @param context        上下文
     * @param defaultImageID 占位图和加载失败时显示的图片
     * @param imageUrl       图片地址
     * @param imageView      显示图片的控件
     */
    public static void loadCircleImage(Context context, int defaultImageID, String imageUrl, ImageView imageView) {
        load(context, imageUrl, imageView, defaultOptions(defaultImageID).circleCrop());
    }

    /**
     * 加载自定义圆角的图片
     *
     * @param context        上下文
     * @param defaultImageID 占位图和加载失败时显示的图片
     * @param imageUrl       图片地址
     * @param imageView      显示图片的控件
     * @param radius         四个角的圆角（dp）：左上、右上、右下、左下
     */
    public static void loadCustomuRoundImage(Context context, int defaultImageID, String imageUrl, ImageView imageView, int[] radius) {
        if (context == null) {
            return;
        }
        float[] radiusPx = new float[4];
        // Up to four values are converted; missing entries stay 0, a square corner. At density
        // 2.0, {8, 8} gives {16, 16, 0, 0}, rounding only the top corners, and a null array leaves
        // all four square.
        for (int i = 0; i < 4 && radius != null && i < radius.length; i++) {
            radiusPx[i] = HHSoftDensityUtils.dip2px(context, radius[i]);
        }
        load(context, imageUrl, imageView, defaultOptions(defaultImageID).transforms(new CenterCrop(), new CornersTransformation(radiusPx)));
    }

    private static RequestOptions defaultOptions(int defaultImageID) {
        // The fallback drawable is what Glide shows when the URL itself is null, as opposed to a
        // load that fails.
        return new RequestOptions().placeholder(defaultImageID).error(defaultImageID).fallback(defaultImageID);
    }

    private static void load(Context context, String imageUrl, ImageView imageView, RequestOptions options) {
        if (context == null || imageView == null) {
            return;
        }
        // 页面销毁后Glide不能再开始加载
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.with(context).load(imageUrl).apply(options).into(imageView);
    }

    /**
     * 四个角分别设置圆角的变换
     */
    private static class CornersTransformation extends BitmapTransformation {
        private static final String ID = "com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils.CornersTransformation";
        /**
         * Four pixel radii in the order left-top, right-top, right-bottom, left-bottom, as built
         * by loadCustomuRoundImage.
         */
        private final float[] radius;

        CornersTransformation(float[] radius) {
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are not used; the output keeps the input size, which after
            // the preceding CenterCrop is already the target size.
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            // Marks the output as having alpha so the areas outside the rounded path stay
            // transparent.
            result.setHasAlpha(true);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // Path.addRoundRect takes an x and a y radius per corner, top-left, top-right,
            // bottom-right, bottom-left, so each value appears twice.
            float[] radii = new float[]{radius[0], radius[0], radius[1], radius[1], radius[2], radius[2], radius[3], radius[3]};
            Path path = new Path();
            path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
            // Drawing on the pooled bitmap is done while holding Glide's shared bitmap-drawing
            // lock; unlocking in finally keeps an exception from leaving it held.
            TransformationUtils.getBitmapDrawableLock().lock();
            try {
                Canvas canvas = new Canvas(result);
                canvas.drawPath(path, paint);
                // Detaches the result from the canvas before it is returned.
                canvas.setBitmap(null);
            } finally {
                TransformationUtils.getBitmapDrawableLock().unlock();
            }
            return result;
        }

        @Override
        public boolean equals(Object o) {
            // Glide keys its memory cache on equals and hashCode, so instances with equal radii
            // share cached results.
            return o instanceof CornersTransformation && Arrays.equals(radius, ((CornersTransformation) o).radius);
        }

        @Override
        public int hashCode() {
            return ID.hashCode() * 31 + Arrays.hashCode(radius);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
            // 16 bytes hold the four float radii at 4 bytes each, so the disk-cache key changes
            // whenever any corner's radius changes.
            ByteBuffer buffer = ByteBuffer.allocate(16);
            for (float r : radius) {
                buffer.putFloat(r);
            }
            messageDigest.update(buffer.array());
        }
    }
}
