/*
 * Builds an ACTION_VIEW intent that lets another app open a local file. The URI scheme is chosen
 * by API level and the MIME type by file extension. getInstance lazily creates one shared
 * instance, and getOpenFileIntent calls getMimeType on the file's name.
 */
package com.evrobex.zaixianjiaoyu.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 根据文件类型获取打开文件的Intent
 */
public class GetFileTypeUtils {
    private static GetFileTypeUtils instance;

    public static GetFileTypeUtils getInstance() {
        if (instance == null) {
            instance = new GetFileTypeUtils();
        }
        return instance;
    }

    /**
     * 获取打开文件的Intent
     *
     * @param filePath 文件路径
     * @param context  上下文
     * @return 用能打开此类文件的应用查看文件的Intent
     */
    public Intent getOpenFileIntent(String filePath, Context context) {
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, SystemUtils.getFileProviderAuthority(context), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // The type comes from the file name alone; the file's contents are never read.
        intent.setDataAndType(uri, getMimeType(file.getName()));
        return intent;
    }

    /**
     * 根据扩展名获取MIME类型，未知时为 *&#47;*
     */
    private String getMimeType(String fileName) {
        int index = fileName.lastIndexOf('.');
        // A dot that is not the last character is required. For example, "a.PDF" gives "pdf",
        // while "a." or "readme" fall through to the wildcard.
        if (index >= 0 && index < fileName.length() - 1) {
            // Lowercased because MimeTypeMap looks up lowercase extensions; Locale.US keeps the
            // conversion independent of the device language.
            String extension = fileName.substring(index + 1).toLowerCase(Locale.US);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (!TextUtils.isEmpty(mimeType)) {
                return mimeType;
            }
        }
        // Unknown or missing extensions use the wildcard type, so the system offers any app that
        // accepts arbitrary files.
        return "*/*";
    }
}
