/*
 * Builds the query parameters shared by paged content requests and picks image-size strings from
 * the screen density. getCommonParams turns a zero-based page index into an item offset. It then
 * gathers app, locale, device and screen values as strings, ready to pass to a Retrofit query map.
 * getPicW and getPicWParams4CategoryIndex return "width x height" strings chosen by density
 * thresholds.
 */
package com.renrafen.parallaxwallpaper.http;

import android.content.Context;
import android.os.Build;

import com.renrafen.lib.device.DeviceId;
import com.renrafen.parallaxwallpaper.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class AmberApiUtils {
    /**
     * 每页请求的数量
     */
    public static final int SINGLE_PAGE_NUMBER = 24;

    /**
     * 封装好通用参数
     */
    public static Map getCommonParams(Context context, int offset, boolean isFirstPage) {
        String vcode = AppUtils.getVcode(context);
        Map params = new HashMap();
        // The page index times the page size gives the item offset, so page 0 starts at item 0 and
        // page 2 at item 48.
        int valueOffset = offset *  SINGLE_PAGE_NUMBER;
        // Every value is stored as a string. "p" always carries 24, so the server receives the
        // same page size that the offset was computed with.
        params.put("o", valueOffset + "");
        params.put("p", SINGLE_PAGE_NUMBER + "");
        params.put("w", "512x512");
        params.put("spkg", context.getPackageName());
        params.put("appver", vcode);
        params.put("cc", AppUtils.getCountry());
        params.put("lang", AppUtils.getLang());
        params.put("uid", DeviceId.getDeviceAndroidID(context));
        params.put("sw", String.valueOf(AppUtils.getPhoneScreenWidth(context)));
        params.put("sh", String.valueOf(AppUtils.getPhoneScreenHeight(context)));
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("os_ver", Build.VERSION.RELEASE);
        params.put("os_vcode", String.valueOf(Build.VERSION.SDK_INT));
        params.put("ftime", "");
        return params;
    }

    /**
     * 加载图片的时候宽高
     */
    public static String getPicW(Context context, boolean hasometricScroll) {
        int densityDpi = AppUtils.getDensityDpi(context);
        String picW = "235x414";
        // A true hasometricScroll always yields the square size, whatever the density.
        if(hasometricScroll) {
            picW = "252x252";
        } else {
            // Any density of 480 or above gets 470x827, for example 560 dpi. Anything below 480,
            // such as 320 dpi, gets 235x414.
            if(densityDpi >= 640) {
                picW = "470x827";
            } else if(densityDpi >= 480) {
                picW = "470x827";
            } else {
                picW = "235x414";
            }
        }
        return picW;
    }

    /**
     * 获取分类首页图片宽高参数
     */
    public static String getPicWParams4CategoryIndex(Context context) {
        int densityDpi = AppUtils.getDensityDpi(context);
        String categoryIndexParams = "";
        // The result always starts with 252x252 and a comma, followed by the density-dependent
        // size. At 480 dpi this gives "252x252,470x827", and at 320 dpi it gives
        // "252x252,235x414".
        if(densityDpi >= 640) {
            categoryIndexParams = "252x252" + "," + "470x827";
        } else if(densityDpi >= 480) {
            categoryIndexParams = "252x252" + "," + "470x827";
        } else {
            categoryIndexParams = "252x252" + "," + "235x414";
        }
        return  categoryIndexParams;
    }
}
