/*
 * Maps AppliedWallpaper entities to the APPLIED_WALLPAPER table for greenDAO. createTable and
 * dropTable manage the schema, bindValues writes an entity into an insert or update statement, and
 * readKey and readEntity rebuild values from a cursor row. The two list fields are stored as
 * single TEXT columns through StringConverter, converting on every bind and read. The column order
 * in Properties, the CREATE statement, the bind indexes 1–4 and the cursor offsets 0–3 must all
 * match, so adding a column means changing all four.
 */
package com.renrafen.parallaxwallpaper.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.renrafen.parallaxwallpaper.entities.AppliedWallpaper;
import com.renrafen.parallaxwallpaper.entities.StringConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "APPLIED_WALLPAPER".
*/
public class AppliedWallpaperDao extends AbstractDao<AppliedWallpaper, Long> {

    public static final String TABLENAME = "APPLIED_WALLPAPER";

    /**
     * Properties of entity AppliedWallpaper.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position relative to the cursor offset; true marks
         * "_id" as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WallpaperId = new Property(1, String.class, "wallpaperId", false, "WALLPAPER_ID");
        public final static Property ImageUrls = new Property(2, String.class, "imageUrls", false, "IMAGE_URLS");
        public final static Property PreviewUrls = new Property(3, String.class, "previewUrls", false, "PREVIEW_URLS");
    }

    /**
     * One converter per list column; each turns a List<String> into one stored string and back.
     */
    private final StringConverter imageUrlsConverter = new StringConverter();
    private final StringConverter previewUrlsConverter = new StringConverter();

    public AppliedWallpaperDao(DaoConfig config) {
        super(config);
    }
    
    public AppliedWallpaperDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "APPLIED_WALLPAPER"
        // (...), so repeated calls do not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"APPLIED_WALLPAPER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WALLPAPER_ID\" TEXT," + // 1: wallpaperId
                "\"IMAGE_URLS\" TEXT," + // 2: imageUrls
                "\"PREVIEW_URLS\" TEXT);"); // 3: previewUrls
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPLIED_WALLPAPER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppliedWallpaper entity) {
        // Clearing first matters because statements are reused: any field skipped below as null is
        // then bound as SQL NULL rather than keeping a previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so the AUTOINCREMENT column assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String wallpaperId = entity.getWallpaperId();
        if (wallpaperId != null) {
            stmt.bindString(2, wallpaperId);
        }
 
        List<String> imageUrls = entity.getImageUrls();
        if (imageUrls != null) {
            stmt.bindString(3, imageUrlsConverter.convertToDatabaseValue(imageUrls));
        }
 
        List<String> previewUrls = entity.getPreviewUrls();
        if (previewUrls != null) {
            stmt.bindString(4, previewUrlsConverter.convertToDatabaseValue(previewUrls));
        }
    }

    /**
     * Same binding for a raw SQLiteStatement; both overloads must stay in step with each other and
     * with the column order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppliedWallpaper entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String wallpaperId = entity.getWallpaperId();
        if (wallpaperId != null) {
            stmt.bindString(2, wallpaperId);
        }
 
        List<String> imageUrls = entity.getImageUrls();
        if (imageUrls != null) {
            stmt.bindString(3, imageUrlsConverter.convertToDatabaseValue(imageUrls));
        }
 
        List<String> previewUrls = entity.getPreviewUrls();
        if (previewUrls != null) {
            stmt.bindString(4, previewUrlsConverter.convertToDatabaseValue(previewUrls));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this row sit inside a wider cursor; the key is always the first column
        // at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AppliedWallpaper readEntity(Cursor cursor, int offset) {
        // A NULL list column yields a null field, not an empty list.
        AppliedWallpaper entity = new AppliedWallpaper(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // wallpaperId
            cursor.isNull(offset + 2) ? null : imageUrlsConverter.convertToEntityProperty(cursor.getString(offset + 2)), // imageUrls
            cursor.isNull(offset + 3) ? null : previewUrlsConverter.convertToEntityProperty(cursor.getString(offset + 3)) // previewUrls
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AppliedWallpaper entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWallpaperId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImageUrls(cursor.isNull(offset + 2) ? null : imageUrlsConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setPreviewUrls(cursor.isNull(offset + 3) ? null : previewUrlsConverter.convertToEntityProperty(cursor.getString(offset + 3)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AppliedWallpaper entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AppliedWallpaper entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppliedWallpaper entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows of this table, not only insert and delete them.
        return true;
    }
    
}
