/*
 * Brings the app's UI to the front from any context, picking how to build the launch intent by
 * whether the caller runs in the app's main process. One shared instance is created lazily and
 * reused.
 */
package com.mivibex.apps.baisecatapp.apps;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.List;

public class AppUtils {

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    private static volatile AppUtils instance;

    public static AppUtils getInstance(){
        if(instance == null){
            synchronized (AppUtils.class){
                if(instance == null){
                    instance = new AppUtils();
                }
            }
        }

        return instance;
    }

    private AppUtils() {

    }

    /**
     * 判断当前进程是否为主进程
     */
    private boolean isMainProcess(Context mContext) {
        if(mContext == null){
            return false;
        }

        ActivityManager am = ((ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = mContext.getPackageName();
        int myPid = android.os.Process.myPid();
        // A match needs both this process's pid and a process name equal to the package name, so a
        // secondary process of the same app returns false.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 唤醒 APP
     */
    public void rouseApp(Context context) {
        // Failures in either branch, such as Class.forName not finding the activity, are caught
        // and printed, so the caller never sees them.
        try {
            if (isMainProcess(context)) {
                Intent intent = new Intent(context, Class.forName("com.mivibex.apps.baisecatapp.MainActivity"));
                // NEW_TASK is required when starting from a non-Activity context, and
                // RESET_TASK_IF_NEEDED resets an existing task as needed when it is brought
                // forward.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intent);
            } else {
                // Other processes use the package's launcher intent instead of a fixed activity
                // class.
                PackageManager packageManager = context.getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
