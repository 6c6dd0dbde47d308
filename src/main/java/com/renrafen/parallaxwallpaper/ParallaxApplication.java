/*
 * Sets up process-wide services when the Android application starts. onCreate stores the static
 * instance, builds the dependency component and configures the file downloader in every process.
 * It then runs initApplication in the main process, which handles update recovery, analytics,
 * crash reporting, the first-open date, the ad SDK and the greenDAO database in that order. Other
 * code reaches these through get(), getAppComponent() and getDaoSession(). The accelerometer array
 * is a shared slot that any caller can set and read.
 */
package com.renrafen.parallaxwallpaper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDexApplication;

import com.renrafen.lib.statistical.StatisticalManager;
import com.renrafen.lib.statistical.facebook.FacebookEvent;
import com.renrafen.lib.statistical.firebase.FirebaseEvent;
import com.renrafen.lib.statistical.privacy.PrivacyManager;
import com.renrafen.lib.statistical.umeng.UmengEvent;
import com.renrafen.lib.tools.ProcessUtil;
import com.renrafen.lib.update.AppUpdateRecoverManager;
import com.renrafen.parallax.utils.ParallaxUtils;
import com.renrafen.parallaxwallpaper.dao.DaoMaster;
import com.renrafen.parallaxwallpaper.dao.DaoSession;
import com.renrafen.parallaxwallpaper.data.WallPaperDataStoreModule;
import com.renrafen.parallaxwallpaper.http.AmberHttpModule;
import com.renrafen.parallaxwallpaper.http.AmberNetworkHelper;
import com.renrafen.parallaxwallpaper.statistical.AmberStatistical;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.greendao.database.Database;

import java.util.Calendar;

public class ParallaxApplication extends MultiDexApplication {
    /**
     * Assigned at the start of onCreate, so get() returns null only before the application has
     * been created.
     */
    private static ParallaxApplication INSTANCE;
    private DaoSession mDaoSession;
    private AmberAppComponent mAppComponent;
    /**
     * The setter stores the caller's array itself, not a copy, so later writes into that array
     * show through getAccelerometerValues().
     */
    public float[] mAccelerometerValues;

    public void setAccelerometerValues(float[] values){
        mAccelerometerValues = values;
    }

    public float[] getAccelerometerValues(){
        return mAccelerometerValues;
    }

    public AmberAppComponent getAppComponent() {
        return mAppComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the component and the SDKs are initialised, so code run during those steps
        // can already use get().
        INSTANCE = this;

        // Built in every process, not only the main one. The explicit AmberHttpModule matches the
        // default that build() would create if it were omitted.
        mAppComponent = DaggerAmberAppComponent.builder()
                .amberNetworkHelper(new AmberNetworkHelper(this))
                .amberAppModule(new AmberAppModule(this))
                .wallPaperDataStoreModule(new WallPaperDataStoreModule(this))
                .amberHttpModule(new AmberHttpModule())
                .build();

        //初始化下载框架
        FileDownloader.setupOnApplicationOnCreate(ParallaxApplication.this)
                .connectionCreator(new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection.Configuration()
                    .connectTimeout(15_000) // set connection timeout.
                    .readTimeout(15_000) // set read timeout.
                )).commit();

        //只在主进程中进行初始化操作
        if (ProcessUtil.isMainProcess(ParallaxApplication.this)) {
            // Analytics, crash reporting, ads and the database are set up only here, so
            // getDaoSession() returns null in other processes.
            initApplication(ParallaxApplication.this);
        }
    }

    private void initApplication(Context context) {
        // Runs first, before analytics are registered.
        AppUpdateRecoverManager.getInstance().init(ParallaxApplication.this).start(ParallaxApplication.this);

        //初始化统计分析
        initAnalytics(ParallaxApplication.this);

        // Only the crash reporter depends on the privacy choice; update recovery, analytics, the
        // ad SDK and the database start regardless.
        if (!PrivacyManager.getInstance().isUserRefusedAuthorizeDataCollection(context)) {
            //初始化异常管理, 设置异常信息采集
            CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false);
        }

        //需要主进程初始化date
        if (WallPaperPreference.getAppFirstOpenDate(ParallaxApplication.this) == 0) {
            // DAY_OF_YEAR runs from 1 to 366, so the stored value is never 0 and this block runs
            // only on the first main-process start. For example, a first launch on day 33 stores
            // 33, and later launches keep 33.
            Calendar calendar = Calendar.getInstance();
            WallPaperPreference.setAppFirstOpenDate(ParallaxApplication.this, calendar.get(Calendar.DAY_OF_YEAR));
        }

        // Reads the date back after the block above. apply() updates the in-memory preferences at
        // once, so even on a first launch the ad SDK gets the new day number, not 0.
        AmberAdSdk.getInstance().initSDK(ParallaxApplication.this, "YOUR_AD_APP_ID",
                WallPaperPreference.getAppFirstOpenDate(ParallaxApplication.this), true);

        initGreenDao();
    }

    public static ParallaxApplication get() {
        return INSTANCE;
    }

    private void initGreenDao() {
        // On a schema upgrade the stored rows are kept: only the tables the new schema adds are
        // created, where greenDAO's DevOpenHelper would drop and recreate them all.
        DaoMaster.OpenHelper openHelper = new DaoMaster.OpenHelper(this, "amber_parallaxwallpaper.db") {
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                // Passing true makes greenDAO issue CREATE TABLE IF NOT EXISTS, which is how
                // existing tables survive an upgrade.
                DaoMaster.createAllTables(db, true);
            }
        };
        // Opening the writable database runs the helper's create or upgrade step right here,
        // during application start.
        SQLiteDatabase database = openHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(database);
        // One session serves the whole process and is returned by getDaoSession().
        mDaoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    /**
     * All three trackers are registered with StatisticalManager before the one-time events below,
     * so those events are sent only once every tracker is in place.
     */
    private static void initAnalytics(Context context) {
        initUmAnalytics(context);
        initFaceBookAnalytics(context);
        initFirebaseAnalytics(context);

        //此步骤要放到init facebook和 firebase之后
        if (!WallPaperPreference.isHasSendActiveEvent(context)) {
            // The flag is written before the events are sent, so this block runs at most once
            // unless the preferences are cleared.
            WallPaperPreference.setHasSendActiveEvent(context);

            // A device without a gyroscope sends no_Gyro just before firstopen, and only on this
            // same first run.
            if (!ParallaxUtils.isHaveGyroScope(context)) {
                AmberStatistical.onSendAllEvent(context, "no_Gyro");
            }

            AmberStatistical.onSendAllEvent(context, "firstopen");
        }
    }

    private static void initUmAnalytics(Context context) {
        // The Umeng and Facebook ids come from string resources, while the ad SDK and crash
        // reporter ids are passed as literals in initApplication.
        String umengId = context.getString(R.string.umeng_id);
        UmengEvent umengEvent = UmengEvent.getInstance();
        umengEvent.init(context, context.getPackageName(), umengId);
        StatisticalManager.getInstance().addEventAble(umengEvent);
        // Open count 0 marks a first run; MainActivity counts each open of the app.
        if (WallPaperPreference.getOpenCount(context) == 0) {
            umengEvent.sendEvent(context, "init");
        }
    }

    private static void initFaceBookAnalytics(Context context) {
        String facebookId = context.getString(R.string.facebook_id);
        FacebookEvent facebookEvent = FacebookEvent.getInstance();
        facebookEvent.init(context, facebookId);
        StatisticalManager.getInstance().addEventAble(facebookEvent);
    }

    private static void initFirebaseAnalytics(Context context) {
        // Firebase takes only the context, with no id string; like the others, it is added to the
        // shared StatisticalManager.
        FirebaseEvent firebaseEvent = FirebaseEvent.getInstance(context);
        StatisticalManager.getInstance().addEventAble(firebaseEvent);
    }
}
