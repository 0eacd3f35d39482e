/*
 * Stand-in for the app's back end (not served by any registry): home page, adverts, hot words,
 * explain pages, activities and sign-ups, system messages.
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static apistub.Store.s;

/** 首页、广告、活动、消息 */
final class HomeApi {
    private HomeApi() {
    }

    static void register(ApiStubServer srv) {
        srv.route("homeindex", HomeApi::homeIndex);
        srv.route("advertlist", HomeApi::advertList);
        srv.route("hotsearchlist", HomeApi::hotSearchList);
        srv.route("explainsettingurl", HomeApi::explainUrl);
        srv.route("activitylist", HomeApi::activityList);
        srv.route("activitymodel", HomeApi::activityModel);
        srv.route("activitysignupadd", HomeApi::activitySignUp);
        srv.route("systemlist", HomeApi::systemList);
        srv.route("editsystemread", HomeApi::systemRead);
        srv.route("delsinglesystemusermsg", HomeApi::systemDelete);
        srv.route("emptysystemusermsg", HomeApi::systemClear);
    }

    private static Reply homeIndex(Request r, Store st) {
        String userID = r.str("user_id", "0");
        JsonObject o = new JsonObject();
        JsonArray classes = new JsonArray();
        for (JsonObject c : st.table("courseClasses")) {
            if ("1".equals(s(c, "isShow"))) {
                classes.add(Store.pick(c, "homePageClassID", "className", "classImg"));
            }
        }
        o.add("homeClassList", classes);
        JsonObject journal = st.table("journals").isEmpty() ? null : st.table("journals").get(0);
        JsonArray chapters = new JsonArray();
        if (journal != null) {
            for (JsonObject ch : st.where("journalChapters", "familyJournalID", s(journal, "familyJournalID"))) {
                if (chapters.size() < 3) {
                    chapters.add(CourseApi.journalChapter(st, ch, userID));
                }
            }
        }
        o.add("chapterList", chapters);
        o.addProperty("familyJournalID", journal == null ? "0" : s(journal, "familyJournalID"));
        JsonArray courses = new JsonArray();
        for (JsonObject c : st.table("courses")) {
            if ("1".equals(s(c, "isFree")) && !"1".equals(s(c, "isPointsCourse")) && courses.size() < 4) {
                courses.add(CourseApi.course(st, c, userID, false));
            }
        }
        o.add("courseList", courses);
        JsonArray acts = new JsonArray();
        for (JsonObject a : sortedActivities(st)) {
            if (acts.size() < 3) {
                acts.add(activity(st, a, userID));
            }
        }
        o.add("activityList", acts);
        return Reply.ok("获取成功", o);
    }

    private static Reply advertList(Request r, Store st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : st.where("adverts", "moduleID", r.str("moduleID"))) {
            JsonObject o = Store.pick(a, "advertID", "advertType", "advertTitle", "keyID", "bigImg", "thumbImg", "sourceImg");
            String link = s(a, "linkUrl");
            o.addProperty("linkUrl", "1".equals(s(a, "advertType")) ? "files/page/advert/" + s(a, "advertID") + ".html" : link);
            out.add(o);
        }
        return Reply.list(out);
    }

    private static Reply hotSearchList(Request r, Store st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : st.where("hotWords", "hotType", r.str("hot_type"))) {
            if ("1".equals(s(h, "isShow"))) {
                out.add(Store.pick(h, "hotSearchID", "hotSearchTerms", "isShow", "orderWeight"));
            }
        }
        out.sort((a, b) -> Store.i(b, "orderWeight") - Store.i(a, "orderWeight"));
        return Reply.list(out);
    }

    private static Reply explainUrl(Request r, Store st) {
        JsonObject e = st.find("explains", "explainID", r.str("explain_id"));
        if (e == null) {
            return Reply.none("暂无内容");
        }
        JsonObject o = Store.pick(e, "explainID", "explainTitle");
        o.addProperty("linkUrl", "files/page/explain/" + s(e, "explainID") + ".html");
        return Reply.ok("获取成功", o);
    }

    private static List<JsonObject> sortedActivities(Store st) {
        List<JsonObject> list = new ArrayList<>(st.table("activities"));
        list.sort((a, b) -> s(b, "addTime").compareTo(s(a, "addTime")));
        return list;
    }

    /** 活动信息 */
    static JsonObject activity(Store st, JsonObject a, String userID) {
        JsonObject o = Store.pick(a, "activityID", "activityTitle", "activityImg", "activityTime", "activityDesc", "addTime");
        o.addProperty("activityDetails", "files/page/activity/" + s(a, "activityID") + ".html");
        o.addProperty("isSignUp", signUpOpen(a) ? "1" : "0");
        o.addProperty("userIsSignUp", signedUp(st, s(a, "activityID"), userID) ? "1" : "0");
        return o;
    }

    private static boolean signUpOpen(JsonObject a) {
        return "1".equals(s(a, "signUpOpen")) && s(a, "signUpEndTime").compareTo(Store.now()) > 0;
    }

    private static boolean signedUp(Store st, String activityID, String userID) {
        for (JsonObject sg : st.where("activitySignups", "activityID", activityID)) {
            if (userID.equals(s(sg, "userID"))) {
                return true;
            }
        }
        return false;
    }

    private static Reply activityList(Request r, Store st) {
        String userID = r.str("user_id", "0");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : Reply.slice(sortedActivities(st), r, "page_size")) {
            out.add(activity(st, a, userID));
        }
        return Reply.list(out);
    }

    private static Reply activityModel(Request r, Store st) {
        JsonObject a = st.find("activities", "activityID", r.str("activity_id"));
        if (a == null) {
            return Reply.none("活动不存在");
        }
        return Reply.ok("获取成功", activity(st, a, r.str("user_id", "0")));
    }

    private static Reply activitySignUp(Request r, Store st) {
        JsonObject a = st.find("activities", "activityID", r.str("activity_id"));
        String userID = r.str("user_id");
        if (st.user(userID) == null) {
            return Reply.fail("请先登录");
        }
        if (a == null) {
            return Reply.fail("活动不存在");
        }
        if (r.str("sign_up_name").isEmpty()) {
            return Reply.fail("请输入姓名");
        }
        if (!r.str("sign_up_tel").matches("^((1[3,5,6,7,8,9][0-9]))\\d{8}$")) {
            return Reply.fail("请输入正确的手机号");
        }
        if (!signUpOpen(a)) {
            return Reply.fail("活动报名已结束");
        }
        if (signedUp(st, s(a, "activityID"), userID)) {
            return Reply.fail("您已报名该活动");
        }
        JsonObject sg = new JsonObject();
        sg.addProperty("activityID", s(a, "activityID"));
        sg.addProperty("userID", userID);
        for (String k : new String[]{"sign_up_tel", "sign_up_name", "user_lat", "user_lng", "province_name",
                "city_name", "county_name"}) {
            sg.addProperty(k, r.str(k));
        }
        sg.addProperty("addTime", Store.now());
        st.insert("activitySignups", "signUpID", sg);
        return Reply.ok("报名成功", activity(st, a, userID));
    }

    private static List<JsonObject> messages(Store st, String userID) {
        List<JsonObject> list = new ArrayList<>(st.where("systemMessages", "userID", userID));
        list.sort((a, b) -> s(b, "addTime").compareTo(s(a, "addTime")));
        return list;
    }

    private static Reply systemList(Request r, Store st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : Reply.slice(messages(st, r.str("user_id")), r, "page_size")) {
            JsonObject o = Store.pick(m, "infoID", "title", "content", "addTime", "isRead", "type", "logoID");
            String url = s(m, "infoUrl");
            o.addProperty("infoUrl", url.isEmpty() ? "files/page/message/" + s(m, "infoID") + ".html" : url);
            out.add(o);
        }
        return Reply.list(out);
    }

    private static JsonObject message(Store st, Request r) {
        JsonObject m = st.find("systemMessages", "infoID", r.str("info_id"));
        return m != null && s(m, "userID").equals(r.str("user_id")) ? m : null;
    }

    private static Reply systemRead(Request r, Store st) {
        JsonObject m = message(st, r);
        if (m == null) {
            return Reply.fail("消息不存在");
        }
        m.addProperty("isRead", "1");
        return Reply.ok("操作成功");
    }

    private static Reply systemDelete(Request r, Store st) {
        JsonObject m = message(st, r);
        if (m == null) {
            return Reply.fail("消息不存在");
        }
        st.table("systemMessages").remove(m);
        return Reply.ok("删除成功");
    }

    private static Reply systemClear(Request r, Store st) {
        List<JsonObject> mine = st.where("systemMessages", "userID", r.str("user_id"));
        if (mine.isEmpty()) {
            return Reply.fail("暂无消息可清空");
        }
        st.table("systemMessages").removeAll(mine);
        return Reply.ok("清空成功");
    }
}
