/*
 * Builds the account requests: registration, login, verification codes, password reset or change,
 * third-party login and binding, profile edits, and lookups for study classes and regions. Each
 * method fills a parameter map and hands it, with an API name, an optional model class and the
 * caller's callbacks, to BaseNetworkUtils, then returns the Call. Password fields are hashed on
 * the client before they are sent. getExplainSettingUrl is the one method that wraps the success
 * callback to pull a field out of the reply before passing it on.
 */
package com.evrobex.zaixianjiaoyu.datamanager;

import com.evrobex.zaixianjiaoyu.model.RegionInfo;
import com.evrobex.zaixianjiaoyu.model.StudyClassInfo;
import com.evrobex.zaixianjiaoyu.model.UserInfo;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.vector.update_app.HHEncryptUtils;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

public class LoginDataManager {
    public static Call<String> userRegister(String phone, String password, String deviceToken, String code,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                            BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap();
        paramMap.put("login_name", phone);
        // The password is hashed with MD5 twice, the second pass over the 32-character output of
        // the first. userLogin and userForgetPwd hash the same way, so the stored value matches
        // across register, login and reset.
        paramMap.put("login_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(password)));
        // device_type is always sent as "1" in this class and in SettingDataManager.
        paramMap.put("device_type", "1");
        paramMap.put("device_token", deviceToken);
        paramMap.put("verify_code", code);
        paramMap.put("verify_code",code);
        // No model class is given here, so the caller gets the raw response without a parsed
        // object.
        return BaseNetworkUtils.postRequest("userregist", paramMap, onSuccess, onFailure);
    }

    public static Call<String> getVerifyCode(String phone, String codeType,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                             BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap();
        paramMap.put("user_tel", phone);
        paramMap.put("verify_code_type", codeType);
        return BaseNetworkUtils.postRequest("verifycodebytel", paramMap, onSuccess, onFailure);
    }

    public static Call<String> getExplainSettingUrl(String explainId,
                                                    final BiConsumer<Call<String>, HHSoftBaseResponse<String>> onSuccess,
                                                    BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap();
        paramMap.put("explain_id", explainId);
        return BaseNetworkUtils.postRequest("explainsettingurl", paramMap, (call, response) -> {
            // Only a reply with code 100 is parsed: linkUrl is read from the result JSON and
            // placed in response.object as a String. optString yields "" when the key is absent.
            // The original callback is called for every code, so callers must check response.code
            // themselves.
            if (100 == response.code) {
                JSONObject jsonObject = new JSONObject(response.result);
                response.object = jsonObject.optString("linkUrl");
            }
            onSuccess.accept(call, response);
        }, onFailure);
    }

    public static Call<String> userLogin(String phone, String password, String deviceToken,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                            BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap();
        paramMap.put("login_name", phone);
        paramMap.put("login_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(password)));
        paramMap.put("device_type", "1");
        paramMap.put("device_token", deviceToken);
        return BaseNetworkUtils.postRequest(UserInfo.class, "userlogin", paramMap, onSuccess, onFailure);
    }

    public static Call<String> userForgetPwd(String loginName, String loginPwd, String verifyCode,boolean isEdit,
                                     BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                     BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap();
        paramMap.put("login_name", loginName);
        paramMap.put("login_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(loginPwd)));
        paramMap.put("verify_code", verifyCode);
        String apiName = "userforgetpwd";
        // The same parameters go to either endpoint; the flag only switches the API name from the
        // forgotten-password one to the edit-password one.
        if (isEdit) apiName = "usereditpwd";
        return BaseNetworkUtils.postRequest(apiName, paramMap, onSuccess, onFailure);
    }

    public static Call<String> studyClassList(BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                              BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap();
        // The map stays empty because this list takes no parameters, but it is still passed to the
        // request.
        return BaseNetworkUtils.postRequestForList(StudyClassInfo.class, "studyclasslist", paramMap, onSuccess, onFailure);
    }

    public static Call<String> getAreaList(String parentId, int layerId,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                              BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap();
        paramMap.put("pid", parentId);
        // layerId is sent as text under layer_id, together with the parent region id pid. For
        // example, layer 2 becomes "2".
        paramMap.put("layer_id", "" + layerId);
        return BaseNetworkUtils.postRequestForList(RegionInfo.class, "regionlist", paramMap, onSuccess, onFailure);
    }

    public static Call<String> userEditStudy(String userId,String study,String nickName,
                                             String province,String city,String district,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                           BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap();
        paramMap.put("user_id", userId);
        paramMap.put("study_class_id_str", study);
        paramMap.put("nick_name", nickName);
        // The region arguments are sent under *_id keys, so callers pass ids here.
        // IndexDataManager instead sends names under *_name keys.
        paramMap.put("province_id", province);
        paramMap.put("city_id", city);
        paramMap.put("district_id", district);
        return BaseNetworkUtils.postRequest(UserInfo.class, "usereditstudy", paramMap, onSuccess, onFailure);
    }

    public static Call<String> thirdLogin(String openId,String openType,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                          BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap();
        paramMap.put("open_type", openType);
        paramMap.put("open_id", openId);
        // Only the external open id and its type are sent. The reply is parsed into UserInfo like
        // a normal login.
        return BaseNetworkUtils.postRequest(UserInfo.class, "thirdpartylogin", paramMap, onSuccess, onFailure);
    }

    public static Call<String> thirdBind(String loginName,String verifyCode,
                                         String openId,String openType,
                                         String nickName,String deviceToken,String headImg,
                                         BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                         BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap();
        paramMap.put("login_name", loginName);
        paramMap.put("verify_code", verifyCode);
        paramMap.put("open_id", openId);
        paramMap.put("open_type", openType);
        paramMap.put("nick_name", nickName);
        // Binding sends the same device fields as login, so the bound account's device token is
        // registered in the same request.
        paramMap.put("device_type", "1");
        paramMap.put("device_token", deviceToken);
        paramMap.put("head_img", headImg);
        return BaseNetworkUtils.postRequest(UserInfo.class, "userbind", paramMap, onSuccess, onFailure);
    }
}
