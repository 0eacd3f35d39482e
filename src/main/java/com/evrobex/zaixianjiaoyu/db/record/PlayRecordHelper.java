/*
 * Creates a separate database file for play records, separate from the search-history database.
 * Its one table maps a user and an isCourse value to a chapter ID. The schema is at version 1 with
 * no upgrade steps.
 */
package com.evrobex.zaixianjiaoyu.db.record;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PlayRecordHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DB_NAME = "zaixianjiaoyurecord.db";
    private Context context;

    public PlayRecordHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.context = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Under SQLite's affinity rules, the declared type String gives isCourse and chapterID
        // numeric affinity, so numeric-looking text is stored as a number.
        db.execSQL("create table t_play_record(id integer primary key autoincrement,  userID integer, isCourse String,chapterID String)");
        // Same pattern as the other helper: runs upgrade steps from 1 to the current version,
        // which is none while the version is 1.
        onUpgrade(db, 1, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int version = oldVersion; version < newVersion; version++) {
        }
    }

}
