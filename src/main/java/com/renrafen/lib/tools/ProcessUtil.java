/*
 * Tells whether the calling process is the app's main one by finding its pid among the running app
 * processes and comparing that entry's name with the package name.
 */
package com.renrafen.lib.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * Process helpers.
 */
public class ProcessUtil {

    /**
     * True in the process named after the package (the app's main process).
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When the process list can't be read, or the pid is not found further down, the method
        // answers true, so callers carry on as if in the main process.
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
