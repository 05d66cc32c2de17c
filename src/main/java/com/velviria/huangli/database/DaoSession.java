/*
 * Holds the DAOs of one greenDAO session: it clones each config from the master's map, gives the
 * clone the session's identity scope, builds the DAO on it and registers it for its entity class.
 */
package com.velviria.huangli.database;

import android.database.sqlite.SQLiteDatabase;

import com.velviria.huangli.bean.AlmanacCollect;
import com.velviria.huangli.bean.AlmanacRecord;
import com.velviria.huangli.bean.HuangLiDailyBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

import oms.mmc.util.DebugConfig;

public class DaoSession extends AbstractDaoSession {
    private DaoConfig recordDaoConfig;
    private DaoConfig collectDaoConfig;
    private DaoConfig huangLiDailyDaoConfig;

    private RecordDao recordDao;
    private CollectDao collectDao;
    private HuangLiDailyDao huangLiDailyDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        try {
            // Cloning keeps the identity scope set here out of the master's shared config, so
            // separate sessions do not share cached entities.
            recordDaoConfig = daoConfigMap.get(RecordDao.class).clone();
            recordDaoConfig.initIdentityScope(type);

            collectDaoConfig = daoConfigMap.get(CollectDao.class).clone();
            collectDaoConfig.initIdentityScope(type);

            recordDao = new RecordDao(recordDaoConfig, this);

            collectDao = new CollectDao(collectDaoConfig, this);
            huangLiDailyDaoConfig = daoConfigMap.get(HuangLiDailyDao.class).clone();
            huangLiDailyDaoConfig.initIdentityScope(type);
            huangLiDailyDao = new HuangLiDailyDao(huangLiDailyDaoConfig, this);
            // registerDao lets the session's generic entity operations find the DAO by entity
            // class.
            registerDao(HuangLiDailyBean.class, huangLiDailyDao);
            registerDao(AlmanacRecord.class, recordDao);
            registerDao(AlmanacCollect.class, collectDao);
        } catch (Exception e) {
            DebugConfig.log("errorLog", "reason:" + e.getLocalizedMessage());
        }
    }

    public CollectDao getCollectDao() {
        return collectDao;
    }
}
