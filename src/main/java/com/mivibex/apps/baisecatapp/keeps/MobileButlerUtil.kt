/*
 * Opens vendor-specific system manager screens so the user can grant autostart or background
 * permissions to this app. Each goXxx method tries a list of candidate screens in order, moving to
 * the next only when startActivity threw. Most chains end in showDetailActivity, the standard app
 * details settings page. Exceptions from that last step reach the caller. The class holds no
 * state, so its methods can be called in any order.
 */
package com.mivibex.apps.baisecatapp.keeps

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

import io.flutter.Log

/**
 * 手机管家获取权限
 */
class MobileButlerUtil {
    //华为
    fun goHuaweiSetting(context: Context) {
        // Tries two known screens in turn, then the version-based lookup in
        // goHuaweiSettingByVersion. Each fallback runs only when the previous startActivity threw.
        Log.i("checkBackgroundPermission", "isHuawei");
        try {
            showActivity(context,"com.huawei.systemmanager","com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")
        } catch (e: Exception) {
            Log.i("checkBackgroundPermission", "isHuawei e: "+e.message);
            try {
                showActivity(context,"com.huawei.systemmanager","com.huawei.systemmanager.optimize.bootstart.BootStartActivity")
            } catch (e: Exception) {
                goHuaweiSettingByVersion(context)
            }
        }

    }

    //华为
    fun goHuaweiSettingByVersion(context: Context) {
        // componentName stays null when the SDK is below 21.
        var componentName: ComponentName? = null
        val version = Build.VERSION.SDK_INT
        try {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Example: SDK 27 falls to the second branch and opens StartupAppControlActivity. SDK
            // 28+ and 23–25 both map to StartupNormalAppListActivity.
            if (version >= 28) {
                componentName = ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity")
            } else if (version >= 26) {
                componentName = ComponentName.unflattenFromString("com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity")
            } else if (version >= 23) {
                componentName = ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity")
            } else if (version >= 21) {
                componentName = ComponentName.unflattenFromString("com.huawei.systemmanager/com.huawei.permissionmanager.ui.MainActivity")
            }
            intent.component = componentName
            context.startActivity(intent)
        } catch (e: Exception) {
            // Any failure, including a missing activity, falls back to the app details screen.
            showDetailActivity(context)
        }

    }

    //小米
    fun goXiaomiSetting(context: Context) {
        Log.i("checkBackgroundPermission", "isXiaomi");
        try {
            showActivity(context,"com.miui.securitycenter","com.miui.permcenter.autostart.AutoStartManagementActivity")
        } catch (e: Exception) {
            Log.i("checkBackgroundPermission", "isXiaomi e: "+e.message);
            showDetailActivity(context)

        }
        // This block runs whether or not the autostart screen opened, and its own failure is
        // ignored. It targets the power-keeper hidden-apps screen.
        try {
            val intent = Intent()
            intent.component = ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity")
            // The extras pass this app's package name and label to the power-keeper screen.
            intent.putExtra("package_name", context.packageName)
            intent.putExtra("package_label", getApplicationName(context))
            intent.flags = Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    //三星
    fun goSamsungSetting(context: Context) {
        Log.i("checkBackgroundPermission", "isSamsung");
        try {
            // The single-argument overload launches the package's default launcher entry rather
            // than a specific activity. The "_cn" package is tried before the plain one.
            showActivity(context,"com.samsung.android.sm_cn")
        } catch (e: Exception) {
            Log.i("checkBackgroundPermission", "isSamsung e: "+e.message);
            try {
                showActivity(context,"com.samsung.android.sm")
            } catch (e: Exception) {
                showDetailActivity(context)
            }

        }

    }

    //魅族
    fun goMeizuSetting(context: Context) {
        Log.i("checkBackgroundPermission", "isMeizu");
        try {
            showActivity(context,"com.meizu.safe")
        } catch (e: Exception) {
            Log.i("checkBackgroundPermission", "isMeizu e: "+e.message);
            try {
                // Second attempt opens the permission screen by explicit component instead of the
                // launcher entry.
                showActivityForMeizu(context)
            } catch (e: Exception) {
                showDetailActivity(context)
            }

        }

    }

    //OPPO
    fun goOPPOSetting(context: Context) {
        Log.i("checkBackgroundPermission", "isOppo");
        try {
            showActivity(context,"com.coloros.phonemanager")
        } catch (e: Exception) {
            Log.i("checkBackgroundPermission", "isOppo e: "+e.message);
            try {
                showActivity(context,"com.coloros.oppoguardelf")
            } catch (e: Exception) {
                try {
                    showActivity(context,"com.coloros.safecenter")
                } catch (e: Exception) {
                    showDetailActivity(context)
                }

            }

        }

    }

    //vivo
    fun goVIVOSetting(context: Context) {
        try {
            // From API 26 the permission manager tab screen is targeted. Older versions use the
            // iqoo.secure software manager. Either failure falls through to the generic
            // iqoo.secure launch below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                showActivity(context,"com.vivo.permissionmanager","com.vivo.permissionmanager.activity.PurviewTabActivity")
            } else {
                showActivity(context,"com.iqoo.secure","com.iqoo.secure.ui.phoneoptimize.SoftwareManagerActivity")
            }
        } catch (e: Exception) {
            Log.i("checkBackgroundPermission", "isVivo e: "+e.message);
            try {
                showActivity(context,"com.iqoo.secure")
            } catch (e: Exception) {
                showDetailActivity(context)
            }

        }

    }

    //锤子
    fun goSmartisanSetting(context: Context) {
        Log.i("checkBackgroundPermission", "isSmartisan");
        try {
            showActivity(context,"com.smartisanos.security")
        } catch (e: Exception) {
            Log.i("checkBackgroundPermission", "isSmartisan e: "+e.message);
            showDetailActivity(context)
        }

    }

    //乐视
    fun goLeeco(context: Context) {
        Log.i("checkBackgroundPermission", "isLeeco");
        try {
            showActivity(context,"com.letv.android.letvsafe","com.letv.android.letvsafe.AutobootManageActivity")
        } catch (e: Exception) {
            Log.i("checkBackgroundPermission", "isLeeco e: "+e.message);
            showDetailActivity(context)
        }

    }

    /**
     * getLaunchIntentForPackage gives null when the package is not installed or has no launcher
     * activity.
     */
    fun showActivity(context: Context, packageName: String) {
        val intent = context.packageManager
                .getLaunchIntentForPackage(packageName)
        context.startActivity(intent)
    }

    fun showActivity(context: Context, packageName: String, activityName: String) {
        val intent = Intent()
        intent.component = ComponentName(packageName, activityName)
        // NEW_TASK lets the screen start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)

    }

    fun showActivityForMeizu(context: Context) {
        val intent = Intent()
        // The leading dot in the flattened name makes the class name relative to the package, so
        // this resolves to com.meizu.safe.permission.PermissionMainActivity.
        intent.component = ComponentName.unflattenFromString("com.meizu.safe/.permission.PermissionMainActivity")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)

    }

    fun showDetailActivity(context: Context) {
        // Opens the system settings page for this package, identified by a "package:" URI. This is
        // the common last resort of the chains above.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", context.packageName, null)
        context.startActivity(intent);
    }


    /**
     * Returns the app's display label. If the package lookup fails, it falls back to the package
     * name itself.
     */
    fun getApplicationName(context: Context): String {
        var name: String
        try {
            val packageManager = context.packageManager
            val applicationInfo = packageManager.getApplicationInfo(context.packageName, 0)
            name = packageManager.getApplicationLabel(applicationInfo).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            name = context.packageName
        }
        return name
    }

}
