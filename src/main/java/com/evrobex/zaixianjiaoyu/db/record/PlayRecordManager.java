/*
 * Keeps the last chapter ID per user and isCourse value in the play-record table, through a lazily
 * created singleton like the search-history manager. Saving first deletes any row for the pair,
 * then inserts the new one, so each pair holds a single row. Reading returns the first matching
 * chapter ID, or an empty string when there is none. Each public method opens and closes its own
 * database handle.
 */
package com.evrobex.zaixianjiaoyu.db.record;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrobex.zaixianjiaoyu.db.TableName;

public class PlayRecordManager {
    private static final String TAG = "DBManager";
    private static PlayRecordHelper helper;
    private static PlayRecordManager manager;

    /**
     * The first call builds the manager and its helper from the application context; later calls
     * reuse them and ignore their argument.
     */
    public synchronized static PlayRecordManager getInstance(Context context) {
        if (null == manager) {
            manager = new PlayRecordManager();
            helper = new PlayRecordHelper(context.getApplicationContext());
        }
        return manager;
    }


    /**
     * 保存播放记录，先删除该用户同类型的旧记录
     */
    public synchronized void addCourseRecord(String userID, String isCourse, String chapterID) {
        // Deleting first leaves no row for this user and type, so the query below finds nothing
        // and the insert branch runs. Because the delete closes the database, a fresh handle is
        // fetched next.
        deletePlayRecordByType(userID, isCourse);
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query(TableName.T_PLAY_RECORD, null, "userID = ? and isCourse = ? and chapterID = ?", new String[]{userID, isCourse, chapterID}, null, null, null);
        ContentValues values = new ContentValues();
        values.put("isCourse", isCourse);
        values.put("chapterID", chapterID);
        values.put("userID", userID);
        if (cursor.getCount() > 0) {
            db.update(TableName.T_PLAY_RECORD, values, "userID = ? and keyWords = ? and type = ?", new String[]{userID, isCourse, chapterID});
        } else {
            db.insert(TableName.T_PLAY_RECORD, null, values);
        }
        cursor.close();
        db.close();
    }

    public synchronized String getCourseRecord(String userID, String isCourse) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(TableName.T_PLAY_RECORD, null, "userID=? and isCourse = ?", new String[]{userID, isCourse}, null, null, null);
        // An empty string, not null, signals that no record was found.
        String chapterId = "";
        if (cursor.getCount() > 0) {
            // Only the first matching row is read.
            cursor.moveToFirst();
            chapterId = cursor.getString(cursor.getColumnIndex("chapterID"));
        }
        cursor.close();
        db.close();
        return chapterId;
    }


    /**
     * Unlike the other methods, this one is not synchronized. When reached through
     * addCourseRecord, it runs under that method's lock.
     */
    public void deletePlayRecordByType(String userID, String isCourse) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(TableName.T_PLAY_RECORD, null, "userID=? and isCourse = ?", new String[]{userID, isCourse}, null, null, null);
        if (cursor.getCount() > 0) {
            db.delete(TableName.T_PLAY_RECORD, "userID=? and isCourse = ?", new String[]{userID, isCourse});
        }
        cursor.close();
        db.close();
    }
}
