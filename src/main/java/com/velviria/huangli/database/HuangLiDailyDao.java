/*
 * Maps HuangLiDailyBean objects to the huangli_daily_db table, where every column except the key
 * may hold NULL. readEntity turns each NULL cell into a null field, and bindValues leaves null
 * fields unbound so they are stored as NULL. After an insert, the row id becomes the entity's _id.
 */
package com.velviria.huangli.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velviria.huangli.bean.HuangLiDailyBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "huangli_daily_db".
*/
public class HuangLiDailyDao extends AbstractDao<HuangLiDailyBean, Long> {

    public static final String TABLENAME = "huangli_daily_db";

    /**
     * Properties of entity HuangLiDailyBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Every Property uses a boxed type (Long, Integer, String), so each field can carry null.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property DailyId = new Property(1, String.class, "dailyId", false, "DAILY_ID");
        public final static Property Time = new Property(2, Long.class, "time", false, "TIME");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Body = new Property(4, String.class, "body", false, "BODY");
        public final static Property Style = new Property(5, Integer.class, "style", false, "STYLE");
        public final static Property Type = new Property(6, Integer.class, "type", false, "TYPE");
        public final static Property Author = new Property(7, String.class, "author", false, "AUTHOR");
        public final static Property PraiseNum = new Property(8, Integer.class, "praiseNum", false, "PRAISE_NUM");
        public final static Property IsPraise = new Property(9, Integer.class, "isPraise", false, "IS_PRAISE");
        public final static Property IsToday = new Property(10, Integer.class, "isToday", false, "IS_TODAY");
        public final static Property Img = new Property(11, String.class, "img", false, "IMG");
        public final static Property NewImg = new Property(12, String.class, "newImg", false, "NEW_IMG");
    }


    public HuangLiDailyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public HuangLiDailyBean readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL first, because getInt or getLong on a NULL cell would
        // not return null.
        HuangLiDailyBean entity = new HuangLiDailyBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dailyId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // time
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // body
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // style
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // author
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // praiseNum
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // isPraise
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // isToday
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // img
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // newImg
        );
        return entity;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // _ID is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may reuse the id of a
        // deleted row that had the highest id; no column is NOT NULL.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'huangli_daily_db' ('_ID' INTEGER PRIMARY KEY,"
                + "'DAILY_ID' TEXT,'TIME' INTEGER,'TITLE' TEXT,'BODY' TEXT,'STYLE' INTEGER,'TYPE' INTEGER,'AUTHOR' TEXT,"
                + "'PRAISE_NUM' INTEGER,'IS_PRAISE' INTEGER,'IS_TODAY' INTEGER,'IMG' TEXT,'NEW_IMG' TEXT);");
    }

    @Override
    public void readEntity(Cursor cursor, HuangLiDailyBean entity, int offset) {
        // Copies each field from a freshly read object into the caller's entity.
        HuangLiDailyBean read = readEntity(cursor, offset);
        entity._id = read._id;
        entity.dailyId = read.dailyId;
        entity.time = read.time;
        entity.title = read.title;
        entity.body = read.body;
        entity.style = read.style;
        entity.type = read.type;
        entity.author = read.author;
        entity.praiseNum = read.praiseNum;
        entity.isPraise = read.isPraise;
        entity.isToday = read.isToday;
        entity.img = read.img;
        entity.newImg = read.newImg;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HuangLiDailyBean entity) {
        stmt.clearBindings();
        // The array order is the column order; element i binds to index i + 1, so _id goes to 1
        // and newImg (i = 12) goes to 13.
        Object[] values = {entity._id, entity.dailyId, entity.time, entity.title, entity.body, entity.style, entity.type,
                entity.author, entity.praiseNum, entity.isPraise, entity.isToday, entity.img, entity.newImg};
        for (int i = 0; i < values.length; i++) {
            // Strings are bound as text and the non-null Long or Integer fields as longs; null
            // values are skipped, so clearBindings leaves them NULL, and a null _id lets SQLite
            // choose the row id.
            if (values[i] instanceof String) {
                stmt.bindString(i + 1, (String) values[i]);
            } else if (values[i] != null) {
                stmt.bindLong(i + 1, ((Number) values[i]).longValue());
            }
        }
    }

    @Override
    protected Long updateKeyAfterInsert(HuangLiDailyBean entity, long rowId) {
        // Stores the row id SQLite assigned, so later updates and deletes by key find the row.
        entity._id = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(HuangLiDailyBean entity) {
        // A null entity and an entity without an id both give a null key.
        return entity == null ? null : entity._id;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
