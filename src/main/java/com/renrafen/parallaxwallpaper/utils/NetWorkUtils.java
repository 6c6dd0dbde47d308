/*
 * Sorts the device's current connection into one of the int codes below and builds booleans and
 * labels from that code. getNetType reads the active network from ConnectivityManager and passes
 * mobile links to getMobileNetWork, which picks a code by radio technology. getNetTypeName and
 * both hasNetWork overloads translate that code. isNetWorkAvailable skips the codes and checks the
 * active network through ParallaxApplication.get() rather than the passed context. isGpsOpen asks
 * LocationManager instead, and no state is kept between calls.
 */
package com.renrafen.parallaxwallpaper.utils;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.RequiresPermission;
import android.telephony.TelephonyManager;

import com.renrafen.parallaxwallpaper.ParallaxApplication;

public class NetWorkUtils {

    /**
     * 无网络
     */
    public static final int NETWORK_NULL = -1;
    /**
     * 有线网络
     */
    public static final int NETWORK_ETHERNET = 1;
    /**
     * wifi
     */
    public static final int NETWORK_WIFI = 2;
    /**
     * 2G
     */
    public static final int NETWORK_2G = 3;
    /**
     * 3G
     */
    public static final int NETWORK_3G = 4;
    /**
     * 4G
     */
    public static final int NETWORK_4G = 5;
    /**
     * unknown
     */
    public static final int NETWORK_UNKNOWN = 6;

    /**
     * Returns true only when an active network exists and reports itself connected; a null
     * manager, no active network or any exception gives false.
     */
    public static boolean isNetWorkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ParallaxApplication.get().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != cm) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // 当前网络已经连接
                if (null != networkInfo && networkInfo.isConnected()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取网络状态
     *
     * @param context
     * @return 网络状态
     */
    @RequiresPermission(allOf = Manifest.permission.ACCESS_NETWORK_STATE)
    public static String getNetTypeName(Context context) {
        int type = getNetType(context);
        switch (type) {
            case NETWORK_NULL:// 无网络
                return "network-null";
            // Wi-Fi and Ethernet share the label "WIFI", so callers cannot tell them apart from
            // the string alone.
            case NETWORK_WIFI:// wifi
            case NETWORK_ETHERNET:// ETHERNET
                return "WIFI";
            case NETWORK_2G:// 2g
                return "2G";
            case NETWORK_3G:// 3g
                return "3G";
            case NETWORK_4G:// 4g
                return "4G";
            case NETWORK_UNKNOWN:// unknown
                return "network-unknown";
            default:
                return "none";
        }
    }

    /**
     * 是否有网络(包括移动电话的网络和wifi网络)
     *
     * @param context
     * @return
     */
    @RequiresPermission(allOf = Manifest.permission.ACCESS_NETWORK_STATE)
    public static boolean hasNetWork(Context context) {
        // Without this check getNetType would throw on the null context, catch it and return
        // NETWORK_UNKNOWN, and with assume = true that would report a network.
        if (context == null) {
            return false;
        }
        return hasNetWork(context, true);
    }

    /**
     * 是否有网络
     *
     * @param context 上下文对象
     * @param assume  是否假设在“未知网络连接状态”的情况下，为有网络
     * @return
     */
    @RequiresPermission(allOf = Manifest.permission.ACCESS_NETWORK_STATE)
    public static boolean hasNetWork(Context context, boolean assume) {
        // Example: a connected Bluetooth-tethered link falls to getNetType's default branch as
        // NETWORK_UNKNOWN, so the result equals assume.
        int type = getNetType(context);
        if (type == NETWORK_NULL) {
            return false;
        } else if (type == NETWORK_UNKNOWN) {
            // 返回状态未知
            return assume;
        } else {
            return true;
        }
    }

    /**
     * 获取网络状态
     *
     * @param context
     * @return 网络状态
     */
    @RequiresPermission(allOf = Manifest.permission.ACCESS_NETWORK_STATE)
    private static int getNetType(Context context) {
        // Any exception, such as a SecurityException when ACCESS_NETWORK_STATE is not granted,
        // ends in NETWORK_UNKNOWN rather than NETWORK_NULL.
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return NETWORK_UNKNOWN;
            }
            NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                int type = activeNetworkInfo.getType();
                switch (type) {
                    // Wi-Fi and Ethernet are classed by type alone, without checking the connected
                    // state.
                    case ConnectivityManager.TYPE_WIFI:
                        return NETWORK_WIFI;
                    case ConnectivityManager.TYPE_ETHERNET:
                        return NETWORK_ETHERNET;
                    case ConnectivityManager.TYPE_MOBILE:
                        return getMobileNetWork(context);
                    default:
                        // Any other transport counts as unknown while connected or connecting, and
                        // as no network otherwise.
                        return activeNetworkInfo.isConnectedOrConnecting() ? NETWORK_UNKNOWN : NETWORK_NULL;
                }
            } else {
                return NETWORK_NULL;
            }
        } catch (Exception e) {
            return NETWORK_UNKNOWN;
        }
    }

    /**
     * 获取gps状态
     *
     * @param context
     * @return gps是否打开
     */
    public static boolean isGpsOpen(Context context) {
        // True only when the service exists and the GPS provider is enabled in settings; this says
        // nothing about whether a position fix is available.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        }
        return false;
    }

    /**
     * 获取移动设备网络类型
     *
     * @param context
     * @return
     */
    private static int getMobileNetWork(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The generation is chosen from the radio technology TelephonyManager reports, not from
        // the data link state.
        int networkType = tm.getNetworkType();
        switch (networkType) {
            // 4G
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            // 3G
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NETWORK_3G;
            // 2G
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            // Technologies not named above are treated as 2G.
            default:
                return NETWORK_2G;
        }
    }
}
