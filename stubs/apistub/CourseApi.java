/*
 * Stand-in for the app's back end (not served by any registry): courses, chapters, collect, course orders
 * (free, paid, points), play counts and play records, chapter messages and the family journal.
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static apistub.Store.d;
import static apistub.Store.i;
import static apistub.Store.s;

/** 课程与家庭期刊 */
final class CourseApi {
    private CourseApi() {
    }

    static void register(ApiStubServer srv) {
        srv.route("courselist", CourseApi::courseList);
        srv.route("courseclasslist", CourseApi::classList);
        srv.route("usercollectlist", CourseApi::collectList);
        srv.route("usersignuplist", CourseApi::signUpList);
        srv.route("collectadd", CourseApi::collectAdd);
        srv.route("coursemodel", CourseApi::courseModel);
        srv.route("courseorderadd", CourseApi::orderAdd);
        srv.route("coursepayment", CourseApi::payment);
        srv.route("coursechaptermodel", CourseApi::chapterModel);
        srv.route("journalchaptermodel", CourseApi::journalChapterModel);
        srv.route("journalmodel", CourseApi::journalModel);
        srv.route("journalchapterlist", CourseApi::journalChapterList);
        srv.route("courseplaynumadd", CourseApi::playNumAdd);
        srv.route("editplayrecord", CourseApi::editPlayRecord);
        srv.route("addcoursemessage", CourseApi::addMessage);
    }

    /** 用户是否已拥有课程（已领取、已购买或已兑换） */
    static boolean owned(Store st, String userID, String courseID) {
        for (JsonObject o : st.where("courseOrders", "courseID", courseID)) {
            if (userID.equals(s(o, "userID")) && "1".equals(s(o, "orderState"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean collected(Store st, String userID, String courseID) {
        return collect(st, userID, courseID) != null;
    }

    private static JsonObject collect(Store st, String userID, String courseID) {
        for (JsonObject o : st.where("collects", "courseID", courseID)) {
            if (userID.equals(s(o, "userID"))) {
                return o;
            }
        }
        return null;
    }

    private static String playTime(Store st, String userID, String type, String keyID, String chapterID) {
        JsonObject rec = record(st, userID, type, keyID, chapterID);
        return rec == null ? "0" : s(rec, "playTimeSize");
    }

    private static JsonObject record(Store st, String userID, String type, String keyID, String chapterID) {
        for (JsonObject o : st.where("playRecords", "userID", userID)) {
            if (type.equals(s(o, "recordType")) && keyID.equals(s(o, "keyID")) && chapterID.equals(s(o, "chapterID"))) {
                return o;
            }
        }
        return null;
    }

    /** 课程章节 */
    static JsonObject chapter(Store st, JsonObject ch, String userID) {
        JsonObject o = Store.pick(ch, "courseChapterID", "courseID", "chapterName", "chapterImg", "fileAddress",
                "courseDesc", "chapterUrl", "courseType", "playCount", "times", "addTime", "auditionTimes");
        o.addProperty("playTimeSize", playTime(st, userID, "1", s(ch, "courseID"), s(ch, "courseChapterID")));
        return o;
    }

    /** 家庭期刊章节 */
    static JsonObject journalChapter(Store st, JsonObject ch, String userID) {
        JsonObject o = Store.pick(ch, "chapterID", "chapterSN", "chapterDescribe", "timeNum", "chapterUrl", "addTime",
                "chapterType", "fileAddress");
        o.addProperty("playTimeSize", playTime(st, userID, "2", s(ch, "familyJournalID"), s(ch, "chapterID")));
        return o;
    }

    /** 课程信息；detail 时带章节列表 */
    static JsonObject course(Store st, JsonObject c, String userID, boolean detail) {
        String courseID = s(c, "courseID");
        JsonObject o = Store.pick(c, "courseID", "courseClassID", "courseTitle", "courseImg", "courseDesc", "coursePrice",
                "isFree", "isPointsCourse", "needPoints", "buyNum", "playNum", "teacherName", "teacherImg",
                "teacherDesc", "buyNotice");
        List<JsonObject> chapters = st.where("courseChapters", "courseID", courseID);
        int audio = 0, video = 0;
        String update = s(c, "addTime");
        JsonArray list = new JsonArray();
        for (JsonObject ch : chapters) {
            if ("1".equals(s(ch, "courseType"))) {
                audio++;
            } else {
                video++;
            }
            if (s(ch, "addTime").compareTo(update) > 0) {
                update = s(ch, "addTime");
            }
            list.add(chapter(st, ch, userID));
        }
        o.addProperty("chapterSum", "" + chapters.size());
        o.addProperty("audioCount", "" + audio);
        o.addProperty("videoCount", "" + video);
        o.addProperty("courseUpdateTime", update);
        o.addProperty("isCollect", collected(st, userID, courseID) ? "1" : "0");
        o.addProperty("orderState", owned(st, userID, courseID) ? "1" : "0");
        o.addProperty("payAmount", s(c, "coursePrice"));
        o.addProperty("shareTitle", s(c, "courseTitle"));
        o.addProperty("shareDesc", s(c, "courseDesc"));
        o.addProperty("shareImg", s(c, "courseImg"));
        o.addProperty("shareUrl", "files/page/course/" + courseID + ".html");
        if (detail) {
            o.add("chapterList", list);
        }
        return o;
    }

    private static Reply courseList(Request r, Store st) {
        String type = r.str("course_type", "0");
        String classID = r.str("course_class_id", "0");
        String words = r.str("key_words");
        String hotID = r.str("hot_search_id", "0");
        if (words.isEmpty() && !"0".equals(hotID)) {
            words = s(st.find("hotWords", "hotSearchID", hotID), "hotSearchTerms");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : st.table("courses")) {
            boolean points = "1".equals(s(c, "isPointsCourse"));
            if ("5".equals(type) != points) {
                continue;
            }
            if ("1".equals(type) && !"1".equals(s(c, "isQuality"))) {
                continue;
            }
            if ("2".equals(type) && !"1".equals(s(c, "isFree"))) {
                continue;
            }
            if (!"0".equals(classID) && !classID.equals(s(c, "courseClassID"))) {
                continue;
            }
            if (!words.isEmpty() && !s(c, "courseTitle").contains(words) && !s(c, "courseDesc").contains(words)
                    && !s(c, "teacherName").contains(words)) {
                continue;
            }
            found.add(c);
        }
        switch (r.str("sort_type", "1")) {
            case "2":
                found.sort((a, b) -> i(b, "playNum") - i(a, "playNum"));
                break;
            case "3":
                found.sort((a, b) -> s(b, "addTime").compareTo(s(a, "addTime")));
                break;
            default:
                found.sort((a, b) -> i(b, "orderWeight") - i(a, "orderWeight"));
                break;
        }
        String userID = r.str("user_id", "0");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Reply.slice(found, r, "page_size")) {
            out.add(course(st, c, userID, false));
        }
        return Reply.list(out);
    }

    private static Reply classList(Request r, Store st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.table("courseClasses")) {
            if ("1".equals(s(c, "isShow"))) {
                out.add(Store.pick(c, "courseClassID", "homePageClassID", "className", "classImg", "orderWeight", "isShow"));
            }
        }
        out.sort((a, b) -> i(b, "orderWeight") - i(a, "orderWeight"));
        return Reply.list(out);
    }

    private static Reply collectList(Request r, Store st) {
        String userID = r.str("user_id");
        List<JsonObject> mine = st.where("collects", "userID", userID);
        mine.sort((a, b) -> s(b, "addTime").compareTo(s(a, "addTime")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject cl : Reply.slice(mine, r, "page_size")) {
            JsonObject c = st.find("courses", "courseID", s(cl, "courseID"));
            if (c != null) {
                out.add(course(st, c, userID, false));
            }
        }
        return Reply.list(out);
    }

    private static Reply signUpList(Request r, Store st) {
        String userID = r.str("user_id");
        String classID = r.str("course_class_id", "0");
        boolean pointsOnly = "2".equals(r.str("mark"));
        List<JsonObject> courses = new ArrayList<>();
        List<JsonObject> orders = new ArrayList<>(st.where("courseOrders", "userID", userID));
        orders.sort((a, b) -> s(b, "payTime").compareTo(s(a, "payTime")));
        for (JsonObject o : orders) {
            if (!"1".equals(s(o, "orderState"))) {
                continue;
            }
            JsonObject c = st.find("courses", "courseID", s(o, "courseID"));
            if (c == null || courses.contains(c) || (pointsOnly && !"1".equals(s(c, "isPointsCourse")))
                    || (!"0".equals(classID) && !classID.equals(s(c, "courseClassID")))) {
                continue;
            }
            courses.add(c);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Reply.slice(courses, r, "page_size")) {
            out.add(course(st, c, userID, false));
        }
        return Reply.list(out);
    }

    private static Reply collectAdd(Request r, Store st) {
        String userID = r.str("user_id");
        String courseID = r.str("course_id");
        if (st.user(userID) == null) {
            return Reply.fail("请先登录");
        }
        if (st.find("courses", "courseID", courseID) == null) {
            return Reply.fail("课程不存在");
        }
        JsonObject existing = collect(st, userID, courseID);
        if ("1".equals(r.str("type"))) {
            if (existing != null) {
                return Reply.fail("您已收藏过该课程");
            }
            JsonObject o = new JsonObject();
            o.addProperty("userID", userID);
            o.addProperty("courseID", courseID);
            o.addProperty("addTime", Store.now());
            st.insert("collects", "collectID", o);
            return Reply.ok("收藏成功");
        }
        if ("2".equals(r.str("type"))) {
            if (existing == null) {
                return Reply.fail("您还没有收藏该课程");
            }
            st.table("collects").remove(existing);
            return Reply.ok("已取消收藏");
        }
        return Reply.fail("参数错误");
    }

    private static Reply courseModel(Request r, Store st) {
        JsonObject c = st.find("courses", "courseID", r.str("course_id"));
        if (c == null) {
            return Reply.none("课程不存在");
        }
        return Reply.ok("获取成功", course(st, c, r.str("user_id", "0"), true));
    }

    private static Reply orderAdd(Request r, Store st) {
        String userID = r.str("user_id");
        JsonObject u = st.user(userID);
        JsonObject c = st.find("courses", "courseID", r.str("course_id"));
        if (u == null) {
            return Reply.fail("请先登录");
        }
        if (c == null) {
            return Reply.fail("课程不存在");
        }
        String courseID = s(c, "courseID");
        if (owned(st, userID, courseID)) {
            return Reply.fail("您已拥有该课程");
        }
        JsonObject order = new JsonObject();
        order.addProperty("courseOrderSN", st.newSN());
        order.addProperty("userID", userID);
        order.addProperty("courseID", courseID);
        order.addProperty("addTime", Store.now());
        order.addProperty("userCouponID", "0");
        String msg;
        if ("1".equals(s(c, "isPointsCourse"))) {
            int need = i(c, "needPoints");
            int have = i(u, "userPoints");
            if (have < need) {
                return Reply.fail("积分不足");
            }
            u.addProperty("userPoints", "" + (have - need));
            UserApi.pointsChange(st, userID, "1", "兑换课程", s(c, "courseTitle"), -need, courseID);
            order.addProperty("orderState", "1");
            order.addProperty("payAmount", "0.00");
            order.addProperty("payType", "4");
            order.addProperty("payTime", Store.now());
            msg = "兑换成功";
        } else if ("1".equals(s(c, "isFree"))) {
            order.addProperty("orderState", "1");
            order.addProperty("payAmount", "0.00");
            order.addProperty("payType", "0");
            order.addProperty("payTime", Store.now());
            msg = "领取成功";
        } else {
            double price = d(c, "coursePrice");
            String couponID = r.str("user_coupon_id", "0");
            if (!"0".equals(couponID)) {
                JsonObject uc = UserApi.usableCoupon(st, userID, couponID, "2", price);
                if (uc == null) {
                    return Reply.fail("优惠券不可用");
                }
                price = Math.max(0.01, price - d(st.find("coupons", "couponID", s(uc, "couponID")), "couponPrice"));
                order.addProperty("userCouponID", couponID);
            }
            // 同一课程只保留最新的待支付订单
            for (JsonObject old : st.where("courseOrders", "courseID", courseID)) {
                if (userID.equals(s(old, "userID")) && "0".equals(s(old, "orderState"))) {
                    old.addProperty("orderState", "2");
                }
            }
            order.addProperty("orderState", "0");
            order.addProperty("payAmount", Store.money(price));
            order.addProperty("payType", "0");
            order.addProperty("payTime", "");
            msg = "下单成功";
        }
        JsonObject added = st.insert("courseOrders", "courseOrderID", order);
        if ("1".equals(s(added, "orderState"))) {
            c.addProperty("buyNum", "" + (i(c, "buyNum") + 1));
        }
        return Reply.ok(msg, Store.pick(added, "courseOrderID", "courseOrderSN", "courseID", "orderState", "payAmount"));
    }

    private static Reply payment(Request r, Store st) {
        String userID = r.str("user_id");
        JsonObject c = st.find("courses", "courseID", r.str("course_id"));
        if (c == null) {
            return Reply.none("课程不存在");
        }
        if (owned(st, userID, s(c, "courseID"))) {
            return Reply.fail("您已购买该课程");
        }
        JsonObject o = course(st, c, userID, false);
        for (JsonObject order : st.where("courseOrders", "courseID", s(c, "courseID"))) {
            if (userID.equals(s(order, "userID")) && "0".equals(s(order, "orderState"))) {
                o.addProperty("payAmount", s(order, "payAmount"));
                o.addProperty("courseOrderSN", s(order, "courseOrderSN"));
            }
        }
        return Reply.ok("获取成功", o);
    }

    private static Reply chapterModel(Request r, Store st) {
        JsonObject ch = st.find("courseChapters", "courseChapterID", r.str("course_chapter_id"));
        JsonObject c = ch == null ? null : st.find("courses", "courseID", s(ch, "courseID"));
        if (c == null) {
            return Reply.none("章节不存在");
        }
        JsonObject o = course(st, c, r.str("user_id", "0"), false);
        o.addProperty("playNum", s(ch, "playCount"));
        List<JsonObject> msgs = st.where("courseMessages", "courseChapterID", s(ch, "courseChapterID"));
        msgs.sort((a, b) -> s(b, "addTime").compareTo(s(a, "addTime")));
        JsonArray list = new JsonArray();
        for (JsonObject m : msgs) {
            JsonObject u = st.find("users", "userID", s(m, "userID"));
            JsonObject cm = Store.pick(m, "messageID", "commentContent", "addTime");
            cm.addProperty("nickName", s(u, "nickName"));
            cm.addProperty("headImg", s(u, "headImg"));
            list.add(cm);
        }
        o.add("commentList", list);
        return Reply.ok("获取成功", o);
    }

    private static JsonObject journal(Store st, JsonObject j) {
        JsonObject o = Store.pick(j, "familyJournalID", "journalImg", "journalName", "simpleDescribe", "journalContent");
        o.addProperty("journalCount", "" + st.where("journalChapters", "familyJournalID", s(j, "familyJournalID")).size());
        return o;
    }

    private static Reply journalChapterModel(Request r, Store st) {
        JsonObject ch = st.find("journalChapters", "chapterID", r.str("chapter_id"));
        JsonObject j = ch == null ? null : st.find("journals", "familyJournalID", s(ch, "familyJournalID"));
        if (j == null) {
            return Reply.none("章节不存在");
        }
        return Reply.ok("获取成功", journal(st, j));
    }

    private static Reply journalModel(Request r, Store st) {
        JsonObject j = st.find("journals", "familyJournalID", r.str("family_journal_id"));
        if (j == null) {
            return Reply.none("期刊不存在");
        }
        return Reply.ok("获取成功", journal(st, j));
    }

    private static Reply journalChapterList(Request r, Store st) {
        String journalID = r.str("family_journal_id");
        if (journalID.isEmpty() && !st.table("journals").isEmpty()) {
            journalID = s(st.table("journals").get(0), "familyJournalID");
        }
        List<JsonObject> chapters = st.where("journalChapters", "familyJournalID", journalID);
        chapters.sort(Comparator.comparingInt(a -> i(a, "chapterSort")));
        String userID = r.str("user_id", "0");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ch : chapters) {
            out.add(journalChapter(st, ch, userID));
        }
        return Reply.list(out);
    }

    private static Reply playNumAdd(Request r, Store st) {
        String id = r.str("course_id");
        String chapterID = r.str("course_chapter_id");
        JsonObject ch = st.find("courseChapters", "courseChapterID", chapterID);
        if (ch != null && id.equals(s(ch, "courseID"))) {
            ch.addProperty("playCount", "" + (i(ch, "playCount") + 1));
            JsonObject c = st.find("courses", "courseID", id);
            c.addProperty("playNum", "" + (i(c, "playNum") + 1));
            return Reply.ok("操作成功");
        }
        JsonObject jc = st.find("journalChapters", "chapterID", chapterID);
        if (jc != null && id.equals(s(jc, "familyJournalID"))) {
            jc.addProperty("playCount", "" + (i(jc, "playCount") + 1));
            return Reply.ok("操作成功");
        }
        return Reply.fail("章节不存在");
    }

    private static Reply editPlayRecord(Request r, Store st) {
        String userID = r.str("user_id");
        String type = r.str("type");
        String keyID = r.str("course_id");
        String chapterID = r.str("course_chapter_id");
        if (st.user(userID) == null) {
            return Reply.fail("请先登录");
        }
        JsonObject ch = "1".equals(type) ? st.find("courseChapters", "courseChapterID", chapterID)
                : "2".equals(type) ? st.find("journalChapters", "chapterID", chapterID) : null;
        if (ch == null || !keyID.equals(s(ch, "1".equals(type) ? "courseID" : "familyJournalID"))) {
            return Reply.fail("章节不存在");
        }
        String time = r.str("play_time", "0");
        try {
            Long.parseLong(time);
        } catch (NumberFormatException e) {
            return Reply.fail("播放进度错误");
        }
        JsonObject rec = record(st, userID, type, keyID, chapterID);
        if (rec == null) {
            rec = new JsonObject();
            rec.addProperty("userID", userID);
            rec.addProperty("recordType", type);
            rec.addProperty("keyID", keyID);
            rec.addProperty("chapterID", chapterID);
            rec = st.insert("playRecords", "playRecordID", rec);
        }
        rec.addProperty("playTimeSize", time);
        rec.addProperty("updateTime", Store.now());
        return Reply.ok("保存成功");
    }

    private static Reply addMessage(Request r, Store st) {
        String userID = r.str("user_id");
        if (st.user(userID) == null) {
            return Reply.fail("请先登录");
        }
        if (st.find("courseChapters", "courseChapterID", r.str("course_chapter_id")) == null) {
            return Reply.fail("章节不存在");
        }
        if (r.str("content").isEmpty()) {
            return Reply.fail("请输入留言内容");
        }
        JsonObject m = new JsonObject();
        m.addProperty("courseChapterID", r.str("course_chapter_id"));
        m.addProperty("userID", userID);
        m.addProperty("commentContent", r.str("content"));
        m.addProperty("addTime", Store.now());
        st.insert("courseMessages", "messageID", m);
        return Reply.ok("留言成功");
    }
}
