/*
 * Holds the app's single greenDAO session and hands out its DAOs. init must run before any getter,
 * because every getter reads the session that init creates. The upgrade hook keeps the DAO classes
 * passed to init and calls each one's static createTable with ifNotExists set to true. New tables
 * therefore appear, while existing tables and their rows stay.
 */
package com.open.pvq.db.help;

import android.content.Context;

import com.open.pvq.db.table.DaoMaster;
import com.open.pvq.db.table.DaoSession;
import com.open.pvq.db.table.DocBeanDao;
import com.open.pvq.db.table.ScreenshotDao;
import com.open.pvq.db.table.VideoDao;
import com.open.pvq.db.table.pm_childDao;
import com.open.pvq.db.table.pm_mainDao;
import com.open.pvq.db.table.pm_resDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

/**
 * The app's one database session. init opens the database; on a schema upgrade the tables of the
 * registered DAOs that are missing are created, and the rows already stored are kept.
 */
public class DatabaseManager {
    private static final String DB_NAME = "pvq.db";
    /**
     * volatile makes sure that, with the double-checked creation in getInstance, other threads see
     * a fully built instance.
     */
    private static volatile DatabaseManager sInstance;
    private DaoSession mDaoSession;

    public static DatabaseManager getInstance() {
        if (sInstance == null) {
            synchronized (DatabaseManager.class) {
                if (sInstance == null) {
                    sInstance = new DatabaseManager();
                }
            }
        }
        return sInstance;
    }

    @SafeVarargs
    public final void init(Context context, final Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // Holding the application context keeps the helper from retaining a short-lived screen.
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(), DB_NAME) {
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
                    try {
                        // Reflection calls the generated static createTable(Database, boolean).
                        // Passing true makes it skip tables that already exist.
                        daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
                    } catch (ReflectiveOperationException e) {
                        // A DAO class without that method aborts the upgrade with an unchecked
                        // exception naming the class.
                        throw new IllegalStateException("no table for " + daoClass.getName(), e);
                    }
                }
            }
        };
        // Opening the writable database is what runs the helper's create or upgrade step, so a
        // schema version bump takes effect here, on the calling thread.
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    /**
     * Like every getter below, this throws a NullPointerException if init has not run.
     */
    public Database getDb() {
        return mDaoSession.getDatabase();
    }

    public VideoDao getVideoDao() {
        return mDaoSession.getVideoDao();
    }

    public ScreenshotDao getScreenshotDao() {
        return mDaoSession.getScreenshotDao();
    }

    public DocBeanDao getDocBeanDao() {
        return mDaoSession.getDocBeanDao();
    }

    public pm_mainDao getPmMainDao() {
        return mDaoSession.getPm_mainDao();
    }

    public pm_childDao getPmChildDao() {
        return mDaoSession.getPm_childDao();
    }

    public pm_resDao getPmResDao() {
        return mDaoSession.getPm_resDao();
    }
}
