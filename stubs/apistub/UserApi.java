/*
 * Stand-in for the app's back end (not served by any registry): the rest of the user centre: addresses,
 * regions and cities, coupons, points, invitations and posters, feedback, FAQ and picture uploads.
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static apistub.Store.d;
import static apistub.Store.i;
import static apistub.Store.s;

/** 用户中心 */
final class UserApi {
    private UserApi() {
    }

    static void register(ApiStubServer srv) {
        srv.route("useraddresslist", UserApi::addressList);
        srv.route("useraddressmodel", UserApi::addressModel);
        srv.route("addressinfoadd", (r, s) -> saveAddress(r, s, null));
        srv.route("addressinfoedit", UserApi::editAddress);
        srv.route("deleteaddress", UserApi::deleteAddress);
        srv.route("setdefaultaddress", UserApi::setDefault);
        srv.route("regionlist", UserApi::regionList);
        srv.route("citylist", UserApi::cityList);
        srv.route("couponlist", UserApi::couponCenter);
        srv.route("couponadd", UserApi::couponAdd);
        srv.route("usercouponlist", UserApi::userCouponList);
        srv.route("pointschangelist", UserApi::pointsList);
        srv.route("myinvitationlist", UserApi::invitationList);
        srv.route("postermouldlist", UserApi::posterList);
        srv.route("userposter", UserApi::userPoster);
        srv.route("addfeedbackinfo", UserApi::feedback);
        srv.route("commonproblemlist", UserApi::problemList);
        srv.route("useruploadimgmultiplesheets", UserApi::upload);
    }

    // ---------------------------------------------------------------- addresses

    /** 地址（带地区名称） */
    static JsonObject address(Store st, JsonObject a) {
        JsonObject o = Store.pick(a, "userAddressID", "consignee", "telPhone", "provinceID", "cityID", "districtID",
                "addressDetail", "isDefault");
        o.addProperty("provinceName", s(st.find("regions", "regionID", s(a, "provinceID")), "regionName"));
        o.addProperty("cityName", s(st.find("regions", "regionID", s(a, "cityID")), "regionName"));
        o.addProperty("districtName", s(st.find("regions", "regionID", s(a, "districtID")), "regionName"));
        return o;
    }

    private static Reply addressList(Request r, Store st) {
        List<JsonObject> mine = new ArrayList<>(st.where("addresses", "userID", r.str("userID")));
        mine.sort((a, b) -> "1".equals(s(b, "isDefault")) ? 1 : "1".equals(s(a, "isDefault")) ? -1 : 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : Reply.slice(mine, r, "pageSize")) {
            out.add(address(st, a));
        }
        return Reply.list(out);
    }

    private static Reply addressModel(Request r, Store st) {
        JsonObject a = st.find("addresses", "userAddressID", r.str("userAddressID"));
        if (a == null) {
            return Reply.none("地址不存在");
        }
        return Reply.ok("获取成功", address(st, a));
    }

    private static boolean childOf(Store st, String id, String parentID) {
        JsonObject reg = st.find("regions", "regionID", id);
        return reg != null && parentID.equals(s(reg, "parentID"));
    }

    private static boolean hasChildren(Store st, String id) {
        return !st.where("regions", "parentID", id).isEmpty();
    }

    private static Reply saveAddress(Request r, Store st, JsonObject existing) {
        String userID = r.str("userID");
        if (st.user(userID) == null) {
            return Reply.fail("请先登录");
        }
        if (r.str("consignee").isEmpty()) {
            return Reply.fail("请输入收货人姓名");
        }
        if (r.str("telphone").isEmpty()) {
            return Reply.fail("请输入手机号");
        }
        String p = r.str("provinceID", "0");
        String c = r.str("cityID", "0");
        String d = r.str("districtID", "0");
        if (!childOf(st, p, "0")) {
            return Reply.fail("请选择所在地区");
        }
        if (hasChildren(st, p) && !childOf(st, c, p) || hasChildren(st, c) && !childOf(st, d, c)) {
            return Reply.fail("所在地区不正确");
        }
        if (r.str("addressDetail").isEmpty()) {
            return Reply.fail("请输入详细地址");
        }
        List<JsonObject> mine = st.where("addresses", "userID", userID);
        boolean isDefault = "1".equals(r.str("isDefault")) || mine.isEmpty()
                || (mine.size() == 1 && mine.get(0) == existing);
        JsonObject a = existing == null ? new JsonObject() : existing;
        a.addProperty("userID", userID);
        a.addProperty("consignee", r.str("consignee"));
        a.addProperty("telPhone", r.str("telphone"));
        a.addProperty("provinceID", p);
        a.addProperty("cityID", childOf(st, c, p) ? c : "0");
        a.addProperty("districtID", childOf(st, d, c) ? d : "0");
        a.addProperty("addressDetail", r.str("addressDetail"));
        if (isDefault) {
            for (JsonObject o : mine) {
                o.addProperty("isDefault", "0");
            }
        }
        a.addProperty("isDefault", isDefault ? "1" : "0");
        if (existing == null) {
            st.insert("addresses", "userAddressID", a);
            return Reply.ok("添加成功");
        }
        if (!isDefault && st.where("addresses", "userID", userID).stream().noneMatch(o -> "1".equals(s(o, "isDefault")))) {
            a.addProperty("isDefault", "1");
        }
        return Reply.ok("修改成功");
    }

    private static Reply editAddress(Request r, Store st) {
        JsonObject a = st.find("addresses", "userAddressID", r.str("userAddressID"));
        if (a == null || !s(a, "userID").equals(r.str("userID"))) {
            return Reply.fail("地址不存在");
        }
        return saveAddress(r, st, a);
    }

    private static Reply deleteAddress(Request r, Store st) {
        JsonObject a = st.find("addresses", "userAddressID", r.str("userAddressID"));
        if (a == null || !s(a, "userID").equals(r.str("userID"))) {
            return Reply.fail("地址不存在");
        }
        JsonObject out = address(st, a);
        st.table("addresses").remove(a);
        List<JsonObject> rest = st.where("addresses", "userID", s(a, "userID"));
        if ("1".equals(s(a, "isDefault")) && !rest.isEmpty()) {
            rest.get(0).addProperty("isDefault", "1");
        }
        return Reply.ok("删除成功", out);
    }

    private static Reply setDefault(Request r, Store st) {
        JsonObject a = st.find("addresses", "userAddressID", r.str("user_address_id"));
        if (a == null || !s(a, "userID").equals(r.str("user_id"))) {
            return Reply.fail("地址不存在");
        }
        for (JsonObject o : st.where("addresses", "userID", s(a, "userID"))) {
            o.addProperty("isDefault", "0");
        }
        a.addProperty("isDefault", "1");
        return Reply.ok("设置成功");
    }

    // ---------------------------------------------------------------- regions

    private static Reply regionList(Request r, Store st) {
        String pid = r.str("pid", "0");
        String layer = r.str("layer_id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject reg : st.where("regions", "parentID", pid)) {
            if (!layer.isEmpty() && !layer.equals(s(reg, "layerID"))) {
                continue;
            }
            JsonObject o = Store.pick(reg, "regionID", "regionName", "layerID", "parentID", "initialLetter", "isOpen");
            o.addProperty("childCount", "" + st.where("regions", "parentID", s(reg, "regionID")).size());
            out.add(o);
        }
        return Reply.list(out);
    }

    private static Reply cityList(Request r, Store st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject reg : st.where("regions", "layerID", "2")) {
            String id = s(reg, "regionID");
            String count = "" + st.where("regions", "parentID", id).size();
            JsonObject o = new JsonObject();
            o.addProperty("regionId", id);
            o.addProperty("regionName", s(reg, "regionName"));
            o.addProperty("childCount", count);
            o.addProperty("initialLetter", s(reg, "initialLetter"));
            o.addProperty("region_id", id);
            o.addProperty("region_name", s(reg, "regionName"));
            o.addProperty("child_count", count);
            o.addProperty("initial_letter", s(reg, "initialLetter"));
            out.add(o);
        }
        out.sort((a, b) -> s(a, "initialLetter").compareTo(s(b, "initialLetter")));
        Reply list = Reply.list(out);
        return new Reply(list.code, out.isEmpty() ? "暂无城市" : "获取城市列表成功", list.payload);
    }

    // ---------------------------------------------------------------- coupons

    /** 用户优惠券的状态：1 未使用，2 已使用，3 已过期 */
    private static String couponState(Store st, JsonObject uc) {
        if ("2".equals(s(uc, "couponState"))) {
            return "2";
        }
        JsonObject c = st.find("coupons", "couponID", s(uc, "couponID"));
        return s(c, "endTime").compareTo(Store.today()) < 0 ? "3" : "1";
    }

    private static JsonObject couponInfo(JsonObject c) {
        return Store.pick(c, "couponID", "couponName", "couponPrice", "limitFees", "startTime", "endTime", "couponType");
    }

    /** 可用于该笔支付的用户优惠券；type 1 商品，2 课程 */
    static JsonObject usableCoupon(Store st, String userID, String userCouponID, String type, double amount) {
        JsonObject uc = st.find("userCoupons", "userCouponID", userCouponID);
        if (uc == null || !userID.equals(s(uc, "userID")) || !"1".equals(couponState(st, uc))) {
            return null;
        }
        JsonObject c = st.find("coupons", "couponID", s(uc, "couponID"));
        if (!type.equals(s(c, "couponType")) || d(c, "limitFees") > amount
                || s(c, "startTime").compareTo(Store.today()) > 0) {
            return null;
        }
        return uc;
    }

    private static JsonObject taken(Store st, String userID, String couponID) {
        for (JsonObject uc : st.where("userCoupons", "userID", userID)) {
            if (couponID.equals(s(uc, "couponID"))) {
                return uc;
            }
        }
        return null;
    }

    private static Reply couponCenter(Request r, Store st) {
        String userID = r.str("user_id");
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject c : st.table("coupons")) {
            if (s(c, "endTime").compareTo(Store.today()) >= 0) {
                open.add(c);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Reply.slice(open, r, "page_size")) {
            JsonObject o = couponInfo(c);
            JsonObject uc = taken(st, userID, s(c, "couponID"));
            o.addProperty("userCouponID", uc == null ? "0" : s(uc, "userCouponID"));
            o.addProperty("couponState", uc != null ? "2" : i(c, "takenNum") >= i(c, "totalNum") ? "3" : "1");
            out.add(o);
        }
        return Reply.list(out);
    }

    private static Reply couponAdd(Request r, Store st) {
        String userID = r.str("user_id");
        if (st.user(userID) == null) {
            return Reply.fail("请先登录");
        }
        JsonObject c = st.find("coupons", "couponID", r.str("coupon_id"));
        if (c == null || s(c, "endTime").compareTo(Store.today()) < 0) {
            return Reply.fail("优惠券不存在或已过期");
        }
        if (taken(st, userID, s(c, "couponID")) != null) {
            return Reply.fail("您已领取过该优惠券");
        }
        if (i(c, "takenNum") >= i(c, "totalNum")) {
            return Reply.fail("优惠券已领完");
        }
        c.addProperty("takenNum", "" + (i(c, "takenNum") + 1));
        JsonObject uc = new JsonObject();
        uc.addProperty("userID", userID);
        uc.addProperty("couponID", s(c, "couponID"));
        uc.addProperty("couponState", "1");
        uc.addProperty("addTime", Store.now());
        uc = st.insert("userCoupons", "userCouponID", uc);
        JsonObject o = couponInfo(c);
        o.addProperty("userCouponID", s(uc, "userCouponID"));
        o.addProperty("couponState", "1");
        List<JsonObject> out = new ArrayList<>();
        out.add(o);
        return new Reply(Reply.OK, "领取成功", AccountApi.array(out));
    }

    private static Reply userCouponList(Request r, Store st) {
        String userID = r.str("userID");
        String type = r.str("couponType", "0");
        String state = r.str("couponState", "1");
        double amount;
        try {
            amount = Double.parseDouble(r.str("goodsAmount", "0"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        int[] counts = new int[4];
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject uc : st.where("userCoupons", "userID", userID)) {
            JsonObject c = st.find("coupons", "couponID", s(uc, "couponID"));
            if (c == null || (!"0".equals(type) && !type.equals(s(c, "couponType")))) {
                continue;
            }
            String ucState = couponState(st, uc);
            if (!"0".equals(type) && "1".equals(ucState)
                    && (d(c, "limitFees") > amount || s(c, "startTime").compareTo(Store.today()) > 0)) {
                continue;
            }
            counts[Integer.parseInt(ucState)]++;
            if (state.equals(ucState)) {
                JsonObject o = couponInfo(c);
                o.addProperty("userCouponID", s(uc, "userCouponID"));
                o.addProperty("couponState", ucState);
                out.add(o);
            }
        }
        JsonObject w = new JsonObject();
        w.addProperty("notUsedNum", "" + counts[1]);
        w.addProperty("usedNum", "" + counts[2]);
        w.addProperty("expiredNum", "" + counts[3]);
        w.add("userCouponList", AccountApi.array(out));
        return new Reply(out.isEmpty() ? Reply.NO_DATA : Reply.OK, out.isEmpty() ? "暂无优惠券" : "获取成功", w);
    }

    // ---------------------------------------------------------------- points

    /** 记一笔积分变动：changeType 1 兑换，2 邀请奖励，3 其他 */
    static void pointsChange(Store st, String userID, String changeType, String title, String desc, int delta,
                             String keyID) {
        JsonObject rec = new JsonObject();
        rec.addProperty("userID", userID);
        rec.addProperty("changeType", changeType);
        rec.addProperty("changeTitle", title);
        rec.addProperty("changeDesc", desc);
        rec.addProperty("pointsChange", "" + Math.abs(delta));
        rec.addProperty("isIncome", delta >= 0 ? "1" : "0");
        rec.addProperty("userPoints", s(st.find("users", "userID", userID), "userPoints"));
        rec.addProperty("keyID", keyID);
        rec.addProperty("addTime", Store.now());
        st.insert("pointsRecords", "changeRecordID", rec);
    }

    private static Reply pointsList(Request r, Store st) {
        boolean exchangeOnly = "1".equals(r.str("mark"));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject rec : st.where("pointsRecords", "userID", r.str("user_id"))) {
            if (!exchangeOnly || "1".equals(s(rec, "changeType"))) {
                mine.add(rec);
            }
        }
        mine.sort((a, b) -> s(b, "addTime").compareTo(s(a, "addTime")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rec : Reply.slice(mine, r, "page_size")) {
            out.add(Store.pick(rec, "changeRecordID", "changeTitle", "changeDesc", "pointsChange", "userPoints",
                    "isIncome", "addTime"));
        }
        return Reply.list(out);
    }

    // ---------------------------------------------------------------- invitations, posters

    private static Reply invitationList(Request r, Store st) {
        String userID = r.str("userID");
        if (st.user(userID) == null) {
            return Reply.fail("请先登录");
        }
        List<JsonObject> invited = new ArrayList<>(st.where("users", "inviterID", userID));
        invited.sort((a, b) -> s(b, "registTime").compareTo(s(a, "registTime")));
        int points = 0;
        for (JsonObject rec : st.where("pointsRecords", "userID", userID)) {
            if ("2".equals(s(rec, "changeType"))) {
                points += i(rec, "pointsChange");
            }
        }
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject u : Reply.slice(invited, r, "pageSize")) {
            JsonObject o = Store.pick(u, "userID", "nickName", "headImg", "registTime");
            String phone = s(u, "loginName");
            o.addProperty("loginName", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
            page.add(o);
        }
        JsonObject w = new JsonObject();
        w.add("userList", AccountApi.array(page));
        w.addProperty("invitationsNum", "" + invited.size());
        w.addProperty("invitationsNumPoints", "" + points);
        w.addProperty("invitationUrl", "files/page/invite/" + userID + ".html");
        // 第1页总是带回积分、人数和邀请链接；之后的页没有记录时为101
        boolean pastEnd = page.isEmpty() && r.num("page", 1) > 1;
        return new Reply(pastEnd ? Reply.NO_DATA : Reply.OK, pastEnd ? "暂无邀请记录" : "获取成功", w);
    }

    private static Reply posterList(Request r, Store st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : st.table("posters")) {
            if ("1".equals(s(p, "isShow"))) {
                out.add(Store.pick(p, "posterID", "posterName", "posterImg", "isShow", "orderWeight"));
            }
        }
        out.sort((a, b) -> i(b, "orderWeight") - i(a, "orderWeight"));
        return Reply.list(out);
    }

    private static Reply userPoster(Request r, Store st) {
        JsonObject u = st.user(r.str("userID"));
        JsonObject p = st.find("posters", "posterID", r.str("posterID"));
        if (u == null) {
            return Reply.none("用户不存在");
        }
        if (p == null) {
            return Reply.none("海报不存在");
        }
        JsonObject o = Store.pick(u, "userID", "nickName", "headImg");
        o.addProperty("qrCodeUrl", "files/page/invite/" + s(u, "userID") + ".html");
        o.addProperty("posterImg", s(p, "posterImg"));
        o.addProperty("posterDesc", s(p, "posterDesc"));
        return Reply.ok("获取成功", o);
    }

    // ---------------------------------------------------------------- feedback, FAQ, uploads

    private static Reply feedback(Request r, Store st) {
        String userID = r.str("user_id");
        if (st.user(userID) == null) {
            return Reply.fail("请先登录");
        }
        if (r.str("feed_back_content").isEmpty()) {
            return Reply.fail("请详细描述您的问题");
        }
        if (!r.str("feed_back_type", "1").matches("[1-4]")) {
            return Reply.fail("请选择反馈类型");
        }
        JsonObject f = new JsonObject();
        f.addProperty("userID", userID);
        f.addProperty("feedBackContent", r.str("feed_back_content"));
        f.addProperty("feedBackType", r.str("feed_back_type", "1"));
        f.addProperty("telPhone", r.str("tel_phone"));
        f.addProperty("feedBackImgStr", r.str("feed_backimg_str"));
        f.addProperty("addTime", Store.now());
        st.insert("feedbacks", "feedBackID", f);
        return Reply.ok("提交成功，感谢您的反馈");
    }

    private static Reply problemList(Request r, Store st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : Reply.slice(st.table("faqs"), r, "page_size")) {
            out.add(Store.pick(p, "problemID", "problemTitle", "problemContent"));
        }
        return Reply.list(out);
    }

    private static Reply upload(Request r, Store st) {
        String source = r.str("source_type");
        if (!source.matches("[1-3]")) {
            return Reply.fail("上传类型错误");
        }
        Map<Integer, Request.Upload> ordered = new TreeMap<>();
        for (Map.Entry<String, Request.Upload> e : r.files.entrySet()) {
            if (e.getKey().startsWith("img_")) {
                try {
                    ordered.put(Integer.parseInt(e.getKey().substring(4)), e.getValue());
                } catch (NumberFormatException ex) {
                    return Reply.fail("图片参数错误");
                }
            }
        }
        if (ordered.isEmpty()) {
            // 没有图片时什么也不存，回一个空列表
            return new Reply(Reply.OK, "上传成功", new JsonArray());
        }
        List<JsonObject> out = new ArrayList<>();
        for (Request.Upload up : ordered.values()) {
            if (up.data.length == 0) {
                return Reply.fail("图片内容为空");
            }
            String name = up.fileName;
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
            String path = "files/upload/" + source + "_" + (st.uploads.size() + 1) + ext;
            String type = up.contentType.startsWith("image/") ? up.contentType
                    : ".png".equals(ext) ? "image/png" : "image/jpeg";
            st.uploads.put(path, new Request.Upload(name, type, up.data));
            JsonObject o = new JsonObject();
            o.addProperty("thumbImgUrl", path);
            o.addProperty("bigImgUrl", path);
            o.addProperty("sourceImgUrl", path);
            out.add(o);
        }
        return new Reply(Reply.OK, "上传成功", AccountApi.array(out));
    }
}
