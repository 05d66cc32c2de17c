/*
 * Maps AlmanacCollect entities to rows of the collect table for greenDAO. createTable defines the
 * columns, readEntity builds or refills entities from a cursor, bindValues fills insert and update
 * statements, and updateKeyAfterInsert copies the new row id back into the entity. Column
 * positions must agree in three places: the Property indices, the cursor offsets, and the
 * statement bind indices, which are one higher because SQLite bindings start at 1.
 */
package com.velviria.huangli.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.database.sqlite.SQLiteDatabase;

import com.velviria.huangli.bean.AlmanacCollect;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "collect".
*/
public class CollectDao extends AbstractDao<AlmanacCollect, Long> {

    public static final String TABLENAME = "collect";

    /**
     * Properties of entity AlmanacCollect.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Index 0 is the primary key; each Property index is also the column's cursor offset from
         * the row start.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property Jiazi = new Property(1, String.class, "jiazi", false, "JIAZI");
        public final static Property Yi = new Property(2, String.class, "yi", false, "YI");
        public final static Property Year = new Property(3, String.class, "year", false, "YEAR");
        public final static Property Month = new Property(4, String.class, "month", false, "MONTH");
        public final static Property Day = new Property(5, String.class, "day", false, "DAY");
        public final static Property Week = new Property(6, String.class, "week", false, "WEEK");
        public final static Property Lunar = new Property(7, String.class, "lunar", false, "LUNAR");
        public final static Property Solar = new Property(8, String.class, "solar", false, "SOLAR");
        public final static Property Xingshen = new Property(9, String.class, "xingshen", false, "XINGSHEN");
        public final static Property Jianchu = new Property(10, String.class, "jianchu", false, "JIANCHU");
        public final static Property Xingxiu = new Property(11, String.class, "xingxiu", false, "XINGXIU");
        public final static Property Ext = new Property(12, String.class, "ext", false, "EXT");
        public final static Property Ziritype = new Property(13, String.class, "ziritype", false, "ZIRITYPE");
        /**
         * A primitive long, so tadd is never null when it is bound or read.
         */
        public final static Property Tadd = new Property(14, long.class, "tadd", false, "TADD");
    }


    public CollectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, a second call finds the table in place and does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _ID is NOT NULL, so each text field of an entity must be non-null
        // when it is stored.
        db.execSQL("CREATE TABLE " + constraint + "'collect' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'JIAZI' TEXT NOT NULL ," + // 1: jiazi
                "'YI' TEXT NOT NULL ," + // 2: yi
                "'YEAR' TEXT NOT NULL ," + // 3: year
                "'MONTH' TEXT NOT NULL ," + // 4: month
                "'DAY' TEXT NOT NULL ," + // 5: day
                "'WEEK' TEXT NOT NULL ," + // 6: week
                "'LUNAR' TEXT NOT NULL ," + // 7: lunar
                "'SOLAR' TEXT NOT NULL ," + // 8: solar
                "'XINGSHEN' TEXT NOT NULL ," + // 9: xingshen
                "'JIANCHU' TEXT NOT NULL ," + // 10: jianchu
                "'XINGXIU' TEXT NOT NULL ," + // 11: xingxiu
                "'EXT' TEXT NOT NULL ," + // 12: ext
                "'ZIRITYPE' TEXT NOT NULL ," + // 13: ziritype
                "'TADD' INTEGER NOT NULL );"); // 14: tadd
    }


    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the row start partway through the cursor's columns; a NULL id becomes a null
        // Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public AlmanacCollect readEntity(Cursor cursor, int offset) {
        // String columns are read without null checks because the schema forbids NULL in them.
        AlmanacCollect entity = new AlmanacCollect( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getString(offset + 1), // jiazi
            cursor.getString(offset + 2), // yi
            cursor.getString(offset + 3), // year
            cursor.getString(offset + 4), // month
            cursor.getString(offset + 5), // day
            cursor.getString(offset + 6), // week
            cursor.getString(offset + 7), // lunar
            cursor.getString(offset + 8), // solar
            cursor.getString(offset + 9), // xingshen
            cursor.getString(offset + 10), // jianchu
            cursor.getString(offset + 11), // xingxiu
            cursor.getString(offset + 12), // ext
            cursor.getString(offset + 13), // ziritype
            cursor.getLong(offset + 14) // tadd
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AlmanacCollect entity, int offset) {
        // Reads into a new object and then copies each field, so the caller's entity instance is
        // refreshed in place.
        AlmanacCollect read = readEntity(cursor, offset);
        entity._id = read._id;
        entity.jiazi = read.jiazi;
        entity.yi = read.yi;
        entity.year = read.year;
        entity.month = read.month;
        entity.day = read.day;
        entity.week = read.week;
        entity.lunar = read.lunar;
        entity.solar = read.solar;
        entity.xingshen = read.xingshen;
        entity.jianchu = read.jianchu;
        entity.xingxiu = read.xingxiu;
        entity.ext = read.ext;
        entity.ziritype = read.ziritype;
        entity.tadd = read.tadd;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AlmanacCollect entity) {
        // Clearing the bindings first means a null _id stays unbound, so the insert gets NULL for
        // that column and AUTOINCREMENT picks the id.
        stmt.clearBindings();
        if (entity._id != null) {
            stmt.bindLong(1, entity._id);
        }
        // The array order must match the columns JIAZI to ZIRITYPE; element i binds to index i +
        // 2, so jiazi goes to 2 and ziritype (i = 12) goes to 14.
        String[] texts = {entity.jiazi, entity.yi, entity.year, entity.month, entity.day, entity.week, entity.lunar,
                entity.solar, entity.xingshen, entity.jianchu, entity.xingxiu, entity.ext, entity.ziritype};
        // bindString does not accept null, so a null text field makes this binding throw.
        for (int i = 0; i < texts.length; i++) {
            stmt.bindString(i + 2, texts[i]);
        }
        // tadd takes the last slot, 15, which is its Property index 14 plus one.
        stmt.bindLong(15, entity.tadd);
    }

    @Override
    protected Long updateKeyAfterInsert(AlmanacCollect entity, long rowId) {
        // Stores the new row id in the entity, so later updates and deletes by key find the
        // inserted row.
        entity._id = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(AlmanacCollect entity) {
        // A null entity and an unsaved entity both give a null key.
        return entity == null ? null : entity._id;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
