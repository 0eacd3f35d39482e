/*
 * Converts between strings and Base64 text through UTF-8 bytes; null or empty input gives an empty
 * string.
 */
package com.zenvirix.hhsoftlibrarykit.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 编码工具类
 */
public class HHSoftEncodeUtils {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Base64解码（UTF-8）
     *
     * @param content Base64字符串
     * @return 解码后的字符串
     */
    public static String decodeBase64(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // DEFAULT accepts input containing line breaks; malformed Base64 makes Base64.decode throw
        // IllegalArgumentException.
        return new String(Base64.decode(content, Base64.DEFAULT), UTF_8);
    }

    /**
     * Base64编码（UTF-8）
     *
     * @param content 要编码的字符串
     * @return Base64字符串
     */
    public static String encodeBase64(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // NO_WRAP produces one line with no line breaks or trailing newline.
        return Base64.encodeToString(content.getBytes(UTF_8), Base64.NO_WRAP);
    }
}
