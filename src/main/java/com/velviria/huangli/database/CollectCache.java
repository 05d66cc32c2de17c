/*
 * Gives one shared greenDAO accessor for the AlmanacCollect rows kept in the zeri.db database;
 * CollectManager loads these rows and, once they are copied, clears them. Creation uses
 * double-checked locking on a private lock with a volatile field, so the database is opened and
 * the session built at most once per process.
 */
package com.velviria.huangli.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velviria.huangli.bean.AlmanacCollect;

public class CollectCache extends BaseDao<AlmanacCollect, Long> {
    private static volatile CollectCache instance;
    private static final int[] LOCK = new int[0];


    private CollectCache(CollectDao d) {
        super(d);
    }

    public static CollectCache getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    // The inherited onCreate builds all three greenDAO tables; onUpgrade is left
                    // empty, so a version change runs no migration.
                    DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, "zeri.db", null) {
                        @Override
                        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        }
                    };
                    SQLiteDatabase db = helper.getWritableDatabase();
                    DaoMaster master = new DaoMaster(db);
                    DaoSession session = master.newSession();
                    CollectDao collectDao = session.getCollectDao();
                    instance = new CollectCache(collectDao);
                }
            }
        }
        return instance;
    }
}
