/*
 * Creates one DAO per entity table over a single database and registers each with the session, so
 * the session's generic calls reach the right DAO. Each DAO gets its own clone of the shared
 * DaoConfig with an identity scope of the given type, which makes entity caches per session.
 * clear() empties those three caches without touching the database. The config map must hold an
 * entry for each of the three DAO classes, or get returns null and the clone call throws.
 */
package com.renrafen.parallaxwallpaper.dao;

import com.renrafen.parallaxwallpaper.entities.AppliedWallpaper;
import com.renrafen.parallaxwallpaper.entities.DownloadingWallpaper;
import com.renrafen.parallaxwallpaper.entities.StoreItemBean;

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

    private final DaoConfig appliedWallpaperDaoConfig;
    private final DaoConfig downloadingWallpaperDaoConfig;
    private final DaoConfig storeItemBeanDaoConfig;

    private final AppliedWallpaperDao appliedWallpaperDao;
    private final DownloadingWallpaperDao downloadingWallpaperDao;
    private final StoreItemBeanDao storeItemBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope from changing the config held in the map, which other
        // sessions may share.
        appliedWallpaperDaoConfig = daoConfigMap.get(AppliedWallpaperDao.class).clone();
        appliedWallpaperDaoConfig.initIdentityScope(type);

        downloadingWallpaperDaoConfig = daoConfigMap.get(DownloadingWallpaperDao.class).clone();
        downloadingWallpaperDaoConfig.initIdentityScope(type);

        storeItemBeanDaoConfig = daoConfigMap.get(StoreItemBeanDao.class).clone();
        storeItemBeanDaoConfig.initIdentityScope(type);

        appliedWallpaperDao = new AppliedWallpaperDao(appliedWallpaperDaoConfig, this);
        downloadingWallpaperDao = new DownloadingWallpaperDao(downloadingWallpaperDaoConfig, this);
        storeItemBeanDao = new StoreItemBeanDao(storeItemBeanDaoConfig, this);

        // Maps each entity class to its DAO for the session's generic insert, load and delete
        // methods.
        registerDao(AppliedWallpaper.class, appliedWallpaperDao);
        registerDao(DownloadingWallpaper.class, downloadingWallpaperDao);
        registerDao(StoreItemBean.class, storeItemBeanDao);
    }
    
    /**
     * After clearing, loads build fresh objects from the database instead of returning cached
     * instances.
     */
    public void clear() {
        appliedWallpaperDaoConfig.clearIdentityScope();
        downloadingWallpaperDaoConfig.clearIdentityScope();
        storeItemBeanDaoConfig.clearIdentityScope();
    }

    public AppliedWallpaperDao getAppliedWallpaperDao() {
        return appliedWallpaperDao;
    }

    public DownloadingWallpaperDao getDownloadingWallpaperDao() {
        return downloadingWallpaperDao;
    }

    public StoreItemBeanDao getStoreItemBeanDao() {
        return storeItemBeanDao;
    }

}
