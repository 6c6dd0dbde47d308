/*
 * Holds the store's string constants: a category list request path and two category keys.
 */
package com.renrafen.parallaxwallpaper.store;

/**
 * @desc 服务接口
 */

public class StoreApiConstant {

    public static final String CATEGORY_LIST_URL = "/1/category/index";

    public static final String CATEGORY_LWP = "lwp";

    public static final String CATEGORY_FEATURED = "amberLayout";

}
