/*
 * Built on the first getInstance under the class lock and then kept for the process, so the
 * context argument of later calls is not used. Holding the application context keeps an activity
 * that is passed in from being retained.
 */
package com.renvovia.video.sqlit;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * One DatabaseHelper for the app, handing out its writable and readable database.
 */
public class SqliteUtils {

    private static SqliteUtils mInstance;
    private DatabaseHelper helper;

    private SqliteUtils(Context context) {
        helper = new DatabaseHelper(context.getApplicationContext());
    }

    public static synchronized SqliteUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SqliteUtils(context);
        }
        return mInstance;
    }

    public SQLiteDatabase getWDb() {
        return helper.getWritableDatabase();
    }

    public SQLiteDatabase getRDb() {
        return helper.getReadableDatabase();
    }
}
