/*
 * Reads fields out of a server reply given as a JSON string. Each method catches its own parse
 * errors and returns a fallback value instead of throwing: -1 for the code, and an empty string
 * for text. getResult can also Base64-decode a field, either at the top level or one object
 * deeper.
 */
package com.evrobex.zaixianjiaoyu.datamanager;

import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse {

    /**
     * 获取code
     * @param content
     * @return
     */
    public static int getResponseCode(String content) {
        return getResponseCode(content, "code");
    }

    /**
     * 获取code
     * @param content
     * @param param
     * @return
     */
    public static int getResponseCode(String content, String param) {
        // -1 is returned when the content is empty, is not valid JSON, or lacks the key. For
        // example, {"code":"100"} gives 100.
        int code = -1;
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                code = Integer.valueOf(json.getString(param));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    /**
     * 获取result对应的Base64字符串
     * @param content
     * @param resultParam
     * @return
     */
    public static String getResult(String content, String resultParam, String objectParam) {
        try {
            JSONObject json = new JSONObject(content);
            String result = json.getString(resultParam);
            // With no objectParam, the resultParam value itself is decoded. Otherwise that value
            // is parsed as a nested JSON object, and only its objectParam field is decoded. This
            // catch takes any Exception, not only JSON ones.
            if (TextUtils.isEmpty(objectParam)) {
                return HHSoftEncodeUtils.decodeBase64(result);
            } else {
                json = new JSONObject(result);
                return HHSoftEncodeUtils.decodeBase64(json.getString(objectParam));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取参数
     * @param content
     * @param param
     * @return
     */
    public static String getParamInfo(String content, String param) {
        String result = "";
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                String value = json.optString(param);
                // optString yields an empty string for a missing key, so a missing or empty value
                // leaves the result as "".
                if (!TextUtils.isEmpty(value)) {
                    result = value;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
