/*
 * Wraps the Xiaomi push SDK in a lazily created singleton. initMiPush registers with the service
 * only from the app's main process, and the alias and pause/resume methods forward to MiPushClient
 * after a null-context check. Data also flows the other way: sendMessage and sendRegId relay
 * message content and the registration id to the one registered XiaoMiPushCallback. onDestroy
 * drops both the callback and the shared instance.
 */
package com.mivibex.event.pushlibrary.utils.xiaomi

import android.app.ActivityManager
import android.content.Context

import com.xiaomi.mipush.sdk.MiPushClient

class XiaoMiPushManager private constructor() {
    private var mXiaoMiPushCallback: XiaoMiPushCallback? = null
    private val APP_ID = "YOUR_MI_PUSH_APP_ID"
    private val APP_KEY = "YOUR_MI_PUSH_APP_KEY"

    fun initMiPush(context: Context?) {
        if (context == null) {
            return
        }
        try {
            // Registration is skipped in secondary processes, because shouldInit returns true only
            // for the process whose name equals the package name.
            if (shouldInit(context)) {
                MiPushClient.registerPush(context, APP_ID, APP_KEY)
            }
        } catch (e: Exception) {
        }
    }

    //设置别名
    fun setAlias(context: Context?, alias: String?) {
        if (context == null) {
            return
        }
        try {
            MiPushClient.setAlias(context, alias, null)
        } catch (e: Exception) {
        }
    }

    //取消设定别名(alias==null)  清空别名
    fun unsetAlias(context: Context?, alias: String?) {
        if (context == null) {
            return
        }
        try {
            // A null or empty alias means every alias the SDK currently reports is removed;
            // otherwise only the given alias is removed.
            if (alias == null || alias.isEmpty()) {
                val allAlias = MiPushClient.getAllAlias(context)
                if (!allAlias.isEmpty()) {
                    for (s in allAlias) {
                        MiPushClient.unsetAlias(context, s, null)
                    }
                }
            } else {
                MiPushClient.unsetAlias(context, alias, null)
            }
        } catch (e: Exception) {
        }
    }

    fun pausePush(context: Context?) {
        if (context == null) {
            return
        }
        try {
            MiPushClient.pausePush(context, null)
        } catch (e: Exception) {
        }
    }

    fun resumePush(context: Context?) {
        if (context == null) {
            return
        }
        try {
            MiPushClient.resumePush(context, null)
        } catch (e: Exception) {
        }
    }

    /**
     * for manager
     */
    fun sendMessage(content: String?) {
        // If no callback is set, the content is dropped.
        if (mXiaoMiPushCallback != null) {
            mXiaoMiPushCallback!!.onXiaoMiReceive(content)
        }
    }

    fun sendRegId(regId: String?) {
        if (mXiaoMiPushCallback != null) {
            mXiaoMiPushCallback!!.onXiaoMiRegId(regId)
        }
    }

    fun setXiaoMiPushCallback(xiaoMiPushCallback: XiaoMiPushCallback?) {
        this.mXiaoMiPushCallback = xiaoMiPushCallback
    }

    /**
     * Finds this pid among the running processes and compares that process's name with the package
     * name. A null process list or a failed lookup ends in the catch, and the result is false.
     */
    private fun shouldInit(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        try {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val processInfos = am.runningAppProcesses
            val mainProcessName = context.packageName
            val myPid = android.os.Process.myPid()
            for (info in processInfos) {
                if (info.pid == myPid && mainProcessName == info.processName) {
                    return true
                }
            }
        } catch (e: Exception) {
        }
        return false
    }

    fun onDestroy() {
        try {
            setXiaoMiPushCallback(null)
            // After this, the next read of instance builds a new manager, which has no callback
            // until one is set again.
            instance = null
        } catch (e: Exception) {
        }
    }

    interface XiaoMiPushCallback {
        fun onXiaoMiReceive(content: String?)
        fun onXiaoMiRegId(regId: String?)
    }

    companion object {
        @Volatile
        @JvmStatic
        var instance: XiaoMiPushManager? = null
            get() {
                // Double-checked locking reads the volatile field once without the lock and again
                // inside it, so two threads racing here create only one manager.
                if (field == null) {
                    synchronized(XiaoMiPushManager::class.java) {
                        if (field == null) {
                            field = XiaoMiPushManager()
                        }
                    }
                }
                return field
            }
            private set
    }
}
