/*
 * Tracks app usage facts in one shared instance: install time, last update time, the version code
 * seen at the last recorded update, and a launch counter. The two time getters ask the package
 * manager first. They fall back to values kept through the base class's setConfig/getConfig store
 * only when that answer is 0 or the lookup fails, and write a value there when none exists yet.
 * Stored keys live under the table name and mode this class hands to the base class.
 */
package com.renrafen.lib.appuser;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.renrafen.lib.storage.impl.AbsConfigSharedPreference;

public class AppUseInfo extends AbsConfigSharedPreference {

    /**
     * volatile so the double-checked locking in getInstance never sees a half-built instance.
     */
    private static volatile AppUseInfo mInstance;

    private final String OPEN_COUNT = "open_time";
    private final String mFirstInit = "install_time";
    private final String mUpdateVersion = "update_version";
    private final String mUpdateTime = "update_time";

    private AppUseInfo(Context context) {
        super(context);
    }

    @Override
    protected int getTabMode(Context context) {
        return Context.MODE_PRIVATE;
    }

    @Override
    protected String getTabName(Context context) {
        return "__toollib_appuse";
    }

    /**
     * Only the context of the first call reaches the constructor; later calls get the same
     * instance whatever context they pass.
     */
    public static AppUseInfo getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AppUseInfo.class) {
                if (mInstance == null) {
                    mInstance = new AppUseInfo(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Takes the first nonzero value among two older preference files, then the current time, and
     * stores it; since this only runs when nothing is stored, the first call fixes the value for
     * later reads.
     */
    private void setInstallTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("base_share_preference", Context.MODE_PRIVATE);
        long firstOpenTime = sharedPreferences.getLong("widget_base_first_open_time", 0);
        if (firstOpenTime == 0) {
            sharedPreferences = context.getSharedPreferences("mul_world", Context.MODE_PRIVATE);
            firstOpenTime = sharedPreferences.getLong("first_open_time", 0);
        }

        if (firstOpenTime == 0) {
            // 如果都没有，最后用这次安装记录下来
            firstOpenTime = System.currentTimeMillis();
        }
        setConfig(context, mFirstInit, firstOpenTime);
    }

    /**
     * 获取app安装时间
     *
     * @param context
     */
    public long getInstallTime(Context context) {
        long firstInstallTime = 0;
        try {
            firstInstallTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A 0 from the package manager, or a lookup failure, falls back to the stored value. When
        // nothing is stored yet, one is recorded and returned.
        if (0L == firstInstallTime) {
            //读取自己保存的安装时间
            firstInstallTime = getConfig(context, mFirstInit, 0L);

            //没有记录过
            if (0L == firstInstallTime) {
                setInstallTime(context);
                firstInstallTime = getConfig(context, mFirstInit, 0L);
            }
        }

        return firstInstallTime;
    }


    private void setUpdateTime(Context context) {
        // getUpdateVersion defaults to -1, so the first call with a readable version code (for
        // example 12 > -1) stores the time. When getVersionCode fails it also returns -1, and -1 >
        // -1 is false, so nothing is written.
        if (getVersionCode(context) > getUpdateVersion(context)) {
            setConfig(context, mUpdateTime, System.currentTimeMillis());
            setUpdateVersion(context, getVersionCode(context));
        }
    }

    /**
     * 获取app更新时间
     *
     * @param context
     */
    public long getUpdateTime(Context context) {
        long lastUpdateTime = 0;
        try {
            lastUpdateTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (0L == lastUpdateTime) {
            //读取自己保存的更新时间
            lastUpdateTime = getConfig(context, mUpdateTime, 0L);

            //没有记录过
            if (0L == lastUpdateTime) {
                // Records the current time only when the version code grew, but the current time
                // is returned even when nothing was stored, so a later call can return a different
                // value.
                setUpdateTime(context);
                lastUpdateTime = System.currentTimeMillis();
            }
        }

        return lastUpdateTime;
    }

    private void setUpdateVersion(Context context, int versionCode) {
        setConfig(context, mUpdateVersion, versionCode);
    }

    public int getUpdateVersion(Context context) {
        return getConfig(context, mUpdateVersion, -1);
    }

    /**
     * Reads the stored count (0 when absent) and writes it back plus one, so the first call stores
     * 1.
     */
    public void addOpenCount(Context context) {
        setConfig(context, OPEN_COUNT, getOpenCount(context) + 1);
    }

    public int getOpenCount(Context context) {
        return getConfig(context, OPEN_COUNT, 0);
    }

    /**
     * Returns -1 when the package manager or package info is missing or the lookup throws.
     */
    private int getVersionCode(Context context) {
        int versionCode;
        PackageInfo vPackageInfo;

        try {
            PackageManager vManager = context.getPackageManager();
            if (vManager == null) {
                return -1;
            }

            vPackageInfo = vManager.getPackageInfo(context.getPackageName(), 0);
            if (vPackageInfo == null) {
                return -1;
            }

            versionCode = vPackageInfo.versionCode;
        } catch (Exception e) {
            versionCode = -1;
        }
        return versionCode;
    }

    /**
     * Reports an update when install and last update times differ; if the package lookup throws,
     * it answers true.
     */
    public boolean hasUpdate(Context context){
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.firstInstallTime != pi.lastUpdateTime;
        } catch (Exception e){
            e.printStackTrace();
            return true;
        }
    }

}
