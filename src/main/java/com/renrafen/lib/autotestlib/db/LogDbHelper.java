/*
 * Creates the one-table schema for the event log database at the path the caller passes in.
 */
package com.renrafen.lib.autotestlib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renrafen.lib.autotestlib.LogBean;

public class LogDbHelper extends SQLiteOpenHelper {
       public LogDbHelper(Context context,String dbName) {
           super(context,dbName, null, DATABASE_VERSION);
       }
    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 1;

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    /**
     * Builds CREATE TABLE testlog(_id INTEGER PRIMARY KEY ,eventName TEXT,eventValue TEXT,time
     * TEXT). In SQLite an INTEGER PRIMARY KEY column takes an automatic row id, so inserts that
     * omit _id still get one.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + LogBean.COLUMN_TABLE_NAME+ "(" +
                    "_id"
                    + " INTEGER PRIMARY KEY "+ COMMA_SEP +
                    LogBean.COLUMN_NAME_EVENTNAME+ TEXT_TYPE+ COMMA_SEP +
                    LogBean.COLUMN_NAME_EVENTVALUE+ TEXT_TYPE+ COMMA_SEP +
                    LogBean.COLUMN_NAME_TIME+ TEXT_TYPE+
                    ")";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }
    /**
     * No migration steps run when the version changes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
