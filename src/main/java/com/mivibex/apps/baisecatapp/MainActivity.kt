/*
 * Hosts the Flutter screen and carries push data from vendor push services into it. onCreate
 * starts two background services, installs callbacks on the HMS, OPPO, vivo and Flyme push
 * managers, initialises vendor push on a background thread and reads the launch intent, and
 * onNewIntent reads later intents the same way. Push payloads are turned into JSON strings on
 * worker threads and posted to miHandler, which forwards them on the main thread through
 * pushEventChannelPlugin. Registration ids reach the same plugin through runOnUiThread after a
 * 3-second wait. The three plugins are created in configureFlutterEngine and released, with the
 * handler and some vendor managers, in onDestroy.
 */
package com.mivibex.apps.baisecatapp

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import com.mivibex.apps.baisecatapp.keeps.MobileButlerUtil
import com.mivibex.apps.baisecatapp.keeps.servers.LocalService
import com.mivibex.apps.baisecatapp.keeps.servers.RemoteService
import com.mivibex.apps.baisecatapp.plugins.DeviceInfoPlugin
import com.mivibex.apps.baisecatapp.plugins.PushEventChannelPlugin
import com.mivibex.apps.baisecatapp.plugins.PushPlugin
import com.mivibex.apps.baisecatapp.utils.AppManager
import com.mivibex.apps.baisecatapp.utils.RomUtil
import com.mivibex.apps.baisecatapp.utils.flyme.FlymePushManager
import com.mivibex.apps.baisecatapp.utils.huawei.HmsPushManager
import com.mivibex.apps.baisecatapp.utils.oppo.OppoPushManager
import com.mivibex.apps.baisecatapp.utils.vivo.VivoPushManager
import com.mivibex.event.pushlibrary.utils.PushMessageManager
import com.mivibex.event.pushlibrary.utils.xiaomi.XiaoMiPushManager
import com.meizu.cloud.pushsdk.util.MzSystemUtils
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant
import kotlin.concurrent.thread
import org.json.JSONObject

/**
 * The plugin fields stay null until configureFlutterEngine runs and go back to null in onDestroy,
 * so every use of them goes through a null check or a safe call.
 */
class MainActivity: FlutterActivity() {

    var deviceInfoPlugin: DeviceInfoPlugin? = null;//Android设备信息交互传递通道
    var pushPlugin: PushPlugin? = null;//推送信息回传Flutter通道
    var pushEventChannelPlugin: PushEventChannelPlugin? = null;//推送信息回传Flutter通道(持续)

    var requestPermissionType: Int = 0 //1 忽略电池优化 2 打开Flutter_APP管理 设置界面

    /**
     * Delay in milliseconds before a push intent is read, and also a flag. 3000 marks a cold start
     * from onCreate, and a payload whose intent arrived while it equaled 3000 gets
     * "isNativeAppExit":"1". getPushMessage takes the value when the intent arrives.
     * onNewIntent sets 1000, so warm-start payloads carry no flag. Changing either value means
     * changing the comparisons too.
     */
    var threadNativeToFlutterTime: Long = 3000;
    /**
     * Bound to the main looper, so payloads built on worker threads in getPushMessage and the
     * push*BundleMessage methods reach Flutter on the main thread, which platform channels
     * require. It is set to null in onDestroy, and after that the miHandler?.let guards in those
     * methods skip posting.
     */
    private var miHandler: Handler? = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            try {
                // A non-String obj throws here, and the catch drops the message silently, as it
                // does when the plugin send fails; a message handled while pushEventChannelPlugin
                // is null is also lost.
                val str = msg.obj as String
                if (pushEventChannelPlugin != null) {
                    pushEventChannelPlugin?.send(str)
                }
            } catch (e: Exception) {
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppManager.getInstance().addActivity(this);
        startBackServices()

        // The vendor callbacks are installed here, before initPush's thread starts registration
        // 2.5 seconds later, so each registration result has a callback waiting for it.
        initPushEvent()
        initPush();
        // deviceInfoPlugin must already be set by configureFlutterEngine at this point; if it is
        // still null, the safe call skips the callback and Flutter's requests are never handled.
        initPluginEvent()


        // Marks this read as a cold start, so the launch payload waits 3000 ms and gets
        // "isNativeAppExit":"1".
        threadNativeToFlutterTime = 3000;
        getPushMessage(intent);

    }

    private fun startBackServices() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 background starts must use startForegroundService, and Android then
            // requires each service to call startForeground shortly after it starts.
            startForegroundService(Intent(this, LocalService::class.java));
            startForegroundService(Intent(this, RemoteService::class.java));
        } else {
            startService(Intent(this, LocalService::class.java));
            startService(Intent(this, RemoteService::class.java));
        }
    }

    /**
     * Runs off the main thread after a 2500 ms delay, then initialises at most one vendor push
     * service, picked by the first ROM check that matches. MIUI has no branch here, and a device
     * that matches none of the checks gets no push initialisation from this method.
     */
    private fun initPush() {
        thread(true, false, null, null, 0) {
            try {
                Thread.sleep(2500);
            } catch (e: Exception) {
            }
            if (RomUtil.isEmui()) {
                HmsPushManager.getInstance().initHmsPushService(applicationContext)
            } else if (RomUtil.isOppo()) {
                OppoPushManager.getInstance().initOppoPush(applicationContext)
            } else if (RomUtil.isVivo()) {
                VivoPushManager.getInstance().turnOnPush(applicationContext)
            } else if (RomUtil.isFlyme() || MzSystemUtils.isBrandMeizu(applicationContext)) {
                FlymePushManager.getInstance().initFlymePush(applicationContext)
            }
        }
    }

    private fun initPluginEvent() {
        deviceInfoPlugin?.setDeviceInfoPluginCallBack(object : DeviceInfoPlugin.DeviceInfoPluginCallBack {

            // Only the two names below do anything; null, empty or unknown method names fall
            // through with no effect.
            override fun callMethod(methodName: String?) {
                if (null != methodName) {
                    if (methodName.length > 0) {
                        when (methodName) {
                            "requestIgnoreBatteryOptimizations" -> {
                                requestPermissionType = 1
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestIgnoreBatteryOptimizations()
                                } else {
                                    // Below Android 6.0 there is no battery-optimisation request
                                    // to make, so the user goes straight to the vendor settings
                                    // page.
                                    checkPermission()
                                }
                            }
                            "requestSpecialCompetencies" -> {
                                requestPermissionType = 2
                                requestSpecialCompetencies()
                            }
                        }
                    }
                }
            }


            // Lets Flutter start or stop both background services; stopping names the same service
            // classes that startBackServices started.
            override fun initBackServices(isOpen: Boolean) {
                if (isOpen) {
                    startBackServices()
                } else {
                    stopService(Intent(this@MainActivity, LocalService::class.java))
                    stopService(Intent(this@MainActivity, RemoteService::class.java))
                }
            }

        })
    }

    /**
     * Each callback below gets a registration id from its vendor manager and sends it to Flutter
     * as a one-key JSON object such as {"oppoRegisterId":"abc"}, after a 3000 ms wait on a new
     * thread and then on the UI thread. If pushEventChannelPlugin is null when the wait ends, the
     * id is dropped.
     */
    private fun initPushEvent() {
        HmsPushManager.getInstance().setHmsPushManagerCallBack(object : HmsPushManager.HmsPushManagerCallBack {

            override fun getTokenSuccess(hmsToken: String?) {
                if (hmsToken != null) {
                    // The HMS token is null-checked before the thread starts, while the other
                    // three callbacks check inside runOnUiThread; an empty HMS token is still
                    // sent, as {"HmsToken":""}.
                    thread(true, false, null, null, 0) {
                        try {
                            Thread.sleep(3000);
                        } catch (e: Exception) {
                        }
                        runOnUiThread {
                            try {
                                if (null != pushEventChannelPlugin) {
                                    val jsonObject = JSONObject();
                                    jsonObject.put("HmsToken", hmsToken);
                                    pushEventChannelPlugin?.send(jsonObject.toString());
                                }
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }

        })

        OppoPushManager.getInstance().setOppoPushManagerCallBack(object : OppoPushManager.OppoPushManagerCallBack {
            override fun onRegisterSuccess(registerId: String?) {
                // Null or empty ids are filtered only after the 3000 ms wait, so a thread is
                // started for every call.
                thread(true, false, null, null, 0) {
                    try {
                        Thread.sleep(3000);
                    } catch (e: Exception) {
                    }
                    runOnUiThread {
                        try {
                            if (null != registerId) {
                                if (registerId.length > 0) {
                                    //回调给Flutter
                                    if (null != pushEventChannelPlugin) {
                                        val jsonObject = JSONObject();
                                        jsonObject.put("oppoRegisterId", registerId);
                                        pushEventChannelPlugin?.send(jsonObject.toString())
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        })

        VivoPushManager.getInstance().setVivoPushManagerCallBack(object : VivoPushManager.VivoPushManagerCallBack {
            override fun getRegIdSuccess(regId: String?) {
                thread(true, false, null, null, 0) {
                    try {
                        Thread.sleep(3000);
                    } catch (e: Exception) {
                    }
                    runOnUiThread {
                        try {
                            if (null != regId) {
                                if (regId.length > 0) {
                                    //回调给Flutter
                                    if (null != pushEventChannelPlugin) {
                                        val jsonObject = JSONObject();
                                        jsonObject.put("vivoRegisterId", regId);
                                        pushEventChannelPlugin?.send(jsonObject.toString())
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        })

        FlymePushManager.getInstance().setFlymePushManagerCallBack(object : FlymePushManager.FlymePushManagerCallBack {

            override fun getPushIdSuccess(pushId: String?) {
                thread(true, false, null, null, 0) {
                    try {
                        Thread.sleep(3000);
                    } catch (e: Exception) {
                    }
                    runOnUiThread {
                        try {
                            if (null != pushId) {
                                if (pushId.length > 0) {
                                    //回调给Flutter
                                    if (null != pushEventChannelPlugin) {
                                        val jsonObject = JSONObject();
                                        jsonObject.put("flymePushId", pushId);
                                        pushEventChannelPlugin?.send(jsonObject.toString())
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
                // This log runs at once, before the delayed send started above.
                Log.i("FlymePushId", pushId)
            }
        })
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Marks this read as a warm start: a 1000 ms delay and no "isNativeAppExit" flag in the
        // payload.
        threadNativeToFlutterTime = 1000;
        getPushMessage(intent)
    }

    /**
     * Builds the three plugins on the engine's binary messenger; initPluginEvent in onCreate and
     * every later send to Flutter depend on these fields being set here.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        //MethodChannel响应
        pushPlugin = PushPlugin.registerWith(applicationContext, flutterEngine.dartExecutor.binaryMessenger)
        deviceInfoPlugin = DeviceInfoPlugin.registerWith(applicationContext, flutterEngine.dartExecutor.binaryMessenger)
        pushEventChannelPlugin = PushEventChannelPlugin.registerWith(flutterEngine.dartExecutor.binaryMessenger)
    }


    /**
     * 该app是否在电池优化白名单中
     */
    private fun isIgnoringBatteryOptimizations(): Boolean {
        // PowerManager.isIgnoringBatteryOptimizations needs Android 6.0 or later; this method is
        // only reached through request code 74594, which is only launched on that level.
        val powerManager = context
                .getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }

    /**
     * 请求 忽略电池优化
     */
    fun requestIgnoreBatteryOptimizations() {

        try {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:" + context.packageName)
            // 74594 is matched in onActivityResult; if the settings screen cannot be started, the
            // exception is printed and no result arrives, so checkPermission is not reached on
            // this path.
            startActivityForResult(intent, 74594)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * 请求 特殊权限
     */
    private fun requestSpecialCompetencies() {
        val intent: Intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.data = Uri.fromParts("package", context.packageName, null)
        // No branch in onActivityResult handles 74595, so returning from the app details screen
        // triggers nothing more.
        startActivityForResult(intent, 74595)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            74594 -> {
                //验证是否启动
                if (isIgnoringBatteryOptimizations()) {
                    Toast.makeText(this@MainActivity, "已开启", Toast.LENGTH_LONG).show();
                    checkPermission()
                } else {
                    checkPermission()
                }
            }
        }
    }

    /**
     * Opens at most one vendor settings page, picked by the first matching check in the order
     * MIUI, EMUI, OPPO, vivo, Flyme or Meizu, Smartisan, Samsung, LeTV; any other device gets
     * nothing.
     */
    private fun checkPermission() {
        val mobileButlerUtil = MobileButlerUtil()
        if (RomUtil.isMiui()) {
            mobileButlerUtil.goXiaomiSetting(this)
        } else if (RomUtil.isEmui()) {
            mobileButlerUtil.goHuaweiSetting(this)
        } else if (RomUtil.isOppo()) {
            mobileButlerUtil.goOPPOSetting(this)
        } else if (RomUtil.isVivo()) {
            mobileButlerUtil.goVIVOSetting(this)
        } else if (RomUtil.isFlyme() || MzSystemUtils.isBrandMeizu(applicationContext)) {
            mobileButlerUtil.goMeizuSetting(this)
        } else if (RomUtil.isSmartisan()) {
            mobileButlerUtil.goSmartisanSetting(this)
        } else if (RomUtil.isSamsung()) {
            mobileButlerUtil.goSamsungSetting(this)
        } else if (RomUtil.isLeTV()) {
            mobileButlerUtil.goLeeco(this)
        }
    }

    /**
     * 获取Intent获取推送内容
     * @param intent
     */
    private fun getPushMessage(intent: Intent?) {

        Log.i("intentLog", intent.toString())
        // Copied to a local before the thread starts so a later onNewIntent cannot change this
        // read. Example: a cold start captures 3000; if onNewIntent sets 1000 after 500 ms, this
        // thread still waits 3000 ms and still adds the flag.
        val nativeToFlutterTime = threadNativeToFlutterTime
        Thread{
            try {
                if (nativeToFlutterTime > 0) {
                    // A payload that reaches miHandler while pushEventChannelPlugin is still null
                    // is dropped, so the message is only sent once this wait is over.
                    Thread.sleep(nativeToFlutterTime);
                }
                // As in initPush, only the first matching ROM branch runs, and each ROM's payload
                // is read from a different place: MIUI from the "message" extra, EMUI from the
                // data URI, and OPPO, vivo and Flyme from the extras bundle.
                if (intent != null) {
                    if (RomUtil.isMiui()) {
                        val bundle = intent.extras
                        bundle?.let {
                            val message = bundle.getString("message", "");
                            if (message != null && message.isNotEmpty()) {
                                if (nativeToFlutterTime==3000L){
                                    // On a cold start the MIUI message must parse as a JSON object
                                    // to take the flag; if it does not, JSONObject throws, the
                                    // outer catch ends the thread and the payload is lost. A
                                    // warm-start message is passed on as raw text without being
                                    // parsed.
                                    val jsonObject = JSONObject(message);
                                    jsonObject.put("isNativeAppExit", "1");
                                    miHandler?.let {
                                        val msg = it.obtainMessage()
                                        msg.obj = jsonObject.toString()
                                        miHandler?.sendMessage(msg)
                                    }
                                }else{
                                    miHandler?.let {
                                        val msg = it.obtainMessage()
                                        msg.obj = message
                                        miHandler?.sendMessage(msg)
                                    }
                                }
                            }
                        }
                    } else if (RomUtil.isEmui()) {
                        pushBundleMessage(intent.data, nativeToFlutterTime)
                    } else if (RomUtil.isOppo()) {
                        pushOppoBundleMessage(intent.extras, nativeToFlutterTime)
                    } else if (RomUtil.isVivo()) {
                        pushVivoBundleMessage(intent.extras, nativeToFlutterTime)
                    } else if (RomUtil.isFlyme() || MzSystemUtils.isBrandMeizu(applicationContext)) {
                        pushFlymeBundleMessage(intent.extras, nativeToFlutterTime)
                    }
                }
            } catch (e: Exception) {
            }
        }.start()

    }

    /**
     * Builds the EMUI payload from the query of the intent's data URI. Example: a query of
     * type=2&content=hi on a cold start gives {"type":"2","content":"hi","isNativeAppExit":"1"};
     * absent or empty parameters are left out, and a null URI sends nothing.
     */
    private fun pushBundleMessage(myData: Uri?, nativeToFlutterTime: Long) {
        myData?.let {
            try {
                val type = it.getQueryParameter("type");
                val content = it.getQueryParameter("content");
                val jsonObject = JSONObject();
                if (null != type) {
                    if (type.length > 0) {
                        jsonObject.put("type", type);
                    }
                }
                if (null != content) {
                    if (content.length > 0) {
                        jsonObject.put("content", content);
                    }
                }
                if (nativeToFlutterTime==3000L){
                    jsonObject.put("isNativeAppExit", "1");
                }
                val jsonObjectStr = jsonObject.toString();
                // JSONObject().toString() is "{}", length 2, so this check passes even when
                // nothing was added, and an empty object is still sent.
                if (jsonObjectStr.length > 0) {
                    miHandler?.let {
                        val msg = it.obtainMessage()
                        msg.obj = jsonObjectStr
                        miHandler?.sendMessage(msg)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Copies each extra whose value is a non-empty String into a flat JSON object;
     * Bundle.getString returns the default "" for missing, null or non-String values, so those
     * keys are skipped.
     */
    private fun pushOppoBundleMessage(myBundle: Bundle?, nativeToFlutterTime: Long) {
        myBundle?.let {
            try {
                val jsonObjectOut = JSONObject();
                for (key in it.keySet()) {
                    val text = it.getString(key, "");
                    if (null != text) {
                        if (text.length > 0) {
                            jsonObjectOut.put(key, text);
                        }
                    }
                    // Because this sits inside the loop, the flag is written once per key under
                    // the same name, and a bundle with no keys gets no flag at all.
                    if (nativeToFlutterTime==3000L){
                        jsonObjectOut.put("isNativeAppExit", "1");
                    }
                }

                val jsonObjectStr = jsonObjectOut.toString();
                if (jsonObjectStr.length > 0) {
                    miHandler?.let {
                        val msg = it.obtainMessage()
                        msg.obj = jsonObjectStr
                        miHandler?.sendMessage(msg)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Same conversion as pushOppoBundleMessage, applied to vivo extras, including the flag rule
     * and the "{}" result for a bundle that yields nothing.
     */
    private fun pushVivoBundleMessage(myBundle: Bundle?, nativeToFlutterTime: Long) {
        myBundle?.let {
            try {
                val jsonObjectOut = JSONObject();
                for (key in it.keySet()) {
                    val text = it.getString(key, "");
                    if (null != text) {
                        if (text.length > 0) {
                            jsonObjectOut.put(key, text);
                        }
                    }
                    if (nativeToFlutterTime==3000L){
                        jsonObjectOut.put("isNativeAppExit", "1");
                    }
                }
                val jsonObjectStr = jsonObjectOut.toString();
                if (jsonObjectStr.length > 0) {
                    miHandler?.let {
                        val msg = it.obtainMessage()
                        msg.obj = jsonObjectStr
                        miHandler?.sendMessage(msg)
                    }
                }

            } catch (e: Exception) {
            }
        }
    }

    /**
     * Same conversion again, for Flyme and Meizu extras; here the built object is also logged
     * before it is posted.
     */
    private fun pushFlymeBundleMessage(myBundle: Bundle?, nativeToFlutterTime: Long) {
        myBundle?.let {
            try {
                val jsonObjectOut = JSONObject();
                for (key in it.keySet()) {
                    val text = it.getString(key, "");
                    if (null != text) {
                        if (text.length > 0) {
                            jsonObjectOut.put(key, text);
                        }
                    }
                    if (nativeToFlutterTime==3000L){
                        jsonObjectOut.put("isNativeAppExit", "1");
                    }
                }
                Log.i("jsonObject", jsonObjectOut.toString())
                val jsonObjectStr = jsonObjectOut.toString();
                if (jsonObjectStr.length > 0) {
                    miHandler?.let {
                        val msg = it.obtainMessage()
                        msg.obj = jsonObjectStr
                        miHandler?.sendMessage(msg)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Releases the plugins before the handler, then tears down only the push managers for HMS,
     * OPPO or MIUI, whichever ROM check matches first; the vivo and Flyme managers are not
     * released here.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (null != pushEventChannelPlugin) {
            pushEventChannelPlugin!!.onDestroy();
            pushEventChannelPlugin = null;
        }
        if (null != pushPlugin) {
            pushPlugin!!.onDestroy();
            pushPlugin = null;
        }
        if (null != deviceInfoPlugin) {
            deviceInfoPlugin!!.onDestroy();
            deviceInfoPlugin = null;
        }
        if (RomUtil.isEmui()) {
            HmsPushManager.getInstance().onDestroy(applicationContext)
        } else if (RomUtil.isOppo()) {
            OppoPushManager.getInstance().onDestroy()
        } else if (RomUtil.isMiui()) {
            PushMessageManager.getInstance().onDestroy();
            XiaoMiPushManager.instance?.onDestroy();
        }

        // Removing queued messages drops payloads not yet delivered, and nulling the field makes
        // worker threads still sleeping in getPushMessage skip posting when they wake.
        if (null != miHandler) {
            miHandler!!.removeCallbacksAndMessages(null);
            miHandler = null;
        }
        // Pairs with the addActivity call in onCreate.
        AppManager.getInstance().finishActivity(this);
    }


}
