/*
 * Owns the schema at version 1: it creates or drops the nine tables through each DAO's static
 * method and registers every DAO class so the base class keeps one DaoConfig per class in
 * daoConfigMap. Sessions are built from that map, so a DaoMaster must exist on an open database
 * before newSession is called. OpenHelper ties table creation to the first open of a new database.
 */
package com.open.pvq.db.table;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each call runs a CREATE TABLE; with ifNotExists false the first table that already
        // exists throws and the later ones are not created.
        AdBeanDao.createTable(db, ifNotExists);
        DeviceDao.createTable(db, ifNotExists);
        DocBeanDao.createTable(db, ifNotExists);
        ScreenshotDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        VideoDao.createTable(db, ifNotExists);
        pm_mainDao.createTable(db, ifNotExists);
        pm_childDao.createTable(db, ifNotExists);
        pm_resDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws and leaves the tables after it in
        // place.
        AdBeanDao.dropTable(db, ifExists);
        DeviceDao.dropTable(db, ifExists);
        DocBeanDao.dropTable(db, ifExists);
        ScreenshotDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        VideoDao.dropTable(db, ifExists);
        pm_mainDao.dropTable(db, ifExists);
        pm_childDao.dropTable(db, ifExists);
        pm_resDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets a DaoConfig keyed by that class; DaoSession looks all nine
        // up, so dropping one here breaks session construction.
        registerDaoClass(AdBeanDao.class);
        registerDaoClass(DeviceDao.class);
        registerDaoClass(DocBeanDao.class);
        registerDaoClass(ScreenshotDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(VideoDao.class);
        registerDaoClass(pm_mainDao.class);
        registerDaoClass(pm_childDao.class);
        registerDaoClass(pm_resDao.class);
    }

    public DaoSession newSession() {
        // The default session caches loaded entities by key for its lifetime, so loading the same
        // row twice yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Passing IdentityScopeType.None gives a session without that cache.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Runs when the database is first created, so no table can exist yet and passing false
            // cannot collide.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
}
