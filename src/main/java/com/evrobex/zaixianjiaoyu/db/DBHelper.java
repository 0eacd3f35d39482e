/*
 * Opens one SQLite database file at schema version 1. When the file is first created, it builds
 * three tables: two for upload tasks and their files, and one for per-user search keywords. The
 * helper keeps the context it was built with so callers can read it back through getContext.
 */
package com.evrobex.zaixianjiaoyu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DB_NAME = "yayixuetang.db";
    private Context context;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both upload tables store every value as text, including flags, durations and times.
        db.execSQL("create table t_resuamable_upload ( id integer primary key autoincrement, user_id text,title text , is_sync text, "
                + "video_duration text,add_time text,spare_first text, spare_second text, spare_third text)");
        db.execSQL("create table t_resuamable_upload_file ( id integer primary key autoincrement, task_id text , local_file_path text , oss_save_file_path text,"
                + "is_upload text,spare_first text, spare_second text, spare_third text)");
        db.execSQL("create table t_search_history(id integer primary key autoincrement,  userID integer,  type integer, keyWords text )");
        // Runs the upgrade steps from version 1 up to the current version, so a fresh install ends
        // at the same schema as an upgraded one. With both bounds at 1, no step runs.
        onUpgrade(db, 1, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int version = oldVersion; version < newVersion; version++) {
        }
    }

}
