/*
 * Stand-in for the app's back end (not served by any registry): the reply envelope
 * {"code":"100","msg":"...","result":"<Base64 of the UTF-8 JSON payload>"}.
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** 接口回复 */
final class Reply {
    static final String OK = "100";
    static final String NO_DATA = "101";
    static final String FAIL = "102";
    static final String TOKEN_INVALID = "103";

    final String code;
    final String msg;
    /** 回复的数据（null 表示没有） */
    final JsonElement payload;

    Reply(String code, String msg, JsonElement payload) {
        this.code = code;
        this.msg = msg;
        this.payload = payload;
    }

    /** 成功 */
    static Reply ok(String msg, JsonElement payload) {
        return new Reply(OK, msg, payload);
    }

    /** 成功，无数据 */
    static Reply ok(String msg) {
        return new Reply(OK, msg, new JsonObject());
    }

    /** 暂无数据 */
    static Reply none(String msg) {
        return new Reply(NO_DATA, msg, null);
    }

    /** 失败 */
    static Reply fail(String msg) {
        return new Reply(FAIL, msg, null);
    }

    /** 列表（不分页）：空时为 101 */
    static Reply list(List<JsonObject> items) {
        JsonArray arr = new JsonArray();
        for (JsonObject o : items) {
            arr.add(o);
        }
        if (items.isEmpty()) {
            return new Reply(NO_DATA, "暂无数据", arr);
        }
        return new Reply(OK, "获取成功", arr);
    }

    /** 分页列表：page 从 1 开始，sizeKey 为请求里页大小的参数名；空页为 101 */
    static Reply page(List<JsonObject> items, Request r, String sizeKey) {
        return list(slice(items, r, sizeKey));
    }

    /** 取出一页 */
    static <T> List<T> slice(List<T> items, Request r, String sizeKey) {
        int page = Math.max(1, r.num("page", 1));
        int size = r.num(sizeKey, 15);
        if (size <= 0) {
            size = 15;
        }
        long from = (long) (page - 1) * size;
        List<T> out = new ArrayList<>();
        for (long i = from; i < items.size() && i < from + size; i++) {
            out.add(items.get((int) i));
        }
        return out;
    }
}
