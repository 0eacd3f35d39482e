/*
 * Parses a response of the form {"code":...,"result":...}, keeping code as an int and result as
 * raw text. Subclasses decode individual Base64 fields through decodeField.
 */
package com.vector.update_app;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旧格式的返回数据：{"code":"100","result":[...]}，result中每个字段单独Base64编码
 */
public class BaseModel {
    /**
     * Stays -1 when parsing fails or the code is missing or not numeric.
     */
    private int code = -1;
    /**
     * result部分的原始文本
     */
    protected String result;

    public BaseModel() {
    }

    public BaseModel(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // A missing code defaults to "-1". A non-numeric one throws NumberFormatException,
            // which is caught below and leaves code at -1.
            code = Integer.parseInt(object.optString("code", "-1"));
            // optString returns an empty string when result is absent.
            result = object.optString("result");
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public int getCode() {
        return code;
    }

    /**
     * 解码单个字段
     *
     * @param value Base64编码的字段
     * @return 解码后的字段
     */
    protected String decodeField(String value) {
        return HHSoftEncodeUtils.decodeBase64(value);
    }
}
