/*
 * Robolectric tests for the family journal detail page and its introduction page, run against an
 * in-process API stub whose data store also serves as a lock. The open helpers hold that lock
 * while the activity is created and the main looper is settled, so the stub's replies can only
 * arrive after the local play record read, or between two replies. The tests then check the
 * chapter count, the start or continue button and the extras it puts in the player intent, and the
 * load-failed hint that both pages show for an unknown journal ID.
 */
package com.evrobex.zaixianjiaoyu.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.AppTestCase;
import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.FamilyJournalDetailActivity;
import com.evrobex.zaixianjiaoyu.activity.FamilyJournalIntroduceActivity;
import com.evrobex.zaixianjiaoyu.db.record.PlayRecordManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import apistub.ApiStubServer;

/** 家庭期刊（章节列表、按播放记录继续观看），期刊介绍 */
public class FamilyJournalTest extends AppTestCase {

    /**
     * 打开期刊详情页并等到章节列表显示。与真机一样让本地播放记录先于网络回复读完：
     * 替身在读完之前不作答（它处理请求时锁住数据）。
     */
    static FamilyJournalDetailActivity openDetail(Intent intent, ApiStubServer server) {
        // The record is read once up front and the result is discarded, so the PlayRecordManager
        // instance has been obtained and used before the activity asks for it.
        PlayRecordManager.getInstance(RuntimeEnvironment.getApplication()).getCourseRecord("0", "0");
        FamilyJournalDetailActivity detail;
        // Any request that reaches the stub while this block holds the lock has to wait, so the
        // activity's network replies are only handled after the block ends.
        synchronized (server.store()) {
            detail = Robolectric.buildActivity(FamilyJournalDetailActivity.class, intent).setup().get();
            settle();
        }
        ListView list = detail.findViewById(R.id.lv_integral_goods_detail);
        // A non-null adapter is taken as the sign that the chapter reply has been handled once the
        // stub was free to answer.
        assertTrue(waitFor(() -> list.getAdapter() != null));
        return detail;
    }

    /** 推进主线程之前，先等后台线程（本地播放记录）读完 */
    private static void settle() {
        try {
            // The fixed 300 ms sleep is a timing allowance rather than a handshake with the reader
            // thread.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of going on with an unsettled looper.
            throw new AssertionError(e);
        }
        // idle() runs every task already queued on Robolectric's paused main looper, including the
        // callbacks posted by the background read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 本地播放记录在期刊回复之后、章节列表回复之前读完 */
    private FamilyJournalDetailActivity openWithTheRecordReadBetweenTheReplies() throws InterruptedException {
        Intent intent = new Intent(context, FamilyJournalDetailActivity.class).putExtra("familyJournalID", "1");
        ActivityController<FamilyJournalDetailActivity> controller;
        // In the first locked phase the activity is set up and the record read finishes while
        // every reply is still held back.
        synchronized (server.store()) {
            controller = Robolectric.buildActivity(FamilyJournalDetailActivity.class, intent).setup();
            settle();
        }
        // A non-idle looper means the first reply has been posted. The 10-second bound stops the
        // loop from spinning forever, and the method goes on either way.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // With the lock taken again, no further reply can arrive. Draining the looper handles the
        // journal reply, and pause/resume runs the resume path again while the chapter reply is
        // still pending.
        synchronized (server.store()) {
            shadowOf(Looper.getMainLooper()).idle();
            controller.pause().resume();
            settle();
        }
        // The activity is returned after the lock is released, so the held-back reply may still be
        // in flight. The caller waits for the list itself.
        return controller.get();
    }

    private FamilyJournalDetailActivity openJournal() {
        return openDetail(new Intent(context, FamilyJournalDetailActivity.class).putExtra("familyJournalID", "1"), server);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void journalListsChaptersAndContinuesFromThePlayRecord() throws InterruptedException {
        loginAs("1");
        // Deleting user "1"'s journal-type ("0") record makes the first open show "开始观看" and start
        // at position 0.
        PlayRecordManager.getInstance(context).deletePlayRecordByType("1", "0");
        FamilyJournalDetailActivity detail = openJournal();
        assertEquals("家庭期刊", text(detail, R.id.tv_free_course_detail_name));
        assertEquals("每周一期，陪伴父母共同成长。", text(detail, R.id.tv_free_course_detail));
        assertEquals("共4期", text(detail, R.id.tv_integral_goods_detail_all_number));
        assertEquals(4, ((ListView) detail.findViewById(R.id.lv_integral_goods_detail)).getAdapter().getCount());
        assertEquals("开始观看", text(detail, R.id.tv_free_course_detail_start_pay));
        detail.findViewById(R.id.tv_free_course_detail_start_pay).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(0, play.getIntExtra("position", -1));
        assertEquals("3", play.getStringExtra("data_source"));

        // With chapter "3" recorded, the continue button starts at list index 2. It passes that
        // chapter as course_id and the journal "1" as course_or_journal_id.
        PlayRecordManager.getInstance(context).addCourseRecord("1", "0", "3");
        detail = openJournal();
        assertEquals("继续观看", text(detail, R.id.tv_free_course_detail_start_pay));
        detail.findViewById(R.id.tv_free_course_detail_start_pay).performClick();
        play = shadowOf(detail).getNextStartedActivity();
        assertEquals(2, play.getIntExtra("position", -1));
        assertEquals("3", play.getStringExtra("course_id"));
        assertEquals("1", play.getStringExtra("course_or_journal_id"));

        // The same record read in a different order must still produce all 4 chapters and the
        // continue label.
        FamilyJournalDetailActivity late = openWithTheRecordReadBetweenTheReplies();
        ListView list = late.findViewById(R.id.lv_integral_goods_detail);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4));
        assertEquals("共4期", text(late, R.id.tv_integral_goods_detail_all_number));
        assertEquals("继续观看", text(late, R.id.tv_free_course_detail_start_pay));
    }

    @Test
    public void introductionShowsTheJournalAndBothPagesFailForAnUnknownOne() {
        FamilyJournalDetailActivity detail = openJournal();
        detail.findViewById(R.id.ll_free_course_detail).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(FamilyJournalIntroduceActivity.class.getName(), intent.getComponent().getClassName());
        // The intro page is built from the exact intent the detail page started, so it loads
        // whatever extras the detail page passed.
        Activity intro = Robolectric.buildActivity(FamilyJournalIntroduceActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> text(intro, R.id.tv_journal_introduce_name).length() > 0));
        assertEquals("家庭期刊", text(intro, R.id.tv_journal_introduce_name));
        assertEquals("每周一期，陪伴父母共同成长。", text(intro, R.id.tv_journal_introduce));
        assertTrue(text(intro, R.id.tv_journal_introduce_detail).startsWith("家庭期刊汇集育儿经验"));

        // The stub has no journal with ID "9", so the intro page and the detail page both end on
        // the load-failed hint.
        Activity unknown = Robolectric.buildActivity(FamilyJournalIntroduceActivity.class,
                new Intent(context, FamilyJournalIntroduceActivity.class).putExtra("familyJournalID", "9")).setup().get();
        String failed = context.getString(R.string.hh_load_failed);
        assertTrue(waitFor(() -> failed.equals(text(unknown, R.id.hh_load_hint))));
        Activity unknownDetail = Robolectric.buildActivity(FamilyJournalDetailActivity.class,
                new Intent(context, FamilyJournalDetailActivity.class).putExtra("familyJournalID", "9")).setup().get();
        assertTrue(waitFor(() -> failed.equals(text(unknownDetail, R.id.hh_load_hint))));
    }
}
