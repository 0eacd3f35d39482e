/*
 * Stand-in for the app's back end (not served by any registry): accounts, SMS codes, login and tokens,
 * registration, passwords, third-party binding, profile and user centre.
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static apistub.Store.i;
import static apistub.Store.s;

/** 账号相关接口 */
final class AccountApi {
    private AccountApi() {
    }

    static final String PHONE = "^1\\d{10}$";
    /** 验证码有效期 */
    static final long CODE_LIFE = 10 * 60 * 1000L;

    static void register(ApiStubServer srv) {
        srv.route("verifycodebytel", AccountApi::verifyCode);
        srv.route("userregist", AccountApi::register);
        srv.route("userlogin", AccountApi::login);
        srv.route("userforgetpwd", (r, s) -> resetPwd(r, s, "密码重置成功"));
        srv.route("usereditpwd", (r, s) -> resetPwd(r, s, "密码修改成功"));
        srv.route("refreshaccesstoken", AccountApi::refreshToken);
        srv.route("updatedevicestate", AccountApi::deviceState);
        srv.route("thirdpartylogin", AccountApi::thirdLogin);
        srv.route("userbind", AccountApi::bind);
        srv.route("studyclasslist", AccountApi::studyClassList);
        srv.route("usereditstudy", AccountApi::editStudy);
        srv.route("usercenter", AccountApi::userInfoReply);
        srv.route("usermodel", AccountApi::userInfoReply);
        srv.route("userAccount", AccountApi::userInfoReply);
        srv.route("edituserinfo", AccountApi::editUserInfo);
        srv.route("userloginname", AccountApi::changePhone);
    }

    /** 用户信息（含订单数、未读消息数） */
    static JsonObject userInfo(Store st, JsonObject u) {
        JsonObject o = Store.pick(u, "userID", "loginName", "nickName", "headImg", "isFirstLogin", "accountID",
                "registTime", "userPoints");
        String userID = s(u, "userID");
        int unpaid = 0, deliver = 0, received = 0, complete = 0;
        for (JsonObject order : st.where("goodsOrders", "userID", userID)) {
            switch (s(order, "orderState")) {
                case "1": unpaid++; break;
                case "2": deliver++; break;
                case "3": received++; break;
                case "4": complete++; break;
                default: break;
            }
        }
        int unread = 0;
        for (JsonObject m : st.where("systemMessages", "userID", userID)) {
            if (!"1".equals(s(m, "isRead"))) {
                unread++;
            }
        }
        o.addProperty("unpaidCount", "" + unpaid);
        o.addProperty("deliverCount", "" + deliver);
        o.addProperty("receivedCount", "" + received);
        o.addProperty("completeCount", "" + complete);
        o.addProperty("infoCount", "" + unread);
        return o;
    }

    private static Reply verifyCode(Request r, Store st) {
        String phone = r.str("user_tel");
        String type = r.str("verify_code_type");
        if (!phone.matches(PHONE)) {
            return Reply.fail("请输入正确的手机号");
        }
        JsonObject user = st.userByPhone(phone);
        switch (type) {
            case "1":
                if (user != null) {
                    return Reply.fail("该手机号已注册");
                }
                break;
            case "4":
                if (user != null) {
                    return Reply.fail("该手机号已被绑定");
                }
                break;
            case "5":
                if (user == null) {
                    return Reply.fail("该手机号未注册");
                }
                break;
            case "0":
                break;
            default:
                return Reply.fail("验证码类型错误");
        }
        String code = String.format("%06d", st.random.nextInt(1000000));
        st.codes.put(phone + "|" + type, new Object[]{code, System.currentTimeMillis() + CODE_LIFE});
        return Reply.ok("验证码已发送");
    }

    private static Reply register(Request r, Store st) {
        String phone = r.str("login_name");
        String pwd = r.str("login_pwd");
        if (!phone.matches(PHONE)) {
            return Reply.fail("请输入正确的手机号");
        }
        if (pwd.isEmpty()) {
            return Reply.fail("请输入密码");
        }
        if (st.userByPhone(phone) != null) {
            return Reply.fail("该手机号已注册");
        }
        if (!st.checkCode(phone, "1", r.str("verify_code"))) {
            return Reply.fail("验证码错误或已过期");
        }
        JsonObject u = new JsonObject();
        u.addProperty("loginName", phone);
        u.addProperty("loginPwd", pwd.toLowerCase());
        u.addProperty("nickName", "用户" + phone.substring(7));
        u.addProperty("headImg", "files/img/head_default.png");
        u.addProperty("isFirstLogin", "1");
        u.addProperty("registTime", Store.now());
        u.addProperty("userPoints", "0");
        u.addProperty("deviceToken", r.str("device_token"));
        u.addProperty("inviterID", "0");
        u.addProperty("state", "1");
        JsonObject added = st.insert("users", "userID", u);
        added.addProperty("accountID", "" + (100000 + i(added, "userID")));
        return Reply.ok("注册成功");
    }

    private static Reply login(Request r, Store st) {
        String phone = r.str("login_name");
        if (phone.isEmpty()) {
            return Reply.fail("请输入手机号");
        }
        JsonObject u = st.userByPhone(phone);
        if (u == null) {
            return Reply.fail("该账号不存在");
        }
        if (!s(u, "loginPwd").equalsIgnoreCase(r.str("login_pwd"))) {
            return Reply.fail("密码错误");
        }
        u.addProperty("deviceToken", r.str("device_token"));
        JsonObject o = userInfo(st, u);
        st.issueTokens(u, o);
        return Reply.ok("登录成功", o);
    }

    private static Reply resetPwd(Request r, Store st, String okMsg) {
        String phone = r.str("login_name");
        String pwd = r.str("login_pwd");
        JsonObject u = st.userByPhone(phone);
        if (u == null) {
            return Reply.fail("该手机号未注册");
        }
        if (pwd.isEmpty()) {
            return Reply.fail("请输入密码");
        }
        if (!st.checkCode(phone, "5", r.str("verify_code"))) {
            return Reply.fail("验证码错误或已过期");
        }
        u.addProperty("loginPwd", pwd.toLowerCase());
        return Reply.ok(okMsg);
    }

    private static Reply refreshToken(Request r, Store st) {
        String userID = st.refreshTokens.get(r.str("refresh_token"));
        JsonObject u = st.user(userID);
        if (u == null) {
            return new Reply(Reply.TOKEN_INVALID, "登录已过期，请重新登录", null);
        }
        JsonObject o = userInfo(st, u);
        st.issueTokens(u, o);
        return Reply.ok("刷新成功", o);
    }

    private static Reply deviceState(Request r, Store st) {
        String token = r.str("device_token");
        String userID = r.str("user_id");
        JsonObject u = st.user(userID);
        if ("0".equals(userID) || u == null) {
            // 退出登录：这台设备不再接收任何人的推送
            for (JsonObject o : st.table("users")) {
                if (!token.isEmpty() && token.equals(s(o, "deviceToken"))) {
                    o.addProperty("deviceToken", "");
                }
            }
            return Reply.ok("设备状态已更新");
        }
        u.addProperty("deviceToken", token);
        return Reply.ok("设备状态已更新");
    }

    private static Reply thirdLogin(Request r, Store st) {
        String openID = r.str("open_id");
        String openType = r.str("open_type");
        if (openID.isEmpty()) {
            return Reply.fail("授权信息不完整");
        }
        for (JsonObject u : st.table("users")) {
            if (openID.equals(s(u, "openID")) && openType.equals(s(u, "openType")) && "1".equals(s(u, "state"))) {
                JsonObject o = userInfo(st, u);
                st.issueTokens(u, o);
                return Reply.ok("登录成功", o);
            }
        }
        return Reply.none("该账号未绑定手机号");
    }

    private static Reply bind(Request r, Store st) {
        String phone = r.str("login_name");
        if (!phone.matches(PHONE)) {
            return Reply.fail("请输入正确的手机号");
        }
        if (r.str("open_id").isEmpty()) {
            return Reply.fail("授权信息不完整");
        }
        if (!st.checkCode(phone, "0", r.str("verify_code"))) {
            return Reply.fail("验证码错误或已过期");
        }
        JsonObject u = st.userByPhone(phone);
        if (u == null) {
            JsonObject n = new JsonObject();
            n.addProperty("loginName", phone);
            n.addProperty("loginPwd", "");
            n.addProperty("nickName", r.str("nick_name", "用户" + phone.substring(7)));
            n.addProperty("headImg", r.str("head_img").isEmpty() ? "files/img/head_default.png" : Pages.rel(r.str("head_img")));
            n.addProperty("isFirstLogin", "1");
            n.addProperty("registTime", Store.now());
            n.addProperty("userPoints", "0");
            n.addProperty("inviterID", "0");
            n.addProperty("state", "1");
            u = st.insert("users", "userID", n);
            u.addProperty("accountID", "" + (100000 + i(u, "userID")));
        }
        u.addProperty("openID", r.str("open_id"));
        u.addProperty("openType", r.str("open_type"));
        u.addProperty("deviceToken", r.str("device_token"));
        JsonObject o = userInfo(st, u);
        st.issueTokens(u, o);
        return Reply.ok("绑定成功", o);
    }

    private static Reply studyClassList(Request r, Store st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.table("courseClasses")) {
            if ("1".equals(s(c, "isShow"))) {
                out.add(Store.pick(c, "courseClassID", "className", "homePageClassID"));
            }
        }
        return Reply.list(out);
    }

    private static Reply editStudy(Request r, Store st) {
        JsonObject u = st.user(r.str("user_id"));
        if (u == null) {
            return Reply.fail("请先登录");
        }
        if (r.str("nick_name").isEmpty()) {
            return Reply.fail("请输入昵称");
        }
        if (r.str("study_class_id_str").isEmpty()) {
            return Reply.fail("请选择学习阶段");
        }
        for (String id : r.str("study_class_id_str").split(",")) {
            if (st.find("courseClasses", "courseClassID", id.trim()) == null) {
                return Reply.fail("学习阶段不存在");
            }
        }
        u.addProperty("studyClassIDStr", r.str("study_class_id_str"));
        u.addProperty("nickName", r.str("nick_name"));
        u.addProperty("provinceID", r.str("province_id", "0"));
        u.addProperty("cityID", r.str("city_id", "0"));
        u.addProperty("districtID", r.str("district_id", "0"));
        u.addProperty("isFirstLogin", "0");
        return Reply.ok("保存成功", userInfo(st, u));
    }

    private static Reply userInfoReply(Request r, Store st) {
        JsonObject u = st.user(r.str("user_id"));
        if (u == null) {
            return Reply.none("用户不存在");
        }
        return Reply.ok("获取成功", userInfo(st, u));
    }

    private static Reply editUserInfo(Request r, Store st) {
        JsonObject u = st.user(r.str("user_id"));
        if (u == null) {
            return Reply.fail("用户不存在");
        }
        String content = r.str("edit_content");
        switch (r.str("mark")) {
            case "1":
                if (content.isEmpty()) {
                    return Reply.fail("请上传头像");
                }
                u.addProperty("headImg", Pages.rel(content));
                return Reply.ok("头像修改成功", userInfo(st, u));
            case "2":
                if (content.isEmpty()) {
                    return Reply.fail("请输入昵称");
                }
                if (content.length() > 20) {
                    return Reply.fail("昵称不能超过20个字");
                }
                u.addProperty("nickName", content);
                return Reply.ok("昵称修改成功", userInfo(st, u));
            case "3":
                u.addProperty("state", "0");
                u.addProperty("deviceToken", "");
                String userID = s(u, "userID");
                st.accessTokens.values().removeIf(userID::equals);
                st.refreshTokens.values().removeIf(userID::equals);
                return Reply.ok("账号已注销", userInfo(st, u));
            default:
                return Reply.fail("参数错误");
        }
    }

    private static Reply changePhone(Request r, Store st) {
        JsonObject u = st.user(r.str("user_id"));
        String phone = r.str("login_name");
        if (u == null) {
            return Reply.fail("用户不存在");
        }
        if (!phone.matches(PHONE)) {
            return Reply.fail("请输入正确的手机号");
        }
        if (st.userByPhone(phone) != null) {
            return Reply.fail("该手机号已被绑定");
        }
        if (!st.checkCode(phone, "4", r.str("verify_code"))) {
            return Reply.fail("验证码错误或已过期");
        }
        u.addProperty("loginName", phone);
        return Reply.ok("手机号修改成功", userInfo(st, u));
    }

    /** 把以逗号分隔的ID拆开 */
    static List<String> ids(String text) {
        List<String> out = new ArrayList<>();
        for (String id : text.split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }
}
