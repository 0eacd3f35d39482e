/*
 * Stand-in for the app's back end (not served by any registry): the parents' Q&A community: question
 * classes, questions, answers and replies, likes, follows and adoption.
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static apistub.Store.i;
import static apistub.Store.s;

/** 问答 */
final class QaApi {
    private QaApi() {
    }

    static void register(ApiStubServer srv) {
        srv.route("questionsclasslist", QaApi::classList);
        srv.route("questionslist", QaApi::questionList);
        srv.route("myquestionslist", QaApi::myQuestions);
        srv.route("questionsadd", QaApi::questionAdd);
        srv.route("questionsmodel", QaApi::questionModel);
        srv.route("questionsdelete", QaApi::questionDelete);
        srv.route("followadd", QaApi::followAdd);
        srv.route("followlist", QaApi::followList);
        srv.route("praiseadd", QaApi::praiseAdd);
        srv.route("answereditadopt", QaApi::adopt);
        srv.route("questionsansweradd", QaApi::answerAdd);
        srv.route("questionscommentlist", QaApi::commentList);
        srv.route("questionsanswerdelete", QaApi::answerDelete);
    }

    private static List<JsonObject> answersOf(Store st, String questionsID) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : st.where("answers", "questionsID", questionsID)) {
            if ("0".equals(s(a, "postID"))) {
                out.add(a);
            }
        }
        out.sort((a, b) -> {
            int adopt = s(b, "isAdopt").compareTo(s(a, "isAdopt"));
            return adopt != 0 ? adopt : s(b, "addTime").compareTo(s(a, "addTime"));
        });
        return out;
    }

    private static List<JsonObject> repliesOf(Store st, String answerID) {
        List<JsonObject> out = st.where("answers", "postID", answerID);
        out.sort((a, b) -> s(a, "addTime").compareTo(s(b, "addTime")));
        return out;
    }

    private static JsonObject follow(Store st, String userID, String questionsID) {
        for (JsonObject f : st.where("follows", "userID", userID)) {
            if (questionsID.equals(s(f, "questionsID"))) {
                return f;
            }
        }
        return null;
    }

    private static JsonObject praise(Store st, String userID, String answerID) {
        for (JsonObject p : st.where("praises", "answerID", answerID)) {
            if (userID.equals(s(p, "userID"))) {
                return p;
            }
        }
        return null;
    }

    /** 回答或回复 */
    private static JsonObject answer(Store st, JsonObject a, String userID) {
        JsonObject o = Store.pick(a, "answerID", "questionsID", "userID", "isAdopt", "addTime", "answerContent");
        JsonObject u = st.find("users", "userID", s(a, "userID"));
        o.addProperty("nickName", s(u, "nickName"));
        o.addProperty("headImg", s(u, "headImg"));
        o.addProperty("isRecord", praise(st, userID, s(a, "answerID")) != null ? "1" : "0");
        o.addProperty("recordCount", "" + st.where("praises", "answerID", s(a, "answerID")).size());
        o.addProperty("commentCount", "" + st.where("answers", "postID", s(a, "answerID")).size());
        String puser = s(a, "puserID");
        o.addProperty("pNickName", "0".equals(puser) || puser.isEmpty() ? "" : s(st.find("users", "userID", puser), "nickName"));
        return o;
    }

    /** 问题 */
    private static JsonObject question(Store st, JsonObject q, String userID, boolean detail) {
        String id = s(q, "questionsID");
        JsonObject o = Store.pick(q, "questionsID", "questionsTitle", "questionsDesc", "userID", "isRecom", "addTime",
                "questionsClassID");
        JsonObject u = st.find("users", "userID", s(q, "userID"));
        o.addProperty("nickName", s(u, "nickName"));
        o.addProperty("headImg", s(u, "headImg"));
        List<JsonObject> answers = answersOf(st, id);
        o.addProperty("commentCount", "" + answers.size());
        boolean adopted = false;
        for (JsonObject a : answers) {
            adopted |= "1".equals(s(a, "isAdopt"));
        }
        o.addProperty("isAdopt", adopted ? "1" : "0");
        JsonObject f = follow(st, userID, id);
        o.addProperty("isFollow", f != null ? "1" : "0");
        o.addProperty("followID", f != null ? s(f, "followID") : "0");
        o.addProperty("shareTitle", s(q, "questionsTitle"));
        o.addProperty("shareDesc", s(q, "questionsDesc"));
        o.addProperty("shareUrl", "files/page/question/" + id + ".html");
        if (detail) {
            JsonArray list = new JsonArray();
            for (JsonObject a : answers) {
                list.add(answer(st, a, userID));
            }
            o.add("answerList", list);
        }
        return o;
    }

    private static Reply classList(Request r, Store st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.table("questionClasses")) {
            if ("1".equals(s(c, "isShow"))) {
                JsonObject o = Store.pick(c, "questionsClassID", "questionsClassName", "questionsClassImg", "orderWeight",
                        "isShow");
                o.addProperty("mark", "0");
                out.add(o);
            }
        }
        out.sort((a, b) -> i(b, "orderWeight") - i(a, "orderWeight"));
        return Reply.list(out);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> c = new ArrayList<>(list);
        c.sort((a, b) -> s(b, "addTime").compareTo(s(a, "addTime")));
        return c;
    }

    private static Reply questionList(Request r, Store st) {
        String classID = r.str("questions_class_id", "0");
        String words = r.str("key_words");
        boolean hot = "1".equals(r.str("mark"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject q : newestFirst(st.table("questions"))) {
            if (hot && !"1".equals(s(q, "isRecom"))) {
                continue;
            }
            if (!hot && !"0".equals(classID) && !classID.equals(s(q, "questionsClassID"))) {
                continue;
            }
            if (!words.isEmpty() && !s(q, "questionsTitle").contains(words) && !s(q, "questionsDesc").contains(words)) {
                continue;
            }
            found.add(q);
        }
        String userID = r.str("user_id", "0");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : Reply.slice(found, r, "page_size")) {
            out.add(question(st, q, userID, false));
        }
        return Reply.list(out);
    }

    private static Reply myQuestions(Request r, Store st) {
        String userID = r.str("user_id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : Reply.slice(newestFirst(st.where("questions", "userID", userID)), r, "page_size")) {
            out.add(question(st, q, userID, false));
        }
        return Reply.list(out);
    }

    private static Reply questionAdd(Request r, Store st) {
        String userID = r.str("user_id");
        if (st.user(userID) == null) {
            return Reply.fail("请先登录");
        }
        if (r.str("questions_title").isEmpty()) {
            return Reply.fail("请输入问题标题");
        }
        if (r.str("questions_desc").isEmpty()) {
            return Reply.fail("请输入问题详情");
        }
        if (st.find("questionClasses", "questionsClassID", r.str("questions_class_id")) == null) {
            return Reply.fail("请选择问题分类");
        }
        JsonObject q = new JsonObject();
        q.addProperty("userID", userID);
        q.addProperty("questionsClassID", r.str("questions_class_id"));
        q.addProperty("questionsTitle", r.str("questions_title"));
        q.addProperty("questionsDesc", r.str("questions_desc"));
        q.addProperty("isRecom", "0");
        q.addProperty("addTime", Store.now());
        q = st.insert("questions", "questionsID", q);
        List<JsonObject> out = new ArrayList<>();
        out.add(question(st, q, userID, false));
        return new Reply(Reply.OK, "发布成功", AccountApi.array(out));
    }

    private static Reply questionModel(Request r, Store st) {
        JsonObject q = st.find("questions", "questionsID", r.str("questions_id"));
        if (q == null) {
            return Reply.none("问题不存在");
        }
        return Reply.ok("获取成功", question(st, q, r.str("user_id", "0"), true));
    }

    private static Reply questionDelete(Request r, Store st) {
        JsonObject q = st.find("questions", "questionsID", r.str("questionsID"));
        if (q == null || !s(q, "userID").equals(r.str("userID"))) {
            return Reply.fail("问题不存在");
        }
        String id = s(q, "questionsID");
        for (JsonObject a : st.where("answers", "questionsID", id)) {
            st.table("praises").removeAll(st.where("praises", "answerID", s(a, "answerID")));
        }
        st.table("answers").removeAll(st.where("answers", "questionsID", id));
        st.table("follows").removeAll(st.where("follows", "questionsID", id));
        st.table("questions").remove(q);
        JsonObject o = new JsonObject();
        o.addProperty("questionsID", id);
        return Reply.ok("删除成功", o);
    }

    private static Reply followAdd(Request r, Store st) {
        String userID = r.str("user_id");
        if (st.user(userID) == null) {
            return Reply.fail("请先登录");
        }
        JsonObject q = st.find("questions", "questionsID", r.str("questions_id"));
        if (q == null) {
            return Reply.fail("问题不存在");
        }
        JsonObject f = follow(st, userID, s(q, "questionsID"));
        if ("1".equals(r.str("mark"))) {
            if (s(q, "userID").equals(userID)) {
                return Reply.fail("不能关注自己的问题");
            }
            if (f != null) {
                return Reply.fail("您已关注该问题");
            }
            JsonObject n = new JsonObject();
            n.addProperty("userID", userID);
            n.addProperty("questionsID", s(q, "questionsID"));
            n.addProperty("addTime", Store.now());
            st.insert("follows", "followID", n);
            return Reply.ok("关注成功");
        }
        if ("2".equals(r.str("mark"))) {
            if (f == null) {
                return Reply.fail("您还没有关注该问题");
            }
            st.table("follows").remove(f);
            return Reply.ok("已取消关注");
        }
        return Reply.fail("参数错误");
    }

    private static Reply followList(Request r, Store st) {
        String userID = r.str("user_id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : Reply.slice(newestFirst(st.where("follows", "userID", userID)), r, "page_size")) {
            JsonObject q = st.find("questions", "questionsID", s(f, "questionsID"));
            JsonObject asker = st.find("users", "userID", s(q, "userID"));
            JsonObject o = Store.pick(f, "followID", "questionsID", "addTime");
            o.addProperty("questionsTitle", s(q, "questionsTitle"));
            o.addProperty("questionsDesc", s(q, "questionsDesc"));
            o.addProperty("commentCount", "" + answersOf(st, s(q, "questionsID")).size());
            o.addProperty("userID", s(q, "userID"));
            o.addProperty("headImg", s(asker, "headImg"));
            out.add(o);
        }
        return Reply.list(out);
    }

    private static Reply praiseAdd(Request r, Store st) {
        String userID = r.str("user_id");
        if (st.user(userID) == null) {
            return Reply.fail("请先登录");
        }
        JsonObject a = st.find("answers", "answerID", r.str("answer_id"));
        if (a == null) {
            return Reply.fail("回答不存在");
        }
        JsonObject p = praise(st, userID, s(a, "answerID"));
        if ("1".equals(r.str("mark"))) {
            if (p != null) {
                return Reply.fail("您已点过赞");
            }
            JsonObject n = new JsonObject();
            n.addProperty("userID", userID);
            n.addProperty("answerID", s(a, "answerID"));
            n.addProperty("addTime", Store.now());
            st.insert("praises", "praiseID", n);
            return Reply.ok("点赞成功");
        }
        if ("2".equals(r.str("mark"))) {
            if (p == null) {
                return Reply.fail("您还没有点赞");
            }
            st.table("praises").remove(p);
            return Reply.ok("已取消点赞");
        }
        return Reply.fail("参数错误");
    }

    private static Reply adopt(Request r, Store st) {
        JsonObject a = st.find("answers", "answerID", r.str("answer_id"));
        if (a == null || !"0".equals(s(a, "postID"))) {
            return Reply.fail("回答不存在");
        }
        for (JsonObject other : answersOf(st, s(a, "questionsID"))) {
            if ("1".equals(s(other, "isAdopt"))) {
                return Reply.fail("该问题已采纳过回答");
            }
        }
        a.addProperty("isAdopt", "1");
        return Reply.ok("采纳成功");
    }

    private static Reply answerAdd(Request r, Store st) {
        String userID = r.str("user_id");
        if (st.user(userID) == null) {
            return Reply.fail("请先登录");
        }
        JsonObject q = st.find("questions", "questionsID", r.str("questions_id"));
        if (q == null) {
            return Reply.fail("问题不存在");
        }
        if (r.str("answer_content").isEmpty()) {
            return Reply.fail("请输入内容");
        }
        String postID = r.str("post_id", "0");
        String pcommentID = r.str("pcomment_id", "0");
        if (!"0".equals(postID)) {
            JsonObject post = st.find("answers", "answerID", postID);
            if (post == null || !s(post, "questionsID").equals(s(q, "questionsID"))) {
                return Reply.fail("回答不存在");
            }
            JsonObject target = st.find("answers", "answerID", pcommentID);
            if (target == null) {
                return Reply.fail("回复的内容不存在");
            }
        } else if (s(q, "userID").equals(userID)) {
            return Reply.fail("不能回答自己的问题");
        }
        JsonObject a = new JsonObject();
        a.addProperty("questionsID", s(q, "questionsID"));
        a.addProperty("userID", userID);
        a.addProperty("answerContent", r.str("answer_content"));
        a.addProperty("addTime", Store.now());
        a.addProperty("isAdopt", "0");
        a.addProperty("postID", postID);
        a.addProperty("pcommentID", "0".equals(postID) ? "0" : pcommentID);
        a.addProperty("puserID", "0".equals(postID) ? "0" : r.str("puser_id", "0"));
        st.insert("answers", "answerID", a);
        return Reply.ok("0".equals(postID) ? "回答成功" : "回复成功");
    }

    private static Reply commentList(Request r, Store st) {
        JsonObject a = st.find("answers", "answerID", r.str("answerID"));
        if (a == null || !s(a, "questionsID").equals(r.str("questionsID"))) {
            return Reply.none("回答不存在");
        }
        String userID = r.str("userID", "0");
        JsonObject o = answer(st, a, userID);
        JsonArray list = new JsonArray();
        for (JsonObject reply : Reply.slice(repliesOf(st, s(a, "answerID")), r, "pageSize")) {
            list.add(answer(st, reply, userID));
        }
        o.add("commentList", list);
        // 第 1 页总带着回答本身（页面头部与回复栏靠它），之后的空页才是没有数据
        boolean none = list.size() == 0 && r.num("page", 1) > 1;
        return new Reply(none ? Reply.NO_DATA : Reply.OK, none ? "暂无回复" : "获取成功", o);
    }

    private static Reply answerDelete(Request r, Store st) {
        JsonObject a = st.find("answers", "answerID", r.str("answerID"));
        if (a == null || !s(a, "userID").equals(r.str("userID"))) {
            return Reply.fail("回答不存在");
        }
        JsonObject o = Store.pick(a, "answerID", "questionsID");
        List<JsonObject> gone = new ArrayList<>(repliesOf(st, s(a, "answerID")));
        gone.add(a);
        for (JsonObject g : gone) {
            st.table("praises").removeAll(st.where("praises", "answerID", s(g, "answerID")));
        }
        st.table("answers").removeAll(gone);
        return Reply.ok("删除成功", o);
    }
}
