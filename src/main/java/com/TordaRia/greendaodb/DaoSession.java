/*
 * A greenDAO session that owns one DAO for each of three tables: location master, stock products
 * and cart products. The constructor takes each DAO's config from the shared map, clones it and
 * gives the clone an identity scope of the requested type. It then builds the DAO and registers it
 * under its entity class, so the session's generic entity methods can find the matching DAO. The
 * clear method empties all three identity caches.
 */
package com.TordaRia.greendaodb;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig tblLocationMasterDaoConfig;
    private final DaoConfig tblStockProductsDaoConfig;
    private final DaoConfig tblCartProductsDaoConfig;

    private final TblLocationMasterDao tblLocationMasterDao;
    private final TblStockProductsDao tblStockProductsDao;
    private final TblCartProductsDao tblCartProductsDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so the identity scope set up here belongs to this session and
        // leaves the shared map entry untouched. The map must hold an entry for each of the three
        // DAO classes, or get returns null and the clone call fails.
        tblLocationMasterDaoConfig = daoConfigMap.get(TblLocationMasterDao.class).clone();
        tblLocationMasterDaoConfig.initIdentityScope(type);

        tblStockProductsDaoConfig = daoConfigMap.get(TblStockProductsDao.class).clone();
        tblStockProductsDaoConfig.initIdentityScope(type);

        tblCartProductsDaoConfig = daoConfigMap.get(TblCartProductsDao.class).clone();
        tblCartProductsDaoConfig.initIdentityScope(type);

        tblLocationMasterDao = new TblLocationMasterDao(tblLocationMasterDaoConfig, this);
        tblStockProductsDao = new TblStockProductsDao(tblStockProductsDaoConfig, this);
        tblCartProductsDao = new TblCartProductsDao(tblCartProductsDaoConfig, this);

        // Registration maps each entity class to its DAO. The base session's generic insert,
        // update, delete and load calls use this map to reach the right DAO.
        registerDao(TblLocationMaster.class, tblLocationMasterDao);
        registerDao(TblStockProducts.class, tblStockProductsDao);
        registerDao(TblCartProducts.class, tblCartProductsDao);
    }
    
    /**
     * Empties the identity caches of all three tables, so the next query reads fresh entity
     * objects from the database instead of returning cached ones.
     */
    public void clear() {
        tblLocationMasterDaoConfig.clearIdentityScope();
        tblStockProductsDaoConfig.clearIdentityScope();
        tblCartProductsDaoConfig.clearIdentityScope();
    }

    public TblLocationMasterDao getTblLocationMasterDao() {
        return tblLocationMasterDao;
    }

    public TblStockProductsDao getTblStockProductsDao() {
        return tblStockProductsDao;
    }

    public TblCartProductsDao getTblCartProductsDao() {
        return tblCartProductsDao;
    }

}
