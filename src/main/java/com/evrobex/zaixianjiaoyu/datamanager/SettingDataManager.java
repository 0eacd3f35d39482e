/*
 * Sends device-state and token-refresh requests. The refresh path also keeps the stored session up
 * to date. On a successful refresh, the new access and refresh tokens and the refresh time are
 * written to shared preferences before the caller's success callback runs. On a non-success code
 * or a request failure, a DiaLogActivity showing the login-timeout message is started from the
 * application context, and then the failure callback is called.
 */
package com.evrobex.zaixianjiaoyu.datamanager;

import android.content.Intent;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.base.DiaLogActivity;
import com.evrobex.zaixianjiaoyu.base.HuahanApplication;
import com.evrobex.zaixianjiaoyu.constant.SharedPreferencesConstant;
import com.evrobex.zaixianjiaoyu.model.UserInfo;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.util.SharedPreferencesUtils;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class SettingDataManager {
    public static Call<String> updateDeviceState(String userId, String deviceToken,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                 BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap();
        paramMap.put("user_id", userId);
        paramMap.put("device_token", deviceToken);
        paramMap.put("device_type", "1");
        // No model class is passed, so only the response code and message are available to the
        // caller.
        return BaseNetworkUtils.postRequest("updatedevicestate", paramMap, onSuccess, onFailure);
    }

    public static Call<String> updateAccessToken(String refreshToken,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                 BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap();
        paramMap.put("refresh_token", refreshToken);
        return BaseNetworkUtils.postRequest(UserInfo.class, "refreshaccesstoken", paramMap, (call, response) -> {
            // Code 100 counts as success; object is cast to UserInfo because UserInfo.class was
            // given as the model.
            if (100 == response.code) {
                UserInfo userInfo = (UserInfo) response.object;
                Map<String, String> paramsMap = new HashMap();
                paramsMap.put(SharedPreferencesConstant.ACCESS_TOKEN, userInfo.getAccessToken());
                paramsMap.put(SharedPreferencesConstant.REFRESH_TOKEN, userInfo.getRefreshToken());
                // The current timestamp is stored as text alongside the tokens, so the refresh
                // time is saved in the same write.
                paramsMap.put(SharedPreferencesConstant.LAST_REFRESH_TIME, "" + HHSoftDateUtils.currentTimestamp());
                SharedPreferencesUtils.saveInfo(HuahanApplication.getMyApplicationContext(), paramsMap);
                // Both callbacks may be null here, unlike in the other data managers, so this call
                // can run without a listener.
                if (onSuccess != null) {
                    onSuccess.accept(call, response);
                }
            } else {
                Intent intent = new Intent(HuahanApplication.getMyApplicationContext(), DiaLogActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context, not from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("msg", HuahanApplication.getMyApplicationContext().getString(R.string.login_out_time));
                HuahanApplication.getMyApplicationContext().startActivity(intent);
                if (onFailure != null) {
                    // A rejected refresh reaches the failure callback as a Throwable whose message
                    // is the code as text. For example, code 101 gives "101".
                    onFailure.accept(call, new Throwable("" + response.code));
                }
            }

        }, (call, throwable) -> {
            // A transport failure shows the same timeout dialog as a rejected refresh, then
            // forwards the original throwable.
            Intent intent = new Intent(HuahanApplication.getMyApplicationContext(), DiaLogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("msg", HuahanApplication.getMyApplicationContext().getString(R.string.login_out_time));
            HuahanApplication.getMyApplicationContext().startActivity(intent);
            if (onFailure != null) {
                onFailure.accept(call, throwable);
            }
        });
    }
}
