/*
 * Maps AlmanacRecord entities to the record table for greenDAO: createTable defines ten columns,
 * readEntity and bindValues convert a row to and from an entity, and Properties names each column
 * with its index. Both directions use the same order, _ID first through ISCOLLECT last, so a
 * column change must be made in all four places. After an insert the generated row id is written
 * back into the entity.
 */
package com.velviria.huangli.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.database.sqlite.SQLiteDatabase;

import com.velviria.huangli.bean.AlmanacRecord;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class RecordDao extends AbstractDao<AlmanacRecord, Long> {

    public static final String TABLENAME = "record";

    public RecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase sQLiteDatabase, boolean ifNotExists) {
        StringBuilder s = new StringBuilder();
        // With ifNotExists false the statement fails if the table already exists;
        // DaoMaster.OpenHelper calls it that way only when creating a new file.
        s.append("CREATE TABLE ");
        String str = "";
        if (ifNotExists) {
            str = "IF NOT EXISTS ";
        }
        s.append(str);
        s.append("'record' (");
        // _ID may be NULL on insert so SQLite assigns the next AUTOINCREMENT value.
        s.append("'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ,");
        s.append("'RID' INTEGER NOT NULL ,");
        s.append("'RTYPE' TEXT NOT NULL ,");
        s.append("'RSTART' INTEGER NOT NULL ,");
        s.append("'REND' INTEGER NOT NULL ,");
        s.append("'RPARTO' INTEGER,");
        s.append("'RPARTT' INTEGER,");
        s.append("'USEBAZI' INTEGER NOT NULL ,");
        s.append("'ISYI' INTEGER NOT NULL ,");
        s.append("'ISCOLLECT' INTEGER);");

        sQLiteDatabase.execSQL(s.toString());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of this entity's first column in the cursor; the key is column 0
        // from there.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AlmanacRecord readEntity(Cursor cursor, int offset) {
        // Nullable columns become null Java values; the boolean columns are read as shorts, any
        // non-zero value meaning true, and ISCOLLECT keeps NULL as null instead of false.
        AlmanacRecord entity = new AlmanacRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // rid
                cursor.getString(offset + 2), // rtype
                cursor.getLong(offset + 3), // rstart
                cursor.getLong(offset + 4), // rend
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // rparto
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // rpartt
                cursor.getShort(offset + 7) != 0, // usebazi
                cursor.getShort(offset + 8) != 0, // isyi
                cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0 // iscollect
        );
        return entity;
    }

    public static class Properties {
        /**
         * Each Property's ordinal equals its cursor index in readEntity and is one less than its
         * bind index in bindValues.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property Rid = new Property(1, int.class, "rid", false, "RID");
        public final static Property Rtype = new Property(2, String.class, "rtype", false, "RTYPE");
        public final static Property Rstart = new Property(3, long.class, "rstart", false, "RSTART");
        public final static Property Rend = new Property(4, long.class, "rend", false, "REND");
        public final static Property Rparto = new Property(5, Long.class, "rparto", false, "RPARTO");
        public final static Property Rpartt = new Property(6, Long.class, "rpartt", false, "RPARTT");
        public final static Property Usebazi = new Property(7, boolean.class, "usebazi", false, "USEBAZI");
        public final static Property Isyi = new Property(8, boolean.class, "isyi", false, "ISYI");
        public final static Property Iscollect = new Property(9, Boolean.class, "iscollect", false, "ISCOLLECT");
    }

    @Override
    public void readEntity(Cursor cursor, AlmanacRecord entity, int offset) {
        // Fills an existing entity by reading a fresh one and copying every field across.
        AlmanacRecord read = readEntity(cursor, offset);
        entity.id = read.id;
        entity.rid = read.rid;
        entity.rtype = read.rtype;
        entity.rstart = read.rstart;
        entity.rend = read.rend;
        entity.rparto = read.rparto;
        entity.rpartt = read.rpartt;
        entity.usebazi = read.usebazi;
        entity.isyi = read.isyi;
        entity.iscollect = read.iscollect;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AlmanacRecord entity) {
        // Statements are reused between inserts, so bindings are cleared first; a null nullable
        // field then stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // With no id the key parameter stays NULL, so the database generates one.
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        stmt.bindLong(2, entity.rid);
        stmt.bindString(3, entity.rtype);
        stmt.bindLong(4, entity.rstart);
        stmt.bindLong(5, entity.rend);
        if (entity.rparto != null) {
            stmt.bindLong(6, entity.rparto);
        }
        if (entity.rpartt != null) {
            stmt.bindLong(7, entity.rpartt);
        }
        // Booleans are stored as 1 or 0, e.g. usebazi true binds 1 and reads back as true.
        stmt.bindLong(8, entity.usebazi ? 1L : 0L);
        stmt.bindLong(9, entity.isyi ? 1L : 0L);
        if (entity.iscollect != null) {
            stmt.bindLong(10, entity.iscollect ? 1L : 0L);
        }
    }

    @Override
    protected Long updateKeyAfterInsert(AlmanacRecord entity, long rowId) {
        // Writes the new row id back so the entity can be updated or deleted by key afterwards.
        entity.id = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(AlmanacRecord entity) {
        return entity == null ? null : entity.id;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
