/*
 * Builds a greenDAO session that holds one DyCacheDao, configured from the master's config map and
 * the chosen identity scope.
 */
package com.velviria.huangli.util;

import android.database.sqlite.SQLiteDatabase;

import com.velviria.huangli.bean.AdConfig2;
import com.velviria.huangli.database.DyCacheDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DyCacheDaoSession extends AbstractDaoSession {

    private final DaoConfig adConfig2DaoConfig;

    private final DyCacheDao dyCacheDao;

    public DyCacheDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that the identity scope set up next belongs to this session alone and the
        // master's shared config stays unchanged.
        adConfig2DaoConfig = daoConfigMap.get(DyCacheDao.class).clone();
        adConfig2DaoConfig.initIdentityScope(type);

        dyCacheDao =  new DyCacheDao(adConfig2DaoConfig, this);

        // Registered under AdConfig2.class, so lookups by entity class reach dyCacheDao through
        // that key.
        registerDao(AdConfig2.class,dyCacheDao);
    }

    public DyCacheDao getDyCacheDao(){
        return dyCacheDao;
    }

}
