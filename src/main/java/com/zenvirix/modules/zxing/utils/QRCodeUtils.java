/*
 * Routes scanned QR text and decodes QR images. All three qrCodeOper overloads lead to dealQRCode,
 * which acts only on content starting with one fixed server prefix. A download-page link has its
 * query parameters split out by handleQrcodeJump, and any other link on that server opens in
 * WebViewHelperActivity. The two identification methods are separate from that path: one decodes
 * the bitmap shown in an ImageView with ZXing's QRCodeReader, the other hands a compressed bitmap
 * loaded from a file path to BitmapDecoder, and each returns an empty string when nothing is
 * decoded.
 */
package com.zenvirix.modules.zxing.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.base.WebViewHelperActivity;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.modules.zxing.decode.BitmapDecoder;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtils {
	private static boolean isShop;
	private static String shop_id = "";
	private static Context mContext;

	public static void qrCodeOper(Context context, String content, Intent data) {
		// The "input" flag (false when absent) and the "id" extra (null when absent) go into
		// static fields. These are shared by every caller and keep their values until the next
		// call through this overload.
		isShop = data.getBooleanExtra("input", false);
		shop_id = data.getStringExtra("id");
		qrCodeOper(context, content);
	}

	public static void qrCodeOper(Context context, String content) {
		dealQRCode(context, content, null);
	}

	public static void qrCodeOper(Context context, String content, HHSoftCallBack callBack) {
		dealQRCode(context, content, callBack);
	}

	private static void dealQRCode(final Context context, String content, final HHSoftCallBack callBack) {
		// Keeps the application context rather than the given one, so the static field does not
		// hold an Activity.
		mContext = context.getApplicationContext();
		// Content without this prefix is ignored.
		if (content.startsWith("http://203.0.113.10:8373/")) {
			if (content.startsWith("http://203.0.113.10:8373/download.html?")) {
				String start = "http://203.0.113.10:8373/download.html?";
				handleQrcodeJump(context, content, start);
			} else {
				// The context must be an Activity, because it is cast and finished after the page
				// is launched, closing the calling screen.
				Intent intent = new Intent(context, WebViewHelperActivity.class);
				intent.putExtra("title", context.getString(R.string.zxing_barcode_result));
				intent.putExtra("url", content);
				context.startActivity(intent);
				((Activity) context).finish();
			}
		}
	}

	private static void handleQrcodeJump(final Context context, String content, String start) {
		Log.i("yys", "content==" + content);
		content = content.replace(start, "");
		// The rest must look like "mark=1&ud=abc", giving mark "1" and userCode "abc"; a code with
		// a missing '&' or '=' is ignored.
		try {
			String markParam = content.split("&")[0];
			String userCodeParam = content.split("&")[1];
			String markKey = markParam.split("=")[0];
			String userCodeKey = userCodeParam.split("=")[0];
			String mark = markParam.split("=")[1];
			String userCode = userCodeParam.split("=")[1];
			if ("mark".equals(markKey) && "ud".equals(userCodeKey)) {
				if ("1".equals(mark)) {
				} else if ("2".equals(mark)) {
				}
			}
		} catch (ExceptionInInitializerError | ArrayIndexOutOfBoundsException e) {
			e.getMessage();
		}
	}

	/**
	 * 
	 * @param imgView
	 *            要识别的图片二维码所在的ImageView控件
	 */
	public static String identificationQRCodeByImageView(Context context, ImageView imgView) {
		// Works only when the ImageView holds a BitmapDrawable; any other drawable throws
		// ClassCastException here, before the try block, instead of returning an empty string.
		Bitmap bitmap = ((BitmapDrawable) imgView.getDrawable()).getBitmap();

		int width = bitmap.getWidth(), height = bitmap.getHeight();
		/**
		 * 解码成32-bit ARGB格式
		 */
		int[] pixels = new int[width * height];
		// Copies pixels row by row with a stride equal to the width, so a 200x100 bitmap fills
		// 20000 ints.
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		/**
		 * 对32-bit ARGB格式进行解码（将包含二维码图片的Bitmap转换成二进制位图）
		 */
		Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
		// HybridBinarizer thresholds the luminance locally, turning the greyscale source into the
		// black-and-white matrix the reader needs.
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

		QRCodeReader qrCodeReader = new QRCodeReader();

		Result result = null;
		try {
			// decode throws when no QR code is found or it cannot be read, and the catch below
			// turns any such failure into an empty string.
			result = qrCodeReader.decode(binaryBitmap, hints);
			HHSoftLogUtils.i("xiao", "identificationQRCodeByImageView==result2==" + result);
			return result.getText();
		} catch (Exception e) {
			e.printStackTrace();
			HHSoftLogUtils.i("xiao", "error==" + Log.getStackTraceString(e));
			return "";
		}
	}

	public static String identificationQRCodeByPath(Context context, String imgPath) {
		Bitmap bitmap = BitmapUtils.getCompressedBitmap(imgPath);
		Result result = new BitmapDecoder(context).getRawResult(bitmap);
		// A null result becomes an empty string. Otherwise ResultParser sorts the raw text into a
		// typed result, and toString gives its display form.
		if (result != null) {
			return ResultParser.parseResult(result).toString();
		} else {
			return "";
		}
	}
}
