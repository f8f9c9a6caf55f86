/*
 * Declares the schema version and the DAO set behind this database. createAllTables builds every
 * entity table, the constructors register each DAO so sessions can be opened on a database, and
 * OpenHelper ties the schema version to the platform's open and create cycle. A DAO added to the
 * schema needs a line both in createAllTables and in the constructor.
 */
package com.sn.nh.gen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 8): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The platform open helper compares this with the version stored in the database file. A
     * higher value here triggers the subclass's upgrade path.
     */
    public static final int SCHEMA_VERSION = 8;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DBDownloadCacheDao.createTable(db, ifNotExists);
        DBEngineerDao.createTable(db, ifNotExists);
        DBFavoriteDao.createTable(db, ifNotExists);
        DBGatewayDao.createTable(db, ifNotExists);
        DBHostDao.createTable(db, ifNotExists);
        DBMemberDao.createTable(db, ifNotExists);
        DBMessageDao.createTable(db, ifNotExists);
        DBProfileDao.createTable(db, ifNotExists);
        DBReportWaitDao.createTable(db, ifNotExists);
        DBSortDao.createTable(db, ifNotExists);
        DBStatusDao.createTable(db, ifNotExists);
        DBUserSettingDao.createTable(db, ifNotExists);
    }

    /**
     * Wraps the platform SQLiteDatabase in greenDAO's Database interface, so both constructors
     * share one registration path.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each DAO class gets the template config that every new session clones.
        registerDaoClass(DBDownloadCacheDao.class);
        registerDaoClass(DBEngineerDao.class);
        registerDaoClass(DBFavoriteDao.class);
        registerDaoClass(DBGatewayDao.class);
        registerDaoClass(DBHostDao.class);
        registerDaoClass(DBMemberDao.class);
        registerDaoClass(DBMessageDao.class);
        registerDaoClass(DBProfileDao.class);
        registerDaoClass(DBReportWaitDao.class);
        registerDaoClass(DBSortDao.class);
        registerDaoClass(DBStatusDao.class);
        registerDaoClass(DBUserSettingDao.class);
    }

    public DaoSession newSession() {
        // With the Session identity scope, entities loaded through one session are cached by key,
        // so repeated loads return the same object. The overload below lets the caller choose
        // another scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}; upgrades are
     * left to the subclass.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false creates the tables without IF NOT EXISTS. This is safe here because onCreate
            // only runs for a database with no stored version, so no tables exist yet.
            createAllTables(db, false);
        }
    }

}
