/*
 * Sets up the greenDAO schema at version 1 for the record, collect and HuangLiDaily tables: the
 * constructor registers one DAO class each, and sessions are built from the resulting config map.
 */
package com.velviria.huangli.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends de.greenrobot.dao.AbstractDaoMaster {

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        RecordDao.createTable(db, ifNotExists);
        CollectDao.createTable(db, ifNotExists);
        HuangLiDailyDao.createTable(db, ifNotExists);
    }

    /**
     * Left abstract so each user supplies onUpgrade; its version 1 must match the version passed
     * to the DaoMaster constructor.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Uses plain CREATE TABLE, which is reached only for a new file where no table exists
            // yet.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Must stay equal to the OpenHelper version.
        super(db, 1);
        registerDaoClass(RecordDao.class);
        registerDaoClass(CollectDao.class);
        registerDaoClass(HuangLiDailyDao.class);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public DaoSession newSession() {
        // Defaults to a session-wide identity scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

}
