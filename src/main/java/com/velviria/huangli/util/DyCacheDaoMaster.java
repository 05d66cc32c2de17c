/*
 * Sets up a greenDAO master at schema version 1 with DyCacheDao as its only registered DAO, and
 * opens DyCacheDaoSession objects that share its database and DAO configuration map.
 */
package com.velviria.huangli.util;

import android.database.sqlite.SQLiteDatabase;

import com.velviria.huangli.database.DyCacheDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DyCacheDaoMaster extends AbstractDaoMaster {

    public DyCacheDaoMaster(SQLiteDatabase db) {
        super(db, 1);
        registerDaoClass(DyCacheDao.class);
    }

    @Override
    public DyCacheDaoSession newSession(IdentityScopeType type) {
        return new DyCacheDaoSession(db, type, daoConfigMap);
    }

    /**
     * Defaults to a session-scoped identity cache.
     */
    public DyCacheDaoSession newSession() {
        return new DyCacheDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

}
