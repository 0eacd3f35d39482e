/*
 * Computes an MD5 digest of a string's UTF-8 bytes and returns it as 32 lowercase hex characters.
 */
package com.vector.update_app;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具类
 */
public class HHEncryptUtils {

    /**
     * MD5加密，32位小写
     *
     * @param content 要加密的字符串
     * @return 32位小写的十六进制字符串
     */
    public static String encodeMD5_32(String content) {
        if (content == null) {
            // Null is hashed as empty input instead of throwing.
            content = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(content.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff widens the signed byte to 0–255 so %02x always prints two digits: byte
                // -1 prints "ff" and 10 prints "0a".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only wraps an unexpected provider
            // failure as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
