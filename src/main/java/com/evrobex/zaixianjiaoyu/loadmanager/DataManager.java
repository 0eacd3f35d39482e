/*
 * Downloads a file through the Retrofit ApiService and writes it to a local path, reporting
 * progress and the result through a DownloadListener. downloadFile chains the request, a map step
 * that calls writeStreamToFileWithListener and turns its boolean into a path or "", and an
 * Observer that maps that string onto the listener. A saved ".jpg" file is also passed to
 * updateImageForAlbum so it shows up in the gallery.
 */
package com.evrobex.zaixianjiaoyu.loadmanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.evrobex.zaixianjiaoyu.base.HuahanApplication;
import com.evrobex.zaixianjiaoyu.constant.ConstantParam;
import com.zenvirix.hhsoftlibrarykit.retrofit.HHSoftRetrofitManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DataManager {
  
	private static final String TAG = "DataManager";

	/**
	 * The file is written inside map, before ioToMain moves the result to the main thread. The
	 * listener gets onCompleted when the file was written, onError("") when writing returns
	 * false, and onError with the message when the request or stream fails.
	 */
	public static void downloadFile(String fileUrl,
									String saveFilePath,
									DownloadListener listener){
		// An absolute fileUrl replaces the base address under Retrofit's @Url rules; a relative
		// one is resolved against ConstantParam.IP plus "tools/".
		HHSoftRetrofitManager.getInstance()
							 .create(ConstantParam.IP + "tools/", ApiService.class)
							 .downloadFile(fileUrl)
							 //下面这段 map 实现在子线程写入文件，并且返回结果给 onNext 的参数
							 .map(responseBody -> {
									// contentLength returns -1 when the length is unknown, and
									// writeStreamToFileWithListener then skips the progress
									// callbacks.
									long totalSize = responseBody.contentLength(); //获取返回数据的总长度
									boolean isSuccess = writeStreamToFileWithListener(responseBody.byteStream(),
											saveFilePath,
											totalSize,
											listener);
									if (isSuccess) {
										return saveFilePath;
									}else {
										return "";
									}
					})
					.compose(RxSchedulerHepler.ioToMain())
					.subscribe(new Observer<String>() {
									@Override
									public void onSubscribe(Disposable d) {
										Log.i(TAG,"onSubscribe==" );
									}

									@Override
									public void onError(Throwable e) {
										Log.i(TAG,"onError==" + Log.getStackTraceString(e));
										if (listener != null) {
											listener.onError(e.getMessage());
										}
									}

									@Override
									public void onComplete() {

									}

									@Override
									public void onNext(String filePath) {
										Log.i(TAG,"onNext==" + filePath);
										if (listener != null) {
											if (TextUtils.isEmpty(filePath)) {
												listener.onError("");
											}else {
												// Only a path ending in lowercase ".jpg" triggers
												// the media scan; other files are just reported as
												// done.
												if (saveFilePath.endsWith(".jpg")) {
													updateImageForAlbum(HuahanApplication.getMyApplicationContext(),saveFilePath);
												}
												listener.onCompleted();
											}
										}
									}
						});
	}
  
	
	/**
	 * An empty path does nothing; otherwise the media scanner is asked to index the file through a
	 * broadcast with its file URI.
	 */
	public static void updateImageForAlbum(Context context, String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			Uri uri = Uri.fromFile(file);
			//通知相册更新
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
		}
	}

	public static boolean writeStreamToFileWithListener(InputStream is,
														 String targetFilePath,
														 long totalLength,
														 DownloadListener listener) {
		// Returns false before touching the disk, so a missing stream or path never creates or
		// truncates a file.
		if (null == is || TextUtils.isEmpty(targetFilePath)) {
			return false;
		}
		File targetFile = new File(targetFilePath);
		// Both streams are closed also when reading or writing throws.
		try (InputStream in = is; FileOutputStream fos = new FileOutputStream(targetFile)) {
			byte[] buf = new byte[1024];
			int length=-1;
			long alreadyReadLength = 0;
			while((length=in.read(buf))!=-1){
				fos.write(buf,0,length);

				// onProgress runs inside the map step, before the scheduler switch, so it comes
				// from the writing thread, not the main thread.
				if (listener != null && totalLength > 0) {
					alreadyReadLength += length;
					// Multiplying as a long avoids overflow on large files; e.g. 1024 bytes read
					// of 2048 gives 1024 * 100 / 2048 = 50.
					int curProgress = (int) (alreadyReadLength * 100 / totalLength);
					listener.onProgress(curProgress);
				}
			}
			fos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG,"writeStreamToFileWithListener==" + Log.getStackTraceString(e));
			return false;
		}

	}
 
  
}
