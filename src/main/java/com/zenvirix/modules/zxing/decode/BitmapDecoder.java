/*
 * Reads a QR code or barcode out of an Android Bitmap with ZXing. The constructor sets up one
 * MultiFormatReader with a fixed list of formats and decoding hints. getRawResult copies the
 * bitmap's ARGB pixels into a luminance source, binarizes it and decodes it. Because the same
 * reader is reused on every call, it is reset after each decode.
 */
package com.zenvirix.modules.zxing.decode;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 从图片中识别二维码/条码
 */
public class BitmapDecoder {
	private final MultiFormatReader reader;

	public BitmapDecoder(Context context) {
		reader = new MultiFormatReader();
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		// With only these eight formats listed, decoding does not try other barcode types, and
		// TRY_HARDER spends more time on each image.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
				BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
				BarcodeFormat.CODE_128, BarcodeFormat.CODE_39));
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		reader.setHints(hints);
	}

	/**
	 * 识别图片
	 *
	 * @param bitmap 图片
	 * @return 识别结果，没有识别到时为null
	 */
	public Result getRawResult(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// This needs one int per pixel, so an 800×800 bitmap needs a 640,000-entry array.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
		try {
			// Any exception becomes null, including the one thrown when no code is found.
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (Exception e) {
			return null;
		} finally {
			// reset runs on success and failure alike, so state kept by decodeWithState never
			// carries over to the next bitmap.
			reader.reset();
		}
	}
}
