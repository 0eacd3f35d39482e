/*
 * Turns each user-side backend action, such as profile, addresses, coupons, messages, questions,
 * answers and image upload, into a map of form fields and hands it to BaseNetworkUtils together
 * with an action name. Every method is static and builds a fresh HashMap on each call, so the
 * class keeps no shared state and its methods can be called in any order or from several screens
 * at once. Four dispatch shapes are used: postRequest with or without a model class,
 * postRequestForList, and postRequestForListWithFile, which only the multi-image upload uses. Each
 * returns the Retrofit Call so the caller can hold or cancel it, and the outcome reaches the
 * caller through the success or failed BiConsumer it passed in.
 */
package com.evrobex.zaixianjiaoyu.datamanager;

import com.evrobex.zaixianjiaoyu.city.HHLocationCityModel;
import com.evrobex.zaixianjiaoyu.model.CommonProblemInfo;
import com.evrobex.zaixianjiaoyu.model.CouponInfo;
import com.evrobex.zaixianjiaoyu.model.FollowInfo;
import com.evrobex.zaixianjiaoyu.model.GalleryUploadImageInfo;
import com.evrobex.zaixianjiaoyu.model.HotSearchInfo;
import com.evrobex.zaixianjiaoyu.model.PosterMouldInfo;
import com.evrobex.zaixianjiaoyu.model.QuestionsAnswerInfo;
import com.evrobex.zaixianjiaoyu.model.QuestionsClassInfo;
import com.evrobex.zaixianjiaoyu.model.QuestionsInfo;
import com.evrobex.zaixianjiaoyu.model.SystemUserInfo;
import com.evrobex.zaixianjiaoyu.model.UserAddressInfo;
import com.evrobex.zaixianjiaoyu.model.UserInfo;
import com.evrobex.zaixianjiaoyu.model.UserPointInfo;
import com.evrobex.zaixianjiaoyu.model.viewmodel.CouponListInfo;
import com.evrobex.zaixianjiaoyu.model.viewmodel.InvitationInfo;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * <p>Title: UserDataManager</p>
 * <p>Description:用户业务接口管理类</p>
 */

public class UserDataManager {

    /**
     * 我的首页
     *
     * @param userID    用户ID
     */
    public static Call<String> getUserInfo(String userID,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                           BiConsumer<Call<String>, Throwable> failed) {
        // The key is snake_case "user_id" here, while other actions in this class spell the same
        // value "userID"; each key must match what its own action expects, so do not normalise
        // them.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userID);
        // Sends the same single field and model class as getInfo, but under the action name
        // "usercenter" instead of "usermodel", so the two are distinct backend actions with
        // identical input.
        return BaseNetworkUtils.postRequest(UserInfo.class, "usercenter", params, success, failed);
    }

    /**
     * 获得用户在线提交请求
     *
     * @param user_id         用户id
     * @param feed_back_content   反馈内容
     * @param feed_back_type 反馈来源
     * @param tel_phone  手机号
     * @param feed_backimg_str  图片列表
     */
    public static Call<String> feedbackInfo(String user_id, String feed_back_content, String feed_back_type, String tel_phone,String feed_backimg_str,
                                        BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                        BiConsumer<Call<String>, Throwable> failed) {
        // All five arguments go in as plain string fields, and no model class is passed, so this
        // uses the untyped postRequest overload; images travel as the single string
        // feed_backimg_str, not as file parts.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("feed_back_content", feed_back_content);
        map.put("feed_back_type", feed_back_type);
        map.put("tel_phone", tel_phone);
        map.put("feed_backimg_str", feed_backimg_str);
        return BaseNetworkUtils.postRequest("addfeedbackinfo", map, success, failed);
    }

    /**
     * 多图片上传
     * @param sourceType key索引
     * @param imgPathList 图片路径列表
     */
    public static Call<String> userUpLoadImgMulti(String sourceType, List<GalleryUploadImageInfo> imgPathList,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                  BiConsumer<Call<String>, Throwable> failed) {
        // source_type is the only ordinary field; the images go into a separate fileParams map so
        // BaseNetworkUtils can send them as file parts rather than text.
        Map<String,String> params = new HashMap<>();
        params.put("source_type",sourceType);
        Map<String,String> fileParams = new HashMap<>();
        // A null list fails here on size(); an empty list produces an empty fileParams map and the
        // request is still sent with only source_type.
        for(int i = 0;i<imgPathList.size();i++){
            // Entries whose thumbImage() is exactly "add" are skipped. Calling equals on the
            // literal keeps a null thumbImage from throwing, and that null is then stored as the
            // value.
            if (!"add".equals(imgPathList.get(i).thumbImage())){
                // Keys are numbered from the list position plus one, not from a separate counter,
                // so skipped entries leave gaps: for a list [a, "add", b] the keys are img_1 and
                // img_3, with no img_2.
                fileParams.put("img_"+(i+1),imgPathList.get(i).thumbImage());
            }
        }
        // This is the only method here that uses the file-carrying list variant, with
        // GalleryUploadImageInfo as the model class.
        return BaseNetworkUtils.postRequestForListWithFile(GalleryUploadImageInfo.class, "useruploadimgmultiplesheets", params,fileParams, success, failed);
    }

    /**
     * 用户的收货地址列表
     *
     * @param user_id   用户ID
     * @param page          页码
     */
    public static Call<String> getAddressList(String user_id, int page,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                              BiConsumer<Call<String>, Throwable> failed) {
        // Address list keys are camelCase ("userID", "pageSize"), unlike the snake_case keys used
        // by most other list actions in this class.
        Map<String, String> params = new HashMap<>();
        params.put("userID", user_id);
        // The int page is turned into text by string concatenation, so page 2 is sent as "2" and a
        // negative or zero page is sent unchanged.
        params.put("page", "" + page);
        // The page size is fixed at 15 rather than taken from the caller, so paging logic on the
        // caller side must assume 15 rows per page.
        params.put("pageSize", "15");
        return BaseNetworkUtils.postRequestForList(UserAddressInfo.class, "useraddresslist", params, success, failed);
    }

    /**
     * 删除地址
     *
     * @param user_id       用户ID
     * @param address_id    地址ID
     */
    public static Call<String> addressDel(String user_id, String address_id,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                              BiConsumer<Call<String>, Throwable> failed) {
        // Deletion uses "userID" and "userAddressID", while setDefault below uses "user_id" and
        // "user_address_id" for the same two values; keep each spelling tied to its own action.
        Map<String, String> params = new HashMap<>();
        params.put("userID", user_id);
        params.put("userAddressID", address_id);
        return BaseNetworkUtils.postRequest(UserAddressInfo.class, "deleteaddress", params, success, failed);
    }

    /**
     * 设置默认地址
     *
     * @param user_id       用户ID
     * @param address_id    地址ID
     */
    public static Call<String> setDefault(String user_id, String address_id,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                              BiConsumer<Call<String>, Throwable> failed) {
        // Both arguments are Strings in user-then-address order, so swapping them at a call site
        // compiles but sends the ids under the wrong keys.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("user_address_id", address_id);
        return BaseNetworkUtils.postRequest("setdefaultaddress", params, success, failed);
    }

    /**
     * 增加收货地址
     * @param user_id           用户ID
     * @param consignee         收货人
     * @param telphone          手机号码
     * @param province_id       省id
     * @param city_id           市id
     * @param district_id       区id
     * @param address_detail    地址明细
     * @param is_default        是否默认
     */
    public static Call<String> addAddress(String user_id, String consignee, String telphone, String province_id,
                                          String city_id, String district_id, String address_detail, String is_default,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                          BiConsumer<Call<String>, Throwable> failed) {
        // The parameter order (user, consignee, phone, province, city, district, detail, default)
        // differs from the put order, but HashMap does not keep insertion order, so the put order
        // has no effect; only the key-to-argument pairing matters.
        Map<String, String> params = new HashMap<>();
        params.put("userID", user_id);
        params.put("consignee",consignee);
        params.put("telphone",telphone);
        params.put("addressDetail",address_detail);
        // is_default is passed through as the caller's string and not checked, so the caller
        // decides what values mean default.
        params.put("isDefault",is_default);
        params.put("provinceID",province_id);
        params.put("cityID",city_id);
        params.put("districtID",district_id);
        return BaseNetworkUtils.postRequest("addressinfoadd", params, success, failed);
    }

    /**
     * 编辑收货地址
     * @param user_id           用户ID
     * @param consignee         收货人
     * @param telphone          手机号码
     * @param province_id       省id
     * @param city_id           市id
     * @param district_id       区id
     * @param address_detail    地址明细
     * @param is_default        是否默认
     * @param address_id        地址ID
     */
    public static Call<String> editAddress(String user_id, String consignee, String telphone, String province_id,
                                          String city_id, String district_id, String address_detail, String is_default,String address_id,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                          BiConsumer<Call<String>, Throwable> failed) {
        // Builds exactly the same eight fields as addAddress and adds userAddressID, so a change
        // to the add form fields normally needs the same change here.
        Map<String, String> params = new HashMap<>();
        params.put("userID", user_id);
        params.put("consignee",consignee);
        params.put("telphone",telphone);
        params.put("addressDetail",address_detail);
        params.put("isDefault",is_default);
        params.put("provinceID",province_id);
        params.put("cityID",city_id);
        params.put("districtID",district_id);
        // The address id is the ninth String argument, placed after is_default; with nine Strings
        // in a row, an out-of-order call still compiles.
        params.put("userAddressID",address_id);
        return BaseNetworkUtils.postRequest("addressinfoedit", params, success, failed);
    }

    /**
     * 用户地址详情
     *
     * @param addressId         地址ID
     */
    public static Call<String> getAddressDetails(String addressId,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                               BiConsumer<Call<String>, Throwable> failed) {
        // Only the address id is sent, with no user id, and the reply is bound to UserAddressInfo,
        // the same model class used by the address list.
        Map<String, String> params = new HashMap<>();
        params.put("userAddressID", addressId);
        return BaseNetworkUtils.postRequest(UserAddressInfo.class, "useraddressmodel", params, success, failed);
    }

    /**
     * 用户信息
     *
     * @param user_id   用户ID
     */
    public static Call<String> getInfo(String user_id,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                           BiConsumer<Call<String>, Throwable> failed) {
        // Same input and model class as getUserInfo but under the action "usermodel".
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return BaseNetworkUtils.postRequest(UserInfo.class, "usermodel", params, success, failed);
    }

    /**
     * 编辑个人资料
     *
     * @param user_id           用户ID
     * @param mark              修改内容的标识
     * @param edit_content      编辑后的内容
     */
    public static Call<String> editUserInfo(String user_id,String mark,String edit_content,
                                                   BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                   BiConsumer<Call<String>, Throwable> failed) {
        // mark tells the backend which profile field edit_content replaces, so one action serves
        // every single-field edit; the allowed mark values are not checked here.
        Map<String, String> params = new HashMap<>();
        params.put("user_id",user_id);
        params.put("mark",mark);
        params.put("edit_content",edit_content);
        return BaseNetworkUtils.postRequest(UserInfo.class, "edituserinfo", params, success, failed);
    }


    /**
     * 修改手机号码
     *
     * @param user_id           用户ID
     * @param login_name        登录用户名：新的手机号码
     * @param verify_code       验证码
     */
    public static Call<String> modifyPhone(String user_id,String login_name,String verify_code,
                                                   BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                   BiConsumer<Call<String>, Throwable> failed) {
        // login_name carries the new phone number, and verify_code is the code for that number;
        // both are sent as given.
        Map<String, String> params = new HashMap<>();
        params.put("user_id",user_id);
        params.put("login_name",login_name);
        params.put("verify_code",verify_code);
        return BaseNetworkUtils.postRequest(UserInfo.class, "userloginname", params, success, failed);
    }

    /**
     * 我的账户
     *
     * @param user_id           用户ID
     */
    public static Call<String> userAccount(String user_id,
                                       BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                       BiConsumer<Call<String>, Throwable> failed) {
        // The action name "userAccount" is mixed-case, unlike the all-lowercase names elsewhere in
        // this class, and must be kept exactly as written.
        Map<String, String> params = new HashMap<>();
        params.put("user_id",user_id);
        return BaseNetworkUtils.postRequest(UserInfo.class, "userAccount", params, success, failed);
    }

    /**
     * 积分明细
     *
     * @param user_id               用户ID
     * @param page                  页码
     * @param page_size             每页数量
     * @param mark                  标识
     */
    public static Call<String> getUserPointDetail(String user_id,int page,int page_size,String mark,
                                       BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                       BiConsumer<Call<String>, Throwable> failed) {
        // Unlike getAddressList, the page size is supplied by the caller; page 1 with page_size 20
        // is sent as "1" and "20". mark is passed through unfiltered.
        Map<String, String> params = new HashMap<>();
        params.put("user_id",user_id);
        params.put("page",""+page);
        params.put("page_size",""+page_size);
        params.put("mark",mark);
        return BaseNetworkUtils.postRequestForList(UserPointInfo.class, "pointschangelist", params, success, failed);
    }

    /**
     * 常见问题
     *
     * @param page              页码
     * @param pageSize          每页数量
     */
    public static Call<String> customerService(int page,int pageSize,
                                       BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                       BiConsumer<Call<String>, Throwable> failed) {
        // No user id is sent, so the result depends only on page and page_size.
        Map<String, String> params = new HashMap<>();
        params.put("page",""+page);
        params.put("page_size",""+pageSize);
        return BaseNetworkUtils.postRequestForList(CommonProblemInfo.class, "commonproblemlist", params, success, failed);
    }

    /**
     * 我的优惠券
     *
     * @param couponState  优惠券状态
     * @param goodsAmount  商品总金额
     * @param goodsIDStr   商品id字符串(多个以','隔开)
     * @param userID       用户id
     * @param couponType   优惠券类型
     */
    public static Call<String> getCouponList(String couponState, String goodsAmount, String goodsIDStr,
                                                   String userID, String couponType,
                                                   BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                   BiConsumer<Call<String>, Throwable> failed) {
        // All five values are strings passed as given; goodsIDStr is one comma-joined string such
        // as "12,15", and goodsAmount is not parsed or checked here.
        Map<String, String> params = new HashMap<>();
        params.put("couponState", couponState);
        params.put("goodsAmount", goodsAmount);
        params.put("goodsIDStr", goodsIDStr);
        params.put("userID", userID);
        params.put("couponType", couponType);
        // Uses the single-object postRequest with CouponListInfo rather than the list variant, so
        // any list is held inside that one model.
        return BaseNetworkUtils.postRequest(CouponListInfo.class, "usercouponlist", params, success, failed);
    }


    /**
     * 领劵中心
     *
     * @param page               页码
     * @param page_size          页size
     * @param user_id            用户ID
     */
    public static Call<String> getCouponCenterList(int page, int page_size, String user_id,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                             BiConsumer<Call<String>, Throwable> failed) {
        // Paged coupon center; the caller's page and page_size are both sent, together with the
        // user id.
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("page_size", "" + page_size);
        params.put("user_id", user_id);
        return BaseNetworkUtils.postRequestForList(CouponInfo.class, "couponlist", params, success,
                failed);
    }

    /**
     * 领取优惠券
     *
     * @param coupon_id             优惠券id
     * @param user_id               用户id
     */
    public static Call<String> couponAdd(String coupon_id,String user_id,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                             BiConsumer<Call<String>, Throwable> failed) {
        // The coupon id comes first and the user id second, the reverse of the order used by many
        // other methods here, so check argument order at call sites.
        Map<String, String> params = new HashMap<>();
        params.put("coupon_id", coupon_id);
        params.put("user_id", user_id);
        // A claim action is still dispatched through the list variant with CouponInfo as the
        // element class.
        return BaseNetworkUtils.postRequestForList(CouponInfo.class, "couponadd", params, success,
                failed);
    }

    /**
     * 关注列表
     *
     * @param user_id               用户id
     * @param page                  页码
     * @param page_size             页size
     */
    public static Call<String> getFollowList(String user_id,int page,int page_size,
                                         BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                         BiConsumer<Call<String>, Throwable> failed) {
        // Standard snake_case paging triple: user_id, page and page_size.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("page", "" + page);
        params.put("page_size", "" + page_size);
        return BaseNetworkUtils.postRequestForList(FollowInfo.class, "followlist", params, success,
                failed);
    }

    /**
     * 热搜词列表
     *
     * @param hot_type              搜索词类型
     */
    public static Call<String> getHotSearchList(String hot_type,
                                         BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                         BiConsumer<Call<String>, Throwable> failed) {
        // hot_type is the only field; which list comes back depends on the type string the caller
        // sends.
        Map<String, String> params = new HashMap<>();
        params.put("hot_type", hot_type);
        return BaseNetworkUtils.postRequestForList(HotSearchInfo.class, "hotsearchlist", params, success,
                failed);
    }

    /** 系统消息
     *
     * @param user_id               用户id
     * @param page                  页码
     * @param page_size             页size
     */
    public static Call<String> getSystemMessage(String user_id,int page,int page_size,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                BiConsumer<Call<String>, Throwable> failed) {
        // Paged system messages; the rows are bound to SystemUserInfo through the list variant.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("page",""+page);
        params.put("page_size",""+page_size);
        return BaseNetworkUtils.postRequestForList(SystemUserInfo.class, "systemlist", params, success,
                failed);
    }

    /**
     * 清空系统消息
     *
     * @param user_id               用户id
     */
    public static Call<String> clearSystemMessage(String user_id,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                BiConsumer<Call<String>, Throwable> failed) {
        // Sends only the user id, so the whole message list of that user is the target, with no
        // per-message id.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return BaseNetworkUtils.postRequest("emptysystemusermsg", params, success,
                failed);
    }

    /**
     * 系统消息设为已读
     *
     * @param user_id       用户
     * @param info_id       信息id
     */
    public static Call<String> editsystemusermsgstate(String user_id,String info_id,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                  BiConsumer<Call<String>, Throwable> failed) {
        // Marks one message, identified by info_id, as read for the given user; the untyped
        // overload is used, with no model class.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("info_id", info_id);
        return BaseNetworkUtils.postRequest("editsystemread", params, success,
                failed);
    }

    /**
     * 删除单条系统消息
     *
     * @param info_id           信息id
     * @param user_id           用户
     */
    public static Call<String> delOneMsg(String info_id,String user_id,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                BiConsumer<Call<String>, Throwable> failed) {
        // Here info_id is the first argument and user_id the second, the reverse of
        // editsystemusermsgstate, though both send the same two keys.
        Map<String, String> params = new HashMap<>();
        params.put("info_id", info_id);
        params.put("user_id", user_id);
        return BaseNetworkUtils.postRequest("delsinglesystemusermsg", params, success,
                failed);
    }

    /**
     * 我的邀请列表
     *
     * @param pageSize           每页数量
     * @param page               页码
     * @param userID             用户ID
     */
    public static Call<String> myInvitationList(String userID,int page,int pageSize,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                           BiConsumer<Call<String>, Throwable> failed) {
        // Keys are camelCase ("userID", "pageSize") even though the arguments arrive in user,
        // page, size order like the snake_case list methods.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("page", "" + page);
        params.put("pageSize", "" + pageSize);
        // A paged action that still uses the single-object postRequest, with InvitationInfo as the
        // model class rather than a list element class.
        return BaseNetworkUtils.postRequest(InvitationInfo.class, "myinvitationlist", params, success,
                failed);
    }

    /**
     * 获取海报列表
     *
     */
    public static Call<String> getPosterList(BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                           BiConsumer<Call<String>, Throwable> failed) {
        // An empty map is sent on purpose: the action takes no fields, but the helper still needs
        // a map.
        Map<String, String> params = new HashMap<>();
        return BaseNetworkUtils.postRequestForList(PosterMouldInfo.class, "postermouldlist", params, success,
                failed);
    }

    /**
     * 用户制作的一个海报
     *
     * @param userID       用户ID
     * @param posterID     海报id
     */
    public static Call<String> getUserPoster(String userID,String posterID,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                             BiConsumer<Call<String>, Throwable> failed) {
        // The reply is bound to UserInfo, not to a poster model class, even though a poster id is
        // sent.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("posterID", posterID);
        return BaseNetworkUtils.postRequest(UserInfo.class, "userposter", params, success,
                failed);
    }

    /**
     *
     * 问题分类列表
     *
     */
    public static Call<String> getQuestionsClassList(BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                             BiConsumer<Call<String>, Throwable> failed) {
        // No filter fields; the full category list is requested with an empty map.
        Map<String, String> params = new HashMap<>();
        return BaseNetworkUtils.postRequestForList(QuestionsClassInfo.class, "questionsclasslist",
                params, success, failed);
    }

    /**
     *
     * 问题列表
     *
     * @param page               页码
     * @param page_size          页size
     * @param key_words          搜索关键字
     * @param questions_class_id 问题分类id
     * @param mark               标识
     */
    public static Call<String> getQuestionsList(int page,int page_size,String key_words,String questions_class_id,String mark,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                BiConsumer<Call<String>, Throwable> failed) {
        // All five fields are always put, even when key_words or questions_class_id is null or
        // empty, so filtering rules are left to the backend.
        Map<String, String> params = new HashMap<>();
        params.put("page",""+page);
        params.put("page_size",""+page_size);
        params.put("key_words",key_words);
        params.put("questions_class_id",questions_class_id);
        params.put("mark",mark);
        return BaseNetworkUtils.postRequestForList(QuestionsInfo.class, "questionslist",
                params, success, failed);
    }


    /**
     * 提问
     *
     * @param questions_title   问题标题
     * @param questions_desc    问题描述
     * @param user_id           用户ID
     * @param questions_class_id 问题分类id
     */
    public static Call<String> questionsAdd(String questions_title, String questions_desc, String user_id,String questions_class_id,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                            BiConsumer<Call<String>, Throwable> failed) {
        // Adding a question is dispatched through the list variant, with QuestionsInfo as the
        // element class.
        Map<String,String> params=new HashMap<>();
        params.put("questions_title",questions_title);
        params.put("questions_desc",questions_desc);
        params.put("user_id",user_id);
        params.put("questions_class_id",questions_class_id);
        return BaseNetworkUtils.postRequestForList(QuestionsInfo.class,"questionsadd",params,success,failed);
    }

    /**
     * 我的提问
     *
     * @param page      页码
     * @param page_size 页size
     * @param user_id   用户ID
     */
    public static Call<String> myQuestionsList(int page, int page_size, String user_id,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                               BiConsumer<Call<String>, Throwable> failed) {
        // Same paging keys as the other snake_case lists, limited to one user's questions by
        // user_id.
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("page_size", "" + page_size);
        params.put("user_id", user_id);
        return BaseNetworkUtils.postRequestForList(QuestionsInfo.class, "myquestionslist", params, success,
                failed);
    }

    /**
     * 提问详情
     *
     * @param questions_id       提问对应的id
     * @param user_id            用户id
     */
    public static Call<String> getQuestionsDetail(String questions_id, String user_id,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                BiConsumer<Call<String>, Throwable> failed) {
        // The question id is the first argument and the user id the second; both are sent, so the
        // reply can depend on who is viewing.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("questions_id", questions_id);
        return BaseNetworkUtils.postRequest(QuestionsInfo.class, "questionsmodel", params, success, failed);
    }

    /**
     * 关注
     *
     * @param questions_id       问题id
     * @param user_id            用户id
     * @param mark               操作标识
     */
    public static Call<String> followAdd(String questions_id,String user_id,String mark,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                  BiConsumer<Call<String>, Throwable> failed) {
        // One action, "followadd", handles the follow operation; mark is passed through and
        // decides the operation on the backend.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("questions_id", questions_id);
        params.put("mark",mark);
        return BaseNetworkUtils.postRequest("followadd", params, success,
                failed);
    }

    /**
     * 点赞
     *
     * @param answer_id          回答，评论id
     * @param user_id            用户ID
     * @param mark               点赞标识
     */
    public static Call<String> praiseAdd(String answer_id,String user_id,String mark,
                                         BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                         BiConsumer<Call<String>, Throwable> failed) {
        // Same shape as followAdd, but keyed by answer_id; mark decides the praise operation.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("answer_id", answer_id);
        params.put("mark",mark);
        return BaseNetworkUtils.postRequest("praiseadd", params, success,
                failed);
    }

    /**
     * 采纳
     *
     * @param answer_id          回答id
     */
    public static Call<String> answerEditAdopt(String answer_id,
                                         BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                         BiConsumer<Call<String>, Throwable> failed) {
        // Only the answer id is sent, with no user id, so nothing here ties the adoption to the
        // caller.
        Map<String, String> params = new HashMap<>();
        params.put("answer_id", answer_id);
        return BaseNetworkUtils.postRequest("answereditadopt", params, success,
                failed);
    }

    /**
     * 回答开始评论
     *
     * @param questions_id       问题id
     * @param user_id            用户ID
     * @param answer_content     回答/评论内容
     * @param puser_id          被回复用户id
     * @param post_id            回复人id
     * @param pcomment_id  父评论id
     */
    public static Call<String> questionsAnswerAdd(String questions_id,String user_id,String answer_content,
                                                 String puser_id,String post_id,String pcomment_id,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                 BiConsumer<Call<String>, Throwable> failed) {
        // All six strings are always sent; for a top-level answer the caller still has to supply
        // some value for puser_id, post_id and pcomment_id, and this method does not check them.
        Map<String, String> params = new HashMap<>();
        params.put("questions_id", questions_id);
        params.put("user_id", user_id);
        params.put("answer_content",answer_content);
        params.put("puser_id",puser_id);
        params.put("post_id",post_id);
        params.put("pcomment_id",pcomment_id);
        return BaseNetworkUtils.postRequest("questionsansweradd", params, success,
                failed);
    }

    /**
     *
     * 城市列表
     *
     */
    public static Call<String> getCityList(BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                     BiConsumer<Call<String>, Throwable> failed) {
        // An empty field map; rows are bound to HHLocationCityModel through the list variant.
        Map<String, String> params = new HashMap<>();
        return BaseNetworkUtils.postRequestForList(HHLocationCityModel.class, "citylist",
                params, success, failed);
    }


    /**
     * 获得评论列表
     *
     * @param page               页码
     * @param pageSize           页size
     * @param questionsID        提问id
     * @param userID             回复用户id
     * @param answerID           父评论id
     */
    public static Call<String> getCommentList(int page, int pageSize,String questionsID,String userID,String answerID,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                            BiConsumer<Call<String>, Throwable> failed) {
        // Uses camelCase paging keys and the single-object postRequest with QuestionsAnswerInfo,
        // so the page of comments is held inside that one model.
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("pageSize", "" + pageSize);
        params.put("questionsID", questionsID);
        params.put("userID", userID);
        params.put("answerID",answerID);
        return BaseNetworkUtils.postRequest(QuestionsAnswerInfo.class, "questionscommentlist", params, success, failed);
    }

    /**
     * 删除问题
     *
     * @param userID             用户ID
     * @param questionsID        提问id
     */
    public static Call<String> deleteQuestion(String userID,String questionsID,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                              BiConsumer<Call<String>, Throwable> failed) {
        // Deletion is keyed by the question id plus the user id, both under camelCase keys.
        Map<String, String> params = new HashMap<>();
        params.put("questionsID",questionsID);
        params.put("userID",userID);
        return BaseNetworkUtils.postRequest(QuestionsAnswerInfo.class, "questionsdelete", params, success, failed);
    }

    /**
     * 删除评论
     *
     * @param userID             用户ID
     * @param answerID           评论id
     */
    public static Call<String> deleteComment(String userID,String answerID,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                              BiConsumer<Call<String>, Throwable> failed) {
        // Mirrors deleteQuestion with answerID in place of questionsID, and reuses
        // QuestionsAnswerInfo as the model class.
        Map<String, String> params = new HashMap<>();
        params.put("answerID",answerID);
        params.put("userID",userID);
        return BaseNetworkUtils.postRequest(QuestionsAnswerInfo.class, "questionsanswerdelete", params, success, failed);
    }
}
