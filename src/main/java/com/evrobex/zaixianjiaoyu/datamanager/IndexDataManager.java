/*
 * Builds the requests for the home screen and for activities, and sends each one through
 * BaseNetworkUtils. Each static method copies its arguments into a string-to-string parameter map
 * under the keys the server expects. It then passes that map, an API name, a model class and the
 * caller's success and failure callbacks on, and returns the resulting Retrofit Call so the caller
 * can keep or cancel it. No state is shared between calls, so the methods can be called in any
 * order.
 */
package com.evrobex.zaixianjiaoyu.datamanager;

import com.evrobex.zaixianjiaoyu.model.ActivityInfo;
import com.evrobex.zaixianjiaoyu.model.viewmodel.IndexGatherInfo;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class IndexDataManager {
    public static Call<String> submitActivityApplyInfo(String userId, String activityId, String activityName,
                                                       String phone, String activityLat, String activityLng,
                                                       String province, String city, String district,
                                                       BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                       BiConsumer<Call<String>, Throwable> onFailure) {
        // Every value is stored as a String, so numbers and coordinates must already be text. The
        // activityName argument is sent under the sign_up_name key.
        Map<String, String> paramMap = new HashMap();
        paramMap.put("user_id", userId);
        paramMap.put("activity_id", activityId);
        paramMap.put("sign_up_tel", phone);
        paramMap.put("sign_up_name", activityName);
        paramMap.put("user_lat", activityLat);
        paramMap.put("user_lng", activityLng);
        paramMap.put("province_name", province);
        paramMap.put("city_name", city);
        paramMap.put("county_name", district);
        // ActivityInfo is passed as the model class for the single-object response, as
        // getActivityInfo also does.
        return BaseNetworkUtils.postRequest(ActivityInfo.class, "activitysignupadd", paramMap, onSuccess, onFailure);
    }

    public static Call<String> getActivityInfo(String userId,String activityId,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                               BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap();
        paramMap.put("user_id", userId);
        paramMap.put("activity_id", activityId);
        return BaseNetworkUtils.postRequest(ActivityInfo.class, "activitymodel", paramMap, onSuccess, onFailure);
    }

    public static Call<String> getActivityList(String userId, int pageIndex,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                               BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap();
        paramMap.put("user_id", userId);
        // The page index is turned into text by string concatenation, so 2 becomes "2". Unlike the
        // shopping lists, the page size is not a parameter here: it is fixed at 15.
        paramMap.put("page", "" + pageIndex);
        paramMap.put("page_size", "" + 15);
        // postRequestForList is used here instead of postRequest, with ActivityInfo as the element
        // model of the returned page.
        return BaseNetworkUtils.postRequestForList(ActivityInfo.class, "activitylist", paramMap, onSuccess, onFailure);
    }

    public static Call<String> getIndexInfo(String userId,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                            BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap();
        paramMap.put("user_id", userId);
        // The home screen needs only the user id, and IndexGatherInfo is the model for the
        // combined response.
        return BaseNetworkUtils.postRequest(IndexGatherInfo.class, "homeindex", paramMap, onSuccess, onFailure);
    }
}
