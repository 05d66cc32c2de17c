package com.velviria.huangli.database;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import oms.mmc.util.DebugConfig;

/**
 * 基本的
 */
public abstract class BaseDao<T, K> {

    /**
     * Raw AbstractDao that every operation delegates to.
     */
    private AbstractDao dao;

    protected BaseDao(AbstractDao d) {
        this.dao = d;
    }

    public List loadAll() {
        return dao.loadAll();
    }

    public void deleteAll() {
        // Any failure is printed in debug builds and then passed on to the caller, so callers
        // can tell whether rows were removed.
        try {
            dao.deleteAll();
        } catch (Exception e) {
            if (DebugConfig.DEBUG) {
                e.printStackTrace();
            }
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取查询器
     */
    public QueryBuilder getQueryBuilder() {
        return dao.queryBuilder();
    }
}
