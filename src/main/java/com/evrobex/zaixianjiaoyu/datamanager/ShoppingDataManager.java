/*
 * Builds the shop and course requests: product lists and details, comments, cart and order
 * creation, order lists and state changes, category and advert lists, course details and course
 * orders, and payment. Each method puts its arguments into a parameter map, picks postRequest or
 * postRequestForList with a model class, and returns the Call from BaseNetworkUtils. pay is the
 * one method that wraps the success callback. It turns the reply into a payment object that
 * depends on the pay type before handing it to the caller. Page numbers and sizes are passed in as
 * ints and sent as decimal text.
 */
package com.evrobex.zaixianjiaoyu.datamanager;

import com.evrobex.zaixianjiaoyu.model.AdvertInfo;
import com.evrobex.zaixianjiaoyu.model.CourseInfo;
import com.evrobex.zaixianjiaoyu.model.CourseOrderInfo;
import com.evrobex.zaixianjiaoyu.model.GoodsClassInfo;
import com.evrobex.zaixianjiaoyu.model.GoodsCommentInfo;
import com.evrobex.zaixianjiaoyu.model.GoodsInfo;
import com.evrobex.zaixianjiaoyu.model.GoodsOrderInfo;
import com.evrobex.zaixianjiaoyu.model.GoodsSecondClassInfo;
import com.evrobex.zaixianjiaoyu.model.OrderGoodsInfo;
import com.evrobex.zaixianjiaoyu.model.viewmodel.OrderListInfo;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.third.wechat.HHSoftWeChatPayInfo;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

public class ShoppingDataManager {
    public static Call<String> pay(String orderSn, String payType, String payMark, String signData,
                                   BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                   BiConsumer<Call<String>, Throwable> onFailure) {
        // No model class is given, so the wrapper below fills response.object itself.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("orderSN", orderSn);//订单号
        paramMap.put("payType", payType);//支付方式（2:支付宝支付 3:微信支付）
        paramMap.put("payMark", payMark);
        paramMap.put("signData", signData);
        // The wrapper works on the raw result only when code is 100. Any other code reaches
        // onSuccess with object untouched.
        return BaseNetworkUtils.postRequest("hybridpaycashier", paramMap, (call, response) -> {
            if (100 == response.code) {
                if ("2".equals(payType)) {//支付宝
                    // getParamInfo gives "" when alipay_result is missing or empty, so object is
                    // then an empty String rather than null.
                    String alipayInfo = JsonParse.getParamInfo(response.result, "alipay_result");
                    response.object = alipayInfo;
                } else if ("3".equals(payType)) {//微信
                    // Each field is copied with optString, so a missing key becomes "" instead of
                    // failing. result must still be valid JSON, or the JSONObject constructor
                    // throws.
                    HHSoftWeChatPayInfo info = new HHSoftWeChatPayInfo();
                    JSONObject object = new JSONObject(response.result);
                    info.setAppid(object.optString("appid"));
                    info.setNoncestr(object.optString("noncestr"));
                    info.setPackageValue(object.optString("packageValue"));
                    info.setPartnerid(object.optString("partnerid"));
                    info.setPrepayid(object.optString("prepayid"));
                    info.setSign(object.optString("sign"));
                    info.setTimestamp(object.optString("timestamp"));
                    // A pay type other than "2" or "3" leaves response.object as the request layer
                    // set it.
                    response.object = info;
                }
            }
            // Called for every response code, including failures, so callers must check
            // response.code.
            onSuccess.accept(call, response);
        }, onFailure);

    }

    public static Call<String> goodsList(int page, int pageSize, String goodsClassId, String goodsType, String searchKey,
                                         String hotSearchId, String sortType,
                                         BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                         BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap<>();
        // The ints are turned into text by concatenation. For example, page 1 and size 10 are sent
        // as "1" and "10".
        paramMap.put("page", "" + page);//当前页面
        paramMap.put("page_size", "" + pageSize);//当前页面数量
        paramMap.put("goodsClassID", goodsClassId);//商品分类id
        paramMap.put("goodsType", goodsType);//商品类型
        paramMap.put("keyWord", searchKey);//搜索关键字
        paramMap.put("hotSearchID", hotSearchId);
        paramMap.put("sortType", sortType);//排序方式
        // Null keyword or filter arguments are still put into the map as null values; what happens
        // to them depends on BaseNetworkUtils.
        return BaseNetworkUtils.postRequestForList(GoodsInfo.class, "goodslist", paramMap, onSuccess, onFailure);
    }

    public static Call<String> getGoodsClassList(BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                 BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap<>();
        // The category list takes no parameters, but the empty map is still passed.
        return BaseNetworkUtils.postRequestForList(GoodsClassInfo.class, "goodsclasslist", paramMap, onSuccess, onFailure);
    }

    public static Call<String> getAdvertList(String moduleId,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                             BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("moduleID", moduleId);//模块id
        // moduleID selects which group of adverts is returned as a list of AdvertInfo.
        return BaseNetworkUtils.postRequestForList(AdvertInfo.class, "advertlist", paramMap, onSuccess, onFailure);
    }

    public static Call<String> getGoodsDetails(String goodsId,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                               BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("goodsID", goodsId);
        // The same GoodsInfo model serves both a single product's details and the entries of
        // goodslist.
        return BaseNetworkUtils.postRequest(GoodsInfo.class, "goodsdetails", paramMap, onSuccess, onFailure);
    }

    public static Call<String> goodsCommentList(int page, int pageSize, String goodsId,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("page", "" + page);//当前页面
        paramMap.put("page_size", "" + pageSize);//当前页面数量
        paramMap.put("goodsID", goodsId);//商品id
        return BaseNetworkUtils.postRequestForList(GoodsCommentInfo.class, "goodscommentlist", paramMap, onSuccess, onFailure);
    }

    public static Call<String> addShoppingCartInfo(String userId, String goodsId, String specsId, String buyNum,
                                                   BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                   BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userID", userId);//登录id
        paramMap.put("goodsID", goodsId);//商品id
        paramMap.put("buyNum", buyNum);//购买数量
        paramMap.put("specsID", specsId);//商品规格表id
        // Adding to the cart returns no model; the reply only reports success or failure.
        return BaseNetworkUtils.postRequest("addcart", paramMap, onSuccess, onFailure);
    }

    public static Call<String> confirmOrder(String userId, String goodsId, String specsId, String buyNum,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                            BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userID", userId);//登录id
        paramMap.put("goodsID", goodsId);//商品id
        paramMap.put("specsID", specsId);//商品规格表id
        paramMap.put("buyNum", buyNum);//购买数量
        // Buying directly sends a single goods and spec pair. cartConfirmOrder sends a cart id
        // string instead, and both parse into GoodsInfo.
        return BaseNetworkUtils.postRequest(GoodsInfo.class, "confirmorder", paramMap, onSuccess, onFailure);
    }

    public static Call<String> addGoodsOrder(String userId, String couponId, String goodsId, String specsId, String buyNum, String addressId, String memo,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                             BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userID", userId);//登录id
        paramMap.put("userCouponID", couponId);//优惠券id
        paramMap.put("specsID", specsId);//商品规格表id
        paramMap.put("goodsID", goodsId);//商品id
        paramMap.put("buyNum", buyNum);//商品购买数量
        paramMap.put("userAddressID", addressId);//收货地址id
        paramMap.put("memo", memo);//备注
        // Buying directly and ordering from the cart both return OrderGoodsInfo. They differ only
        // in sending goods, spec and quantity here versus cartIDStr in addCartOrder.
        return BaseNetworkUtils.postRequest(OrderGoodsInfo.class, "addgoodsorder", paramMap, onSuccess, onFailure);
    }

    public static Call<String> addCartOrder(String userId, String couponId, String cartStr, String addressId, String memo,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                            BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userID", userId);//登录id
        paramMap.put("userCouponID", couponId);//优惠券id
        paramMap.put("cartIDStr", cartStr);//购物车id字符串
        paramMap.put("userAddressID", addressId);//收货地址id
        paramMap.put("memo", memo);//备注
        // cartIDStr is sent exactly as the caller built it; no splitting or checking happens here.
        return BaseNetworkUtils.postRequest(OrderGoodsInfo.class, "addcartorder", paramMap, onSuccess, onFailure);
    }

    public static Call<String> getGoodsOrderList(String userId, String orderState, int page, int pageSize,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                 BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userID", userId);//登录id
        paramMap.put("orderState", orderState);//订单状态
        paramMap.put("page", "" + page);//当前页面
        paramMap.put("page_size", "" + pageSize);//当前页面数量
        // The order list is requested with postRequest and parsed as one OrderListInfo object, not
        // through postRequestForList.
        return BaseNetworkUtils.postRequest(OrderListInfo.class, "goodsorderlist", paramMap, onSuccess, onFailure);
    }

    public static Call<String> ediGoodsOrderState(String orderId, String orderState, String userId,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                  BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("goodsOrderID", orderId);//商品订单id
        // The state value goes under the mark key.
        paramMap.put("mark", orderState);//订单状态
        paramMap.put("userID", userId);//登录id
        // This state change uses the list variant with GoodsOrderInfo as its element model.
        return BaseNetworkUtils.postRequestForList(GoodsOrderInfo.class, "editgoodsorder", paramMap, onSuccess, onFailure);
    }

    public static Call<String> getOrderDetails(String orderId,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                               BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("goodsOrderID", orderId);//商品订单id
        return BaseNetworkUtils.postRequest(OrderGoodsInfo.class, "goodsorderdetails", paramMap, onSuccess, onFailure);
    }

    public static Call<String> addComment(String orderId, String commentStr,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                          BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("goodsOrderID", orderId);//商品订单id
        paramMap.put("goodsCommentList", commentStr);//评论内容
        // commentStr is sent as one prebuilt string under goodsCommentList, and only the response
        // code comes back.
        return BaseNetworkUtils.postRequest("goodscomment", paramMap, onSuccess, onFailure);
    }

    public static Call<String> cartConfirmOrder(String cartIds, String userId,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("cartIDStr", cartIds);//购物车id字符串
        paramMap.put("userID", userId);//登录id
        // Confirming from the cart parses into GoodsInfo like confirmOrder, but sends the cart id
        // string instead of a product and spec.
        return BaseNetworkUtils.postRequest(GoodsInfo.class, "cartconfirmorder", paramMap, onSuccess, onFailure);
    }

    public static Call<String> getGoodsSecondClassList(String parentClassId,
                                                       BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                       BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("goodsClassID", parentClassId);//上级商品分类id
        // The parent category id is sent under the same goodsClassID key that goodsList uses.
        return BaseNetworkUtils.postRequestForList(GoodsSecondClassInfo.class, "goodssecondclasslist", paramMap, onSuccess, onFailure);
    }

    public static Call<String> getCourseModel(String courseId,String userId,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                  BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("course_id", courseId);
        paramMap.put("user_id", userId);
        // Course calls switch to snake_case keys such as course_id and user_id, unlike the
        // camelCase keys of the goods calls.
        return BaseNetworkUtils.postRequest(CourseInfo.class, "coursemodel", paramMap, onSuccess, onFailure);
    }

    public static Call<String> courseOrderAdd(String courseId,String userId,String userCouponId,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                              BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("course_id", courseId);
        paramMap.put("user_id", userId);
        paramMap.put("user_coupon_id", userCouponId);
        // Returns a CourseOrderInfo. user_coupon_id is sent as given, including when the caller
        // passes no coupon.
        return BaseNetworkUtils.postRequest(CourseOrderInfo.class, "courseorderadd", paramMap, onSuccess, onFailure);
    }
}
