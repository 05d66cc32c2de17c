/*
 * Maps AdConfig2 objects to rows of the dycache table, each holding a key string, a data string
 * and an up_time number, using the same greenDAO pattern as the other DAOs. Rows are read from a
 * cursor at a given offset, statements are bound by column position, and the row id is written
 * back into the entity after an insert.
 */
package com.velviria.huangli.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velviria.huangli.bean.AdConfig2;
import com.velviria.huangli.util.DyCacheDaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "dycache".
*/
public class DyCacheDao extends AbstractDao<AdConfig2, Long> {

    public static final String TABLENAME = "dycache";

    /**
     * Properties of entity AdConfig2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Data = new Property(2, String.class, "data", false, "DATA");
        public final static Property Up_time = new Property(3, long.class, "up_time", false, "UP_TIME");
    }


    /**
     * Takes a DyCacheDaoSession, not the DaoSession that the other DAOs here use.
     */
    public DyCacheDao(DaoConfig config, DyCacheDaoSession daoSession) {
        super(config, daoSession);
    }
    

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL id cell gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public AdConfig2 readEntity(Cursor cursor, int offset) {
        // The non-key columns are NOT NULL, so they are read without null checks.
        AdConfig2 entity = new AdConfig2( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getString(offset + 1), // key
            cursor.getString(offset + 2), // data
            cursor.getLong(offset + 3) // up_time
        );
        return entity;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Only _ID may be null on insert; with ifNotExists true an existing table is left alone.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'dycache' ('_ID' INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "'KEY' TEXT NOT NULL ,'DATA' TEXT NOT NULL ,'UP_TIME' INTEGER NOT NULL );");
    }

    @Override
    public void readEntity(Cursor cursor, AdConfig2 entity, int offset) {
        // Copies from a new object so the caller's instance is updated in place.
        AdConfig2 read = readEntity(cursor, offset);
        entity._id = read._id;
        entity.key = read.key;
        entity.data = read.data;
        entity.up_time = read.up_time;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AdConfig2 entity) {
        // A null _id is left unbound, so AUTOINCREMENT assigns it on insert.
        stmt.clearBindings();
        if (entity._id != null) {
            stmt.bindLong(1, entity._id);
        }
        // key and data must not be null: bindString does not accept null, and both columns are NOT
        // NULL.
        stmt.bindString(2, entity.key);
        stmt.bindString(3, entity.data);
        // up_time is a primitive long, bound at index 4 for Property index 3.
        stmt.bindLong(4, entity.up_time);
    }

    @Override
    protected Long updateKeyAfterInsert(AdConfig2 entity, long rowId) {
        // Writes the new row id back so the entity can be updated or deleted by key.
        entity._id = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(AdConfig2 entity) {
        return entity == null ? null : entity._id;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
