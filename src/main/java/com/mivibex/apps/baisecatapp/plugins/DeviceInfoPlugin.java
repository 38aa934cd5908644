/*
 * Answers Flutter method calls on one channel: it reports which ROM family the device runs, exits
 * the app, and passes background-service setup and any other method name to a callback set by the
 * host. registerWith builds the plugin and binds it to the channel. The host then sets the
 * callback and later calls onDestroy, which unbinds the handler and drops the context and
 * callback. Any exception while handling a call goes back to Dart as an error with code "Name not
 * found".
 */
package com.mivibex.apps.baisecatapp.plugins;

import android.content.Context;
import android.text.TextUtils;

import com.mivibex.apps.baisecatapp.utils.AppManager;
import com.mivibex.apps.baisecatapp.utils.RomUtil;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** DeviceInfoPlugin */
public class DeviceInfoPlugin implements MethodChannel.MethodCallHandler {
  private MethodChannel methodChannel;
  private Context applicationContext;

  /**
   * Null until setDeviceInfoPluginCallBack is called and again after onDestroy; calls that need it
   * are then acknowledged but do nothing.
   */
  private DeviceInfoPluginCallBack deviceInfoPluginCallBack;

  /**
   * Does the work for channel calls that this class does not handle itself.
   */
  public interface DeviceInfoPluginCallBack{
    public void callMethod(String methodName);
    public void initBackServices(boolean isInit);
  }

  /** Plugin registration. */
  public static DeviceInfoPlugin registerWith(Context applicationContext, BinaryMessenger messenger) {
    DeviceInfoPlugin plugin = new DeviceInfoPlugin();
    plugin.onAttachedToEngine(applicationContext, messenger);
    return plugin;
  }

  private void onAttachedToEngine(Context applicationContext, BinaryMessenger messenger) {
    this.applicationContext = applicationContext;

    methodChannel = new MethodChannel(messenger, "plugins.flutter.zll/my_device");
    methodChannel.setMethodCallHandler(this);
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    try {
      // The checks run in a fixed order and the first match wins, so a device that passes several
      // gets only the earliest label; an empty string means none matched.
      if (call.method.equals("getDeviceRomName")) {
        if(RomUtil.isMiui()){//小米
          result.success("MIUI");
          return;
        }
        if(RomUtil.isEmui()){//华为
          result.success("EMUI");
          return;
        }
        if(RomUtil.isOppo()){//OPPO
          result.success("OPPO");
          return;
        }
        if(RomUtil.isVivo()){//VIVO
          result.success("VIVO");
          return;
        }
        if(RomUtil.is360()){//360
          result.success("QIKU");
          return;
        }
        // Unlike the other labels, this one can also match through a brand check that reads the
        // application context.
        if(RomUtil.isFlyme() || MzSystemUtils.isBrandMeizu(applicationContext)){//魅族
          result.success("FLYME");
          return;
        }
        if(RomUtil.isSmartisan()){//锤子
          result.success("SMARTISAN");
          return;
        }
        result.success("");
      }
      else if(call.method.equals("exitApp")){
        AppManager.getInstance().exitApp(applicationContext);
        result.success(true);
      }
      else if(call.method.equals("initBackServices")){
          try {
              String mode = call.argument("backServices");
              if(!TextUtils.isEmpty(mode)) {
                  // Only the exact string "1" enables, and "0" or any other non-empty value
                  // disables. A missing or empty argument skips the callback entirely but still
                  // answers true.
                  boolean isInit = mode.equals("1");
                  if(deviceInfoPluginCallBack != null){
                      deviceInfoPluginCallBack.initBackServices(isInit);
                  }
              }
              result.success(true);
          }
          catch (Exception ex){
              ex.printStackTrace();
              // This inner catch answers the call itself, so the outer catch is not reached for
              // failures in this branch.
              result.error("Name not found", ex.getMessage(), null);
          }
      }
      else{
        // Other method names are passed to the callback by name. They are dropped when no callback
        // is set, and answered true either way.
        if(deviceInfoPluginCallBack != null){
          deviceInfoPluginCallBack.callMethod(call.method);
        }
        result.success(true);
      }
    }
    catch(Exception ex){
      ex.printStackTrace();
      result.error("Name not found", ex.getMessage(), null);
    }
  }

  public void onDestroy(){
    try {
      applicationContext = null;
      // Detaching the handler stops further calls from reaching this instance, and the null check
      // makes a second onDestroy harmless.
      if(methodChannel != null) {
        methodChannel.setMethodCallHandler(null);
        methodChannel = null;
      }

      setDeviceInfoPluginCallBack(null);
    }
    catch (Exception ex){
      ex.printStackTrace();
    }
  }

  public void setDeviceInfoPluginCallBack(DeviceInfoPluginCallBack onDeviceInfoPluginCallBack){
    deviceInfoPluginCallBack = onDeviceInfoPluginCallBack;
  }
}
