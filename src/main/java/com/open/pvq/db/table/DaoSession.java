/*
 * Gives one unit of work its own set of DAOs over the shared database. The constructor copies each
 * DaoConfig from the DaoMaster's map, gives the copy an identity cache of the requested type,
 * builds the DAO on that copy and registers it under its entity class, so the base class can route
 * generic calls such as insert(Object) to the right DAO. Because configs are cloned, two sessions
 * from one DaoMaster keep separate caches.
 */
package com.open.pvq.db.table;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each holds this session's identity scope.
     */
    private final DaoConfig adBeanDaoConfig;
    private final DaoConfig deviceDaoConfig;
    private final DaoConfig docBeanDaoConfig;
    private final DaoConfig screenshotDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig videoDaoConfig;
    private final DaoConfig pm_mainDaoConfig;
    private final DaoConfig pm_childDaoConfig;
    private final DaoConfig pm_resDaoConfig;

    /**
     * One DAO per entity, each built on the config field of the matching name and tied to this
     * session.
     */
    private final AdBeanDao adBeanDao;
    private final DeviceDao deviceDao;
    private final DocBeanDao docBeanDao;
    private final ScreenshotDao screenshotDao;
    private final UserDao userDao;
    private final VideoDao videoDao;
    private final pm_mainDao pm_mainDao;
    private final pm_childDao pm_childDao;
    private final pm_resDao pm_resDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set below off the master's shared config; get returns
        // null and clone throws if DaoMaster never registered the class.
        adBeanDaoConfig = daoConfigMap.get(AdBeanDao.class).clone();
        // type picks the cache: Session keeps loaded entities by key, None keeps nothing.
        adBeanDaoConfig.initIdentityScope(type);
        deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceDaoConfig.initIdentityScope(type);
        docBeanDaoConfig = daoConfigMap.get(DocBeanDao.class).clone();
        docBeanDaoConfig.initIdentityScope(type);
        screenshotDaoConfig = daoConfigMap.get(ScreenshotDao.class).clone();
        screenshotDaoConfig.initIdentityScope(type);
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);
        videoDaoConfig = daoConfigMap.get(VideoDao.class).clone();
        videoDaoConfig.initIdentityScope(type);
        pm_mainDaoConfig = daoConfigMap.get(pm_mainDao.class).clone();
        pm_mainDaoConfig.initIdentityScope(type);
        pm_childDaoConfig = daoConfigMap.get(pm_childDao.class).clone();
        pm_childDaoConfig.initIdentityScope(type);
        pm_resDaoConfig = daoConfigMap.get(pm_resDao.class).clone();
        pm_resDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, since each DAO takes its cache
        // from the config in its constructor.
        adBeanDao = new AdBeanDao(adBeanDaoConfig, this);
        deviceDao = new DeviceDao(deviceDaoConfig, this);
        docBeanDao = new DocBeanDao(docBeanDaoConfig, this);
        screenshotDao = new ScreenshotDao(screenshotDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        videoDao = new VideoDao(videoDaoConfig, this);
        pm_mainDao = new pm_mainDao(pm_mainDaoConfig, this);
        pm_childDao = new pm_childDao(pm_childDaoConfig, this);
        pm_resDao = new pm_resDao(pm_resDaoConfig, this);

        // Registration maps an entity class to its DAO; an entity class not registered here cannot
        // go through the session's generic methods.
        registerDao(AdBean.class, adBeanDao);
        registerDao(Device.class, deviceDao);
        registerDao(DocBean.class, docBeanDao);
        registerDao(Screenshot.class, screenshotDao);
        registerDao(User.class, userDao);
        registerDao(Video.class, videoDao);
        registerDao(pm_main.class, pm_mainDao);
        registerDao(pm_child.class, pm_childDao);
        registerDao(pm_res.class, pm_resDao);
    }

    /**
     * The getters return the same DAO instance on every call for the life of the session.
     */
    public DocBeanDao getDocBeanDao() {
        return docBeanDao;
    }

    public ScreenshotDao getScreenshotDao() {
        return screenshotDao;
    }

    public VideoDao getVideoDao() {
        return videoDao;
    }

    public pm_mainDao getPm_mainDao() {
        return pm_mainDao;
    }

    public pm_childDao getPm_childDao() {
        return pm_childDao;
    }

    public pm_resDao getPm_resDao() {
        return pm_resDao;
    }

}
