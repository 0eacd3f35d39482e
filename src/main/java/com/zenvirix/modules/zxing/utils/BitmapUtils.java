/*
 * Loads an image file scaled down by a power of two so neither side is over 800 px. It first reads
 * only the bounds, then decodes once with the chosen inSampleSize.
 */
package com.zenvirix.modules.zxing.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class BitmapUtils {
	/**
	 * 识别用图片的最大边长（px），更大的图片按2的倍数缩小
	 */
	private static final int MAX_SIDE = 800;

	/**
	 * 读取压缩后的图片（用于识别二维码）
	 *
	 * @param path 图片路径
	 * @return 图片，读取失败时为null
	 */
	public static Bitmap getCompressedBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// For a 3000×2000 image, 3000/2 = 1500 is still over 800, and 3000/4 = 750 and 2000/4 =
		// 500 are not, so sampleSize ends at 4.
		while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
