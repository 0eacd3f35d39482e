/*
 * Drives the question-and-answer screens end to end under Robolectric: browsing by class, posting,
 * the detail page with its follow, answer, adopt, like and delete actions, replies, my questions,
 * followed questions, search, paging and load failure. Each test logs in with loginAs where it
 * needs a user, builds an activity with buildActivity(...).setup(), clicks views or list items,
 * then uses waitFor to wait out the asynchronous loads before checking toasts, visibility, list
 * data and the rows in server.store(). When a test moves between screens, it takes the started
 * intent from the shadow, builds the next activity from it, and hands results back with
 * receiveResult. Every expected id, count and label rests on the seeded store plus what the test
 * itself adds.
 */
package com.evrobex.zaixianjiaoyu.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.AppTestCase;
import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.constant.ConstantParam;
import com.evrobex.zaixianjiaoyu.activity.SearchActivity;
import com.evrobex.zaixianjiaoyu.activity.user.QuestionsAndAnswersActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserCommentListActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserFollowActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserMyAskActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserPostActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserQuestionAndAnswerDetailActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserQuestionClassActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserQuestionSearchResultActivity;
import com.evrobex.zaixianjiaoyu.db.DBManager;
import com.evrobex.zaixianjiaoyu.model.FollowInfo;
import com.evrobex.zaixianjiaoyu.model.QuestionsInfo;
import com.google.gson.JsonObject;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 按分类浏览问题，提问，问题详情，关注，回答，采纳，点赞，删除问题，删除回答与回复，回复列表与回复，分享问题，我的提问，我的关注，搜索问题 */
public class QuestionTest extends AppTestCase {

    /**
     * Casts whatever the id finds to TextView, so the id must name a text view under root or the
     * call throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Starts from the decor view, so it also reaches views inside list headers attached to the
     * activity window.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** 列表第 i 行（不含头部） */
    private static View row(ListView list, int i) {
        // A ListView with headers hands out positions that count the headers first, so one header
        // makes row(list, 0) ask for position 1. A null convertView makes the adapter bind a new
        // row from the current data, so each call sees updates but never returns the on-screen
        // row.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    /** 页面的加载状态层 */
    private static View loadView(Activity a) {
        // Climbs two levels from the hint text to the load-state container whose visibility the
        // paging and retry tests read.
        return (View) a.findViewById(R.id.hh_load_hint).getParent().getParent();
    }

    private static void clickRow(ListView list, int i) {
        // Applies the same header offset as row and passes p as both position and id, which is
        // what the list's item-click listener then receives.
        int p = list.getHeaderViewsCount() + i;
        list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
    }

    /**
     * Returns the concrete activity type so tests can call its own methods. The first page must
     * reach exactly size rows; a different count fails here.
     */
    private static <T extends HHSoftUIBaseListActivity<?>> T list(Class<T> type, Intent intent, int size) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        assertTrue(waitFor(() -> a.getPageListData().size() == size));
        return a;
    }

    /**
     * Reduces rows to their question ids so order can be compared as a string, e.g. "[3, 1]".
     */
    private static List<String> ids(List<QuestionsInfo> list) {
        List<String> out = new ArrayList<>();
        list.forEach(q -> out.add(q.getQuestionsID()));
        return out;
    }

    private static Intent next(Activity a) {
        // Each call takes the next queued intent from the shadow, so two calls in a row return two
        // different starts.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * A non-empty title means the detail response has been bound, so callers can read every field
     * at once.
     */
    private UserQuestionAndAnswerDetailActivity detail(String questionID) {
        Intent intent = new Intent(context, UserQuestionAndAnswerDetailActivity.class).putExtra("question_id", questionID);
        UserQuestionAndAnswerDetailActivity a = Robolectric.buildActivity(UserQuestionAndAnswerDetailActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> text(a, R.id.tv_question_detail_title).length() > 0));
        return a;
    }

    private static ListView answers(Activity a) {
        // The answers list has no header offset: clickInAnswer and the tests pass adapter
        // positions directly.
        return a.findViewById(R.id.iv_question_detail);
    }

    /** 点答案第 i 行里的按钮 */
    private static void clickInAnswer(Activity a, int i, int id) {
        ListView list = answers(a);
        // The row is bound detached from the list, so this click only works because the adapter
        // sets the button's handler while binding.
        list.getAdapter().getView(i, null, list).findViewById(id).performClick();
    }

    private static void confirm(String message) {
        // Takes the most recent dialog, so it must run right after the action that opened the
        // confirmation. It checks the message before pressing the positive button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, text(dialog.getWindow().getDecorView(), R.id.tv_hh_dialog_content));
        dialog.findViewById(R.id.tv_hh_dialog_positive).performClick();
    }

    /** 在评论输入框里发送 */
    private static void send(String content) {
        // The comment dialog may appear only after the click is processed. This wait is not
        // asserted, so if it never appears the following lines throw instead. A later send reuses
        // whichever dialog is latest.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_hh_comment_content) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_hh_comment_content)).setText(content);
        dialog.findViewById(R.id.tv_hh_comment_send).performClick();
    }

    private static boolean toast(String msg) {
        // Only the latest toast counts: a matching toast that another toast replaces before the
        // check is missed.
        return waitFor(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
    }

    private long count(String table, String key, String value) {
        // Counts the rows in the server store whose field equals value as a string; every row in
        // the table must carry that field.
        return server.store().table(table).stream().filter(o -> value.equals(o.get(key).getAsString())).count();
    }

    /**
     * Writes straight into the store before the activity loads, so the first request already sees
     * it. The description is the title plus a full-width question mark, and recom is the "1"/"0"
     * flag that puts a question in the hot list.
     */
    private void addQuestion(String id, String userID, String classID, String title, String recom, String time) {
        JsonObject q = new JsonObject();
        q.addProperty("questionsID", id);
        q.addProperty("userID", userID);
        q.addProperty("questionsClassID", classID);
        q.addProperty("questionsTitle", title);
        q.addProperty("questionsDesc", title + "？");
        q.addProperty("isRecom", recom);
        q.addProperty("addTime", time);
        server.store().table("questions").add(q);
    }

    @Test
    public void browseByClassHotFirst() {
        // Only the recommended questions 3 and 1 appear at first, with 3 ahead.
        loginAs("1");
        QuestionsAndAnswersActivity a = list(QuestionsAndAnswersActivity.class, new Intent(), 2);
        // 热门在前且选中：推荐的 3、1 号
        assertEquals("[3, 1]", ids(a.getPageListData()).toString());
        ListView lv = a.getPageListView();
        assertEquals("孩子胆小不敢上台怎么办？", text(row(lv, 0), R.id.tv_question_and_answer_name));
        assertEquals("2", text(row(lv, 1), R.id.tv_question_and_answer_num));
        RecyclerView classes = a.findViewById(R.id.rv_questions_and_answer);
        // The class bar fills in asynchronously: a hot chip followed by three classes.
        assertTrue(waitFor(() -> classes.getChildCount() == 4));
        assertEquals("热门", text(classes.getChildAt(0), R.id.tv_questions_class));
        assertEquals("亲子关系", text(classes.getChildAt(2), R.id.tv_questions_class));
        // Picking the chip at index 2 reloads the list to question 2 alone and copies the chip's
        // label into the header title.
        classes.getChildAt(2).findViewById(R.id.ll_questions_class).performClick();
        assertTrue(waitFor(() -> "[2]".equals(ids(a.getPageListData()).toString())));
        assertEquals("亲子关系", text(a, R.id.tv_questions_and_answer_class));
        // Going back to the hot chip restores the same order, so the class filter changes only the
        // request.
        classes.getChildAt(0).findViewById(R.id.ll_questions_class).performClick();
        assertTrue(waitFor(() -> "[3, 1]".equals(ids(a.getPageListData()).toString())));

        // Row 1 is question 1; the detail page starts for a result so the list can react on
        // return.
        clickRow(lv, 1);
        Intent detail = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(UserQuestionAndAnswerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("question_id"));
        // The top-bar button opens the user's own questions.
        a.topViewManager().moreTextView().performClick();
        assertEquals(UserMyAskActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.tv_questions_search_result_key_word).performClick();
        Intent search = next(a);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // Type "3" is the same type key under which question search history is saved in
        // searchQuestionsSavesHistoryType3.
        assertEquals("3", search.getStringExtra("type"));
    }

    @Test
    public void postQuestionChecksInOrderThenShowsInListAndMine() {
        loginAs("1");
        UserPostActivity post = Robolectric.buildActivity(UserPostActivity.class).setup().get();
        // Each pair is the expected toast and the text to enter before pressing submit. Index 0
        // enters nothing, index 1 fills the title and index 2 the description, so validation must
        // report title, description and class in that order.
        String[][] steps = {{"请输入问题标题", null}, {"请输入问题描述", "如何培养专注力"}, {"请选择问题分类", "孩子上课总走神"}};
        for (int i = 0; i < steps.length; i++) {
            if (steps[i][1] != null) {
                ((EditText) post.findViewById(i == 1 ? R.id.et_post_title : R.id.tv_post_detail)).setText(steps[i][1]);
            }
            post.findViewById(R.id.tv_bottom_button).performClick();
            assertEquals(steps[i][0], ShadowToast.getTextOfLatestToast());
        }
        post.findViewById(R.id.ll_post_class).performClick();
        // The class picker starts for a result; the shadow keeps the intent so the reply can be
        // matched to it.
        ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        UserQuestionClassActivity classes = list(UserQuestionClassActivity.class, pick.intent, 3);
        // Tapping a class finishes the picker with a result. The two activities are built
        // separately, so the result is passed back by hand in the next step.
        clickRow(classes.getPageListView(), 0);
        assertTrue(classes.isFinishing());
        shadowOf(post).receiveResult(pick.intent, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
        assertEquals("学习方法", text(post, R.id.tv_post_class));
        // 关闭时确认，取消则留下
        post.findViewById(R.id.iv_post_close).performClick();
        // The negative button of the close confirmation leaves the form open with its entries
        // kept.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hh_dialog_negative).performClick();
        assertFalse(post.isFinishing());

        // All three fields are now set, so submit succeeds and closes the form.
        post.findViewById(R.id.tv_bottom_button).performClick();
        assertTrue(waitFor(post::isFinishing));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("questions", "questionsTitle", "如何培养专注力"));
        // Two of my questions: the seeded one plus the new one, with the new one first.
        UserMyAskActivity mine = list(UserMyAskActivity.class, new Intent(), 2);
        assertEquals("如何培养专注力", text(row(mine.getPageListView(), 0), R.id.tv_user_follow_title));
        QuestionsAndAnswersActivity all = list(QuestionsAndAnswersActivity.class, new Intent(), 2);
        RecyclerView rv = all.findViewById(R.id.rv_questions_and_answer);
        assertTrue(waitFor(() -> rv.getChildCount() == 4));
        // The chip at index 1 lists two questions, the new one first.
        rv.getChildAt(1).findViewById(R.id.ll_questions_class).performClick();
        assertTrue(waitFor(() -> all.getPageListData().size() == 2 && "如何培养专注力".equals(all.getPageListData().get(0).getQuestionsTitle())));
    }

    @Test
    public void detailShowsAnswersAndOwnerButtons() {
        // Question 1 belongs to someone else, so follow and answer are shown and the question
        // delete is hidden.
        loginAs("1");
        UserQuestionAndAnswerDetailActivity a = detail("1");
        assertEquals("孩子写作业总是拖拉怎么办？", text(a, R.id.tv_question_detail_title));
        assertEquals("每天写作业到很晚，说了也不听。", text(a, R.id.tv_question_detail_detail));
        assertEquals("乐乐爸爸", text(a, R.id.tv_question_detail_name));
        assertEquals("发布于2026-12-01 20:00:00", text(a, R.id.tv_question_detail_time));
        assertEquals("2人回答", text(a, R.id.tv_question_detail_answer_num));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_question_detail_follow).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_question_detail_comment).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_question_detail_detail_delete).getVisibility());
        ListView list = answers(a);
        assertEquals(2, list.getAdapter().getCount());
        View other = list.getAdapter().getView(0, null, list);
        // Answer 1 is the user's own: delete is shown, but adopt controls stay hidden because the
        // user does not own the question.
        View mine = list.getAdapter().getView(1, null, list);
        assertEquals("果果妈妈", text(other, R.id.tv_answer_name));
        assertEquals(View.GONE, other.findViewById(R.id.tv_question_answer_delete).getVisibility());
        assertEquals("1", text(mine, R.id.tv_answer_is_good));
        assertEquals("1条评论", text(mine, R.id.tv_answer_comment_count));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_question_answer_delete).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_answer_accept).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_answer_is_accepted).getVisibility());

        // Question 2 is user 1's own, so follow and answer are hidden and delete is shown.
        // Adopting becomes possible on others' answers.
        UserQuestionAndAnswerDetailActivity own = detail("2");
        assertEquals(View.GONE, own.findViewById(R.id.tv_question_detail_follow).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.ll_question_detail_comment).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.tv_question_detail_detail_delete).getVisibility());
        View row = answers(own).getAdapter().getView(0, null, answers(own));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_answer_accept).getVisibility());
    }

    @Test
    public void followAndUnfollow() {
        loginAs("1");
        UserQuestionAndAnswerDetailActivity a = detail("1");
        assertEquals("关注", text(a, R.id.tv_question_detail_follow));
        a.findViewById(R.id.tv_question_detail_follow).performClick();
        assertTrue(waitFor(() -> "已关注".equals(text(a, R.id.tv_question_detail_follow))));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // Two follow rows for user 1: the seeded one plus question 1. Both appear in
        // followedQuestions.
        assertEquals(2, count("follows", "userID", "1"));
        a.findViewById(R.id.tv_question_detail_follow).performClick();
        assertTrue(waitFor(() -> "关注".equals(text(a, R.id.tv_question_detail_follow))));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        // Unfollowing removes the row for question 1 rather than flagging it.
        assertEquals(0, count("follows", "questionsID", "1"));
    }

    @Test
    public void answerThroughTheCommentDialog() {
        loginAs("1");
        // Question 3 starts with no answers.
        UserQuestionAndAnswerDetailActivity a = detail("3");
        assertEquals(0, answers(a).getAdapter().getCount());
        a.findViewById(R.id.ll_question_detail_comment).performClick();
        // A single space is rejected, so the content is trimmed before the empty check.
        send(" ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // Keeps the dialog so the test can confirm it closes after a successful answer.
        Dialog dialog = ShadowDialog.getLatestDialog();
        send("多鼓励，先在家里给家人表演。");
        assertTrue(toast("回答成功"));
        assertTrue(waitFor(() -> answers(a).getAdapter().getCount() == 1));
        assertFalse(dialog.isShowing());
        // The answer count in the header updates along with the list, from 0 to 1.
        assertEquals("1人回答", text(a, R.id.tv_question_detail_answer_num));
        assertEquals(1, count("answers", "answerContent", "多鼓励，先在家里给家人表演。"));
    }

    @Test
    public void adoptAnAnswerOnMyQuestion() {
        loginAs("1");
        UserQuestionAndAnswerDetailActivity a = detail("2");
        // The first answer on the user's own question is from someone else, so its adopt button
        // can be pressed.
        clickInAnswer(a, 0, R.id.tv_answer_accept);
        assertTrue(toast("采纳成功"));
        assertTrue(waitFor(() -> {
            View row = answers(a).getAdapter().getView(0, null, answers(a));
            return row.findViewById(R.id.tv_answer_is_accepted).getVisibility() == View.VISIBLE
                    && row.findViewById(R.id.tv_answer_accept).getVisibility() == View.GONE;
        }));
        // Exactly one answer ends up with isAdopt "1".
        assertEquals(1, count("answers", "isAdopt", "1"));
    }

    @Test
    public void likeAndUnlikeAnAnswerAndAReply() {
        loginAs("1");
        UserQuestionAndAnswerDetailActivity a = detail("1");
        // The same button toggles the like. The first answer has answerID 2, and its count goes 0
        // to 1 and back to 0.
        clickInAnswer(a, 0, R.id.tv_answer_is_good);
        assertTrue(waitFor(() -> "1".equals(text(answers(a).getAdapter().getView(0, null, answers(a)), R.id.tv_answer_is_good))));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("praises", "answerID", "2"));
        clickInAnswer(a, 0, R.id.tv_answer_is_good);
        assertTrue(waitFor(() -> "0".equals(text(answers(a).getAdapter().getView(0, null, answers(a)), R.id.tv_answer_is_good))));
        assertEquals("已取消点赞", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("praises", "answerID", "2"));

        // Likes on replies land in the same praises table keyed by the reply's answerID, here 3,
        // so replies share the answers id space.
        Intent intent = new Intent(context, UserCommentListActivity.class).putExtra("questionID", "1").putExtra("answerID", "1");
        UserCommentListActivity replies = list(UserCommentListActivity.class, intent, 1);
        ListView lv = replies.getPageListView();
        row(lv, 0).findViewById(R.id.tv_comment_is_record).performClick();
        assertTrue(waitFor(() -> "1".equals(text(row(lv, 0), R.id.tv_comment_is_record))));
        assertEquals(1, count("praises", "answerID", "3"));
    }

    @Test
    public void deleteMyQuestionAndMyListReloads() {
        loginAs("1");
        // User 1 owns exactly one question, id 2.
        UserMyAskActivity mine = list(UserMyAskActivity.class, new Intent(), 1);
        clickRow(mine.getPageListView(), 0);
        ShadowActivity.IntentForResult open = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals("2", open.intent.getStringExtra("question_id"));
        UserQuestionAndAnswerDetailActivity a = Robolectric.buildActivity(UserQuestionAndAnswerDetailActivity.class, open.intent).setup().get();
        assertTrue(waitFor(() -> a.findViewById(R.id.tv_question_detail_detail_delete).getVisibility() == View.VISIBLE));
        a.findViewById(R.id.tv_question_detail_detail_delete).performClick();
        confirm("确定删除该问题吗？");
        // Deleting finishes with RESULT_OK and removes the question together with its answers.
        assertTrue(waitFor(a::isFinishing));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(0, count("questions", "questionsID", "2"));
        assertEquals(0, count("answers", "questionsID", "2"));
        // Passing RESULT_OK back by hand makes the list reload; with nothing left it shows the
        // no-data hint.
        shadowOf(mine).receiveResult(open.intent, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> mine.getPageListData().isEmpty() && "暂无数据".equals(text(mine, R.id.hh_load_hint))));
    }

    @Test
    public void deleteMyAnswerAndMyReply() {
        loginAs("1");
        UserQuestionAndAnswerDetailActivity a = detail("1");
        // Index 1 is the user's own answer 1. Deleting it also removes the replies whose postID is
        // 1.
        clickInAnswer(a, 1, R.id.tv_question_answer_delete);
        confirm("确定删除该回答吗？");
        assertTrue(toast("删除成功"));
        assertTrue(waitFor(() -> answers(a).getAdapter().getCount() == 1));
        assertEquals(0, count("answers", "answerID", "1"));
        assertEquals(0, count("answers", "postID", "1"));

        // Switches to user 2 to work on answer 4 under question 2.
        loginAs("2");
        Intent intent = new Intent(context, UserCommentListActivity.class).putExtra("questionID", "2").putExtra("answerID", "4");
        UserCommentListActivity replies = Robolectric.buildActivity(UserCommentListActivity.class, intent).setup().get();
        // The answer header is bound once its text view is present.
        assertTrue(waitFor(() -> replies.findViewById(R.id.tv_comment_answer) != null));
        ((View) replies.findViewById(R.id.ll_bottom_comment).getParent()).performClick();
        // With the bottom bar clicked and no row chosen, the reply goes to the answer itself.
        send("谢谢大家");
        assertTrue(waitFor(() -> replies.getPageListData().size() == 1));
        ListView lv = replies.getPageListView();
        // Your own reply shows a delete button. The same confirmation text is used for replies and
        // answers.
        assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.tv_second_comment_delete).getVisibility());
        row(lv, 0).findViewById(R.id.tv_second_comment_delete).performClick();
        confirm("确定删除该回答吗？");
        assertTrue(waitFor(() -> replies.getPageListData().isEmpty() && count("answers", "postID", "4") == 0));
        // 回答本身在头部删除：返回 RESULT_OK 并关闭
        replies.findViewById(R.id.tv_comment_delete).performClick();
        confirm("确定删除该回答吗？");
        assertTrue(waitFor(replies::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(replies).getResultCode());
        assertEquals(0, count("answers", "answerID", "4"));
    }

    @Test
    public void repliesToAnAnswerAndToAReply() {
        loginAs("1");
        UserQuestionAndAnswerDetailActivity a = detail("1");
        // Item click at position 1 with no header offset opens answer 1.
        answers(a).performItemClick(answers(a).getAdapter().getView(1, null, answers(a)), 1, 1);
        ShadowActivity.IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("1", open.intent.getStringExtra("questionID"));
        assertEquals("1", open.intent.getStringExtra("answerID"));
        UserCommentListActivity replies = list(UserCommentListActivity.class, open.intent, 1);
        assertEquals("小明妈妈", text(replies, R.id.tv_comment_name));
        assertEquals("可以试试番茄钟，每25分钟休息一下。", text(replies, R.id.tv_comment_answer));
        ListView lv = replies.getPageListView();
        // The seeded reply is shown as one nickname replying to another.
        assertEquals("乐乐爸爸回复 @小明妈妈", text(row(lv, 0), R.id.tv_comment_nick_name));

        ((View) replies.findViewById(R.id.ll_bottom_comment).getParent()).performClick();
        // A reply to the answer also sets RESULT_OK at once, so the detail page knows to refresh
        // even before this page closes.
        send("不客气");
        assertTrue(waitFor(() -> replies.getPageListData().size() == 2));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(replies).getResultCode());
        // Tapping row 0 makes the next message a reply to that reply, id 3. The new row keeps
        // postID 1 for the answer, pcommentID 3 for the reply it answers, and puserID 2 for that
        // reply's author.
        clickRow(lv, 0);
        send("坚持一周看看");
        assertTrue(waitFor(() -> replies.getPageListData().size() == 3));
        assertEquals("小明妈妈回复 @乐乐爸爸", text(row(lv, 2), R.id.tv_comment_nick_name));
        JsonObject last = server.store().table("answers").stream().filter(o -> "坚持一周看看".equals(o.get("answerContent").getAsString())).findFirst().get();
        assertEquals("1", last.get("postID").getAsString());
        assertEquals("3", last.get("pcommentID").getAsString());
        assertEquals("2", last.get("puserID").getAsString());
        // After the result comes back, the count goes from one to three: the seeded reply plus the
        // two added here.
        shadowOf(a).receiveResult(open.intent, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> "3条评论".equals(text(answers(a).getAdapter().getView(1, null, answers(a)), R.id.tv_answer_comment_count))));
    }

    @Test
    public void shareAQuestion() {
        // Runs without a login, so sharing needs only the loaded question.
        UserQuestionAndAnswerDetailActivity a = detail("1");
        shareThrough(a.topViewManager().moreTextView(), 2);
    }

    @Test
    public void myQuestions() {
        loginAs("1");
        // The added question is newer than the seeded question 2, so it sorts first.
        addQuestion("4", "1", "3", "孩子不爱吃蔬菜", "0", "2026-12-05 20:00:00");
        UserMyAskActivity mine = list(UserMyAskActivity.class, new Intent(), 2);
        ListView lv = mine.getPageListView();
        assertEquals("孩子不爱吃蔬菜", text(row(lv, 0), R.id.tv_user_follow_title));
        assertEquals("怎样和孩子一起读书？", text(row(lv, 1), R.id.tv_user_follow_title));
        // The seeded question 2 shows one comment.
        assertEquals("1", text(row(lv, 1), R.id.tv_user_follow_comment_num));
        clickRow(lv, 1);
        assertEquals("2", shadowOf(mine).getNextStartedActivityForResult().intent.getStringExtra("question_id"));
    }

    @Test
    public void followedQuestions() {
        loginAs("1");
        UserQuestionAndAnswerDetailActivity a = detail("1");
        a.findViewById(R.id.tv_question_detail_follow).performClick();
        assertTrue(toast("关注成功"));
        // The newly followed question 1 comes before the seeded follow of question 3.
        UserFollowActivity follows = list(UserFollowActivity.class, new Intent(), 2);
        List<FollowInfo> data = follows.getPageListData();
        assertEquals("1", data.get(0).getQuestionID());
        ListView lv = follows.getPageListView();
        assertEquals("孩子写作业总是拖拉怎么办？", text(row(lv, 0), R.id.tv_user_follow_title));
        assertEquals("孩子胆小不敢上台怎么办？", text(row(lv, 1), R.id.tv_user_follow_title));
        clickRow(lv, 1);
        Intent open = shadowOf(follows).getNextStartedActivityForResult().intent;
        assertEquals(UserQuestionAndAnswerDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("question_id"));
    }

    @Test
    public void searchQuestionsSavesHistoryType3() {
        loginAs("1");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("type", "3")).setup().get();
        EditText box = search.findViewById(R.id.tv_search_key_word);
        box.setText("怎么办");
        // The IME search action starts the result screen directly from the box.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = next(search);
        assertEquals(UserQuestionSearchResultActivity.class.getName(), intent.getComponent().getClassName());
        UserQuestionSearchResultActivity result = list(UserQuestionSearchResultActivity.class, intent, 2);
        assertEquals("[3, 1]", ids(result.getPageListData()).toString());
        EditText again = result.findViewById(R.id.tv_question_search_result_key_word);
        // A blank keyword is rejected with a toast and no new request.
        again.setText(" ");
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // A new keyword reloads the same result screen in place.
        again.setText("读书");
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitFor(() -> "[2]".equals(ids(result.getPageListData()).toString())));
        assertEquals("怎样和孩子一起读书？", text(row(result.getPageListView(), 0), R.id.tv_question_and_answer_name));
        // Both keywords end up in the local history under user "1" and type "3".
        assertTrue(waitFor(() -> DBManager.getInstance(context).getSearchHistoryList("1", "3").contains("读书")
                && DBManager.getInstance(context).getSearchHistoryList("1", "3").contains("怎么办")));
        result.findViewById(R.id.tv_question_search_result_cancel).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void questionListPagesBy15AndAnEmptyClassKeepsItsHeader() {
        // Adds 16 recommended questions in class 1, ids 10 to 25, each newer than the seeded ones.
        // That makes 18 hot questions, so a page of 15 leaves 3 for page two.
        for (int i = 0; i < 16; i++) {
            addQuestion("" + (10 + i), "2", "1", "热门问题" + i, "1", "2026-12-10 10:" + (10 + i) + ":00");
        }
        QuestionsAndAnswersActivity a = list(QuestionsAndAnswersActivity.class, new Intent(), 15);
        ListView lv = a.getPageListView();
        // 滑到页面的底部视图（套件的“加载中”底部不可选中）
        lv.setSelection(lv.getCount() - 2);
        // Advances the main looper so the posted scroll work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(waitFor(() -> a.getPageListData().size() == 18));
        // After the second page the oldest seeded question, 1, is last.
        assertEquals("1", a.getPageListData().get(17).getQuestionsID());
        // 没有问题的分类：第 1 页 101，列表清空而分类栏留在头部
        server.store().table("questions").removeIf(q -> "3".equals(q.get("questionsClassID").getAsString()));
        RecyclerView classes = a.findViewById(R.id.rv_questions_and_answer);
        classes.getChildAt(3).findViewById(R.id.ll_questions_class).performClick();
        // Only header and footer remain, and the load layer is gone, so the class bar stays
        // usable.
        assertTrue(waitFor(() -> lv.getAdapter().getCount() == lv.getHeaderViewsCount() + lv.getFooterViewsCount()));
        assertEquals(View.GONE, loadView(a).getVisibility());
        assertEquals("心理健康", text(a, R.id.tv_questions_and_answer_class));
    }

    @Test
    public void detailOfAMissingQuestionShowsNoDataAndAFailedLoadRetriesOnTap() {
        // Id 99 is not in the store.
        Intent intent = new Intent(context, UserQuestionAndAnswerDetailActivity.class).putExtra("question_id", "99");
        UserQuestionAndAnswerDetailActivity a = Robolectric.buildActivity(UserQuestionAndAnswerDetailActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> "暂无数据".equals(text(a, R.id.hh_load_hint))));
        // 没有问题时分享按钮什么也不做
        a.topViewManager().moreTextView().performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // ConstantParam.IP is static and shared, so the test points it at an address it expects to
        // fail and restores it before retrying.
        ConstantParam.IP = "http://127.0.0.1:1/";
        UserQuestionAndAnswerDetailActivity b = Robolectric.buildActivity(UserQuestionAndAnswerDetailActivity.class, intent.putExtra("question_id", "1")).setup().get();
        assertTrue(waitFor(() -> "加载失败，点击重试".equals(text(b, R.id.hh_load_hint))));
        ConstantParam.IP = server.baseUrl();
        // Tapping the load layer after a failure repeats the request, which now succeeds.
        loadView(b).performClick();
        assertTrue(waitFor(() -> "孩子写作业总是拖拉怎么办？".equals(text(b, R.id.tv_question_detail_title))));
    }
}
