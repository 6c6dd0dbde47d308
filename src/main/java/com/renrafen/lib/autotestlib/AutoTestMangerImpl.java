/*
 * Records test events for an app when an external config database turns logging on for its
 * package. Each of the four entry points first reads that config once per instance. Only when the
 * static isOpenAutoTest flag is on does it set up the log database and, if enabled, the overlay,
 * then write one row. Events from the save-only variants go to the database only; the others may
 * also appear in the floating log window. The database helper, flag and path are static, so every
 * instance in the process shares them.
 */
package com.renrafen.lib.autotestlib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.renrafen.lib.autotestlib.db.DatabaseUtils;
import com.renrafen.lib.autotestlib.db.LogDbHelper;
import com.renrafen.lib.autotestlib.logfloat.FloatManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

@Keep
public class AutoTestMangerImpl extends AutoTestManger {
    private boolean haveInit = false;

    private FloatManager floatManager;

    /**
     * Shared across instances; created on the first save or the first initAutoTest, whichever
     * comes first.
     */
    public static LogDbHelper logDbHelper;

    /**
     * Static, and also cleared by the float window's close button, after which every entry point
     * skips logging.
     */
    public static boolean isOpenAutoTest = false;

    private boolean isShowFloatView = false;

    /**
     * A 24-hour clock. SimpleDateFormat is not thread-safe, so this shared instance is used under
     * its own lock.
     */
    public static final SimpleDateFormat ymdhhmmss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.getDefault());

    /**
     * When set before the first save, used as the database path; otherwise filled with a file
     * under the app's external files directory.
     */
    public static String DBNAME;

    private boolean haveInitTestConfig = false;

    @Override
    protected void onSetAutoTestLog(Context context, String keyString,
                                    Map<String, String> valueHashMap) {
        // The flag is set even when the config lookup fails, so the config is read at most once
        // per instance.
        if (!haveInitTestConfig) {
            getTestConfig(context);
            haveInitTestConfig = true;
        }

        if (isOpenAutoTest) {
            initAutoTest(context);
            onSaveLogData(context, keyString, valueHashMap, false);

        }
    }

    @Override
    public void onSetAutoTestLog(Context context, String keyString) {
        if (!haveInitTestConfig) {
            getTestConfig(context);
            haveInitTestConfig = true;
        }
        if (isOpenAutoTest) {
            initAutoTest(context);
            onSaveLogData(context, keyString, null, false);
        }
    }

    @Override
    public void onSaveTestLogOnly(Context context, String keyString,
                                  Map<String, String> valueHashMap) {
        if (!haveInitTestConfig) {
            getTestConfig(context);
            haveInitTestConfig = true;
        }
        if (isOpenAutoTest) {
            initAutoTest(context);
            onSaveLogData(context, keyString, valueHashMap, true);
        }
    }

    @Override
    public void onSaveTestLogOnly(Context context, String keyString) {

        if (!haveInitTestConfig) {
            getTestConfig(context);
            haveInitTestConfig = true;
        }
        if (isOpenAutoTest) {
            initAutoTest(context);
            onSaveLogData(context, keyString, null, true);
        }
    }

    /**
     * Pairs are joined with "&", e.g. {a=1, b=2} gives "a=1&b=2&time=...".
     * With a null map the value is empty.
     */
    private void onSaveLogData(Context context, String keyString,
                               Map<String, String> valueHashMap, boolean onlySave) {
        LogBean logBean = new LogBean();
        logBean.setEventName(keyString);
        String time;
        synchronized (ymdhhmmss) {
            time = ymdhhmmss.format(new Date(System.currentTimeMillis()));
        }
        StringBuffer value = new StringBuffer();

        if (valueHashMap != null) {
            for (String item : valueHashMap.keySet()) {
                if (value.length() > 0) {
                    value.append("&");
                }
                value.append(item).append("=").append(valueHashMap.get(item));
            }
            value.append("&time=").append(time);
        }

        logBean.setEventValute(value.toString());
        logBean.setTime(time);
        // Skipped for the save-only calls; the window is created on the first event that is shown.
        if (!onlySave && isShowFloatView) {
            if (floatManager == null) {
                floatManager = new FloatManager(context);
            }
            floatManager.createOrUpdateView(context, logBean);
        }

        if (logDbHelper == null) {
            initDataBase(context);
        }
        // A fresh writable handle is opened and closed around each single insert.
        SQLiteDatabase db = logDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Concatenating with an empty string stores a null key as the text null rather than a null
        // column.
        values.put(LogBean.COLUMN_NAME_EVENTNAME, "" + keyString);
        values.put(LogBean.COLUMN_NAME_EVENTVALUE, "" + value.toString());
        values.put(LogBean.COLUMN_NAME_TIME, "" + time);
        // Insert the new row, returning the primary key value of the new row
        db.insert(LogBean.COLUMN_TABLE_NAME, null, values);
        db.close();

    }

    private void initDataBase(Context context) {
        if (TextUtils.isEmpty(DBNAME)) {
            DBNAME = context.getExternalFilesDir("") + "/databases/LogBean.db";
        }

        logDbHelper = new LogDbHelper(context, DBNAME);
    }

    private void initAutoTest(Context context) {
        // Runs once per instance; the float manager and the overlay permission request happen only
        // when the config enabled the float view.
        if (!haveInit) {
            initDataBase(context);
            haveInit = true;

            if (isShowFloatView) {
                floatManager = new FloatManager(context);
                // 检查浮窗权限
                if (!FloatManager.canDrawOverlayViews(context)) {
                    FloatManager.applyCommonPermission(context);
                }
            }
        }
    }

    private void getTestConfig(Context context) {
        try {
            // Returns null when the config file does not exist, in which case both flags stay
            // false.
            SQLiteDatabase db = DatabaseUtils.openDataBase();
            if (db != null) {
                Cursor cursor = db.rawQuery("select * from AmberAppInfo where packageName=?",
                        new String[]{context.getPackageName()});
                if (cursor.moveToFirst()) {
                    do {
                        int isopentest = cursor.getInt(
                                cursor.getColumnIndex("opentest"));
                        int isopenfloatview =
                                cursor.getInt(
                                        cursor.getColumnIndex("openfloatview"));
                        // Flags are only ever turned on here, so any matching row with a 1 enables
                        // the feature even if another row has 0.
                        if (isopentest == 1) isOpenAutoTest = true;
                        if (isopenfloatview == 1) isShowFloatView = true;

                    } while (cursor.moveToNext());
                }

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }


}
