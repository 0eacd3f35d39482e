/*
 * Sends form or multipart POSTs to the server and turns each reply into an HHSoftBaseResponse that
 * goes to the caller's callbacks. Every public entry builds a Call, through createFormCall or the
 * multipart branch, and passes it to enqueue with a model class and a list flag. Both request
 * builders first run the parameters through withAccessToken. enqueue sends HTTP errors and
 * unparsable bodies to the failure callback. Every other reply, whatever its code, goes through
 * parseResponse and then to the success callback. The returned Call lets callers cancel, and a
 * cancelled call gets no failure callback.
 */
package com.evrobex.zaixianjiaoyu.datamanager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evrobex.zaixianjiaoyu.base.HuahanApplication;
import com.evrobex.zaixianjiaoyu.constant.ConstantParam;
import com.evrobex.zaixianjiaoyu.loadmanager.ApiService;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.retrofit.HHSoftRetrofitManager;

import io.reactivex.functions.BiConsumer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 网络请求基础类：POST表单到 ConstantParam.IP + 接口名，解析返回的 code、msg、result（Base64的JSON）
 */
public final class BaseNetworkUtils {
    private static final String TAG = "BaseNetworkUtils";
    /**
     * 登录token的参数名
     */
    private static final String ACCESS_TOKEN_KEY = "access_token";

    /**
     * 表单请求接口
     */
    private interface FormService {
        @POST
        Call<String> post(@Url String url, @Body RequestBody body);
    }

    private BaseNetworkUtils() {
    }

    /**
     * 请求接口，不解析数据（object为null）
     */
    public static Call<String> postRequest(String apiName, Map<String, String> params,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                           BiConsumer<Call<String>, Throwable> onFailure) {
        // With a null model, parseResponse never runs Gson, so object stays null and callers read
        // only code, msg and result.
        return enqueue(createFormCall(apiName, params), null, false, onSuccess, onFailure);
    }

    /**
     * 请求接口，object为解析出的实体
     */
    public static Call<String> postRequest(Class<?> model, String apiName, Map<String, String> params,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                           BiConsumer<Call<String>, Throwable> onFailure) {
        return enqueue(createFormCall(apiName, params), model, false, onSuccess, onFailure);
    }

    /**
     * 请求接口，object为解析出的实体列表
     */
    public static Call<String> postRequestForList(Class<?> model, String apiName, Map<String, String> params,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                  BiConsumer<Call<String>, Throwable> onFailure) {
        // isList true makes Gson read result as List<model>, and it also parses on code 101.
        return enqueue(createFormCall(apiName, params), model, true, onSuccess, onFailure);
    }

    /**
     * 上传文件（multipart：参数和文件img_1..img_n），object为解析出的实体列表
     *
     * @param fileParams 文件参数名和本地路径
     */
    public static Call<String> postRequestForListWithFile(Class<?> model, String apiName, Map<String, String> params,
                                                          Map<String, String> fileParams,
                                                          BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                          BiConsumer<Call<String>, Throwable> onFailure) {
        // Text fields become their own parts, with the token added and nulls sent as empty
        // strings, the same as the form path.
        List<MultipartBody.Part> fieldParts = new ArrayList<>();
        for (Map.Entry<String, String> entry : withAccessToken(params).entrySet()) {
            fieldParts.add(MultipartBody.Part.createFormData(entry.getKey(), valueOf(entry.getValue())));
        }
        List<MultipartBody.Part> fileParts = new ArrayList<>();
        if (fileParams != null) {
            for (Map.Entry<String, String> entry : fileParams.entrySet()) {
                // Entries with a null or empty path are dropped silently, so the request still
                // goes out with fewer files.
                if (TextUtils.isEmpty(entry.getValue())) {
                    continue;
                }
                File file = new File(entry.getValue());
                // The content type comes from the file name only, e.g. photo.png gives image/png.
                RequestBody fileBody = RequestBody.create(MediaType.parse(mimeType(file)), file);
                // The map key becomes the part name, and the file's own name becomes the upload
                // filename.
                fileParts.add(MultipartBody.Part.createFormData(entry.getKey(), file.getName(), fileBody));
            }
        }
        Call<String> call = HHSoftRetrofitManager.getInstance().create(ConstantParam.IP, ApiService.class)
                .callPostRequestMultipartURL(ConstantParam.IP + apiName, fieldParts, fileParts);
        // Upload replies are always parsed as a list of model.
        return enqueue(call, model, true, onSuccess, onFailure);
    }

    private static Call<String> createFormCall(String apiName, Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : withAccessToken(params).entrySet()) {
            builder.add(entry.getKey(), valueOf(entry.getValue()));
        }
        return HHSoftRetrofitManager.getInstance().create(ConstantParam.IP, FormService.class)
                .post(ConstantParam.IP + apiName, builder.build());
    }

    /**
     * 加上登录token（已登录时）
     */
    private static Map<String, String> withAccessToken(Map<String, String> params) {
        // This is a fresh copy, so the caller's map is not modified here and may be null or
        // immutable.
        Map<String, String> map = new java.util.LinkedHashMap<>();
        if (params != null) {
            map.putAll(params);
        }
        Context context = HuahanApplication.getMyApplicationContext();
        // A caller-supplied access_token wins. With no application context or no saved token, the
        // request goes without one.
        if (context != null && !map.containsKey(ACCESS_TOKEN_KEY)) {
            String accessToken = UserInfoUtils.getAcceToken(context);
            if (!TextUtils.isEmpty(accessToken)) {
                map.put(ACCESS_TOKEN_KEY, accessToken);
            }
        }
        return map;
    }

    private static String valueOf(String value) {
        // Null values become empty fields, e.g. an unset keyWords is sent as key_words=.
        return value == null ? "" : value;
    }

    private static String mimeType(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        // Names with no known extension fall back to the generic binary type.
        return TextUtils.isEmpty(type) ? "application/octet-stream" : type;
    }

    /**
     * 发送请求，在主线程回调：读到返回数据（任意code）回调onSuccess，网络或解析错误回调onFailure（已取消的请求不回调）
     */
    private static Call<String> enqueue(Call<String> call, Class<?> model, boolean isList,
                                        BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                        BiConsumer<Call<String>, Throwable> onFailure) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                HHSoftBaseResponse baseResponse;
                try {
                    // A non-2xx status such as 500 becomes IOException("HTTP 500") and takes the
                    // failure path, so onSuccess only sees bodies that parsed.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    baseResponse = parseResponse(response.body(), model, isList);
                } catch (Exception e) {
                    // This calls the anonymous Callback's own onFailure method, not the BiConsumer
                    // of the same name, so the cancel and null checks there apply to parse errors
                    // too.
                    onFailure(call, e);
                    return;
                }
                // With a null onSuccess, the parsed reply is discarded.
                if (onSuccess != null) {
                    try {
                        onSuccess.accept(call, baseResponse);
                    } catch (RuntimeException e) {
                        // Runtime exceptions from the caller's code are rethrown unchanged. Only
                        // the checked ones that BiConsumer.accept declares are caught and logged.
                        throw e;
                    } catch (Exception e) {
                        Log.e(TAG, "onSuccess", e);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A call on which cancel() was invoked gets no failure callback at all.
                if (call.isCanceled() || onFailure == null) {
                    return;
                }
                try {
                    onFailure.accept(call, t);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    Log.e(TAG, "onFailure", e);
                }
            }
        });
        // The same Call is returned so the caller can keep it and cancel it later.
        return call;
    }

    /**
     * 解析返回数据：{"code":"100","msg":"...","result":"Base64的JSON"}
     */
    private static HHSoftBaseResponse parseResponse(String content, Class<?> model, boolean isList) throws JSONException {
        // 不是JSON时抛出异常，交给失败回调
        new JSONObject(content == null ? "" : content);
        HHSoftBaseResponse baseResponse = new HHSoftBaseResponse();
        baseResponse.code = JsonParse.getResponseCode(content);
        baseResponse.msg = JsonParse.getParamInfo(content, "msg");
        baseResponse.result = JsonParse.getResult(content, "result", "");
        // 101（暂无数据）的列表解析为空列表，列表页据此显示“暂无数据”或“没有更多数据了”
        if (model != null && (100 == baseResponse.code || (101 == baseResponse.code && isList))) {
            // For a list request with model CourseInfo the type is List<CourseInfo>. A
            // single-model request with code 101, or any code other than 100 and 101, leaves
            // object null.
            Type type = isList ? TypeToken.getParameterized(List.class, model).getType() : model;
            // A result that does not match the type throws a Gson runtime exception, which enqueue
            // catches and sends to the failure callback.
            baseResponse.object = new Gson().fromJson(baseResponse.result, type);
        }
        return baseResponse;
    }
}
