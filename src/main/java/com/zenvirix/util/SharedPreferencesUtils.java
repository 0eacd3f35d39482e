package com.zenvirix.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 应用配置信息的保存和读取（一个SharedPreferences文件）
 */
public class SharedPreferencesUtils {
    private static final String PREFERENCES_NAME = "hhsoft_app_info";

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取保存的信息
     *
     * @param context 上下文
     * @param key     键
     * @return 保存的值，没有时返回空字符串
     */
    public static String getInfo(Context context, String key) {
        return getInfo(context, key, "");
    }

    /**
     * 获取保存的信息
     *
     * @param context      上下文
     * @param key          键
     * @param defaultValue 没有保存时返回的值
     * @return 保存的值
     */
    public static String getInfo(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    /**
     * 批量获取保存的信息：map的键是要读取的键，值是默认值；读取结果写回这个map并返回
     *
     * @param context 上下文
     * @param map     键和默认值
     * @return 传入的map，值已换成保存的值
     */
    public static Map<String, String> getInfo(Context context, Map<String, String> map) {
        SharedPreferences sharedPreferences = preferences(context);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            entry.setValue(sharedPreferences.getString(entry.getKey(), entry.getValue()));
        }
        return map;
    }

    /**
     * 保存信息
     *
     * @param context 上下文
     * @param key     键
     * @param value   值
     */
    public static void saveInfo(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * 批量保存信息
     *
     * @param context 上下文
     * @param map     要保存的键和值
     */
    public static void saveInfo(Context context, Map<String, String> map) {
        SharedPreferences.Editor editor = preferences(context).edit();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
