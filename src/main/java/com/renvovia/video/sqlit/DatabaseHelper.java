/*
 * Opens the app's SQLite database by a fixed name and version and, on first creation, builds the
 * favorite and recent tables that DataDao reads and writes.
 */
package com.renvovia.video.sqlit;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper  extends SQLiteOpenHelper {

    public static final String DB_NAME = "jx_app_fm.db";  //数据库名字
    public static final int DB_VERSION = 1;  //数据库版本

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        Log.d("jx", "DatabaseHelper DatabaseHelper");
    }

    /*
    * 当数据库文件被创建时，由Android系统自动调用，这里通常是创建表。
    * */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("jx", "DatabaseHelper onCreate beginTransaction");
        // Both CREATE statements run in one transaction; endTransaction commits only if
        // setTransactionSuccessful was reached, so a failure in either statement leaves neither
        // table.
        db.beginTransaction();
        try {
            // albumid is an integer primary key, which makes it the rowid; DataDao's replace calls
            // rely on this key to overwrite a row rather than duplicate it.
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    "favorite" + "(" +
                    //PRIMARY KEY 主键. 该字段的Value在Table记录中是惟一的.
                    "albumid" + " integer primary key, " +
                    "albumname" + " text, " +
                    "albumurl" + " text " + ")" );

            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    "recent" + "(" +
                    //PRIMARY KEY 主键. 该字段的Value在Table记录中是惟一的.
                    "albumid" + " integer primary key," +
                    "albumname" + " text, " +
                    "albumurl" + " text, " +
                    "curindex" + " integer " + ")");

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        Log.d("jx", "DatabaseHelper onCreate endTransaction");
    }


    /*
    * 如果DB_VERSION值被改变,系统发现现有数据库版本不同,即会调用onUpgrade
    * */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Does nothing beyond logging, so raising DB_VERSION leaves the existing tables and rows
        // unchanged.
        Log.d("jx", "DatabaseHelper onCreate success");
    }


}
