/*
 * Holds one DAO per entity type for a single session over a shared database. The constructor
 * copies each registered DaoConfig from the master's map, gives the copy its own identity scope of
 * the requested type, builds the DAO on that copy and registers it under its entity class so
 * generic session calls can find it. clear empties all six scopes together, after which loads read
 * fresh rows from the database. The getters return the same DAO instances for the whole life of
 * the session.
 */
package com.dorritro.tb6000.pro.tb6000prodb;

import com.dorritro.tb6000.pro.bean.ChargeBean;
import com.dorritro.tb6000.pro.bean.ChargingHistoricalWattageBean;
import com.dorritro.tb6000.pro.bean.DiyChargeBean;
import com.dorritro.tb6000.pro.bean.DiyChargeExpertBean;
import com.dorritro.tb6000.pro.bean.ReportEntityBean;
import com.dorritro.tb6000.pro.bean.WattageBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs, kept as fields so clear can reach each identity
     * scope.
     */
    private final DaoConfig chargeBeanDaoConfig;
    private final DaoConfig chargingHistoricalWattageBeanDaoConfig;
    private final DaoConfig diyChargeBeanDaoConfig;
    private final DaoConfig diyChargeExpertBeanDaoConfig;
    private final DaoConfig reportEntityBeanDaoConfig;
    private final DaoConfig wattageBeanDaoConfig;

    private final ChargeBeanDao chargeBeanDao;
    private final ChargingHistoricalWattageBeanDao chargingHistoricalWattageBeanDao;
    private final DiyChargeBeanDao diyChargeBeanDao;
    private final DiyChargeExpertBeanDao diyChargeExpertBeanDao;
    private final ReportEntityBeanDao reportEntityBeanDao;
    private final WattageBeanDao wattageBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone matters because the master's map is shared by every session it creates;
        // setting up a scope on the original would let two sessions share one entity cache. get
        // returns null, and this line throws, if the master never registered the class.
        chargeBeanDaoConfig = daoConfigMap.get(ChargeBeanDao.class).clone();
        chargeBeanDaoConfig.initIdentityScope(type);

        chargingHistoricalWattageBeanDaoConfig = daoConfigMap.get(ChargingHistoricalWattageBeanDao.class).clone();
        chargingHistoricalWattageBeanDaoConfig.initIdentityScope(type);

        diyChargeBeanDaoConfig = daoConfigMap.get(DiyChargeBeanDao.class).clone();
        diyChargeBeanDaoConfig.initIdentityScope(type);

        diyChargeExpertBeanDaoConfig = daoConfigMap.get(DiyChargeExpertBeanDao.class).clone();
        diyChargeExpertBeanDaoConfig.initIdentityScope(type);

        reportEntityBeanDaoConfig = daoConfigMap.get(ReportEntityBeanDao.class).clone();
        reportEntityBeanDaoConfig.initIdentityScope(type);

        wattageBeanDaoConfig = daoConfigMap.get(WattageBeanDao.class).clone();
        wattageBeanDaoConfig.initIdentityScope(type);

        // Each DAO is built only after its config has a scope, so it starts with the cache it
        // keeps for the session's life.
        chargeBeanDao = new ChargeBeanDao(chargeBeanDaoConfig, this);
        chargingHistoricalWattageBeanDao = new ChargingHistoricalWattageBeanDao(chargingHistoricalWattageBeanDaoConfig, this);
        diyChargeBeanDao = new DiyChargeBeanDao(diyChargeBeanDaoConfig, this);
        diyChargeExpertBeanDao = new DiyChargeExpertBeanDao(diyChargeExpertBeanDaoConfig, this);
        reportEntityBeanDao = new ReportEntityBeanDao(reportEntityBeanDaoConfig, this);
        wattageBeanDao = new WattageBeanDao(wattageBeanDaoConfig, this);

        // Maps each entity class to its DAO, so generic session operations given only an entity
        // object, such as insert or load, reach the right DAO.
        registerDao(ChargeBean.class, chargeBeanDao);
        registerDao(ChargingHistoricalWattageBean.class, chargingHistoricalWattageBeanDao);
        registerDao(DiyChargeBean.class, diyChargeBeanDao);
        registerDao(DiyChargeExpertBean.class, diyChargeExpertBeanDao);
        registerDao(ReportEntityBean.class, reportEntityBeanDao);
        registerDao(WattageBean.class, wattageBeanDao);
    }
    
    public void clear() {
        // Drops cached entities only and leaves stored rows untouched. After writes made outside
        // this session, calling it keeps later loads from returning stale objects.
        chargeBeanDaoConfig.clearIdentityScope();
        chargingHistoricalWattageBeanDaoConfig.clearIdentityScope();
        diyChargeBeanDaoConfig.clearIdentityScope();
        diyChargeExpertBeanDaoConfig.clearIdentityScope();
        reportEntityBeanDaoConfig.clearIdentityScope();
        wattageBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the same instance on every call, tied to this session's identity scope.
     */
    public ChargeBeanDao getChargeBeanDao() {
        return chargeBeanDao;
    }

    public ChargingHistoricalWattageBeanDao getChargingHistoricalWattageBeanDao() {
        return chargingHistoricalWattageBeanDao;
    }

    public DiyChargeBeanDao getDiyChargeBeanDao() {
        return diyChargeBeanDao;
    }

    public DiyChargeExpertBeanDao getDiyChargeExpertBeanDao() {
        return diyChargeExpertBeanDao;
    }

    public ReportEntityBeanDao getReportEntityBeanDao() {
        return reportEntityBeanDao;
    }

    public WattageBeanDao getWattageBeanDao() {
        return wattageBeanDao;
    }

}
