/*
 * Gives one shared greenDAO accessor for the AdConfig2 rows kept in dycache.db. It borrows
 * DaoMaster.OpenHelper only to open the file, overriding onCreate so just the DyCacheDao table is
 * built, then reaches that DAO through DyCacheDaoMaster and its session.
 */
package com.velviria.huangli.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velviria.huangli.bean.AdConfig2;
import com.velviria.huangli.util.DyCacheDaoMaster;
import com.velviria.huangli.util.DyCacheDaoSession;

public class DyCache extends BaseDao<AdConfig2, Long> {
    /**
     * Volatile so a thread that skips the lock sees a fully built instance once the field is
     * non-null.
     */
    private static volatile DyCache instance;
    private static final int[] LOCK = new int[0];

    /**
     * Protected, so instances come from getInstance or a subclass.
     */
    protected DyCache(DyCacheDao d) {
        super(d);
    }

    public static DyCache getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    // Uses the application context so an Activity is not held. onCreate builds the
                    // dycache table at schema version 1. onUpgrade does nothing, so no migration
                    // runs here.
                    DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(), "dycache.db", null) {
                        @Override
                        public void onCreate(SQLiteDatabase db) {
                            DyCacheDao.createTable(db, false);
                        }

                        @Override
                        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        }
                    };
                    // Opening the writable database here triggers onCreate on a new file before
                    // the DAO master is built on it.
                    SQLiteDatabase db = helper.getWritableDatabase();
                    DyCacheDaoMaster master = new DyCacheDaoMaster(db);
                    DyCacheDaoSession session = master.newSession();
                    DyCacheDao dyCacheDao = session.getDyCacheDao();
                    instance = new DyCache(dyCacheDao);
                }
            }
        }
        return instance;
    }
}
