/*
 * Static helpers for copying to the clipboard, launching the system crop activity and asking the
 * media scanner to index a picture. getFileProviderAuthority supplies the authority that cropImage
 * and GetFileTypeUtils use for content URIs, so it must match the FileProvider authority declared
 * for the app.
 */
package com.evrobex.zaixianjiaoyu.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.evrobex.zaixianjiaoyu.R;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;

import java.io.File;

/**
 * 系统功能（剪贴板、裁剪图片、相册刷新）
 */
public class SystemUtils {

    /**
     * 获取应用的FileProvider的authority
     */
    public static String getFileProviderAuthority(Context context) {
        // The authority is the package name plus ".fileprovider"; for example, package
        // com.example.app gives com.example.app.fileprovider.
        return context.getPackageName() + ".fileprovider";
    }

    /**
     * 复制到剪贴板
     *
     * @param context 上下文
     * @param content 要复制的内容
     */
    public static void copyToClipboard(Context context, String content) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null content is copied as an empty string, with a null clip label.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, content == null ? "" : content));
        // The success toast is shown unconditionally once setPrimaryClip returns.
        HHSoftTipUtils.getInstance().showToast(context, R.string.copy_success);
    }

    /**
     * 调用系统裁剪图片，结果在 onActivityResult(requestCode) 中返回，图片保存在 savePath
     *
     * @param activity    页面
     * @param srcPath     原图路径
     * @param savePath    裁剪后保存的路径
     * @param aspectX     宽的比例
     * @param aspectY     高的比例
     * @param outputSize  输出的宽（高按比例）
     * @param requestCode 请求码
     */
    public static void cropImage(Activity activity, String srcPath, String savePath, int aspectX, int aspectY,
                                 int outputSize, int requestCode) {
        File saveFile = new File(savePath);
        File parent = saveFile.getParentFile();
        // The output folder is created first so the crop app can write to savePath.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri srcUri;
        Uri saveUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = getFileProviderAuthority(activity);
            srcUri = FileProvider.getUriForFile(activity, authority, new File(srcPath));
            saveUri = FileProvider.getUriForFile(activity, authority, saveFile);
            // On N and later the crop app reads the source and writes the output through content
            // URIs, so both grants are added. setClipData with the output URI extends the grants
            // to saveUri, because the flags otherwise cover only the data URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setClipData(ClipData.newRawUri(null, saveUri));
        } else {
            srcUri = Uri.fromFile(new File(srcPath));
            saveUri = Uri.fromFile(saveFile);
        }
        intent.setDataAndType(srcUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputSize);
        // The height follows the ratio through integer division; for example, outputSize 300 at
        // 4:3 gives 300*3/4 = 225. aspectX must not be zero.
        intent.putExtra("outputY", outputSize * aspectY / aspectX);
        intent.putExtra("scale", true);
        // With return-data false, the crop app writes to EXTRA_OUTPUT instead of returning a
        // bitmap inside the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, saveUri);
        intent.putExtra("outputFormat", "JPEG");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 通知相册更新
     *
     * @param context  上下文
     * @param filePath 图片路径
     */
    public static void updateImageForAlbum(Context context, String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
        }
    }
}
