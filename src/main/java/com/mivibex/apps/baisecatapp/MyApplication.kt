/*
 * Sets up the app process at startup: on Android 8.0+ it creates one high-importance notification
 * channel, then starts the KeepLive foreground work with a tappable notification, then registers
 * with at most one vendor push service chosen by the ROM checks in RomUtil. MultiDex is installed
 * in attachBaseContext, which runs before onCreate. The channel id is kept in a field that other
 * code reads through getCHANNEL_ID.
 */
package com.mivibex.apps.baisecatapp

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.util.Log

import androidx.multidex.MultiDex

import com.mivibex.apps.baisecatapp.apps.AppUtils
import com.mivibex.apps.baisecatapp.utils.RomUtil
import com.mivibex.apps.baisecatapp.utils.vivo.VivoPushManager
import com.mivibex.event.pushlibrary.utils.xiaomi.XiaoMiPushManager
import com.fanjun.keeplive.KeepLive
import com.fanjun.keeplive.config.ForegroundNotification
import com.fanjun.keeplive.config.ForegroundNotificationClickListener
import com.fanjun.keeplive.config.KeepLiveService
import com.heytap.msp.push.HeytapPushManager

import io.flutter.app.FlutterApplication

class MyApplication : FlutterApplication() {
    /**
     * Channel id used when the channel is created and returned by getCHANNEL_ID, so notifications
     * posted elsewhere can target the same channel.
     */
    private val CHANNEL_ID = "mivibexChannelNotify"

    override fun onCreate() {
        super.onCreate()
        initNotification()
        initKeepLive()
        // The first matching ROM check wins: MIUI, then vivo, then OPPO. Any other ROM gets no
        // vendor push set up here.
        if (RomUtil.isMiui() ){
            // If instance is null, the safe call skips initialization.
            XiaoMiPushManager.instance?.initMiPush(this)
        }else if (RomUtil.isVivo()) {
            VivoPushManager.getInstance().initVivoPush(this)
            // Initialization comes before turnOnPush on the same manager instance.
            VivoPushManager.getInstance().turnOnPush(this)
        }else if (RomUtil.isOppo()){
            try {
                // Any exception from the OPPO push init is swallowed, so startup goes on without
                // it.
                HeytapPushManager.init(this, false)
            } catch (e: Exception) {
            }
        }
    }

    fun initKeepLive() {
        // Notification shown by the keep-alive work. Tapping it brings MainActivity forward.
        val notification = ForegroundNotification("百色猫 正在运行", "百色猫 已连接", R.mipmap.ic_launcher, object : ForegroundNotificationClickListener {
            override fun foregroundNotificationClick(context: Context?, intent: Intent?) {
                if (context != null) {
                    try {
                        // The class is looked up by name, so a missing class surfaces as an
                        // exception caught below rather than a compile error.
                        var intent1 = Intent(context, Class.forName("com.mivibex.apps.baisecatapp.MainActivity"));

                        // NEW_TASK is needed because the callback's context may not be an
                        // Activity.
                        intent1.flags = Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent1)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        })
        KeepLive.startWork(this,  KeepLive.RunMode.ROGUE,notification
                , object : KeepLiveService {
            
            override fun onWorking() {
                Log.i("onWorking", "服务启动了");
                // Handler() binds to the current thread's looper. 1000 * 5 gives a 5000 ms delay
                // before rouseApp runs.
                Handler().postDelayed({
                    AppUtils.getInstance().rouseApp(applicationContext)
                }, 1000 * 5)
            }

            override fun onStop() {

            }
        })
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex is installed here because this runs before onCreate, so code in onCreate can
        // load classes from secondary dex files.
        MultiDex.install(this)
    }

    /**
     * 初始化通知
     * create notification channel
     */
    private fun initNotification() {
        // NotificationChannel exists only from API 26 (O). Older versions skip channel creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createAllNotificationChannels(this)
        }
    }

    fun getCHANNEL_ID(): String {
        return CHANNEL_ID
    }

    fun createAllNotificationChannels(context: Context) {
        try {
            // Returns without creating a channel if the notification service is unavailable.
            val notificationManager = context
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                    ?: return
            val notificationChannel = NotificationChannel(CHANNEL_ID, "百色猫通知", NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.lightColor = Color.GREEN
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            // Creating a channel whose id already exists does not reset the user's settings for
            // it, so running this on every start is harmless.
            notificationManager.createNotificationChannel(notificationChannel)
        } catch (e: Exception) {
        }

    }
}
