/*
 * Opens a config database at a fixed absolute path on shared storage, returning null when the file
 * is absent or opening throws.
 */
package com.renrafen.lib.autotestlib.db;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class DatabaseUtils
{
    private static String file_path = "/storage/emulated/0/Android/data/com.sampledev.autotestconfig/files/databases/autotest.db";

    /**
     * The existence check keeps openOrCreateDatabase from creating an empty file at that path.
     */
    public  static SQLiteDatabase openDataBase()
    {
        SQLiteDatabase db = null;
        try
        {
            File file = new File(file_path);
            if(!file.exists())
            {
                return null;
            }
            // 打开你的内部数据库
            db = SQLiteDatabase.openOrCreateDatabase(file_path, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return db;
    }
}
