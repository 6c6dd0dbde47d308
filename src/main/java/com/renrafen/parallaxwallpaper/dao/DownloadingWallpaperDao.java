/*
 * Maps DownloadingWallpaper objects to rows of a two-column table: an autoincrement id and a
 * wallpaper id. greenDAO calls the bindValues pair when writing and the readEntity pair when
 * loading. After an insert it passes the new row id to updateKeyAfterInsert, so an entity saved
 * without an id carries its key from then on. The column order in createTable, Properties, the
 * bind indexes and the cursor offsets must stay in step.
 */
package com.renrafen.parallaxwallpaper.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.renrafen.parallaxwallpaper.entities.DownloadingWallpaper;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DOWNLOADING_WALLPAPER".
*/
public class DownloadingWallpaperDao extends AbstractDao<DownloadingWallpaper, Long> {

    public static final String TABLENAME = "DOWNLOADING_WALLPAPER";

    /**
     * Properties of entity DownloadingWallpaper.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WallpaperId = new Property(1, String.class, "wallpaperId", false, "WALLPAPER_ID");
    }

    public DownloadingWallpaperDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOADING_WALLPAPER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WALLPAPER_ID\" TEXT);"); // 1: wallpaperId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOADING_WALLPAPER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadingWallpaper entity) {
        // Clears the values left on this reused statement by the previous entity, so a field
        // skipped below is bound as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so on insert SQLite picks the next AUTOINCREMENT value for _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String wallpaperId = entity.getWallpaperId();
        if (wallpaperId != null) {
            stmt.bindString(2, wallpaperId);
        }
    }

    /**
     * Makes the same bindings as the overload above, for Android's SQLiteStatement; any column
     * change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadingWallpaper entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String wallpaperId = entity.getWallpaperId();
        if (wallpaperId != null) {
            stmt.bindString(2, wallpaperId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the same code can read a
        // row whose columns follow others; for example, offset 3 reads _id from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DownloadingWallpaper readEntity(Cursor cursor, int offset) {
        DownloadingWallpaper entity = new DownloadingWallpaper(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // wallpaperId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DownloadingWallpaper entity, int offset) {
        // Refills an existing entity in place, with the same null rules as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWallpaperId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DownloadingWallpaper entity, long rowId) {
        // Writes the generated key back into the entity; for example, the first insert into an
        // empty table gets rowId 1, and the entity's id becomes 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DownloadingWallpaper entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadingWallpaper entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls to rewrite existing rows of this table.
        return true;
    }
    
}
