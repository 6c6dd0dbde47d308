/*
 * Shows logged events in an overlay window drawn over other apps, and checks or requests the
 * overlay permission. createOrUpdateView and removeWindow post their work to the main looper, so
 * floatView is only touched on that thread and the posts run in call order. The view is built and
 * added on the first event after construction or after a removal, and each later event is appended
 * to it. The window parameters are built once and reused for every later add.
 */
package com.renrafen.lib.autotestlib.logfloat;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;

import com.renrafen.lib.autotestlib.LogBean;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FloatManager {

    private Context context;

    /**
     * Null whenever no window is attached; createOrUpdateView treats null as the signal to build
     * and add a new view.
     */
    private FloatView floatView;


    private WindowManager windowManager;

    private WindowManager.LayoutParams floatParams;


    public FloatManager(Context context) {
        this.context = context.getApplicationContext();
    }


    /**
     * The caller's context, not the stored application context, is used to build the view and
     * fetch the window manager.
     */
    public void createOrUpdateView(final Context context, final LogBean bean) {
        // 考虑到抛在其他线程中，还是切到主线程执行比较好
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                // 首次创建 View
                if (floatView == null) {
                    try {
                        final WindowManager windowManager = getWindowManager(context);
                        int screenWidth = windowManager.getDefaultDisplay().getWidth();
                        // floatView is assigned before addView. If adding fails it is cleared again,
                        // so the next event tries to add the window once more.
                        floatView = new FloatView(context, FloatManager.this);

                        if (floatParams == null) {
                            floatParams = new WindowManager.LayoutParams();
                            // Android 8 and newer reject TYPE_PHONE for an app's overlay and
                            // take TYPE_APPLICATION_OVERLAY; older versions keep TYPE_PHONE.
                            floatParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                    : WindowManager.LayoutParams.TYPE_PHONE;
                            // 设置图片格式，效果为背景透明
                            floatParams.format = PixelFormat.RGBA_8888;
                            // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可見窗口的操作）
                            floatParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                            // 调整悬浮窗显示的停靠位置为左侧置顶
                            floatParams.gravity = Gravity.LEFT | Gravity.TOP;

                            // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
                            floatParams.x = 0;
                            floatParams.y = 0;
                            // 设置悬浮窗口长宽数据
                            floatParams.width = screenWidth * 2 / 3;
                            floatParams.height = screenWidth * 2 / 3;
                        }

                        windowManager.addView(floatView, floatParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                        floatView = null;
                        return;
                    }
                }

                // 每次调用方法进行 View 刷新
                floatView.updateData(bean);
            }
        });


    }

    /**
     * 移除浮窗
     *
     * @param context
     */
    public void removeWindow(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (floatView != null) {
                        getWindowManager(context).removeView(floatView);
                        // Clearing the field lets the next createOrUpdateView add a fresh, empty
                        // view.
                        floatView = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Caches the first window manager obtained; returns null if the lookup threw before one was
     * cached.
     */
    private WindowManager getWindowManager(Context context) {
        try {
            if (windowManager == null) {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return windowManager;
    }

    /**
     * 判断浮窗权限
     * 适配6.0
     *
     * @param context
     * @return
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean canDrawOverlayViews(Context context) {
        // Below KitKat the permission is taken as granted. Settings.canDrawOverlays exists only
        // from API 23, so on KitKat through API 22 the call throws NoSuchMethodError and the
        // reflective check answers instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        try {
            return Settings.canDrawOverlays(context);
        } catch (NoSuchMethodError e) {
            return canDrawOverlaysUsingReflection(context);
        }
    }

    /**
     * ＆使用反射方式判断悬浮窗权限，以兼容6.0以下版本
     *
     * @param context
     * @return
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean canDrawOverlaysUsingReflection(Context context) {
        // Calls AppOpsManager.checkOp by reflection for the calling uid and this package, and
        // grants only on MODE_ALLOWED; any reflection or lookup failure reports false.
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Class clazz = AppOpsManager.class;
            /**反射获取AppOpsManager类中的方法*/
            Method dispatchMethod = clazz.getMethod("checkOp", new Class[]{int.class, int.class, String.class});
            //AppOpsManager.OP_SYSTEM_ALERT_WINDOW = 24
            int mode = ((Integer) dispatchMethod.invoke(manager, new Object[]{24, Binder.getCallingUid(), context.getApplicationContext()
                    .getPackageName()})).intValue();
            return (mode == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 申请浮窗权限
     * 适配6.0
     *
     * @param context
     */
    public static void applyCommonPermission(Context context) {

        // The settings action is read by reflection, so on versions without that field the lookup
        // throws and the request is skipped after printing the stack trace.
        try {
            Class clazz = Settings.class;
            Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION"); /**浮窗权限*/
            Intent intent = new Intent(field.get(null).toString());
            // NEW_TASK is needed because the context passed in may not be an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The package: URI points the settings screen at this app's own entry.
            Uri uri = Uri.parse("package:" + context.getPackageName());
            intent.setData(uri);
            startSettingActivity(context, intent, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void startSettingActivity(Context context, Intent intent, boolean useIntent) {
        context.startActivity(intent);
    }
}
