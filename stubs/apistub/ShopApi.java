/*
 * Stand-in for the app's back end (not served by any registry): goods, specs and stock, the cart, goods
 * orders and their states, the pay cashier (Alipay/WeChat requests are prepared; the order stays unpaid
 * until Store.payNotify, as the billing stand-in never pays) and goods comments.
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import static apistub.Store.arr;
import static apistub.Store.d;
import static apistub.Store.i;
import static apistub.Store.s;

/** 商城、购物车、订单、支付、评价 */
final class ShopApi {
    private ShopApi() {
    }

    /** 待支付订单的自动取消时间（分钟） */
    static final int PAY_MINUTES = 30;

    static void register(ApiStubServer srv) {
        srv.route("goodsclasslist", ShopApi::classList);
        srv.route("goodssecondclasslist", ShopApi::secondClassList);
        srv.route("goodslist", ShopApi::goodsList);
        srv.route("goodsdetails", ShopApi::goodsDetails);
        srv.route("goodscommentlist", ShopApi::commentList);
        srv.route("addcart", ShopApi::addCart);
        srv.route("cartlist", ShopApi::cartList);
        srv.route("editcartinfo", ShopApi::editCart);
        srv.route("deletecartinfo", ShopApi::deleteCart);
        srv.route("confirmorder", ShopApi::confirmOrder);
        srv.route("cartconfirmorder", ShopApi::cartConfirmOrder);
        srv.route("addgoodsorder", ShopApi::addGoodsOrder);
        srv.route("addcartorder", ShopApi::addCartOrder);
        srv.route("goodsorderlist", ShopApi::orderList);
        srv.route("goodsorderdetails", ShopApi::orderDetails);
        srv.route("editgoodsorder", ShopApi::editOrder);
        srv.route("hybridpaycashier", ShopApi::pay);
        srv.route("goodscomment", ShopApi::addComment);
    }

    // ---------------------------------------------------------------- goods

    private static Reply classList(Request r, Store st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.table("goodsClasses")) {
            out.add(Store.pick(c, "goodsClassID", "goodsClassName", "goodsClassImg"));
        }
        return Reply.list(out);
    }

    private static Reply secondClassList(Request r, Store st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.where("goodsSecondClasses", "goodsClassID", r.str("goodsClassID"))) {
            out.add(Store.pick(c, "secondID", "goodsClassID", "className", "orderWeight", "isShow"));
        }
        return Reply.list(out);
    }

    private static JsonObject spec(JsonObject g, String specsID) {
        for (JsonElement e : arr(g, "specs")) {
            if (specsID.equals(s(e.getAsJsonObject(), "specsID"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static double minPrice(JsonObject g) {
        double min = -1;
        for (JsonElement e : arr(g, "specs")) {
            double p = d(e.getAsJsonObject(), "specsPrice");
            min = min < 0 || p < min ? p : min;
        }
        return Math.max(min, 0);
    }

    private static int stock(JsonObject g) {
        int sum = 0;
        for (JsonElement e : arr(g, "specs")) {
            sum += i(e.getAsJsonObject(), "specsStock");
        }
        return sum;
    }

    /** 商品概要 */
    static JsonObject goods(JsonObject g) {
        JsonObject o = Store.pick(g, "goodsID", "goodsName", "goodsDesc", "goodsImg", "saleNum");
        o.addProperty("goodsPrice", Store.money(minPrice(g)));
        o.addProperty("goodsStock", "" + stock(g));
        return o;
    }

    private static Reply goodsList(Request r, Store st) {
        String classID = r.str("goodsClassID", "0");
        String words = r.str("keyWord");
        String hotID = r.str("hotSearchID", "0");
        if (words.isEmpty() && !"0".equals(hotID)) {
            words = s(st.find("hotWords", "hotSearchID", hotID), "hotSearchTerms");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : st.table("goods")) {
            if (!"1".equals(s(g, "isSale"))) {
                continue;
            }
            if (!"0".equals(classID) && !classID.equals(s(g, "goodsClassID")) && !classID.equals(s(g, "secondID"))) {
                continue;
            }
            if (!words.isEmpty() && !s(g, "goodsName").contains(words) && !s(g, "goodsDesc").contains(words)) {
                continue;
            }
            found.add(g);
        }
        switch (r.str("sortType", "0")) {
            case "1":
                found.sort((a, b) -> Double.compare(minPrice(a), minPrice(b)));
                break;
            case "2":
                found.sort((a, b) -> Double.compare(minPrice(b), minPrice(a)));
                break;
            case "3":
                found.sort((a, b) -> i(b, "saleNum") - i(a, "saleNum"));
                break;
            case "4":
                found.sort((a, b) -> i(a, "saleNum") - i(b, "saleNum"));
                break;
            default:
                found.sort((a, b) -> i(b, "orderWeight") - i(a, "orderWeight"));
                break;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : Reply.slice(found, r, "page_size")) {
            out.add(goods(g));
        }
        return Reply.list(out);
    }

    private static JsonObject comment(Store st, JsonObject c) {
        JsonObject u = st.find("users", "userID", s(c, "userID"));
        JsonObject o = Store.pick(c, "commentID", "goodsID", "commentContent", "score", "addTime");
        o.addProperty("nickName", s(u, "nickName"));
        o.addProperty("headImg", s(u, "headImg"));
        o.add("commentGalleryList", arr(c, "images").deepCopy());
        return o;
    }

    private static List<JsonObject> comments(Store st, String goodsID) {
        List<JsonObject> list = st.where("goodsComments", "goodsID", goodsID);
        list.sort((a, b) -> s(b, "addTime").compareTo(s(a, "addTime")));
        return list;
    }

    private static Reply goodsDetails(Request r, Store st) {
        JsonObject g = st.find("goods", "goodsID", r.str("goodsID"));
        if (g == null || !"1".equals(s(g, "isSale"))) {
            return Reply.none("商品不存在或已下架");
        }
        JsonObject o = goods(g);
        String id = s(g, "goodsID");
        o.addProperty("goodsDetailUrl", "files/page/goods/" + id + ".html");
        o.addProperty("goodsShareUrl", "files/page/goods/" + id + ".html");
        o.addProperty("shareTitle", s(g, "goodsName"));
        o.addProperty("shareContent", s(g, "goodsDesc"));
        JsonArray gallery = new JsonArray();
        for (JsonElement e : arr(g, "gallery")) {
            JsonObject a = new JsonObject();
            a.addProperty("keyID", id);
            a.addProperty("bigImg", e.getAsString());
            a.addProperty("thumbImg", e.getAsString());
            a.addProperty("sourceImg", e.getAsString());
            gallery.add(a);
        }
        o.add("goodsGalleryList", gallery);
        List<JsonObject> all = comments(st, id);
        JsonArray preview = new JsonArray();
        for (JsonObject c : all) {
            if (preview.size() < 2) {
                preview.add(comment(st, c));
            }
        }
        o.add("goodsCommentList", preview);
        o.addProperty("commentNum", "" + all.size());
        JsonArray specs = new JsonArray();
        for (JsonElement e : arr(g, "specs")) {
            specs.add(Store.pick(e.getAsJsonObject(), "specsID", "specsName", "specsPrice", "specsStock"));
        }
        o.add("goodsSpecsList", specs);
        return Reply.ok("获取成功", o);
    }

    private static Reply commentList(Request r, Store st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Reply.slice(comments(st, r.str("goodsID")), r, "page_size")) {
            out.add(comment(st, c));
        }
        return Reply.list(out);
    }

    // ---------------------------------------------------------------- cart

    /** 购物车的一行 */
    private static JsonObject cartLine(Store st, JsonObject cart) {
        JsonObject g = st.find("goods", "goodsID", s(cart, "goodsID"));
        JsonObject sp = g == null ? null : spec(g, s(cart, "specsID"));
        JsonObject o = g == null ? new JsonObject() : goods(g);
        o.addProperty("cartID", s(cart, "cartID"));
        o.addProperty("goodsID", s(cart, "goodsID"));
        o.addProperty("specsID", s(cart, "specsID"));
        o.addProperty("specsName", s(sp, "specsName"));
        o.addProperty("buyNum", s(cart, "buyNum"));
        if (sp != null) {
            o.addProperty("goodsPrice", s(sp, "specsPrice"));
            o.addProperty("goodsStock", s(sp, "specsStock"));
        }
        boolean lost = g == null || sp == null || !"1".equals(s(g, "isSale")) || i(sp, "specsStock") <= 0;
        o.addProperty("islose", lost ? "1" : "0");
        return o;
    }

    private static List<JsonObject> cartOf(Store st, String userID) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.where("cart", "userID", userID)) {
            out.add(cartLine(st, c));
        }
        return out;
    }

    private static Reply addCart(Request r, Store st) {
        String userID = r.str("userID");
        if (st.user(userID) == null) {
            return Reply.fail("请先登录");
        }
        JsonObject g = st.find("goods", "goodsID", r.str("goodsID"));
        if (g == null || !"1".equals(s(g, "isSale"))) {
            return Reply.fail("商品不存在或已下架");
        }
        JsonObject sp = spec(g, r.str("specsID"));
        if (sp == null) {
            return Reply.fail("请选择规格");
        }
        int num = r.num("buyNum", 0);
        if (num <= 0) {
            return Reply.fail("购买数量错误");
        }
        JsonObject existing = null;
        for (JsonObject c : st.where("cart", "userID", userID)) {
            if (s(c, "goodsID").equals(s(g, "goodsID")) && s(c, "specsID").equals(s(sp, "specsID"))) {
                existing = c;
            }
        }
        int total = num + (existing == null ? 0 : i(existing, "buyNum"));
        if (total > i(sp, "specsStock")) {
            return Reply.fail("库存不足");
        }
        if (existing == null) {
            JsonObject c = new JsonObject();
            c.addProperty("userID", userID);
            c.addProperty("goodsID", s(g, "goodsID"));
            c.addProperty("specsID", s(sp, "specsID"));
            c.addProperty("addTime", Store.now());
            existing = st.insert("cart", "cartID", c);
        }
        existing.addProperty("buyNum", "" + total);
        return Reply.ok("加入购物车成功");
    }

    private static Reply cartList(Request r, Store st) {
        return Reply.list(cartOf(st, r.str("userID")));
    }

    private static Reply editCart(Request r, Store st) {
        JsonObject c = st.find("cart", "cartID", r.str("cartID"));
        if (c == null) {
            return Reply.fail("购物车商品不存在");
        }
        int num = r.num("buyNum", 0);
        if (num <= 0) {
            return Reply.fail("购买数量不能小于1");
        }
        JsonObject g = st.find("goods", "goodsID", s(c, "goodsID"));
        JsonObject sp = g == null ? null : spec(g, s(c, "specsID"));
        if (sp == null || !"1".equals(s(g, "isSale"))) {
            return Reply.fail("商品已失效");
        }
        if (num > i(sp, "specsStock")) {
            return Reply.fail("库存不足");
        }
        c.addProperty("buyNum", "" + num);
        return new Reply(Reply.OK, "修改成功", AccountApi.array(cartOf(st, s(c, "userID"))));
    }

    private static Reply deleteCart(Request r, Store st) {
        List<String> ids = AccountApi.ids(r.str("cartIDStr"));
        if (ids.isEmpty()) {
            return Reply.fail("请选择要删除的商品");
        }
        String userID = null;
        for (String id : ids) {
            JsonObject c = st.find("cart", "cartID", id);
            if (c == null) {
                return Reply.fail("购物车商品不存在");
            }
            userID = s(c, "userID");
        }
        for (String id : ids) {
            st.table("cart").remove(st.find("cart", "cartID", id));
        }
        return new Reply(Reply.OK, "删除成功", AccountApi.array(cartOf(st, userID)));
    }

    // ---------------------------------------------------------------- orders

    private static JsonObject defaultAddress(Store st, String userID) {
        JsonObject first = null;
        for (JsonObject a : st.where("addresses", "userID", userID)) {
            if ("1".equals(s(a, "isDefault"))) {
                return UserApi.address(st, a);
            }
            first = first == null ? a : first;
        }
        if (first != null) {
            return UserApi.address(st, first);
        }
        JsonObject none = new JsonObject();
        none.addProperty("userAddressID", "0");
        return none;
    }

    private static Reply confirmOrder(Request r, Store st) {
        String userID = r.str("userID");
        if (st.user(userID) == null) {
            return Reply.fail("请先登录");
        }
        JsonObject g = st.find("goods", "goodsID", r.str("goodsID"));
        if (g == null || !"1".equals(s(g, "isSale"))) {
            return Reply.fail("商品不存在或已下架");
        }
        JsonObject sp = spec(g, r.str("specsID"));
        if (sp == null) {
            return Reply.fail("请选择规格");
        }
        int num = r.num("buyNum", 0);
        if (num <= 0) {
            return Reply.fail("购买数量错误");
        }
        if (num > i(sp, "specsStock")) {
            return Reply.fail("库存不足");
        }
        JsonObject o = goods(g);
        o.addProperty("specsID", s(sp, "specsID"));
        o.addProperty("specsName", s(sp, "specsName"));
        o.addProperty("goodsPrice", s(sp, "specsPrice"));
        o.addProperty("goodsStock", s(sp, "specsStock"));
        o.addProperty("buyNum", "" + num);
        o.add("userAddressModel", defaultAddress(st, userID));
        return Reply.ok("获取成功", o);
    }

    /** 检查购物车行是否可下单，返回错误信息或 null */
    private static String checkCart(Store st, String userID, List<String> ids, List<JsonObject> lines) {
        if (ids.isEmpty()) {
            return "请选择商品";
        }
        for (String id : ids) {
            JsonObject c = st.find("cart", "cartID", id);
            if (c == null || !userID.equals(s(c, "userID"))) {
                return "购物车商品不存在";
            }
            JsonObject line = cartLine(st, c);
            if ("1".equals(s(line, "islose"))) {
                return "商品已失效";
            }
            if (i(line, "buyNum") > i(line, "goodsStock")) {
                return "库存不足";
            }
            lines.add(line);
        }
        return null;
    }

    private static Reply cartConfirmOrder(Request r, Store st) {
        String userID = r.str("userID");
        if (st.user(userID) == null) {
            return Reply.fail("请先登录");
        }
        List<JsonObject> lines = new ArrayList<>();
        String err = checkCart(st, userID, AccountApi.ids(r.str("cartIDStr")), lines);
        if (err != null) {
            return Reply.fail(err);
        }
        JsonObject o = new JsonObject();
        o.addProperty("goodsID", "0");
        o.add("goodsList", AccountApi.array(lines));
        o.add("userAddressModel", defaultAddress(st, userID));
        return Reply.ok("获取成功", o);
    }

    /** 下单：lines 为 {goodsID, specsID, buyNum} */
    private static Reply createOrder(Request r, Store st, String userID, List<JsonObject> lines) {
        JsonObject addr = st.find("addresses", "userAddressID", r.str("userAddressID"));
        if (addr == null || !userID.equals(s(addr, "userID"))) {
            return Reply.fail("请选择收货地址");
        }
        double total = 0;
        JsonArray goodsArr = new JsonArray();
        for (JsonObject line : lines) {
            JsonObject g = st.find("goods", "goodsID", s(line, "goodsID"));
            JsonObject sp = spec(g, s(line, "specsID"));
            total += d(sp, "specsPrice") * i(line, "buyNum");
            JsonObject item = Store.pick(line, "goodsID", "specsID", "buyNum");
            item.addProperty("goodsName", s(g, "goodsName"));
            item.addProperty("goodsImg", s(g, "goodsImg"));
            item.addProperty("specsName", s(sp, "specsName"));
            item.addProperty("goodsPrice", s(sp, "specsPrice"));
            goodsArr.add(item);
        }
        double couponFees = 0;
        String couponID = r.str("userCouponID", "0");
        if (!"0".equals(couponID)) {
            JsonObject uc = UserApi.usableCoupon(st, userID, couponID, "1", total);
            if (uc == null) {
                return Reply.fail("优惠券不可用");
            }
            couponFees = Math.min(total, d(st.find("coupons", "couponID", s(uc, "couponID")), "couponPrice"));
            st.useCoupon(couponID);
        }
        for (JsonObject line : lines) {
            JsonObject g = st.find("goods", "goodsID", s(line, "goodsID"));
            JsonObject sp = spec(g, s(line, "specsID"));
            sp.addProperty("specsStock", "" + (i(sp, "specsStock") - i(line, "buyNum")));
            g.addProperty("saleNum", "" + (i(g, "saleNum") + i(line, "buyNum")));
        }
        JsonObject o = new JsonObject();
        o.addProperty("orderSN", st.newSN());
        o.addProperty("userID", userID);
        o.addProperty("orderState", "1");
        o.addProperty("totalFees", Store.money(total));
        o.addProperty("couponFees", Store.money(couponFees));
        o.addProperty("payAmount", Store.money(Math.max(0, total - couponFees)));
        o.addProperty("userCouponID", couponID);
        JsonObject full = UserApi.address(st, addr);
        o.addProperty("consignee", s(full, "consignee"));
        o.addProperty("telphone", s(full, "telPhone"));
        o.addProperty("addressDetail", s(full, "provinceName") + s(full, "cityName") + s(full, "districtName")
                + s(full, "addressDetail"));
        o.addProperty("memo", r.str("memo"));
        o.addProperty("addTime", Store.now());
        o.addProperty("payType", "0");
        o.addProperty("payTime", "");
        o.addProperty("distributeWay", "1");
        o.addProperty("sendTime", "");
        o.addProperty("expressName", "");
        o.addProperty("expressSN", "");
        o.addProperty("isCancel", "0");
        o.add("goods", goodsArr);
        JsonObject order = st.insert("goodsOrders", "goodsOrderID", o);
        return Reply.ok("下单成功", orderInfo(st, order));
    }

    private static Reply addGoodsOrder(Request r, Store st) {
        String userID = r.str("userID");
        if (st.user(userID) == null) {
            return Reply.fail("请先登录");
        }
        JsonObject g = st.find("goods", "goodsID", r.str("goodsID"));
        if (g == null || !"1".equals(s(g, "isSale"))) {
            return Reply.fail("商品不存在或已下架");
        }
        JsonObject sp = spec(g, r.str("specsID"));
        int num = r.num("buyNum", 0);
        if (sp == null) {
            return Reply.fail("请选择规格");
        }
        if (num <= 0) {
            return Reply.fail("购买数量错误");
        }
        if (num > i(sp, "specsStock")) {
            return Reply.fail("库存不足");
        }
        JsonObject line = new JsonObject();
        line.addProperty("goodsID", s(g, "goodsID"));
        line.addProperty("specsID", s(sp, "specsID"));
        line.addProperty("buyNum", "" + num);
        List<JsonObject> lines = new ArrayList<>();
        lines.add(line);
        return createOrder(r, st, userID, lines);
    }

    private static Reply addCartOrder(Request r, Store st) {
        String userID = r.str("userID");
        if (st.user(userID) == null) {
            return Reply.fail("请先登录");
        }
        List<String> ids = AccountApi.ids(r.str("cartIDStr"));
        List<JsonObject> lines = new ArrayList<>();
        String err = checkCart(st, userID, ids, lines);
        if (err != null) {
            return Reply.fail(err);
        }
        Reply reply = createOrder(r, st, userID, lines);
        if (Reply.OK.equals(reply.code)) {
            for (String id : ids) {
                st.table("cart").remove(st.find("cart", "cartID", id));
            }
        }
        return reply;
    }

    /** 超时未支付的订单自动取消 */
    private static void expire(Store st) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        for (JsonObject o : st.table("goodsOrders")) {
            if (!"1".equals(s(o, "orderState"))) {
                continue;
            }
            try {
                if (f.parse(s(o, "addTime")).getTime() + PAY_MINUTES * 60_000L < now) {
                    cancel(st, o);
                    o.addProperty("isCancel", "1");
                }
            } catch (ParseException e) {
                // 时间格式不对的订单不自动取消
            }
        }
    }

    private static void cancel(Store st, JsonObject o) {
        o.addProperty("orderState", "6");
        for (JsonElement e : arr(o, "goods")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject g = st.find("goods", "goodsID", s(item, "goodsID"));
            JsonObject sp = g == null ? null : spec(g, s(item, "specsID"));
            if (sp != null) {
                sp.addProperty("specsStock", "" + (i(sp, "specsStock") + i(item, "buyNum")));
                g.addProperty("saleNum", "" + Math.max(0, i(g, "saleNum") - i(item, "buyNum")));
            }
        }
        JsonObject uc = st.find("userCoupons", "userCouponID", s(o, "userCouponID"));
        if (uc != null) {
            uc.addProperty("couponState", "1");
        }
    }

    private static final String[] STATE_NAMES = {"", "待付款", "待发货", "待收货", "待评价", "已完成", "已取消"};

    private static JsonArray orderGoods(JsonObject o) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(o, "goods")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("orderID", s(o, "goodsOrderID"));
            list.add(item);
        }
        return list;
    }

    /** 订单详情（OrderGoodsInfo） */
    private static JsonObject orderInfo(Store st, JsonObject o) {
        JsonObject out = Store.pick(o, "goodsOrderID", "orderSN", "orderState", "totalFees", "couponFees", "payAmount",
                "consignee", "telphone", "addressDetail", "memo", "addTime", "payType", "payTime", "distributeWay",
                "sendTime", "expressName", "expressSN", "isCancel");
        out.addProperty("orderID", s(o, "goodsOrderID"));
        int state = i(o, "orderState");
        out.addProperty("orderStateName", state > 0 && state < STATE_NAMES.length ? STATE_NAMES[state] : "");
        String left = "";
        if (state == 1) {
            try {
                long end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s(o, "addTime")).getTime()
                        + PAY_MINUTES * 60_000L;
                left = Math.max(1, (end - System.currentTimeMillis() + 59_999L) / 60_000L) + "分钟";
            } catch (ParseException e) {
                left = PAY_MINUTES + "分钟";
            }
        }
        out.addProperty("autoCancelTime", left);
        out.add("orderGoodsList", orderGoods(o));
        return out;
    }

    private static Reply orderList(Request r, Store st) {
        expire(st);
        String userID = r.str("userID");
        String state = r.str("orderState", "0");
        List<JsonObject> mine = st.where("goodsOrders", "userID", userID);
        mine.sort((a, b) -> s(b, "addTime").compareTo(s(a, "addTime")));
        int[] counts = new int[7];
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject o : mine) {
            int sNum = i(o, "orderState");
            counts[Math.min(6, Math.max(0, sNum))]++;
            boolean match = "0".equals(state) || state.equals(s(o, "orderState"))
                    || ("4".equals(state) && sNum == 5);
            if (match) {
                chosen.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("wholeOrderNum", "" + mine.size());
        out.addProperty("needPaymentNum", "" + counts[1]);
        out.addProperty("needDeliverGoodsNum", "" + counts[2]);
        out.addProperty("shippedNum", "" + counts[3]);
        out.addProperty("completedNum", "" + (counts[4] + counts[5]));
        JsonArray list = new JsonArray();
        for (JsonObject o : Reply.slice(chosen, r, "page_size")) {
            JsonObject row = Store.pick(o, "goodsOrderID", "orderSN", "orderState", "totalFees", "payAmount");
            int sNum = i(o, "orderState");
            row.addProperty("orderStateName", sNum > 0 && sNum < STATE_NAMES.length ? STATE_NAMES[sNum] : "");
            row.add("orderGoodsList", orderGoods(o));
            list.add(row);
        }
        out.add("orderList", list);
        // 没有订单时也回 100：页面要用各状态的数量更新标签（101 不带数据对象）
        return new Reply(Reply.OK, list.size() == 0 ? "暂无订单" : "获取成功", out);
    }

    private static Reply orderDetails(Request r, Store st) {
        expire(st);
        JsonObject o = st.find("goodsOrders", "goodsOrderID", r.str("goodsOrderID"));
        if (o == null) {
            return Reply.none("订单不存在");
        }
        return Reply.ok("获取成功", orderInfo(st, o));
    }

    private static Reply editOrder(Request r, Store st) {
        expire(st);
        JsonObject o = st.find("goodsOrders", "goodsOrderID", r.str("goodsOrderID"));
        if (o == null || !s(o, "userID").equals(r.str("userID"))) {
            return Reply.fail("订单不存在");
        }
        String state = s(o, "orderState");
        JsonArray result = new JsonArray();
        switch (r.str("mark")) {
            case "1":
                if (!"1".equals(state)) {
                    return Reply.fail("当前订单不能取消");
                }
                cancel(st, o);
                o.addProperty("isCancel", "0");
                result.add(Store.pick(o, "goodsOrderID", "orderSN", "orderState"));
                return new Reply(Reply.OK, "订单已取消", result);
            case "2":
                if (!"5".equals(state) && !"6".equals(state)) {
                    return Reply.fail("当前订单不能删除");
                }
                st.table("goodsOrders").remove(o);
                return new Reply(Reply.OK, "订单已删除", result);
            case "3":
                if (!"3".equals(state)) {
                    return Reply.fail("当前订单不能确认收货");
                }
                o.addProperty("orderState", "4");
                o.addProperty("receiveTime", Store.now());
                result.add(Store.pick(o, "goodsOrderID", "orderSN", "orderState"));
                return new Reply(Reply.OK, "确认收货成功", result);
            default:
                return Reply.fail("参数错误");
        }
    }

    // ---------------------------------------------------------------- pay

    private static Reply pay(Request r, Store st) {
        expire(st);
        String sn = r.str("orderSN");
        String payType = r.str("payType");
        String amount;
        String subject;
        if ("1".equals(r.str("payMark"))) {
            JsonObject o = st.find("goodsOrders", "orderSN", sn);
            if (o == null) {
                return Reply.fail("订单不存在");
            }
            if (!"1".equals(s(o, "orderState"))) {
                return Reply.fail("订单已支付或已取消");
            }
            amount = s(o, "payAmount");
            subject = "商品订单";
        } else if ("2".equals(r.str("payMark"))) {
            JsonObject o = st.find("courseOrders", "courseOrderSN", sn);
            if (o == null) {
                return Reply.fail("订单不存在");
            }
            if (!"0".equals(s(o, "orderState"))) {
                return Reply.fail("订单已支付或已取消");
            }
            amount = s(o, "payAmount");
            subject = "课程订单";
        } else {
            return Reply.fail("参数错误");
        }
        if (r.str("signData").isEmpty()) {
            return Reply.fail("签名数据错误");
        }
        JsonObject out = new JsonObject();
        if ("2".equals(payType)) {
            out.addProperty("alipay_result", "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8"
                    + "&out_trade_no=" + sn + "&total_amount=" + amount + "&subject=" + subject
                    + "&timestamp=" + Store.now().replace(' ', '+'));
        } else if ("3".equals(payType)) {
            out.addProperty("appid", "wx0000000000000000");
            out.addProperty("partnerid", "1000000000");
            out.addProperty("prepayid", "wx" + sn);
            out.addProperty("packageValue", "Sign=WXPay");
            out.addProperty("noncestr", Integer.toHexString(st.random.nextInt()));
            out.addProperty("timestamp", "" + System.currentTimeMillis() / 1000);
            out.addProperty("sign", Integer.toHexString((sn + amount).hashCode()).toUpperCase());
        } else {
            return Reply.fail("不支持的支付方式");
        }
        return Reply.ok("获取支付信息成功", out);
    }

    // ---------------------------------------------------------------- comments

    private static Reply addComment(Request r, Store st) {
        JsonObject o = st.find("goodsOrders", "goodsOrderID", r.str("goodsOrderID"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        if (!"4".equals(s(o, "orderState"))) {
            return Reply.fail("当前订单不能评价");
        }
        JsonArray items;
        try {
            items = JsonParser.parseString(r.str("goodsCommentList")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Reply.fail("评价内容格式错误");
        }
        if (items.size() == 0) {
            return Reply.fail("请填写评价内容");
        }
        List<JsonObject> added = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject c = e.getAsJsonObject();
            boolean inOrder = false;
            for (JsonElement g : arr(o, "goods")) {
                inOrder |= s(g.getAsJsonObject(), "goodsID").equals(s(c, "goodsID"));
            }
            if (!inOrder) {
                return Reply.fail("评价的商品不在订单中");
            }
            if (s(c, "commentContent").trim().isEmpty()) {
                return Reply.fail("请填写评价内容");
            }
            double score = d(c, "commentScore");
            if (score < 1 || score > 5) {
                return Reply.fail("评分错误");
            }
            JsonObject n = new JsonObject();
            n.addProperty("goodsID", s(c, "goodsID"));
            n.addProperty("userID", s(o, "userID"));
            n.addProperty("goodsOrderID", s(o, "goodsOrderID"));
            n.addProperty("commentContent", s(c, "commentContent").trim());
            n.addProperty("score", Store.money(score).replaceAll("0$", ""));
            n.addProperty("addTime", Store.now());
            JsonArray imgs = new JsonArray();
            for (JsonElement im : arr(c, "imgList")) {
                JsonObject img = im.getAsJsonObject();
                JsonObject x = new JsonObject();
                for (String k : new String[]{"thumbImg", "bigImg", "sourceImg"}) {
                    x.addProperty(k, Pages.rel(s(img, k)));
                }
                imgs.add(x);
            }
            n.add("images", imgs);
            added.add(n);
        }
        for (JsonObject n : added) {
            st.insert("goodsComments", "commentID", n);
        }
        o.addProperty("orderState", "5");
        return Reply.ok("评价成功");
    }
}
