/*
 * Maps StoreItemBean to a ten-column table. Plain text fields are stored as they are. The three
 * list fields (tags, promotion image urls and preview image urls) each go through a
 * StringConverter, which joins a list into one comma-separated TEXT value on write and splits it
 * again on read. size is the only primitive field, so it is the one column declared NOT NULL and
 * the one bound and read without a null check. greenDAO calls bindValues on insert or update,
 * updateKeyAfterInsert after an insert, and readEntity on load.
 */
package com.renrafen.parallaxwallpaper.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.renrafen.parallaxwallpaper.entities.StoreItemBean;
import com.renrafen.parallaxwallpaper.entities.StringConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "STORE_ITEM_BEAN".
*/
public class StoreItemBeanDao extends AbstractDao<StoreItemBean, Long> {

    public static final String TABLENAME = "STORE_ITEM_BEAN";

    /**
     * Properties of entity StoreItemBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, which must match the column's position in createTable
         * and the cursor offsets below; the id property maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WallpaperId = new Property(1, String.class, "wallpaperId", false, "WALLPAPER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Tags = new Property(4, String.class, "tags", false, "TAGS");
        public final static Property Size = new Property(5, int.class, "size", false, "SIZE");
        public final static Property Promotion_image_url = new Property(6, String.class, "promotion_image_url", false, "PROMOTION_IMAGE_URL");
        public final static Property Promotion_image_urls = new Property(7, String.class, "promotion_image_urls", false, "PROMOTION_IMAGE_URLS");
        public final static Property Preview_image_urls = new Property(8, String.class, "preview_image_urls", false, "PREVIEW_IMAGE_URLS");
        public final static Property Author = new Property(9, String.class, "author", false, "AUTHOR");
    }

    /**
     * Each list column has its own converter instance; StringConverter keeps no fields, so all
     * three behave the same.
     */
    private final StringConverter tagsConverter = new StringConverter();
    private final StringConverter promotion_image_urlsConverter = new StringConverter();
    private final StringConverter preview_image_urlsConverter = new StringConverter();

    public StoreItemBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SIZE is NOT NULL because the entity's int field cannot hold null; every other column
        // accepts NULL for a null field.
        db.execSQL("CREATE TABLE " + constraint + "\"STORE_ITEM_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WALLPAPER_ID\" TEXT," + // 1: wallpaperId
                "\"NAME\" TEXT," + // 2: name
                "\"TITLE\" TEXT," + // 3: title
                "\"TAGS\" TEXT," + // 4: tags
                "\"SIZE\" INTEGER NOT NULL," + // 5: size
                "\"PROMOTION_IMAGE_URL\" TEXT," + // 6: promotion_image_url
                "\"PROMOTION_IMAGE_URLS\" TEXT," + // 7: promotion_image_urls
                "\"PREVIEW_IMAGE_URLS\" TEXT," + // 8: preview_image_urls
                "\"AUTHOR\" TEXT);"); // 9: author
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STORE_ITEM_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StoreItemBean entity) {
        // Clears the previous entity's values on this reused statement, so each null field skipped
        // below goes in as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String wallpaperId = entity.getWallpaperId();
        if (wallpaperId != null) {
            stmt.bindString(2, wallpaperId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        List<String> tags = entity.getTags();
        if (tags != null) {
            // For example, tags ["sky","sea"] is bound as "sky,sea". An empty list is bound as an
            // empty string, which reads back as an empty list rather than NULL.
            stmt.bindString(5, tagsConverter.convertToDatabaseValue(tags));
        }
        // size is bound on every write, since an int has no null; 0 is stored as 0.
        stmt.bindLong(6, entity.getSize());
 
        String promotion_image_url = entity.getPromotion_image_url();
        if (promotion_image_url != null) {
            stmt.bindString(7, promotion_image_url);
        }
 
        List<String> promotion_image_urls = entity.getPromotion_image_urls();
        if (promotion_image_urls != null) {
            // A list reads back unchanged only if none of its items contains a comma: ["a,b"] is
            // stored as "a,b" and read back as two items.
            stmt.bindString(8, promotion_image_urlsConverter.convertToDatabaseValue(promotion_image_urls));
        }
 
        List<String> preview_image_urls = entity.getPreview_image_urls();
        if (preview_image_urls != null) {
            stmt.bindString(9, preview_image_urlsConverter.convertToDatabaseValue(preview_image_urls));
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(10, author);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StoreItemBean entity) {
        // Mirrors the overload above for Android's SQLiteStatement; any column change must go into
        // both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String wallpaperId = entity.getWallpaperId();
        if (wallpaperId != null) {
            stmt.bindString(2, wallpaperId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        List<String> tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(5, tagsConverter.convertToDatabaseValue(tags));
        }
        stmt.bindLong(6, entity.getSize());
 
        String promotion_image_url = entity.getPromotion_image_url();
        if (promotion_image_url != null) {
            stmt.bindString(7, promotion_image_url);
        }
 
        List<String> promotion_image_urls = entity.getPromotion_image_urls();
        if (promotion_image_urls != null) {
            stmt.bindString(8, promotion_image_urlsConverter.convertToDatabaseValue(promotion_image_urls));
        }
 
        List<String> preview_image_urls = entity.getPreview_image_urls();
        if (preview_image_urls != null) {
            stmt.bindString(9, preview_image_urlsConverter.convertToDatabaseValue(preview_image_urls));
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(10, author);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column of this entity's block at offset; a NULL _id gives
        // a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public StoreItemBean readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 9; offset is 0 for a plain query of this table.
        StoreItemBean entity = new StoreItemBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // wallpaperId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : tagsConverter.convertToEntityProperty(cursor.getString(offset + 4)), // tags
            cursor.getInt(offset + 5), // size
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // promotion_image_url
            cursor.isNull(offset + 7) ? null : promotion_image_urlsConverter.convertToEntityProperty(cursor.getString(offset + 7)), // promotion_image_urls
            cursor.isNull(offset + 8) ? null : preview_image_urlsConverter.convertToEntityProperty(cursor.getString(offset + 8)), // preview_image_urls
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // author
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StoreItemBean entity, int offset) {
        // Refills an existing entity using the same per-column rules as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWallpaperId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // TAGS is read through tagsConverter, so any change to the stored format must keep
        // convertToDatabaseValue and convertToEntityProperty in step.
        entity.setTags(cursor.isNull(offset + 4) ? null : tagsConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setSize(cursor.getInt(offset + 5));
        entity.setPromotion_image_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPromotion_image_urls(cursor.isNull(offset + 7) ? null : promotion_image_urlsConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setPreview_image_urls(cursor.isNull(offset + 8) ? null : preview_image_urlsConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setAuthor(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StoreItemBean entity, long rowId) {
        // Writes SQLite's new row id into the entity, so a later update or delete of the same
        // object finds its row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StoreItemBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StoreItemBean entity) {
        // Unlike getKey, this expects a non-null entity; a null id means no key has been assigned
        // yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls on this table.
        return true;
    }
    
}
