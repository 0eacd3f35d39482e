package com.zenvirix.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 类型转换工具类：转换失败时返回默认值
 */
public class TurnsUtils {
    /**
     * 字符串转换为int
     *
     * @param value        字符串
     * @param defaultValue 转换失败时的默认值
     * @return 转换结果
     */
    public static int getInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 字符串转换为long
     *
     * @param value        字符串
     * @param defaultValue 转换失败时的默认值
     * @return 转换结果
     */
    public static long getLong(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 字符串转换为double
     *
     * @param value        字符串
     * @param defaultValue 转换失败时的默认值
     * @return 转换结果
     */
    public static double getDouble(String value, double defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 字符串转换为float
     *
     * @param value        字符串
     * @param defaultValue 转换失败时的默认值
     * @return 转换结果
     */
    public static float getFloat(String value, float defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 保留指定位数的小数（四舍五入）
     *
     * @param value 数值
     * @param count 小数位数
     * @return 格式化后的字符串，如 setDecimalCount(1.5, 2) 为 "1.50"
     */
    public static String setDecimalCount(double value, int count) {
        return new BigDecimal(Double.toString(value)).setScale(count, RoundingMode.HALF_UP).toPlainString();
    }
}
