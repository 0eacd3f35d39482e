/*
 * Runs Robolectric tests on two local stores: DBManager's search history, keyed by user and type,
 * and PlayRecordManager's last chapter, keyed by user and kind. Each store is obtained through
 * getInstance with the application context.
 */
package com.evrobex.zaixianjiaoyu.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evrobex.zaixianjiaoyu.db.record.PlayRecordManager;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 搜索历史与播放记录的本地存储 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void searchHistoryIsKeptOncePerUserAndTypeAndClearedPerType() {
        DBManager db = DBManager.getInstance(context);
        db.addSearchHistory("7", "钢琴", "1");
        db.addSearchHistory("7", "绘画", "1");
        // A repeated keyword is not stored twice, and it keeps its first position: 钢琴 still comes
        // before 绘画.
        db.addSearchHistory("7", "钢琴", "1");
        // An empty keyword is not stored at all.
        db.addSearchHistory("7", "", "1");
        db.addSearchHistory("7", "文具", "2");
        db.addSearchHistory("8", "钢琴", "1");
        assertEquals(Arrays.asList("钢琴", "绘画"), db.getSearchHistoryList("7", "1"));

        // Clearing type "1" for user 7 leaves user 7's type "2" and user 8's type "1" untouched.
        db.deleteSearchHistoryByType("7", "1");
        assertTrue(db.getSearchHistoryList("7", "1").isEmpty());
        assertEquals(Collections.singletonList("文具"), db.getSearchHistoryList("7", "2"));
        assertEquals(Collections.singletonList("钢琴"), db.getSearchHistoryList("8", "1"));
    }

    @Test
    public void playRecordKeepsTheLastChapterPerUserAndKind() {
        PlayRecordManager records = PlayRecordManager.getInstance(context);
        // With no record, the result is an empty string, not null.
        assertEquals("", records.getCourseRecord("5", "1"));
        records.addCourseRecord("5", "1", "11");
        // A second add for the same user and kind replaces the chapter, so "12" wins over "11".
        records.addCourseRecord("5", "1", "12");
        records.addCourseRecord("5", "2", "30");
        records.addCourseRecord("6", "1", "40");
        assertEquals("12", records.getCourseRecord("5", "1"));
        assertEquals("30", records.getCourseRecord("5", "2"));
        assertEquals("40", records.getCourseRecord("6", "1"));
    }
}
