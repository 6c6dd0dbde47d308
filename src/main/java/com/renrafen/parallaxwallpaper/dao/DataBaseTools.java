/*
 * Static helpers over the application's DaoSession for three tables: the applied wallpaper, IDs of
 * wallpapers still downloading, and downloaded StoreItemBean records. Each call fetches the
 * session from ParallaxApplication.get() and runs synchronously on the calling thread. The
 * applied-wallpaper save helpers here delete every row before inserting, so after such a save the
 * table holds a single row, which getAppliedWallpaper reads back.
 */
package com.renrafen.parallaxwallpaper.dao;

import com.renrafen.parallaxwallpaper.ParallaxApplication;
import com.renrafen.parallaxwallpaper.entities.AppliedWallpaper;
import com.renrafen.parallaxwallpaper.entities.DownloadingWallpaper;
import com.renrafen.parallaxwallpaper.entities.StoreItemBean;

import java.util.ArrayList;
import java.util.List;

public class DataBaseTools {

    public static AppliedWallpaper getAppliedWallpaper() {
        List<AppliedWallpaper> list = ParallaxApplication.get().getDaoSession().getAppliedWallpaperDao().loadAll();
        // An empty table yields null.
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 判断 某个 id 是否 被 下载完成
     */
    public static boolean isDownloadedById(String id) {
        StoreItemBeanDao downloadedWallpaperDao = ParallaxApplication.get().getDaoSession().getStoreItemBeanDao();

        // queryRaw appends this clause to a SELECT over the table and binds id as the parameter.
        List<StoreItemBean> list = downloadedWallpaperDao.queryRaw("where WALLPAPER_ID=?", id);
        return list != null && list.size() > 0;
    }

    /**
     * 保存 正在下载的 壁纸 id
     */
    public static void saveDownloadingWallpaperId(String id) {
        DownloadingWallpaperDao downloadingWallpaperDao = ParallaxApplication.get().getDaoSession().getDownloadingWallpaperDao();

        DownloadingWallpaper wallpaper = new DownloadingWallpaper();
        wallpaper.setWallpaperId(id);
        // A new entity has no id, so save inserts, and calling this twice for the same id stores
        // two rows.
        downloadingWallpaperDao.save(wallpaper);
    }

    public static boolean isDownloadingById(String id) {
        DownloadingWallpaperDao downloadingWallpaperDao = ParallaxApplication.get().getDaoSession().getDownloadingWallpaperDao();

        List<DownloadingWallpaper> list = downloadingWallpaperDao.queryRaw("where WALLPAPER_ID=?", id);
        return list != null && list.size() > 0;
    }

    public static void removeDownloadedId(String id) {
        DownloadingWallpaperDao downloadingWallpaperDao = ParallaxApplication.get().getDaoSession().getDownloadingWallpaperDao();

        List<DownloadingWallpaper> list = downloadingWallpaperDao.queryRaw("where WALLPAPER_ID=?", id);
        if (list != null && list.size() > 0) {
            // Only the first matching row is deleted.
            downloadingWallpaperDao.delete(list.get(0));
        }
    }

    /**
     * 根据壁纸id 判断是否是已使用壁纸
     */
    public static boolean isAppliedById(String id) {
        AppliedWallpaperDao appliedWallpaperDao = ParallaxApplication.get().getDaoSession().getAppliedWallpaperDao();
        List<AppliedWallpaper> list = appliedWallpaperDao.queryRaw("where WALLPAPER_ID=?", id);
        return list != null && list.size() > 0;
    }

    /**
     * 保存已使用壁纸
     */
    public static void saveAppliedWallpaper(AppliedWallpaper wallpaper) {
        AppliedWallpaperDao appliedWallpaperDao = ParallaxApplication.get().getDaoSession().getAppliedWallpaperDao();
        // Clearing the table first leaves the new record as its only row.
        appliedWallpaperDao.deleteAll();
        appliedWallpaperDao.save(wallpaper);
    }

    public static void clearAppliedWallpaper() {
        AppliedWallpaperDao appliedWallpaperDao = ParallaxApplication.get().getDaoSession().getAppliedWallpaperDao();
        appliedWallpaperDao.deleteAll();
    }

    public static void saveAppliedWallpaper(StoreItemBean wallpaper) {
        AppliedWallpaperDao appliedWallpaperDao = ParallaxApplication.get().getDaoSession().getAppliedWallpaperDao();
        appliedWallpaperDao.deleteAll();

        AppliedWallpaper appliedWallpaper = new AppliedWallpaper();
        appliedWallpaper.setWallpaperId(wallpaper.getWallpaperId());
        appliedWallpaper.setPreviewUrls(wallpaper.getPreview_image_urls());
        List<String> imageUrls = new ArrayList<>();
        // Copies the promotion URLs into a new list, whereas the preview URLs list is passed on as
        // is.
        for (int i = 0; i < wallpaper.getPromotion_image_urls().size(); i++) {
            imageUrls.add(wallpaper.getPromotion_image_urls().get(i));
        }
        appliedWallpaper.setImageUrls(imageUrls);
        appliedWallpaperDao.save(appliedWallpaper);
    }

    /**
     * 入库 下载好的 壁纸
     */
    public static void insertDownloadWallpaper(StoreItemBean wallpaper) {
        StoreItemBeanDao downloadedWallpaperDao = ParallaxApplication.get().getDaoSession().getStoreItemBeanDao();
        downloadedWallpaperDao.save(wallpaper);
    }

    /**
     * 分页查询已下载的壁纸
     */
    public static List<StoreItemBean> queryDownloadWallpaper(int page, int count) {
        StoreItemBeanDao downloadedWallpaperDao = ParallaxApplication.get().getDaoSession().getStoreItemBeanDao();
        // Pages are zero-based: page 2 with count 10 skips 20 rows and returns rows 21–30, in
        // SQLite's default order since no ORDER BY is set.
        return downloadedWallpaperDao.queryBuilder().offset(page * count).limit(count).list();
    }
}
