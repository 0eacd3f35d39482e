/*
 * Wraps the search-history table in a lazily created singleton whose helper is built from the
 * application context. Each method opens the database, runs its statements and closes it again.
 * Every method is synchronized on the one instance, so calls do not interleave. Keywords are
 * stored per user and type, and adding an existing user/keyword/type triple rewrites that row
 * instead of inserting a second one.
 */
package com.evrobex.zaixianjiaoyu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
    private static final String TAG = "DBManager";
    private static DBHelper helper;
    private static DBManager manager;

    private DBManager() {

    }

    /**
     * Only the first call creates the manager and the helper; later calls ignore their context
     * argument. Taking the application context keeps the helper from holding on to an activity.
     */
    public synchronized static DBManager getInstance(Context context) {
        if (null == manager) {
            manager = new DBManager();
            helper = new DBHelper(context.getApplicationContext());
        }
        return manager;
    }


    /**
     * 添加或更新一条搜索记录
     */
    public synchronized void addSearchHistory(String userID, String keyWords, String type) {
        // Null or empty keywords are dropped before the database is opened.
        if (TextUtils.isEmpty(keyWords)) return;
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query(TableName.T_SEARCH_HISTORY, null, "userID = ? and keyWords = ? and type = ?", new String[]{userID, keyWords, type}, null, null, null);
        ContentValues values = new ContentValues();
        values.put("keyWords", keyWords);
        values.put("type", type);
        values.put("userID", userID);
        // A match on all three columns means the row already exists. The update then writes the
        // same values back, so a repeated search still leaves exactly one row.
        if (cursor.getCount() > 0) {
            db.update(TableName.T_SEARCH_HISTORY, values, "userID = ? and keyWords = ? and type = ?", new String[]{userID, keyWords, type});
        } else {
            db.insert(TableName.T_SEARCH_HISTORY, null, values);
        }
        cursor.close();
        db.close();
    }

    public synchronized List<String> getSearchHistoryList(String userID, String type) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // No ORDER BY is given, so keywords come back in SQLite's default row order.
        Cursor cursor = db.query(TableName.T_SEARCH_HISTORY, null, "userID=? and type = ?", new String[]{userID, type}, null, null, null);
        List<String> keyWordsList = new ArrayList<>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String keyWords = cursor.getString(cursor.getColumnIndex("keyWords"));
                keyWordsList.add(keyWords);
            }
        }
        cursor.close();
        db.close();
        return keyWordsList;
    }

    public synchronized void deleteSearchHistoryByType(String userID, String type) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(TableName.T_SEARCH_HISTORY, null, "userID=? and type = ?", new String[]{userID, type}, null, null, null);
        // The delete only runs when the query found rows for this user and type.
        if (cursor.getCount() > 0) {
            db.delete(TableName.T_SEARCH_HISTORY, "userID=? and type = ?", new String[]{userID, type + ""});
        }
        cursor.close();
        db.close();
    }


    public synchronized void deleteSingleSearchHistoryByType(String keyWords, String type) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Deletes by keyword and type across all users, because the clause has no userID.
        db.delete(TableName.T_SEARCH_HISTORY, "keyWords = ? and type = ?", new String[]{keyWords, type});
        db.close();
    }
}
