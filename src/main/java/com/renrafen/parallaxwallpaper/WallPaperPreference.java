/*
 * Keeps the app's small persistent flags and counters in one private SharedPreferences file named
 * parallaxWallpaper. These cover VIP state, once-only prompts, per-day cash flags, the open and
 * dialog counters, the first-active event flag and the first-open day. Most methods are static,
 * open the file from the given Context on each call and write with apply(). The instance form,
 * handed out by the component, holds a reader and an Editor used only for the five-star flag. Both
 * forms use the same file, so a value written one way is seen the other way.
 */
package com.renrafen.parallaxwallpaper;

import android.content.Context;
import android.content.SharedPreferences;

public class WallPaperPreference {
    private static final String VIP_TIP_HAVE_SHOW = "vip_tip_have_show";
    private static final String SP_NAME = "parallaxWallpaper";
    private static final String VIP_USER = "vip_user";
    private static final String DAILY_CASH_HAS_SHOWN = "daily_cash_has_shown";
    private static final String OPEN_COUNT = "open_count";
    private static final String B_CASH_HAS_SHOWN = "b_cash_has_shown";
    private static final String HAS_SHOWN_5STAR = "has_shown_5star";
    private static final String VIP_GUIDE_DIALOG_SHOW_COUNT = "vip_guide_dialog_show_count";
    private static final String CASH_VIP_USER = "cash_vip_user";
    private static final String SEND_FIRST_ACTIVE = "send_first_active";
    /**
     * The only key constant with public access; every other key is private to this class.
     */
    public static final String APP_FIRST_OPEN_DATE = "app_first_open_date";
    private static final String BILLING_DIALOG_SHOW_COUNT = "billing_dialog_show";

    /**
     * Created once in the constructor and reused by every setHasShown5Star call.
     */
    private final SharedPreferences.Editor editor;
    private Context mContext;
    private SharedPreferences preferences;

    /**
     * Opens the same file twice, once for reads and once for the editor, both in private mode.
     */
    public WallPaperPreference(Context context) {
        mContext = context;
        preferences = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        editor = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so
     * getHasShown5Star sees the change immediately.
     */
    public void setHasShown5Star(boolean isShow) {
        editor.putBoolean(HAS_SHOWN_5STAR, isShow).apply();
    }

    public boolean getHasShown5Star() {
        return preferences.getBoolean(HAS_SHOWN_5STAR, false);
    }

    /**
     * 记录是否已显示过VIP提示弹窗（一生就显示一次）
     */
    public static void setHaveShowVipTip(Context context) {
        // Only ever writes true and no method here clears it.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(VIP_TIP_HAVE_SHOW, true).apply();
    }

    public static boolean haveShowVipTip(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(VIP_TIP_HAVE_SHOW, false);
    }

    /**
     * Two independent VIP flags are kept, VIP_USER and CASH_VIP_USER. Both default to false, and
     * neither setter touches the other.
     */
    public static void setIsVipUser(Context context, boolean isVipUser) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(VIP_USER, isVipUser).apply();
    }

    public static boolean isVipUser(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(VIP_USER, false);
    }

    public static void setIsCashVipUser(Context context, boolean isVip) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(CASH_VIP_USER, isVip).apply();
    }

    public static boolean isCashVipUser(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(CASH_VIP_USER, false);
    }

    /**
     * Keys carry the day of year, e.g. day 45 writes daily_cash_has_shown45 and removes every
     * other day's key, so none is left for the same day number a year later.
     */
    public static void setDailyCashHasShown(Context context, long dayOfYear) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(DAILY_CASH_HAS_SHOWN + dayOfYear, true).apply();
        for (String key : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getAll().keySet()) {
            if (key.startsWith(DAILY_CASH_HAS_SHOWN) && !key.equals(DAILY_CASH_HAS_SHOWN + dayOfYear)) {
                context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
            }
        }
    }

    /**
     * Returns false for any day without a key, including a new year that reaches the same day
     * number.
     */
    public static boolean isDailyCashHasShown(Context context, long dayOfYear) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(DAILY_CASH_HAS_SHOWN + dayOfYear, false);
    }


    /**
     * Same per-day key scheme and cleanup of the other days' keys as the daily cash flag.
     */
    public static void setBCashHasShown(Context context, long dayOfYear) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(B_CASH_HAS_SHOWN + dayOfYear, true).apply();
        for (String key : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getAll().keySet()) {
            // Neither prefix starts with the other, so clearing stale b_cash keys never removes
            // daily_cash keys, and the reverse holds too.
            if (key.startsWith(B_CASH_HAS_SHOWN) && !key.equals(B_CASH_HAS_SHOWN + dayOfYear)) {
                context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
            }
        }
    }

    /**
     * Like the daily flag, this returns false for any day number that has no stored key.
     */
    public static boolean isBCashHasShown(Context context, long dayOfYear) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getBoolean(B_CASH_HAS_SHOWN + dayOfYear, false);
    }

    /**
     * Returns 0 until setOpenCount is first called; ParallaxApplication treats 0 as a first run.
     */
    public static int getOpenCount(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getInt(OPEN_COUNT, 0);
    }

    /**
     * Reads the current count, which is 0 if unset, and stores one more, so the first call stores
     * 1 and the third stores 3.
     */
    public static void setOpenCount(Context context) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putInt(OPEN_COUNT, getOpenCount(context) + 1).apply();
    }

    /**
     * Defaults to 1, not 0, so before any save the count reads 1, and the first
     * saveVipGuideDialogCount stores 2.
     */
    public static int getVipGuideDialogShowCount(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getInt(VIP_GUIDE_DIALOG_SHOW_COUNT, 1);
    }

    //记录Vip引导弹窗弹出次数
    public static void saveVipGuideDialogCount(Context context) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putInt(VIP_GUIDE_DIALOG_SHOW_COUNT, getVipGuideDialogShowCount(context) + 1).apply();
    }

    /**
     * Has the same default of 1 as the VIP guide count: it reads 1 until first saved, then 2, 3
     * and so on.
     */
    public static int getBillingDialogShowCount(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getInt(BILLING_DIALOG_SHOW_COUNT, 1);
    }

    //记录支付弹窗弹出次数
    public static void saveBillingDialogCount(Context context) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putInt(BILLING_DIALOG_SHOW_COUNT, getBillingDialogShowCount(context) + 1).apply();
    }

    //第一次启动会发送fistopen的事件，此时将状态改为true表示已经发送过
    public static void setHasSendActiveEvent(Context context) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(SEND_FIRST_ACTIVE, true).apply();
    }

    /**
     * ParallaxApplication reads this on each main-process start; false, the default, means the
     * one-time events have not been sent yet.
     */
    public static boolean isHasSendActiveEvent(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(SEND_FIRST_ACTIVE, false);
    }

    //获取第一次打开App时的日期
    public static int getAppFirstOpenDate(Context context) {
        // A return of 0 means unset. This works as a marker because the values stored by
        // ParallaxApplication are days of the year from 1 to 366.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(APP_FIRST_OPEN_DATE, 0);
    }

    /**
     * Stores whatever int it is given, with no range check.
     */
    public static void setAppFirstOpenDate(Context context, int value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putInt(APP_FIRST_OPEN_DATE, value).apply();
    }
}
