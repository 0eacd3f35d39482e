/*
 * Stand-in for the app's back end (not served by any registry): its in-memory data, seeded from
 * stubs/apistub/seed.json (tables of JSON objects whose keys are the app's model field names, plus a few
 * server-side keys such as loginPwd).
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** 服务端数据 */
public final class Store {
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    /** 已发出的短信验证码：手机号|类型 → {验证码, 过期时间} */
    final Map<String, Object[]> codes = new HashMap<>();
    /** access token → 用户ID */
    final Map<String, String> accessTokens = new HashMap<>();
    /** refresh token → 用户ID */
    final Map<String, String> refreshTokens = new HashMap<>();
    /** 上传的文件：files/ 下的路径 → 内容 */
    final Map<String, Request.Upload> uploads = new HashMap<>();
    final Random random = new Random();

    Store(Path seed) throws IOException {
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8))
                .getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (!e.getValue().isJsonArray()) {
                continue;
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement el : e.getValue().getAsJsonArray()) {
                rows.add(el.getAsJsonObject());
            }
            tables.put(e.getKey(), rows);
        }
    }

    /** 某张表（可直接读取当前状态） */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** 最近发给某手机号的验证码（类型见 verifycodebytel），没有时为 null */
    public synchronized String verifyCode(String phone, String type) {
        Object[] c = codes.get(phone + "|" + type);
        return c == null ? null : (String) c[0];
    }

    /**
     * 支付平台的到账通知（代替支付宝/微信的异步回调）：把订单号对应的商品订单或课程订单标为已支付。
     * @return 是否找到了待支付的订单
     */
    public synchronized boolean payNotify(String orderSN, String payType) {
        JsonObject order = find("goodsOrders", "orderSN", orderSN);
        if (order != null && "1".equals(s(order, "orderState"))) {
            order.addProperty("orderState", "2");
            order.addProperty("payType", payType);
            order.addProperty("payTime", now());
            return true;
        }
        JsonObject courseOrder = find("courseOrders", "courseOrderSN", orderSN);
        if (courseOrder != null && "0".equals(s(courseOrder, "orderState"))) {
            courseOrder.addProperty("orderState", "1");
            courseOrder.addProperty("payType", payType);
            courseOrder.addProperty("payTime", now());
            useCoupon(s(courseOrder, "userCouponID"));
            JsonObject course = find("courses", "courseID", s(courseOrder, "courseID"));
            if (course != null) {
                course.addProperty("buyNum", "" + (i(course, "buyNum") + 1));
            }
            return true;
        }
        return false;
    }

    void useCoupon(String userCouponID) {
        JsonObject uc = find("userCoupons", "userCouponID", userCouponID);
        if (uc != null) {
            uc.addProperty("couponState", "2");
            uc.addProperty("useTime", now());
        }
    }

    /** 按键值找一行 */
    JsonObject find(String table, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : table(table)) {
            if (value.equals(s(o, key))) {
                return o;
            }
        }
        return null;
    }

    /** 按键值找所有行 */
    List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table)) {
            if (value != null && value.equals(s(o, key))) {
                out.add(o);
            }
        }
        return out;
    }

    /** 新增一行，idKey 取下一个编号 */
    JsonObject insert(String table, String idKey, JsonObject row) {
        int max = lastIds.getOrDefault(table, 0);
        for (JsonObject o : table(table)) {
            max = Math.max(max, i(o, idKey));
        }
        max++;
        lastIds.put(table, max);
        JsonObject copy = new JsonObject();
        copy.addProperty(idKey, "" + max);
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            copy.add(e.getKey(), e.getValue());
        }
        table(table).add(copy);
        return copy;
    }

    /** 用户 */
    JsonObject user(String userID) {
        JsonObject u = find("users", "userID", userID);
        return u != null && "1".equals(s(u, "state")) ? u : null;
    }

    /** 按手机号找未注销的用户 */
    JsonObject userByPhone(String phone) {
        for (JsonObject u : table("users")) {
            if (phone.equals(s(u, "loginName")) && "1".equals(s(u, "state"))) {
                return u;
            }
        }
        return null;
    }

    /** 发给某手机号某类型的验证码是否正确（正确时作废） */
    boolean checkCode(String phone, String type, String code) {
        Object[] c = codes.get(phone + "|" + type);
        if (c == null || code.isEmpty() || !code.equals(c[0]) || System.currentTimeMillis() > (Long) c[1]) {
            return false;
        }
        codes.remove(phone + "|" + type);
        return true;
    }

    /** 新的一组 token */
    void issueTokens(JsonObject user, JsonObject reply) {
        String userID = s(user, "userID");
        accessTokens.values().removeIf(userID::equals);
        refreshTokens.values().removeIf(userID::equals);
        String access = token();
        String refresh = token();
        accessTokens.put(access, userID);
        refreshTokens.put(refresh, userID);
        reply.addProperty("accessToken", access);
        reply.addProperty("refreshToken", refresh);
        reply.addProperty("accessTokenCode", access);
    }

    private String token() {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < 32; k++) {
            sb.append("0123456789abcdef".charAt(random.nextInt(16)));
        }
        return sb.toString();
    }

    /** 新的订单号 */
    String newSN() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (1000 + random.nextInt(9000));
    }

    /** 字符串值（没有时为空串） */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** 整数值 */
    static int i(JsonObject o, String key) {
        try {
            return (int) Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 小数值 */
    static double d(JsonObject o, String key) {
        try {
            return Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 数组值（没有时为空数组） */
    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** 当前时间 */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** 今天 */
    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** 金额文本 */
    static String money(double v) {
        return String.format("%.2f", v);
    }

    /** 只取部分字段的副本 */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            out.addProperty(k, s(o, k));
        }
        return out;
    }
}
