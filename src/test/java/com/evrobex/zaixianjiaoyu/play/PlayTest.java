/*
 * Robolectric tests for CoursePlayActivity, reached from real course and journal detail pages.
 * Each test logs in as user "1", clicks a chapter row to get the player intent, and starts the
 * player through open or play. It then checks the screen, the AliyunVideoPlayKit singleton, the
 * local PlayRecordManager record, and the rows the API stub stores in its tables. Time-dependent
 * behaviour such as the audition limit, chapter completion and saved progress is driven by
 * advancing the paused main looper with idleFor. Every started controller goes into opened, and
 * closePlayers destroys the ones still alive after each test.
 */
package com.evrobex.zaixianjiaoyu.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aliyun.vodplayerview.view.more.SpeedValue;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.evrobex.zaixianjiaoyu.AppTestCase;
import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.FamilyJournalDetailActivity;
import com.evrobex.zaixianjiaoyu.activity.MainActivity;
import com.evrobex.zaixianjiaoyu.activity.course.CourseDetailActivity;
import com.evrobex.zaixianjiaoyu.activity.course.CoursePlayActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserSettingActivity;
import com.evrobex.zaixianjiaoyu.db.record.PlayRecordManager;
import com.evrobex.zaixianjiaoyu.event.Event;
import com.google.gson.JsonObject;
import com.zenvirix.modules.aliyun.AliyunVideoPlayKit;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 课程与期刊章节播放：播放、播放控制、后台音频、播放进度、讲稿、留言、分享、回详情换章节、来电暂停 */
public class PlayTest extends AppTestCase {

    /**
     * Each test appends to this list through open, and closePlayers walks it afterwards.
     */
    private final List<ActivityController<CoursePlayActivity>> opened = new ArrayList<>();

    @Before
    public void login() {
        loginAs("1");
    }

    /** 在详情页点第 position 个章节，返回它启动播放页的 Intent */
    private static Intent clickChapter(Activity detail, int listID, int position) {
        // The wait makes sure the row at position exists before it is clicked.
        // getNextStartedActivity consumes the started intent and gives null when the click started
        // nothing, which the journal-result test relies on.
        ListView list = detail.findViewById(listID);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position));
        list.performItemClick(null, position, 0);
        return shadowOf(detail).getNextStartedActivity();
    }

    private Intent fromCourse(String courseID, int position) {
        Activity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent(context, CourseDetailActivity.class).putExtra("course_id", courseID)).setup().get();
        return clickChapter(detail, R.id.lv_course_detail, position);
    }

    private Intent fromJournal(int position) {
        Intent intent = new Intent(context, FamilyJournalDetailActivity.class).putExtra("familyJournalID", "1");
        // The journal route reuses FamilyJournalTest.openDetail, so the local record read and the
        // stub replies happen in the same order as in that test.
        return clickChapter(FamilyJournalTest.openDetail(intent, server), R.id.lv_integral_goods_detail, position);
    }

    /** 启动播放页；测试结束时关掉（播放页在事件总线上收来电事件） */
    private ActivityController<CoursePlayActivity> open(Intent intent) {
        ActivityController<CoursePlayActivity> controller = Robolectric.buildActivity(CoursePlayActivity.class, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** 启动播放页，等到开始播放 */
    private ActivityController<CoursePlayActivity> play(Intent intent) {
        ActivityController<CoursePlayActivity> controller = open(intent);
        // Every test that uses play polls here until the view reports playback, before it checks
        // anything else.
        assertTrue(waitFor(player(controller.get())::isPlaying));
        return controller;
    }

    @After
    public void closePlayers() {
        for (ActivityController<CoursePlayActivity> controller : opened) {
            // Controllers that a test already destroyed itself, as the progress test does, are
            // skipped.
            if (!controller.get().isDestroyed()) {
                controller.destroy();
            }
        }
    }

    private static AliyunVodPlayerView player(Activity activity) {
        return activity.findViewById(R.id.video_view);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** 替身记下的用户1某章节的播放进度（毫秒），没有时为 -1 */
    private int savedMillis(String chapterID) {
        // The scan matches both the chapter ID and user "1", and the first match wins. Returning
        // -1 tells "no row" apart from a saved 0 ms.
        for (JsonObject o : server.store().table("playRecords")) {
            if (chapterID.equals(o.get("chapterID").getAsString()) && "1".equals(o.get("userID").getAsString())) {
                return o.get("playTimeSize").getAsInt();
            }
        }
        return -1;
    }

    /** 本地播放记录（isCourse "1" 课程，"0" 期刊）等到是 chapterID */
    private boolean localRecordIs(String isCourse, String chapterID) {
        // The local record is written asynchronously, so the check polls instead of reading it
        // once.
        return waitFor(() -> chapterID.equals(PlayRecordManager.getInstance(context).getCourseRecord("1", isCourse)));
    }

    private JsonObject chapter(String table, int index) {
        // Tests change these rows before opening a player to alter a chapter's URL or type.
        return server.store().table(table).get(index);
    }

    @Test
    public void unboughtCourseChapterStopsAtAuditionTimeWithBuyDialog() {
        Intent intent = fromCourse("3", 0);
        // The default of true means the assertion only passes if the detail page explicitly sent
        // isBuy as false for course "3".
        assertFalse(intent.getBooleanExtra("isBuy", true));
        CoursePlayActivity activity = play(intent).get();
        assertEquals("家庭教育方法课", text(activity, R.id.tv_course_play_name));
        assertEquals("38人看过", text(activity, R.id.tv_course_play_num));
        // The page shows 38 viewers while the stub row has to reach "39", so starting playback
        // reports one more view.
        assertTrue(waitFor(() -> "39".equals(chapter("courseChapters", 5).get("playCount").getAsString())));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_course_play_more).getVisibility());

        // Moving the clock 31 s pushes playback past the audition stop. The player pauses, the buy
        // dialog opens, and at least 30000 ms are saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(player(activity).isPlaying());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.please_buy_look), text(dialog, R.id.tv_hh_dialog_content));
        assertTrue(waitFor(() -> savedMillis("6") >= 30000));
        // The positive button of the buy dialog finishes the player.
        dialog.findViewById(R.id.tv_hh_dialog_positive).performClick();
        assertTrue(activity.isFinishing());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void journalChapterPlaysWithoutMessagesOrPlayCount() {
        Intent intent = fromJournal(1);
        // A chapter opened from the journal detail list carries jumpType "4".
        assertEquals("4", intent.getStringExtra("jumpType"));
        CoursePlayActivity activity = play(intent).get();
        assertEquals("家庭期刊", text(activity, R.id.tv_course_play_name));
        assertEquals("4人看过", text(activity, R.id.tv_course_play_num));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_course_play_message).getVisibility());
        assertEquals(View.VISIBLE, player(activity).getScreenBtn().getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_course_play_more).getVisibility());
        // Position 1 in the journal list is recorded locally as chapter "2" of type "0". The
        // stub's playCount for that row stays at "20".
        assertTrue(localRecordIs("0", "2"));
        assertEquals("20", chapter("journalChapters", 1).get("playCount").getAsString());
    }

    @Test
    public void controlsPauseSkipListSpeedAndAutoNextOnlyToSameType() {
        // 第1讲（音频）从记录的60秒续播，65秒播完；第2讲（视频）3秒播完，第3讲改为视频
        chapter("courseChapters", 0).addProperty("chapterUrl", "files/media/chapter_1.mp3?duration=65");
        chapter("courseChapters", 1).addProperty("chapterUrl", "files/media/chapter_2.mp4?duration=3");
        chapter("courseChapters", 2).addProperty("courseType", "2");
        CoursePlayActivity activity = play(fromCourse("1", 0)).get();
        AliyunVodPlayerView player = player(activity);
        // The chapter resumes from its recorded 60 s instead of starting at 0.
        assertTrue(player.getPlayTime() >= 60000);
        // One button toggles playback, so a first click pauses and a second resumes.
        click(activity, R.id.iv_course_play_stop);
        assertFalse(player.isPlaying());
        click(activity, R.id.iv_course_play_stop);
        assertTrue(player.isPlaying());

        click(activity, R.id.iv_course_play_more);
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.hh_rg_show_more_speed)).check(R.id.rb_speed_twice);
        assertEquals(SpeedValue.Twice, player.getCurrentSpeed());
        click(activity, R.id.iv_course_play_black);
        assertTrue(localRecordIs("1", "1"));
        // 音频播完，下一讲是视频：不自动切换
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(player.isPlaying());
        assertEquals(context.getString(R.string.toast_play_compleion), ShadowToast.getTextOfLatestToast());

        click(activity, R.id.iv_course_play_next);
        assertTrue(localRecordIs("1", "2"));
        assertTrue(waitFor(player::isPlaying));
        // The more button, which was visible for the audio chapter, is hidden for this video
        // chapter.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_course_play_more).getVisibility());
        // 视频播完，下一讲也是视频：自动切换
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(localRecordIs("1", "3"));

        click(activity, R.id.tv_course_play_list);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = window.getContentView().findViewById(R.id.lv_pop_course_list);
        // The popup lists the three chapters of course "1". Picking row 0 goes back to chapter "1"
        // and keeps the twice speed chosen earlier.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertFalse(window.isShowing());
        assertTrue(localRecordIs("1", "1"));
        assertTrue(waitFor(player::isPlaying));
        assertEquals(SpeedValue.Twice, player.getCurrentSpeed());
    }

    @Test
    public void audioKeepsPlayingInTheKitAfterLeavingUntilLogout() {
        // 第1讲（音频）从记录的60秒续播，65秒播完；第2讲改为音频，后台接着从头播
        chapter("courseChapters", 0).addProperty("chapterUrl", "files/media/chapter_1.mp3?duration=65");
        chapter("courseChapters", 1).addProperty("courseType", "1");
        ActivityController<CoursePlayActivity> controller = play(fromCourse("1", 0));
        controller.pause();
        assertTrue(waitFor(() -> !server.store().table("playRecords").get(0).get("updateTime").getAsString().startsWith("2026-12-06")));
        // The progress saved on pause is still the resume point, between 60000 and 61000 ms.
        assertTrue(savedMillis("1") >= 60000 && savedMillis("1") < 61000);
        // After the activity pauses, the kit singleton still reports that it is playing.
        assertTrue(AliyunVideoPlayKit.getInstance().getMIsPlay());
        // Ten seconds finish the last ~5 s of chapter 1. The kit then moves on to chapter "2",
        // which was retyped as audio.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(localRecordIs("1", "2"));
        // 再进播放页时先停掉后台播放并保存进度：第2讲从0秒起播了约5秒
        play(fromCourse("1", 0));
        assertTrue(waitFor(() -> savedMillis("2") >= 4000));
        assertTrue(savedMillis("2") < 10000);

        UserSettingActivity setting = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        // Logging out through the settings confirm dialog stops the kit's background playback.
        click(setting, R.id.tv_setting_out_login);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hh_dialog_positive).performClick();
        assertFalse(AliyunVideoPlayKit.getInstance().getMIsPlay());
    }

    @Test
    public void progressIsSavedOnPauseAndLastChapterAndResumedOnReopen() {
        ActivityController<CoursePlayActivity> controller = play(fromCourse("1", 1));
        // Five seconds of playback before the pause must appear as at least 5000 ms in the stub.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.pause();
        assertTrue(waitFor(() -> savedMillis("2") >= 5000));
        assertTrue(localRecordIs("1", "2"));
        // The first player is torn down fully, so the reopened one has to take its position from
        // the saved record.
        controller.stop().destroy();

        CoursePlayActivity activity = play(fromCourse("1", 1)).get();
        assertTrue(player(activity).getPlayTime() >= 5000);
        click(activity, R.id.iv_course_play_next);
        assertTrue(localRecordIs("1", "3"));
        assertTrue(waitFor(player(activity)::isPlaying));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Chapter "3" is the last one, so "next" stops playback and saves its at least 3000 ms
        // instead of moving on.
        click(activity, R.id.iv_course_play_next);
        assertFalse(player(activity).isPlaying());
        assertTrue(waitFor(() -> savedMillis("3") >= 3000));
    }

    @Test
    public void manuscriptIsDownloadedOnceThenOpened() throws Exception {
        CoursePlayActivity activity = play(fromCourse("1", 0)).get();
        click(activity, R.id.tv_course_play_chapter_manuscript);
        // The download finishes off the main thread, so the test polls for the started view
        // intent.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
        // The downloaded manuscript is written under the path ImageUtils.createFilePath gives for
        // the chapter's file name.
        File file = new File(com.zenvirix.util.ImageUtils.createFilePath("chapter_1.txt"));
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("认识绘本"));

        // With the stub stopped, a second click still opens the manuscript because a saved file
        // exists.
        server.stop();
        click(activity, R.id.tv_course_play_chapter_manuscript);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        // 没有存下的讲稿下载失败：提示，不打开
        Files.delete(file.toPath());
        assertEquals(context.getString(R.string.zenvirix_net_error),
                toastAfterClick(activity.findViewById(R.id.tv_course_play_chapter_manuscript)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void messageIsRefusedWhenEmptyAndSentToTheChapter() {
        CoursePlayActivity activity = play(fromCourse("1", 0)).get();
        // Chapter "1" starts with two messages in the stub, so a new one lands at table index 2.
        assertEquals(2, ((ListView) activity.findViewById(R.id.lv_course_play_message)).getAdapter().getCount());
        click(activity, R.id.ll_course_play_to_message);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.white_message),
                ((EditText) dialog.findViewById(R.id.et_hh_comment_content)).getHint().toString());
        // Sending with an empty box is refused with a toast, and the dialog stays open.
        dialog.findViewById(R.id.tv_hh_comment_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.et_hh_comment_content)).setText("孩子听得很认真");
        dialog.findViewById(R.id.tv_hh_comment_send).performClick();
        assertTrue(waitFor(() -> "留言成功".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(dialog.isShowing());
        JsonObject added = server.store().table("courseMessages").get(2);
        assertEquals("孩子听得很认真", added.get("commentContent").getAsString());
        // The new message is stored against chapter "1", the chapter that is playing.
        assertEquals("1", added.get("courseChapterID").getAsString());
    }

    @Test
    public void shareFromThePlayerToastsTheResult() {
        CoursePlayActivity activity = play(fromCourse("1", 0)).get();
        click(activity, R.id.tv_course_play_share);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        ((android.widget.GridView) window.getContentView().findViewById(R.id.gv_hh_share)).performItemClick(null, 0, 0);
        assertTrue(waitFor(() -> context.getString(R.string.share_su).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void toCourseGoesBackOrPicksAnotherJournalChapter() {
        CoursePlayActivity course = play(fromCourse("1", 0)).get();
        // A player started from a course detail page just finishes to go back.
        click(course, R.id.tv_course_play_to_course);
        assertTrue(course.isFinishing());

        // 首页期刊行（首页的3期）打开的播放页（jumpType "0"）：去期刊详情选第4期
        AliyunVideoPlayKit.getInstance().getPlayListMap().remove("3");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup rows = main.findViewById(R.id.ll_main_journal);
        // The home page shows three journal rows, and the first one opens a player.
        assertTrue(waitFor(() -> rows.getChildCount() == 3));
        rows.getChildAt(0).findViewById(R.id.tv_journal_name).performClick();
        CoursePlayActivity journal = play(shadowOf(main).getNextStartedActivity()).get();
        click(journal, R.id.tv_course_play_to_course);
        Intent detailIntent = shadowOf(journal).getNextStartedActivity();
        assertEquals(FamilyJournalDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        // isPlayJump tells the journal detail page it was opened from a player.
        assertTrue(detailIntent.getBooleanExtra("isPlayJump", false));
        FamilyJournalDetailActivity detail = FamilyJournalTest.openDetail(detailIntent, server);
        // In that mode, clicking index 3 starts no activity. The page sets RESULT_OK with a result
        // intent instead.
        assertNull(clickChapter(detail, R.id.lv_integral_goods_detail, 3));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The detail page's result is handed back to the journal player, which then switches to
        // chapter "4".
        shadowOf(journal).receiveResult(detailIntent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertTrue(localRecordIs("0", "4"));
        assertTrue(waitFor(player(journal)::isPlaying));
    }

    @Test
    public void incomingCallStopsPlaybackAndSavesProgress() {
        CoursePlayActivity activity = play(fromCourse("1", 1)).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Posting a phone event stops playback at once. The roughly 4 s already played are then
        // saved.
        EventBus.getDefault().post(new Event.PhoneEvent("1"));
        assertFalse(player(activity).isPlaying());
        assertTrue(waitFor(() -> savedMillis("2") >= 4000));
        // The play button can still resume playback after the call stopped it.
        click(activity, R.id.iv_course_play_stop);
        assertTrue(player(activity).isPlaying());
    }

    @Test
    public void loadStateFollowsTheChapterReply() {
        Intent intent = fromCourse("1", 0);
        // The intent is taken first and the row is removed afterwards, so the player asks for a
        // chapter the stub no longer has and shows the no-data hint.
        server.store().table("courseChapters").remove(0);
        CoursePlayActivity removed = open(intent).get();
        assertTrue(waitFor(() -> context.getString(R.string.hh_no_data).equals(text(removed, R.id.hh_load_hint))));

        // With the stub stopped, the same intent fails its request and the player shows the
        // load-failed hint.
        server.stop();
        CoursePlayActivity offline = open(intent).get();
        assertTrue(waitFor(() -> context.getString(R.string.hh_load_failed).equals(text(offline, R.id.hh_load_hint))));
    }

    @Test
    public void speedIsKeptOnlyWhenReopeningTheSameChapter() {
        ActivityController<CoursePlayActivity> controller = play(fromCourse("1", 0));
        click(controller.get(), R.id.iv_course_play_more);
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.hh_rg_show_more_speed)).check(R.id.rb_speed_onehalf);
        controller.pause();
        // Reopening position 0 returns to the same chapter and keeps 1.5x. Position 2 is a
        // different chapter and starts at normal speed.
        assertEquals(SpeedValue.OneHalf, player(play(fromCourse("1", 0)).get()).getCurrentSpeed());
        assertEquals(SpeedValue.One, player(play(fromCourse("1", 2)).get()).getCurrentSpeed());
    }
}
