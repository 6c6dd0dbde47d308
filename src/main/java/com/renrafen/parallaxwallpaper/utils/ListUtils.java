/*
 * Turns category entities into store items, one per entity and in order, and maps image urls to
 * the paths that their downloads are saved under.
 */
package com.renrafen.parallaxwallpaper.utils;

import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.renrafen.parallaxwallpaper.base.BaseConstants;
import com.renrafen.parallaxwallpaper.entities.AmberCategoryEntity;
import com.renrafen.parallaxwallpaper.entities.StoreItemBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * List conversions for the store and the downloaded layer images.
 */
public class ListUtils {

    /**
     * A null list gives a new, empty list rather than null. Each entity converts itself, so a null
     * element inside the list throws.
     */
    public static List<StoreItemBean> convertStoreEntity(List<AmberCategoryEntity> entities) {
        List<StoreItemBean> items = new ArrayList<>();
        if (entities != null) {
            for (AmberCategoryEntity entity : entities) {
                items.add(entity.convertItemBean());
            }
        }
        return items;
    }

    /**
     * Where each image url is downloaded to: the url under the default save root's image folder.
     */
    public static String[] getImageFilePath(List<String> imageUrls) {
        // One path per url, in the same order. The url is joined as it stands, with no encoding,
        // so paths[i] always belongs to imageUrls.get(i).
        String[] paths = new String[imageUrls.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = FileDownloadUtils.getDefaultSaveRootPath() + File.separator
                    + BaseConstants.IMG_FILE_DIR + File.separator + imageUrls.get(i);
        }
        return paths;
    }

    public static String[] getImageFilePath(String[] imageUrls) {
        return getImageFilePath(Arrays.asList(imageUrls));
    }
}
