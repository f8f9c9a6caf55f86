/*
 * Builds and holds one DAO for each of the twelve entity types and registers them with greenDAO's
 * session, so calls that take only an entity class or object find the right DAO. The constructor
 * copies each shared DaoConfig, gives the copy an identity scope of the requested type, creates
 * the DAO on that copy with this session, and then registers it. The configs are kept so that
 * clear() can empty every identity scope, and the DAOs are created once and then returned by the
 * getters.
 */
package com.sn.nh.gen.db;

import com.sn.nh.db.DBDownloadCache;
import com.sn.nh.db.DBEngineer;
import com.sn.nh.db.DBFavorite;
import com.sn.nh.db.DBGateway;
import com.sn.nh.db.DBHost;
import com.sn.nh.db.DBMember;
import com.sn.nh.db.DBMessage;
import com.sn.nh.db.DBProfile;
import com.sn.nh.db.DBReportWait;
import com.sn.nh.db.DBSort;
import com.sn.nh.db.DBStatus;
import com.sn.nh.db.DBUserSetting;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * One DAO per entity type; each is fixed for the life of the session, and its getter always
     * returns the same instance.
     */
    private final DBDownloadCacheDao dBDownloadCacheDao;
    private final DBEngineerDao dBEngineerDao;
    private final DBFavoriteDao dBFavoriteDao;
    private final DBGatewayDao dBGatewayDao;
    private final DBHostDao dBHostDao;
    private final DBMemberDao dBMemberDao;
    private final DBMessageDao dBMessageDao;
    private final DBProfileDao dBProfileDao;
    private final DBReportWaitDao dBReportWaitDao;
    private final DBSortDao dBSortDao;
    private final DBStatusDao dBStatusDao;
    private final DBUserSettingDao dBUserSettingDao;

    /**
     * This session's own copies of the DAO configs; each one carries the identity scope that
     * caches entities loaded through its DAO.
     */
    private final DaoConfig dBDownloadCacheDaoConfig;
    private final DaoConfig dBEngineerDaoConfig;
    private final DaoConfig dBFavoriteDaoConfig;
    private final DaoConfig dBGatewayDaoConfig;
    private final DaoConfig dBHostDaoConfig;
    private final DaoConfig dBMemberDaoConfig;
    private final DaoConfig dBMessageDaoConfig;
    private final DaoConfig dBProfileDaoConfig;
    private final DaoConfig dBReportWaitDaoConfig;
    private final DaoConfig dBSortDaoConfig;
    private final DaoConfig dBStatusDaoConfig;
    private final DaoConfig dBUserSettingDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each config is cloned so that the identity scope set up next belongs to this session
        // alone and the map is left unchanged. The map must hold an entry for every DAO class, or
        // get returns null and clone throws.
        dBDownloadCacheDaoConfig = daoConfigMap.get(DBDownloadCacheDao.class).clone();
        // type picks the caching: IdentityScopeType.None keeps no cache, while Session keeps one
        // object per key, so loading the same key twice returns the same instance.
        dBDownloadCacheDaoConfig.initIdentityScope(type);

        dBEngineerDaoConfig = daoConfigMap.get(DBEngineerDao.class).clone();
        dBEngineerDaoConfig.initIdentityScope(type);

        dBFavoriteDaoConfig = daoConfigMap.get(DBFavoriteDao.class).clone();
        dBFavoriteDaoConfig.initIdentityScope(type);

        dBGatewayDaoConfig = daoConfigMap.get(DBGatewayDao.class).clone();
        dBGatewayDaoConfig.initIdentityScope(type);

        dBHostDaoConfig = daoConfigMap.get(DBHostDao.class).clone();
        dBHostDaoConfig.initIdentityScope(type);

        dBMemberDaoConfig = daoConfigMap.get(DBMemberDao.class).clone();
        dBMemberDaoConfig.initIdentityScope(type);

        dBMessageDaoConfig = daoConfigMap.get(DBMessageDao.class).clone();
        dBMessageDaoConfig.initIdentityScope(type);

        dBProfileDaoConfig = daoConfigMap.get(DBProfileDao.class).clone();
        dBProfileDaoConfig.initIdentityScope(type);

        dBReportWaitDaoConfig = daoConfigMap.get(DBReportWaitDao.class).clone();
        dBReportWaitDaoConfig.initIdentityScope(type);

        dBSortDaoConfig = daoConfigMap.get(DBSortDao.class).clone();
        dBSortDaoConfig.initIdentityScope(type);

        dBStatusDaoConfig = daoConfigMap.get(DBStatusDao.class).clone();
        dBStatusDaoConfig.initIdentityScope(type);

        dBUserSettingDaoConfig = daoConfigMap.get(DBUserSettingDao.class).clone();
        dBUserSettingDaoConfig.initIdentityScope(type);

        // The DAOs are built only after all the configs are ready, since each DAO takes its config
        // and this session when it is constructed.
        dBDownloadCacheDao = new DBDownloadCacheDao(dBDownloadCacheDaoConfig, this);
        dBEngineerDao = new DBEngineerDao(dBEngineerDaoConfig, this);
        dBFavoriteDao = new DBFavoriteDao(dBFavoriteDaoConfig, this);
        dBGatewayDao = new DBGatewayDao(dBGatewayDaoConfig, this);
        dBHostDao = new DBHostDao(dBHostDaoConfig, this);
        dBMemberDao = new DBMemberDao(dBMemberDaoConfig, this);
        dBMessageDao = new DBMessageDao(dBMessageDaoConfig, this);
        dBProfileDao = new DBProfileDao(dBProfileDaoConfig, this);
        dBReportWaitDao = new DBReportWaitDao(dBReportWaitDaoConfig, this);
        dBSortDao = new DBSortDao(dBSortDaoConfig, this);
        dBStatusDao = new DBStatusDao(dBStatusDaoConfig, this);
        dBUserSettingDao = new DBUserSettingDao(dBUserSettingDaoConfig, this);

        // Registering maps each entity class to its DAO, which the session's generic insert, load
        // and delete methods look up by class.
        registerDao(DBDownloadCache.class, dBDownloadCacheDao);
        registerDao(DBEngineer.class, dBEngineerDao);
        registerDao(DBFavorite.class, dBFavoriteDao);
        registerDao(DBGateway.class, dBGatewayDao);
        registerDao(DBHost.class, dBHostDao);
        registerDao(DBMember.class, dBMemberDao);
        registerDao(DBMessage.class, dBMessageDao);
        registerDao(DBProfile.class, dBProfileDao);
        registerDao(DBReportWait.class, dBReportWaitDao);
        registerDao(DBSort.class, dBSortDao);
        registerDao(DBStatus.class, dBStatusDao);
        registerDao(DBUserSetting.class, dBUserSettingDao);
    }
    
    public void clear() {
        // Empties every identity-scope cache without touching the database, so the next load reads
        // the row again and returns a new object; objects handed out earlier keep their old
        // values.
        dBDownloadCacheDaoConfig.clearIdentityScope();
        dBEngineerDaoConfig.clearIdentityScope();
        dBFavoriteDaoConfig.clearIdentityScope();
        dBGatewayDaoConfig.clearIdentityScope();
        dBHostDaoConfig.clearIdentityScope();
        dBMemberDaoConfig.clearIdentityScope();
        dBMessageDaoConfig.clearIdentityScope();
        dBProfileDaoConfig.clearIdentityScope();
        dBReportWaitDaoConfig.clearIdentityScope();
        dBSortDaoConfig.clearIdentityScope();
        dBStatusDaoConfig.clearIdentityScope();
        dBUserSettingDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO made in the constructor, not a new one.
     */
    public DBDownloadCacheDao getDBDownloadCacheDao() {
        return dBDownloadCacheDao;
    }

    public DBEngineerDao getDBEngineerDao() {
        return dBEngineerDao;
    }

    public DBFavoriteDao getDBFavoriteDao() {
        return dBFavoriteDao;
    }

    public DBGatewayDao getDBGatewayDao() {
        return dBGatewayDao;
    }

    public DBHostDao getDBHostDao() {
        return dBHostDao;
    }

    public DBMemberDao getDBMemberDao() {
        return dBMemberDao;
    }

    public DBMessageDao getDBMessageDao() {
        return dBMessageDao;
    }

    public DBProfileDao getDBProfileDao() {
        return dBProfileDao;
    }

    public DBReportWaitDao getDBReportWaitDao() {
        return dBReportWaitDao;
    }

    public DBSortDao getDBSortDao() {
        return dBSortDao;
    }

    public DBStatusDao getDBStatusDao() {
        return dBStatusDao;
    }

    public DBUserSettingDao getDBUserSettingDao() {
        return dBUserSettingDao;
    }

}
